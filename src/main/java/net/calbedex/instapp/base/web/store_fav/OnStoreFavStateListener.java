/*
 * Callback that receives the parsed StoreFavStateResponse once a favourite-state request
 * completes.
 */
package net.calbedex.instapp.base.web.store_fav;

public interface OnStoreFavStateListener {
    void onSuccess(StoreFavStateResponse response);
}
