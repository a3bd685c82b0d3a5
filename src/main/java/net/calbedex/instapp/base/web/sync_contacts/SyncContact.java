/*
 * Gson model for one synced contact, plus a selection flag and a text summary.
 */
package net.calbedex.instapp.base.web.sync_contacts;

import com.google.gson.annotations.SerializedName;

public class SyncContact {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("password")
    public String password;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("country_id")
    public String country_id;

    @SerializedName("is_active")
    public String is_active;

    @SerializedName("image")
    public String image;

    @SerializedName("created_on")
    public String created_on;

    @SerializedName("gender")
    public String gender;

    /**
     * contact_id and _id land in id2 and id1, kept apart from id.
     */
    @SerializedName("contact_id")
    public String id2;

    @SerializedName("_id")
    public String id1;

    /**
     * Bound to no renamed key; it starts false on each new instance.
     */
    public boolean isChecked = false;

    /**
     * Joins id, name, id1, is_active and id2 by plain concatenation, so nulls print as null: id
     * "5" with the rest null gives {'id': 5,'name': null,'_id': null,'active': null,'contact_id':
     * null }.
     */
    public String toISOString() {
        return "{'id': "  + id + "," +
                "'name': " + name + "," +
                "'_id': " + id1 + "," +
                "'active': " + is_active + "," +
                "'contact_id': " + id2 + " }";
    }
}
