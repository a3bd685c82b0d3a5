/*
 * Holds one promotion record, including its owning store by both id and name. All fields are
 * Strings that Gson fills from the JSON keys of the same name.
 */
package net.calbedex.instapp.base.web.promotion_details;

import com.google.gson.annotations.SerializedName;

public class PromotionDetailObj {
    @SerializedName("id")
    public String id;
    @SerializedName("store_id")
    public String store_id;
    @SerializedName("store_name")
    public String store_name;
    @SerializedName("name")
    public String name;
    @SerializedName("added_on")
    public String added_on;
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
    /**
     * The discount is text, not a number.
     */
    @SerializedName("discount")
    public String discount;

}
