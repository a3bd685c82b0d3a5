/*
 * Callback handed the parsed SearchUserCouponResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_user_coupon;

public interface SearchUserCouponFinishedListener {
    void onSuccess(SearchUserCouponResponse searchUserCouponResponse);
}
