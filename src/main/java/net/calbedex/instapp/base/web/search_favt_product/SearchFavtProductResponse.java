/*
 * Gson target for a favt product search reply, which reads the result key into a list of
 * FavtProductObj.
 */
package net.calbedex.instapp.base.web.search_favt_product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.calbedex.instapp.base.web.view_favt_product.FavtProductObj;

public class SearchFavtProductResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public List<FavtProductObj> listFavProductObj;
}
