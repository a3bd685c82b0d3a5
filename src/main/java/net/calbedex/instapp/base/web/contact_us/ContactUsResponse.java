/*
 * Gson-mapped reply that carries a status string, a list of UserData records and an activation
 * code.
 */
package net.calbedex.instapp.base.web.contact_us;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.resend.UserData;

public class ContactUsResponse {
	
	@SerializedName("status")
	public String status;
	/**
	 * This reply reads the users_data key, while LoginResponse reads user_data.
	 */
	@SerializedName("users_data")
	public List<UserData> listUserData;
	@SerializedName("activation_code")
	public String activation_code;

}
