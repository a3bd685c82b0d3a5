/*
 * Gson model for a sync reply: status plus contacts entries parsed as SyncContact, not Contact.
 */
package net.calbedex.instapp.base.web.sync_contacts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncContactsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("contacts")
    public List<SyncContact> listContacts;

}
