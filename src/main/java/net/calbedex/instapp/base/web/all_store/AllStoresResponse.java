package net.calbedex.instapp.base.web.all_store;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packing the All Stores Response data into Orgnized Class structure of java.
 */
public class AllStoresResponse {
    /**
     * Gson fills the list from "store_data"; it stays null if that key is absent.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("store_data")
    public List<StoreDataObj> listStoreDataObj;
}
