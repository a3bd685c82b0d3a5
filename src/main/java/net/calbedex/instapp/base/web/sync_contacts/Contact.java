/*
 * Gson model for one contact entry: friend_id, created_on, name, email, mobile, password, gender
 * and country_id, each a string that stays null when its key is missing.
 */
package net.calbedex.instapp.base.web.sync_contacts;

import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("friend_id")
    public String friend_id;

    @SerializedName("created_on")
    public String created_on;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("password")
    public String password;

    @SerializedName("gender")
    public String gender;

    @SerializedName("country_id")
    public String country_id;
}
