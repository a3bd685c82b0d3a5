/*
 * Callback handed the parsed SearchAllProductsResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_all_product;

public interface OnSearchAllProductListener {
    void onSuccess(SearchAllProductsResponse searchAllProductsResponse);
}
