/*
 * Gson target for the favourites reply: a status string and the "result" array parsed as
 * FavtProductObj entries.
 */
package net.calbedex.instapp.base.web.view_favt_product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewFavtProductResponse {

    @SerializedName("status")
    public String status;

    /**
     * The list is null when "result" is absent, so callers check it before iterating.
     */
    @SerializedName("result")
    public List<FavtProductObj> listFavProductObj;
}
