/*
 * Gson target for a flyer search reply, which lists StoreFlyerObj entries from the flyer key.
 */
package net.calbedex.instapp.base.web.search_store_flyer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.store_flyer.StoreFlyerObj;

public class SearchStoreFlyerResponse {

    /**
     * This status is an int, unlike the String status elsewhere, so it stays 0 when the key is
     * absent.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("flyer")
    public List<StoreFlyerObj> listStoreFlyertObj;
}
