/*
 * Gson target for a search over selected stores. Its results reuse SelectedStoresObj, though the
 * field is named listStoreDataObj.
 */
package net.calbedex.instapp.base.web.search_selected_stores;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.selected_stores.SelectedStoresObj;

public class SearchSelectedStoresResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public List<SelectedStoresObj> listStoreDataObj;
}
