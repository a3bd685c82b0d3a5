/*
 * Gson model for a favourite-state reply, carrying only its status string.
 */
package net.calbedex.instapp.base.web.store_fav;

import com.google.gson.annotations.SerializedName;

public class StoreFavStateResponse {

    @SerializedName("status")
    public String status;

}
