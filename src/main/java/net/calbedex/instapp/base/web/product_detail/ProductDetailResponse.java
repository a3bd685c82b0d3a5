/*
 * Gson-mapped reply holding the product_detail list, a status, an average rating, a review count
 * and a fav value, all rating values as text.
 */
package net.calbedex.instapp.base.web.product_detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailResponse {

	@SerializedName("product_detail")
	public List<ProductDetailObj> listProductDetailObj;
	@SerializedName("status")
	public String status;
	@SerializedName("avg_rating")
	public String avg_rating;
	/**
	 * The JSON key must be spelled reviw_count, or the field stays null.
	 */
	@SerializedName("reviw_count")
	public String reviw_count;
	@SerializedName("fav")
	public String fav;

}
