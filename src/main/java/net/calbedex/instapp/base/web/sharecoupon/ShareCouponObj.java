/*
 * Gson model for one coupon, binding the JSON keys is_redeemed and name to string fields.
 */
package net.calbedex.instapp.base.web.sharecoupon;

import com.google.gson.annotations.SerializedName;

public class ShareCouponObj {

    @SerializedName("is_redeemed")
    public String is_redeemed;

    @SerializedName("name")
    public String name;
}
