/*
 * Holds one coupon record read by Gson. Every field is a String, so ids, dates, flags, amounts and
 * image references arrive as raw text that callers must parse themselves.
 */
package net.calbedex.instapp.base.web.promotion_details;

import com.google.gson.annotations.SerializedName;

public class CouponDataObj {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    /**
     * The date arrives unparsed, in whatever format the server sends.
     */
    @SerializedName("expiry_date")
    public String expiry_date;
    @SerializedName("added_on")
    public String added_on;
    /**
     * This flag is text, not a boolean, so compare its string value rather than casting it.
     */
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("code")
    public String code;
    @SerializedName("discount")
    public String discount;
    /**
     * The price is a String, so it must be parsed before any arithmetic.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("details")
    public String details;
    @SerializedName("promotion_id")
    public String promotion_id;
    @SerializedName("image")
    public String image;
    @SerializedName("barcode_image")
    public String barcode_image;
    @SerializedName("is_user_coupon")
    public String is_user_coupon;
}
