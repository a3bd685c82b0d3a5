/*
 * Gson model for a products reply: status plus store_product entries as StoreProductObj.
 */
package net.calbedex.instapp.base.web.store_products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreProductsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("store_product")
    public List<StoreProductObj> listStoreProductObj;
}
