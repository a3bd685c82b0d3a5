/*
 * Binds the Splash screen's progress bar, found by its resource id, to Splash.progressBar. reset
 * sets the field back to null so the view is no longer referenced.
 */
package net.calbedex.instapp.a_signup;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class Splash$$ViewInjector<T extends Splash> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.progressBar = null;
  }
}
