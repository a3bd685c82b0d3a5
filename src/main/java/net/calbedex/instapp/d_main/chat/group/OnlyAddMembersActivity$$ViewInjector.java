/*
 * Connects the views that OnlyAddMembersActivity marks for injection. inject finds the recycler
 * view and the progress bar by id in the given source, casts them and stores them in the target's
 * fields; a missing view makes the lookup fail. reset sets both fields back to null.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class OnlyAddMembersActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.chat.group.OnlyAddMembersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
  }
}
