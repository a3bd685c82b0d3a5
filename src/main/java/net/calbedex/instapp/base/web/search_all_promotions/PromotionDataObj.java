/*
 * Holds one promotion record with its store id, name, date, flag, description, image and discount,
 * all as Strings. SearchAllPromotionsResponse in this package lists a different class of this
 * name.
 */
package net.calbedex.instapp.base.web.search_all_promotions;

import com.google.gson.annotations.SerializedName;

public class PromotionDataObj {
    @SerializedName("id")
	public String id;
    @SerializedName("store_id")
	public String store_id;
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
    @SerializedName("discount")
	public String discount;
}
