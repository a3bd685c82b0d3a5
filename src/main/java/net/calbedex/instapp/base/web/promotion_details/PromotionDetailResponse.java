/*
 * Gson target for a promotion detail reply. It carries the promotions and their coupons as two
 * separate lists under different keys.
 */
package net.calbedex.instapp.base.web.promotion_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionDetailResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("promotion_detail")
    public List<PromotionDetailObj> listPromotionDetailObj;
    @SerializedName("coupon_data")
    public List<CouponDataObj> listCouponData;
}
