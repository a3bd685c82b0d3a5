/*
 * Binds the views of the Signup screen's layout to Signup's public widget fields, and clears them
 * again. inject looks up each view by its resource id in the given source and casts it to the
 * field's type. reset sets the same seven fields back to null.
 */
package net.calbedex.instapp.a_signup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;

public class Signup$$ViewInjector<T extends Signup> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails for any id missing from the source, and the quoted field name only
   * describes the field in that error. The order of the lookups has no effect on the result.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinCountries, "field 'spinCountries'");
    target.spinCountries = finder.castView(view, R.id.spinCountries, "field 'spinCountries'");
    view = finder.findRequiredView(source, R.id.Mobile, "field 'txtPhoneNumber'");
    target.txtPhoneNumber = finder.castView(view, R.id.Mobile, "field 'txtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.ver_code, "field 'txtVerCode'");
    target.txtVerCode = finder.castView(view, R.id.ver_code, "field 'txtVerCode'");
    view = finder.findRequiredView(source, R.id.Next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.Next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.tvCode, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tvCode, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.checkAgree, "field 'checkAgree'");
    target.checkAgree = finder.castView(view, R.id.checkAgree, "field 'checkAgree'");
    view = finder.findRequiredView(source, R.id.tvTermsConditions, "field 'tvTermsConditions'");
    target.tvTermsConditions = finder.castView(view, R.id.tvTermsConditions, "field 'tvTermsConditions'");
  }

  /**
   * Clearing these references lets the views be released, and any use of the fields after reset
   * sees null.
   */
  @Override public void reset(T target) {
    target.spinCountries = null;
    target.txtPhoneNumber = null;
    target.txtVerCode = null;
    target.btnNext = null;
    target.tvCode = null;
    target.checkAgree = null;
    target.tvTermsConditions = null;
  }
}
