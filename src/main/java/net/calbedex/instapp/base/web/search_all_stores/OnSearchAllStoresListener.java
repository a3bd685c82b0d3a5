/*
 * Callback handed the parsed SearchAllStoresResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_all_stores;

public interface OnSearchAllStoresListener {
    void onSuccess(SearchAllStoresResponse searchAllStoresResponse);
}
