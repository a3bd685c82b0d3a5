/*
 * Gson target for a resend reply: a status, an activation code, and the user records under
 * users_data.
 */
package net.calbedex.instapp.base.web.resend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResendResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("activation_code")
    public String activation_code;

    @SerializedName("users_data")
    public List<UserData> listUserData;
}
