/*
 * Callback handed the parsed ResendResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.resend;

public interface OnResendFinishedListener {
    void onSuccess(ResendResponse resendResponse);
}
