/*
 * Gson-mapped reply with the same three fields as ContactUsResponse: status, a users_data list of
 * UserData, and an activation code.
 */
package net.calbedex.instapp.base.web.edit_profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.resend.UserData;

public class EditProfileResponse {
	
	@SerializedName("status")
	public String status;
	@SerializedName("users_data")
	public List<UserData> listUserData;
	@SerializedName("activation_code")
	public String activation_code;

}
