/*
 * Callback that receives the parsed StorePromotionResponse once a promotions request completes.
 */
package net.calbedex.instapp.base.web.store_promotion;

public interface OnStorePromotionFinishedListener {
    void onSuccess(StorePromotionResponse response);
}
