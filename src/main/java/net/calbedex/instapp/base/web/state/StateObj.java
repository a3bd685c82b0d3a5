/*
 * Gson model for one state row: its id, owning country_id, name and is_active flag, all kept as
 * strings.
 */
package net.calbedex.instapp.base.web.state;

import com.google.gson.annotations.SerializedName;

public class StateObj {

    @SerializedName("id")
    public String id;

    @SerializedName("country_id")
    public String country_id;

    @SerializedName("name")
    public String name;

    @SerializedName("is_active")
    public String is_active;
}
