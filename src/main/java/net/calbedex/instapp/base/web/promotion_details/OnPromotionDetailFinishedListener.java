/*
 * Callback handed the parsed PromotionDetailResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.promotion_details;

public interface OnPromotionDetailFinishedListener {
    void onSuccess(PromotionDetailResponse promotionDetailResponse);
}
