package net.calbedex.instapp.base.web;

import com.google.gson.annotations.SerializedName;

/**
 * Response object after check coupon request
 * */
public class CouponResponse {
    /**
     * Kept as the raw string from the "status" key.
     */
    @SerializedName("status")
    public String status;
}
