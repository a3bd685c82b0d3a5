/*
 * Gson-mapped wrapper that pairs a status string with the result array of FeaturedDealsObj.
 */
package net.calbedex.instapp.base.web.featured_deals;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedDealsResponse {
	
	@SerializedName("result")
	public List<FeaturedDealsObj> listFeaturedDeals;
	@SerializedName("status")
	public String status;

}
