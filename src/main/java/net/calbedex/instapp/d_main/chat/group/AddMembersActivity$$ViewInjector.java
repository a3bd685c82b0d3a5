/*
 * Binds the activity's two view fields from the layout. inject looks up each id in the source
 * view, requires that it exists, and casts it to the field's type. reset sets both fields to null
 * so the views are no longer held.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class AddMembersActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.chat.group.AddMembersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // The description string names the field in the error raised when the view is missing.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
  }
}
