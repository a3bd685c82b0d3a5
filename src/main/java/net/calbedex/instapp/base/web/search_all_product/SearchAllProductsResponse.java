/*
 * Gson target for a product search reply. It reuses FavtProductObj from the view_favt_product
 * package as the element type of the result list.
 */
package net.calbedex.instapp.base.web.search_all_product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.view_favt_product.FavtProductObj;

public class SearchAllProductsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public List<FavtProductObj> listFavProductObj;
}
