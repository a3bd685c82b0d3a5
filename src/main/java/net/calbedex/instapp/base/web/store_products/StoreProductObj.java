/*
 * Gson model for one store product from the store_product array. Price, delivery cost, tax and
 * quantity arrive as strings, while up to five image URLs sit in image1 through image5.
 */
package net.calbedex.instapp.base.web.store_products;

import com.google.gson.annotations.SerializedName;

public class StoreProductObj {

    @SerializedName("id")
    public String id;

    @SerializedName("store_id")
    public String store_id;

    @SerializedName("name")
    public String name;

    @SerializedName("product_code")
    public String product_code;

    @SerializedName("delivery_cost")
    public String delivery_cost;

    @SerializedName("specific_tax")
    public String specific_tax;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("is_active")
    public String is_active;

    @SerializedName("added_on")
    public String added_on;

    @SerializedName("price")
    public String price;

    @SerializedName("image1")
    public String image1;

    @SerializedName("image2")
    public String image2;

    @SerializedName("image3")
    public String image3;

    @SerializedName("image4")
    public String image4;

    @SerializedName("image5")
    public String image5;

    /**
     * Only image1 carries dimensions; as ints they read 0 when the keys are absent, so check for 0
     * before deriving an aspect ratio.
     */
    @SerializedName("image1_height")
    public int image1_height;

    @SerializedName("image1_width")
    public int image1_width;

}
