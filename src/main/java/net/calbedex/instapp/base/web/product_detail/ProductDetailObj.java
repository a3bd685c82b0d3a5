/*
 * Gson-mapped product record with code, text, price, stock, store link, sales count, five image
 * slots, tax, activity and date. It also carries an int telling how much is in the cart. Most
 * values are Strings, so numbers and flags arrive as text.
 */
package net.calbedex.instapp.base.web.product_detail;

import com.google.gson.annotations.SerializedName;

public class ProductDetailObj {
	@SerializedName("id")
	public String id;
	@SerializedName("product_code")
	public String product_code;
	@SerializedName("name")
	public String name;
	@SerializedName("description")
	public String description;
	@SerializedName("price")
	public String price;
	/**
	 * Quantity is a String here, whereas ProductDataObj parses quantity as an int.
	 */
	@SerializedName("quantity")
	public String quantity;
	@SerializedName("delivery_cost")
	public String delivery_cost;
	@SerializedName("store_id")
	public String store_id;
	@SerializedName("only_store")
	public String only_store;
	@SerializedName("no_sold")
	public String no_sold;
	/**
	 * There are five fixed image slots, image1 to image5; a slot missing from the JSON stays null.
	 */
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
	@SerializedName("specific_tax")
	public String specific_tax;
	@SerializedName("is_active")
	public String is_active;
	@SerializedName("added_on")
	public String added_on;
	/**
	 * The only numeric field; it stays 0 when the JSON omits in_cart.
	 */
	@SerializedName("in_cart")
	public int in_cart;

}
