/*
 * Callback that receives a parsed terms-and-conditions response; it declares only a success
 * method.
 */
package net.calbedex.instapp.base.web.terms_conditions;

public interface OnTermsConditionsFinishedListener {
    public void onSuccess(TermsConditionsResponse termsConditionsResponse);
}
