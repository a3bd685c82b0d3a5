/*
 * Gson model for one review: reviewer name and image, a rating kept as a string, and the review
 * text.
 */
package net.calbedex.instapp.base.web.store_review;

import com.google.gson.annotations.SerializedName;

public class StoreReviewObj {

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;

    @SerializedName("rating")
    public String rating;

    @SerializedName("review")
    public String review;
}
