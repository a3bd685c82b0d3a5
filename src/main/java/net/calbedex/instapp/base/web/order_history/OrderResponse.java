/*
 * Gson-mapped wrapper that pairs a status string with the result array of OrderObj.
 */
package net.calbedex.instapp.base.web.order_history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderResponse {
	
	@SerializedName("result")
	public List<OrderObj> listOrdeObj;
	@SerializedName("status")
	public String status;

}
