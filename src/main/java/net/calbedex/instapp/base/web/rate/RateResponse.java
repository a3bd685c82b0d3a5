/*
 * Gson target for a rating reply, which holds only a status string.
 */
package net.calbedex.instapp.base.web.rate;

import com.google.gson.annotations.SerializedName;

public class RateResponse {

    @SerializedName("status")
    public String status;
}
