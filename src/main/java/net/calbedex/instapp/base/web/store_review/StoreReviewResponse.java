/*
 * Gson model for a review list reply: status plus the result array as StoreReviewObj entries.
 */
package net.calbedex.instapp.base.web.store_review;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreReviewResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public List<StoreReviewObj> listStoreReviewObj;
}
