/*
 * Gson model for a user's profile record: identity, contact details, device info, country, image
 * and account status flags.
 */
package net.calbedex.instapp.base.web.view_profile;

import com.google.gson.annotations.SerializedName;

public class ViewProfileObj {
    @SerializedName("id")
    public String id;

    @SerializedName("unique_id")
    public String unique_id;

    @SerializedName("created_on")
    public String created_on;

    @SerializedName("password")
    public String password;

    /**
     * Every field here, flags included, is a string, so checks such as is_active or is_blocked
     * compare text.
     */
    @SerializedName("is_active")
    public String is_active;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("gender")
    public String gender;

    @SerializedName("device_id")
    public String device_id;

    @SerializedName("device_type")
    public String device_type;

    @SerializedName("paypall_status")
    public String paypall_status;

    @SerializedName("country_id")
    public String country_id;

    @SerializedName("image")
    public String image;

    @SerializedName("type")
    public String type;

    @SerializedName("activation_code")
    public String activation_code;

    @SerializedName("is_blocked")
    public String is_blocked;

    @SerializedName("is_deleted")
    public String is_deleted;
}
