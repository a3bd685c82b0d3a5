/*
 * Binds the six views that GroupMessageActivity uses to its public fields by id, and clears them
 * again in reset. For each field it looks up the view in source, then casts it to the field's type
 * before assigning it.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class GroupMessageActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.chat.group.GroupMessageActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and the quoted field text goes
   * into the error message, so a missing view fails here rather than later as a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleToolbar'");
    target.titleToolbar = finder.castView(view, R.id.title_text, "field 'titleToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // This id belongs to the Android framework, not to the app's R class, so the layout must use
    // @android:id/empty.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, android.R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btnInfo, "field 'btnInfo'");
    target.btnInfo = finder.castView(view, R.id.btnInfo, "field 'btnInfo'");
  }

  /**
   * Sets all six fields to null so the target keeps no references to views after it is unbound.
   */
  @Override public void reset(T target) {
    target.titleToolbar = null;
    target.recyclerView = null;
    target.empty = null;
    target.progressBar = null;
    target.toolbar = null;
    target.btnInfo = null;
  }
}
