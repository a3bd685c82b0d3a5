/*
 * Gson-mapped reply with a status, a list id and name, and an int count.
 */
package net.calbedex.instapp.base.web.home_twitter_feeds;

import com.google.gson.annotations.SerializedName;

public class HomeTwitterFeedsResponse {
	
	@SerializedName("status")
	public String status;
	@SerializedName("list_id")
	public String list_id;
	@SerializedName("list_name")
	public String list_name;
	/**
	 * Read from the key resp as an int, and it stays 0 when the key is absent.
	 */
	@SerializedName("resp")
	public int memberCount;

}
