/*
 * Gson target for a user coupon search reply. It has no status field, only the list under
 * user_coupon.
 */
package net.calbedex.instapp.base.web.search_user_coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.user_coupon.UserCouponObj;

public class SearchUserCouponResponse {

    @SerializedName("user_coupon")
    public List<UserCouponObj> listUserCouponObj;
}
