package net.calbedex.instapp.base.web.all_cities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the All Cities Response data into Orgnized Class structure of java.
 */
public class AllCitiesResponse {
    /**
     * Gson reads "success" as text, so any comparison must be against a string value.
     */
    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public String success;
    /**
     * Gson binds this from "data"; it stays null when the key is absent, so check before
     * iterating.
     */
    @SerializedName("data")
    public List<CitiesDataObj> CitiesDataObj;
}
