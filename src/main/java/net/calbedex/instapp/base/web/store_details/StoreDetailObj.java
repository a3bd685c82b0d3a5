/*
 * Gson model for one store's details, filled from an entry of the store_detail array. Every field
 * is a String, so ids and the is_active flag arrive as text and callers must parse them. Any key
 * the JSON omits leaves its field null.
 */
package net.calbedex.instapp.base.web.store_details;

import com.google.gson.annotations.SerializedName;

public class StoreDetailObj {

    @SerializedName("id")
    public String id;

    @SerializedName("country_id")
    public String country_id;

    @SerializedName("state_id")
    public String state_id;

    @SerializedName("city_name")
    public String city_name;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("is_active")
    public String is_active;

    @SerializedName("added_on")
    public String added_on;

    @SerializedName("image")
    public String image;

    /**
     * Coordinates are text too; parse both before use, and expect null when either key is missing.
     */
    @SerializedName("longitude")
    public String longitude;

    @SerializedName("latitude")
    public String latitude;



    @SerializedName("banner")
    public String banner;

    @SerializedName("country_name")
    public String country_name;

    @SerializedName("state_name")
    public String state_name;

    /**
     * Social and web links keep their short JSON keys: fb_link, t_link, p_link, web_link and
     * l_link.
     */
    @SerializedName("fb_link")
    public String fb_link;

    @SerializedName("t_link")
    public String t_link;

    @SerializedName("p_link")
    public String p_link;

    @SerializedName("web_link")
    public String web_link;

    @SerializedName("l_link")
    public String l_link;

}
