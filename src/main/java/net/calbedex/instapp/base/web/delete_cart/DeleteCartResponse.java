/*
 * Gson-mapped reply whose only content is the status string.
 */
package net.calbedex.instapp.base.web.delete_cart;

import com.google.gson.annotations.SerializedName;

public class DeleteCartResponse {
	
	@SerializedName("status")
	public String status;

}
