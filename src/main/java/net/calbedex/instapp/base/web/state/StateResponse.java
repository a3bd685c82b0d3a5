/*
 * Gson model for a states reply: a status string plus the data array mapped to StateObj entries.
 */
package net.calbedex.instapp.base.web.state;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public List<StateObj> listStateObj;
}
