/*
 * Gson-mapped reply whose only content is the status string.
 */
package net.calbedex.instapp.base.web.delete;

import com.google.gson.annotations.SerializedName;

public class DeleteResponse {
	
	@SerializedName("status")
	public String status;

}
