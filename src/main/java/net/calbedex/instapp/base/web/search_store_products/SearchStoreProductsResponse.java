/*
 * Gson target for a store product search reply, which reads the store_product key into
 * StoreProductObj entries.
 */
package net.calbedex.instapp.base.web.search_store_products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.store_products.StoreProductObj;

public class SearchStoreProductsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("store_product")
    public List<StoreProductObj> listStoreProductObj;
}
