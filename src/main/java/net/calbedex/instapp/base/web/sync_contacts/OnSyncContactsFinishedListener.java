/*
 * Callback that receives the parsed SyncContactsResponse once a contact sync completes.
 */
package net.calbedex.instapp.base.web.sync_contacts;

public interface OnSyncContactsFinishedListener {
    void onSuccess(SyncContactsResponse response);
}
