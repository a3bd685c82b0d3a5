/*
 * Gson target for a promotion search reply. Its list uses the all_promotions PromotionDataObj, not
 * this package's class of that name.
 */
package net.calbedex.instapp.base.web.search_all_promotions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchAllPromotionsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("all_promotion")
    public List<net.calbedex.instapp.base.web.all_promotions.PromotionDataObj> listPromotionDataObj;
}
