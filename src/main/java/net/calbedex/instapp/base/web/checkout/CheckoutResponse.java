/*
 * Gson fills the single status field from the JSON key status.
 */
package net.calbedex.instapp.base.web.checkout;

import com.google.gson.annotations.SerializedName;

public class CheckoutResponse {
	@SerializedName("status")
	public String status;
}
