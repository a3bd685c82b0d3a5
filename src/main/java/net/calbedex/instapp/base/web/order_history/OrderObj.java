/*
 * Gson-mapped record for one past order. It holds customer name and address, delivery and payment
 * state with their timestamps, processing details and money amounts. It also holds a nested list
 * of the products in the order.
 */
package net.calbedex.instapp.base.web.order_history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderObj {
	@SerializedName("id")
	public String id;
	@SerializedName("first_name")
	public String first_name;
	@SerializedName("last_name")
	public String last_name;
	@SerializedName("name")
	public String name;
	@SerializedName("address")
	public String address;
	@SerializedName("contact")
	public String contact;
	@SerializedName("teller")
	public String teller;
	/**
	 * Delivery and payment flags are Strings, so the caller compares text rather than booleans.
	 */
	@SerializedName("is_delivered")
	public String is_delivered;
	@SerializedName("is_paid")
	public String is_paid;
	@SerializedName("created_on")
	public String created_on;
	@SerializedName("delivered_on")
	public String delivered_on;
	@SerializedName("paid_on")
	public String paid_on;
	@SerializedName("country_name")
	public String country_name;
	@SerializedName("city")
	public String city;
	@SerializedName("state_id")
	public String state_id;
	@SerializedName("processor_id")
	public String processor_id;
	@SerializedName("processed_by")
	public String processed_by;
	@SerializedName("user_id")
	public String user_id;
	@SerializedName("user_name")
	public String user_name;
	/**
	 * The amount, discount and tax fields are kept as text; any arithmetic needs the caller to
	 * parse them first.
	 */
	@SerializedName("amount")
	public String amount;
	@SerializedName("cart_id")
	public String cart_id;
	/**
	 * The keys dis_ammount and tax_ammount must match the JSON spelling exactly, or the fields
	 * stay null.
	 */
	@SerializedName("dis_ammount")
	public String dis_ammount;
	@SerializedName("tax_ammount")
	public String tax_ammount;
	/**
	 * Each element is a ProductDataObj parsed from the product_data array.
	 */
	@SerializedName("product_data")
	public List<ProductDataObj> listProductDataObj;

}
