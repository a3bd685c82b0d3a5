/*
 * Binds the notifications activity's single progress bar field to the view with id progress and
 * nulls it on reset; the lookup is required, so inject fails on a layout without that id.
 */
package net.calbedex.instapp.d_main.home.viewall;

import android.view.View;

import butterknife.ButterKnife;

public class NotificationsViewAllActivity$$ViewInjector<T extends net.calbedex.instapp.d_main.home.viewall.NotificationsViewAllActivity> implements butterknife.ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, net.calbedex.instapp.R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, net.calbedex.instapp.R.id.progress, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.progressBar = null;
  }
}
