/*
 * Gson model for a share reply: a status string plus user_data, read as a list of lists of
 * UserData.
 */
package net.calbedex.instapp.base.web.sharecoupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.resend.UserData;

public class ShareCouponResponse {

    @SerializedName("status")
    public String status;

    /**
     * Each user_data element is itself a JSON array; the field stays null if the key is absent.
     */
    @SerializedName("user_data")
    public List<List<UserData>> listOfListUserData;
}
