/*
 * Gson target for a store search reply, whose result list reuses StoreDataObj from the all_store
 * package.
 */
package net.calbedex.instapp.base.web.search_all_stores;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.all_store.StoreDataObj;

public class SearchAllStoresResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public List<StoreDataObj> listStoreDataObj;
}
