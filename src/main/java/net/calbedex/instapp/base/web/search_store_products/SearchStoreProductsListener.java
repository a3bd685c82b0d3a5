/*
 * Callback handed the parsed SearchStoreProductsResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_store_products;

public interface SearchStoreProductsListener {
    void onSuccess(SearchStoreProductsResponse searchStoreProductsResponse);
}
