/*
 * Gson wrapper that maps the JSON array country_data to the countries list.
 */
package net.calbedex.instapp.a_signup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListOfCountries {
    @SerializedName("country_data")
    public List<Country> countries;
}
