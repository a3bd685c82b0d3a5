/*
 * Gson-mapped reply whose only content is the status string.
 */
package net.calbedex.instapp.base.web.empty_cart;

import com.google.gson.annotations.SerializedName;

public class EmptyCartResponse {
	
	@SerializedName("status")
	public String status;

}
