/*
 * Holds one store record as Gson reads it: identity, description, image, location ids, address,
 * phone, coordinates and several link fields, all kept as Strings.
 */
package net.calbedex.instapp.base.web.selected_stores;

import com.google.gson.annotations.SerializedName;

public class SelectedStoresObj {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    @SerializedName("added_on")
    public String added_on;

    /**
     * This flag is text, not a boolean, so compare its string value.
     */
    @SerializedName("is_active")
    public String is_active;

    @SerializedName("address")
    public String address;

    /**
     * The country, state and city fields hold ids, not names.
     */
    @SerializedName("country_id")
    public String country_id;

    @SerializedName("state_id")
    public String state_id;

    @SerializedName("city_id")
    public String city_id;

    @SerializedName("phone")
    public String phone;


    /**
     * Longitude and latitude arrive as text, so they must be parsed to numbers before any map or
     * distance use.
     */
    @SerializedName("longitude")
    public String longitude;

    @SerializedName("latitude")
    public String latitude;
    @SerializedName("web_link")
    public String web_link;

    @SerializedName("email")
    public String email;

    @SerializedName("fb_link")
    public String fb_link;

    @SerializedName("t_link")
    public String t_link;

    @SerializedName("l_link")
    public String l_link;

    @SerializedName("p_link")
    public String p_link;
}
