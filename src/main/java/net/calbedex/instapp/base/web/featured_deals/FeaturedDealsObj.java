/*
 * Gson-mapped record for one entry of the featured-deals list. Every field is a String, so
 * discount, is_active and added_on arrive as text.
 */
package net.calbedex.instapp.base.web.featured_deals;

import com.google.gson.annotations.SerializedName;

public class FeaturedDealsObj {
	
	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("description")
	public String description;
	@SerializedName("discount")
	public String discount;
	/**
	 * Filled from the JSON key banner, not from a key named image.
	 */
	@SerializedName("banner")
	public String image;
	@SerializedName("store_id")
	public String store_id;
	@SerializedName("is_active")
	public String is_active;
	@SerializedName("added_on")
	public String added_on;

}
