package net.calbedex.instapp.base.web.all_cities;

import com.google.gson.annotations.SerializedName;

/**
 * Packing the City data into Orgnized Class structure of java.
 */
public class CitiesDataObj {

    /**
     * Ids stay strings as sent, so compare them with equals, not ==.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("city_name")
    public String city_name;
}
