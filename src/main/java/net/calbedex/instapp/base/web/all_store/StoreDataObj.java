/*
 * Holds one store record that Gson fills from server JSON, with ids, coordinates, links and flags
 * all kept as strings, plus a nested favourite list and a label the app sets locally.
 */
package net.calbedex.instapp.base.web.all_store;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the Store data into Orgnized Class structure of java.
 */
public class StoreDataObj {

    @SerializedName("image")
    public String image;
    @SerializedName("state_id")
    public String state_id;
    @SerializedName("country_id")
    public String country_id;
    @SerializedName("t_link")
    public String t_link;
    @SerializedName("fb_link")
    public String fb_link;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("is_active")
    public String is_active;
    @SerializedName("city_id")
    public String city_id;
    @SerializedName("l_link")
    public String l_link;
    @SerializedName("description")
    public String description;
    @SerializedName("phone")
    public String phone;
    @SerializedName("address")
    public String address;
    @SerializedName("p_link")
    public String p_link;
    @SerializedName("added_on")
    public String added_on;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("web_link")
    public String web_link;
    @SerializedName("id")
    public String id;
    /**
     * Filled from the JSON key "0", as a list of objects that each carry a single fav string.
     */
    @SerializedName("0")
    public List<FavtObj> listFavt;

    /**
     * Starts as "Follow" for every new instance; it has no SerializedName, so Gson can match it
     * only by its own field name.
     */
    public String followText = "Follow";
}
