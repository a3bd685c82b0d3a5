/*
 * Holds one promotion entry that Gson fills from server JSON, with every field kept as a string,
 * and renders a few of those fields as text.
 */
package net.calbedex.instapp.base.web.all_promotions;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the Promotion data into Orgnized Class structure of java.
 */
public class PromotionDataObj {
    @SerializedName("store_id")
    public String store_id;
    @SerializedName("discount")
    public String discount;
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("image")
    public String image;
    @SerializedName("store_name")
    public String store_name;
    @SerializedName("name")
    public String name;
    @SerializedName("added_on")
    public String added_on;
    @SerializedName("id")
    public String id;
    @SerializedName("description")
    public String description;

    /**
     * Joins id, store_id, store_name and name into brace-wrapped lines with single-quoted keys;
     * with id "7" and store_id "3" the first lines read {, 'id': 7, and 'store_id': 3, and a null
     * field appears as null.
     */
    public String toISOString() {
        return "{\n'id': " + this.id + ",\n'store_id': " + this.store_id + ",\n'store_name': " + this.store_name + ",\n'name': " + this.name + "\n}";
    }
}
