/*
 * Callback that receives the parsed StoreReviewResponse once a review list request completes.
 */
package net.calbedex.instapp.base.web.store_review;

public interface OnStoreReviewListListener {
    void onSuccess(StoreReviewResponse response);
}
