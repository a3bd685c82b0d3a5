/*
 * Gson model for one product in the user's favourites: descriptive text, five image fields, price,
 * code, stock, tax, delivery cost and store id. Only the two image1 dimensions are ints; every
 * other field is a string.
 */
package net.calbedex.instapp.base.web.view_favt_product;

import com.google.gson.annotations.SerializedName;

public class FavtProductObj {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("added_on")
    public String added_on;

    @SerializedName("is_active")
    public String is_active;

    @SerializedName("image1")
    public String image1;

    /**
     * Only image1 carries dimensions. A missing key yields 0, which matters to any aspect ratio
     * computed from these two values.
     */
    @SerializedName("image1_width")
    public int image1_width;

    @SerializedName("image1_height")
    public int image1_height;

    @SerializedName("image2")
    public String image2;

    @SerializedName("image3")
    public String image3;

    @SerializedName("image4")
    public String image4;

    @SerializedName("image5")
    public String image5;

    @SerializedName("price")
    public String price;

    @SerializedName("product_code")
    public String product_code;

    /**
     * Unlike UserCartObj.quantity, this quantity is a string and must be parsed before any
     * arithmetic.
     */
    @SerializedName("quantity")
    public String quantity;

    @SerializedName("specific_tax")
    public String specific_tax;

    @SerializedName("delivery_cost")
    public String delivery_cost;

    @SerializedName("store_id")
    public String store_id;
}
