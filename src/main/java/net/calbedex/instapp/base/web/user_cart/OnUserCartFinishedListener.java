/*
 * Callback that receives a parsed cart response; it declares only a success method.
 */
package net.calbedex.instapp.base.web.user_cart;

public interface OnUserCartFinishedListener {
    public void onSuccess(UserCartResponse userCartResponse);
}
