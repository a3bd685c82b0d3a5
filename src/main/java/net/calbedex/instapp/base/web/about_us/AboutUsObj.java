package net.calbedex.instapp.base.web.about_us;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "aboout_us" list of the cms/about_us reply. The CMS replies share one shape:
 * the page text is in "description" (as for terms_and_condition).
 */
public class AboutUsObj {
    @SerializedName("description")
    public String description;
}
