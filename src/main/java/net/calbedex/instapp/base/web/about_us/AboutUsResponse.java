package net.calbedex.instapp.base.web.about_us;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the About Us Response data into Orgnized Class structure of java.
 */
public class AboutUsResponse {
    /**
     * Gson fills this list only from the key "aboout_us" as spelled here; it stays null when that
     * key is absent.
     */
    @SerializedName("aboout_us")
    public List<AboutUsObj> listAboutUs;
}
