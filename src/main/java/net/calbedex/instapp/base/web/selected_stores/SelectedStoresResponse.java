/*
 * Gson target for a selected stores reply: a status string and the store records under the result
 * key.
 */
package net.calbedex.instapp.base.web.selected_stores;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelectedStoresResponse {

	@SerializedName("status")
	public String status;

	@SerializedName("result")
	public List<SelectedStoresObj> listSelectedStoresObj;

}
