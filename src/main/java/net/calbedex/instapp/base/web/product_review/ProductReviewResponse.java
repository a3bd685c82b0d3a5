/*
 * Gson target for a review reply: a status string plus the review entries found under the result
 * key.
 */
package net.calbedex.instapp.base.web.product_review;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductReviewResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public List<ProductReviewObj> listProductReviewObj;
}
