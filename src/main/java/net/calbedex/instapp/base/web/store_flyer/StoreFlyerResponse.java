/*
 * Gson model for a flyer reply; here status is an int, so it reads 0 when absent.
 */
package net.calbedex.instapp.base.web.store_flyer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreFlyerResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("flyer_data")
    public List<StoreFlyerObj> listStoreFlyerObj;
}
