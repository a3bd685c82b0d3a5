/*
 * Holds one review entry read by Gson, with rate, name and review text all kept as JSON strings.
 */
package net.calbedex.instapp.base.web.product_review;

import com.google.gson.annotations.SerializedName;

public class ProductReviewObj {
    @SerializedName("rate")
    public String rate;

    @SerializedName("name")
    public String name;

    @SerializedName("review")
    public String review;
}
