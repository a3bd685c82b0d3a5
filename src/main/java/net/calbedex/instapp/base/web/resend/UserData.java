/*
 * Holds one user record as Gson reads it from users_data. Every field, including ids, flags and
 * the creation time, is a String copied from the JSON key of the same name.
 */
package net.calbedex.instapp.base.web.resend;

import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("password")
    public String password;

    @SerializedName("unique_id")
    public String unique_id;

    @SerializedName("device_type")
    public String device_type;

    @SerializedName("device_id")
    public String device_id;

    @SerializedName("gender")
    public String gender;

    @SerializedName("type")
    public String type;

    /**
     * This uses the same key name as the top-level activation_code in ResendResponse, but it is
     * read separately for each user.
     */
    @SerializedName("activation_code")
    public String activation_code;

    /**
     * The is_active, is_blocked and is_deleted flags are strings, not booleans, so compare their
     * text.
     */
    @SerializedName("is_active")
    public String is_active;

    @SerializedName("country_id")
    public String country_id;

    @SerializedName("is_blocked")
    public String is_blocked;

    @SerializedName("is_deleted")
    public String is_deleted;

    @SerializedName("created_on")
    public String created_on;


}
