/*
 * Callback handed the parsed ProductReviewResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.product_review;

public interface OnProductReviewListListener {
    void onSuccess(ProductReviewResponse productReviewResponse);
}
