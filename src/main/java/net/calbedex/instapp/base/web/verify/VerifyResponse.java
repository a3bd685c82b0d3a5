/*
 * Gson target for the verification reply: a status string plus the users under "users_data".
 */
package net.calbedex.instapp.base.web.verify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.resend.UserData;

public class VerifyResponse {

    @SerializedName("status")
    public String status;

    /**
     * The element type is UserData from the resend package, so any change to that class also
     * changes how this response is parsed.
     */
    @SerializedName("users_data")
    public List<UserData> listUserData;
}
