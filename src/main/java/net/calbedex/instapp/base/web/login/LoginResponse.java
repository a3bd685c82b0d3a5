/*
 * Gson-mapped reply holding a status and a list of UserData.
 */
package net.calbedex.instapp.base.web.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.resend.UserData;

public class LoginResponse {
	@SerializedName("status")
	public String status;
	/**
	 * The key is user_data, singular, unlike users_data in the other replies.
	 */
	@SerializedName("user_data")
	public List<UserData> listUserData;

}
