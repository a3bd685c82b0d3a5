/*
 * Callback that receives the parsed StoreDetailResponse when a store detail request completes.
 */
package net.calbedex.instapp.base.web.store_details;

public interface OnStoreDetailFinishedListener {
    void onSuccess(StoreDetailResponse response);
}
