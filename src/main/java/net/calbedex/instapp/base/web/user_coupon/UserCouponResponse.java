/*
 * Wraps the "user_coupon" array as a list of UserCouponObj, or null when the key is absent.
 */
package net.calbedex.instapp.base.web.user_coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCouponResponse {

    @SerializedName("user_coupon")
    public List<UserCouponObj> listUserCouponObj;
}
