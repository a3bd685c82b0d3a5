/*
 * Gson-mapped line item inside an OrderObj, holding name, price, quantity, image and per-item
 * cost, tax and discount.
 */
package net.calbedex.instapp.base.web.order_history;

import com.google.gson.annotations.SerializedName;

public class ProductDataObj {
	
	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("price")
	public String price;
	/**
	 * Quantity is parsed as an int, while price and the cost fields stay Strings.
	 */
	@SerializedName("quantity")
	public int quantity;
	@SerializedName("image1")
	public String image1;
	@SerializedName("delivery_cost")
	public String delivery_cost;
	@SerializedName("ammount_tax")
	public String ammount_tax;
	@SerializedName("ammount_discount")
	public String ammount_discount;

}
