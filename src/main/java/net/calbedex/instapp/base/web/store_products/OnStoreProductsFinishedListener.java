/*
 * Callback that receives the parsed StoreProductsResponse once a products request completes.
 */
package net.calbedex.instapp.base.web.store_products;

public interface OnStoreProductsFinishedListener {
    void onSuccess(StoreProductsResponse response);
}
