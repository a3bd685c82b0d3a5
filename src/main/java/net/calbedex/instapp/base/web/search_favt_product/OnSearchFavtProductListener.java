/*
 * Callback handed the parsed SearchFavtProductResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_favt_product;

public interface OnSearchFavtProductListener {
    void onSuccess(SearchFavtProductResponse searchFavtProductResponse);
}
