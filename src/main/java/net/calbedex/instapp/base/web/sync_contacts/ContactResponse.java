/*
 * Gson model for a contacts reply: status plus the contacts array as Contact entries.
 */
package net.calbedex.instapp.base.web.sync_contacts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("contacts")
    public List<Contact> listContacts;

}
