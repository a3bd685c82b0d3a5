/*
 * Callback that receives a parsed verification response; it declares only a success method.
 */
package net.calbedex.instapp.base.web.verify;

public interface OnVerifyFinishedListener {
    public void onSuccess(VerifyResponse verifyResponse);
}
