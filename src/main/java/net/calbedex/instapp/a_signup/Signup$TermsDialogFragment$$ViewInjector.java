/*
 * Binds the terms text view inside TermsDialogFragment's inflated layout to its tvTermsConditions
 * field, and reset clears that field to null.
 */
package net.calbedex.instapp.a_signup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class Signup$TermsDialogFragment$$ViewInjector<T extends Signup.TermsDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is the fragment's root view passed in from onCreateView, not an activity.
    view = finder.findRequiredView(source, R.id.tvTermsConditions, "field 'tvTermsConditions'");
    target.tvTermsConditions = finder.castView(view, R.id.tvTermsConditions, "field 'tvTermsConditions'");
  }

  @Override public void reset(T target) {
    target.tvTermsConditions = null;
  }
}
