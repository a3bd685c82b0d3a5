/*
 * Gson model for one store promotion: id, owning store_id, name, image, description, discount,
 * active flag and added_on, each as a string.
 */
package net.calbedex.instapp.base.web.store_promotion;

import com.google.gson.annotations.SerializedName;

public class StorePromotionObj {

    @SerializedName("id")
    public String id;

    @SerializedName("store_id")
    public String store_id;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;

    @SerializedName("description")
    public String description;

    /**
     * discount is text; parse it before any arithmetic.
     */
    @SerializedName("discount")
    public String discount;

    @SerializedName("is_active")
    public String is_active;

    @SerializedName("added_on")
    public String added_on;

}
