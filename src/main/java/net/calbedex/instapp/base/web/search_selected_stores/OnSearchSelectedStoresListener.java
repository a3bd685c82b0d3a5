/*
 * Callback handed the parsed SearchSelectedStoresResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_selected_stores;

public interface OnSearchSelectedStoresListener {
    void onSuccess(SearchSelectedStoresResponse searchSelectedStoresResponse);
}
