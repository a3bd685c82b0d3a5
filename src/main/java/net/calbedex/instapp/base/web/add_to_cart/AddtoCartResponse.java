package net.calbedex.instapp.base.web.add_to_cart;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Add to Cart Response data into Orgnized Class structure of java.
 */
public class AddtoCartResponse {

    /**
     * The JSON key names are bound by these annotations, so renaming a field never changes the
     * wire format.
     */
    @SerializedName("check_pro")
    public String check_pro;

    @SerializedName("status")
    public String status;

    @SerializedName("cart_id")
    public String cart_id;

    /**
     * Gson parses this as a number; a non-numeric value fails the whole response.
     */
    @SerializedName("count_item")
    public int count_item;
}
