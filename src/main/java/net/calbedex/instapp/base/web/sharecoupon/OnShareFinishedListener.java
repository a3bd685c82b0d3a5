/*
 * Callback that receives the parsed ShareCouponResponse once a share request completes.
 */
package net.calbedex.instapp.base.web.sharecoupon;

public interface OnShareFinishedListener {
    void onSuccess(ShareCouponResponse response);
}
