/*
 * Callback that receives a parsed user-coupon response; it declares only a success method.
 */
package net.calbedex.instapp.base.web.user_coupon;

public interface OnUserCouponFinishedListener {
    public void onSuccess(UserCouponResponse userCouponResponse);
}
