/*
 * Gson model for one cart entry, combining cart data (ids, coupon, quantity, amounts) with product
 * details used for display. @SerializedName fixes each JSON key, so a Java field can be renamed,
 * but the key string must match the server's spelling exactly.
 */
package net.calbedex.instapp.base.web.user_cart;

import com.google.gson.annotations.SerializedName;

public class UserCartObj {
    @SerializedName("cart_item_id")
    public String cart_item_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("cart_id")
    public String cart_id;

    @SerializedName("product_id")
    public String product_id;

    @SerializedName("coupon_id")
    public String coupon_id;

    /**
     * This is the only numeric field in the class. Gson fills it from a JSON number or a numeric
     * string, leaves it at 0 when the key is missing, and fails the parse on non-numeric text.
     */
    @SerializedName("quantity")
    public int quantity;

    /**
     * Money values arrive as strings, so any arithmetic has to parse them first and handle null
     * for missing keys.
     */
    @SerializedName("ammount_tax")
    public String ammount_tax;

    @SerializedName("ammount_discount")
    public String ammount_discount;

    @SerializedName("final_ammount")
    public String final_ammount;

    @SerializedName("total_cart_price")
    public String total_cart_price;

    @SerializedName("no_of_product")
    public String no_of_product;


    @SerializedName("name")
    public String name;

    @SerializedName("image1")
    public String image1;

    @SerializedName("no_sold")
    public String no_sold;

    @SerializedName("price")
    public String price;

    @SerializedName("delivery_cost")
    public String delivery_cost;
}
