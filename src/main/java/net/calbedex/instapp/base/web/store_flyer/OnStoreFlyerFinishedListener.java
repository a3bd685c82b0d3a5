/*
 * Callback that receives the parsed StoreFlyerResponse once a flyer request completes.
 */
package net.calbedex.instapp.base.web.store_flyer;

public interface OnStoreFlyerFinishedListener {
    void onSuccess(StoreFlyerResponse response);
}
