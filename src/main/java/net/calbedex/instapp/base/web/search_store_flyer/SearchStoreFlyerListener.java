/*
 * Callback handed the parsed SearchStoreFlyerResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.search_store_flyer;

public interface SearchStoreFlyerListener {
    void onSuccess(SearchStoreFlyerResponse searchStoreFlyerResponse);
}
