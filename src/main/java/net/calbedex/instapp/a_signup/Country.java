/*
 * Gson-mapped record for one country entry, with every field kept as a string; CountriesListLoader
 * reads only id, short_name and calling_code from it to fill the countries table.
 */
package net.calbedex.instapp.a_signup;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("id")
    public String id;
    @SerializedName("country_code")
    public String country_code;
    @SerializedName("country_name")
    public String country_name;
    @SerializedName("short_name")
    public String short_name;
    @SerializedName("un_member")
    public String un_member;
    @SerializedName("iso2")
    public String iso2;
    @SerializedName("iso3")
    public String iso3;
    @SerializedName("numcode")
    public String numcode;
    @SerializedName("calling_code")
    public String calling_code;
}
