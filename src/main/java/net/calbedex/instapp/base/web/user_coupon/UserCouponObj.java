/*
 * Gson model for one coupon held by a user: ids, the owning store, redemption state, offer text,
 * pricing, images and dates. Every field is a string except is_enabled, so callers must parse
 * prices and dates themselves.
 */
package net.calbedex.instapp.base.web.user_coupon;

import com.google.gson.annotations.SerializedName;

public class UserCouponObj {
    @SerializedName("id")
    public String id;

    @SerializedName("promotion_id")
    public String promotion_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("product_id")
    public String product_id;


    @SerializedName("store_id")
    public String store_id;

    @SerializedName("store_name")
    public String store_name;

    @SerializedName("coupon_id")
    public String coupon_id;

    @SerializedName("barcode_image")
    public String barcode_image;

    @SerializedName("code")
    public String code;

    /**
     * Status flags in this class are strings, unlike is_enabled, so they are compared as text and
     * not as numbers or booleans.
     */
    @SerializedName("is_redeemed")
    public String is_redeemed;

    @SerializedName("details")
    public String details;

    @SerializedName("discount")
    public String discount;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public String price;


    @SerializedName("image")
    public String image;

    @SerializedName("added_on")
    public String added_on;

    @SerializedName("expiry_date")
    public String expiry_date;

    @SerializedName("is_active")
    public String is_active;

    /**
     * Parsed as an int: a missing key gives 0, and non-numeric text fails the whole parse.
     */
    @SerializedName("is_enabled")
    public int is_enabled;
}
