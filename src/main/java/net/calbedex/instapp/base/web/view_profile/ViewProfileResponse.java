/*
 * Profile reply: a status string plus the "users_data" array parsed as ViewProfileObj.
 */
package net.calbedex.instapp.base.web.view_profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewProfileResponse {

    @SerializedName("status")
    public String status;

    /**
     * VerifyResponse reads the same "users_data" key into UserData, so each of the two types has
     * to match the shape its own endpoint sends.
     */
    @SerializedName("users_data")
    public List<ViewProfileObj> listUserData;
}
