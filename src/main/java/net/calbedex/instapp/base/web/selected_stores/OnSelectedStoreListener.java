/*
 * Callback handed the parsed SelectedStoresResponse through its single onSuccess method.
 */
package net.calbedex.instapp.base.web.selected_stores;

public interface OnSelectedStoreListener {

    void onSuccess(SelectedStoresResponse selectedStoresResponse);
}
