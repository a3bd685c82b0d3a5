/*
 * Gson-mapped status reply plus one extra boolean.
 */
package net.calbedex.instapp.base.web.make_favt_product;

import com.google.gson.annotations.SerializedName;

public class MakeFavtProductResponse {

	@SerializedName("status")
	public String status;
	/**
	 * This field has no SerializedName annotation and starts as false.
	 */
	public boolean isFavt = false; 
}
