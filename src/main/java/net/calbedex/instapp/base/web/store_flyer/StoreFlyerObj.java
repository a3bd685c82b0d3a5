/*
 * Gson model for one flyer item: link, price, saving, image and title, all read as strings with no
 * parsing.
 */
package net.calbedex.instapp.base.web.store_flyer;

import com.google.gson.annotations.SerializedName;

public class StoreFlyerObj {

    @SerializedName("link")
    public String link;

    @SerializedName("price")
    public String price;

    @SerializedName("saving")
    public String saving;

    @SerializedName("image")
    public String image;

    @SerializedName("title")
    public String title;
}
