/*
 * Pairs list_id and list_name; here the id is an int, unlike the String in
 * HomeTwitterFeedsResponse.
 */
package net.calbedex.instapp.base.web.home_twitter_feeds;

import com.google.gson.annotations.SerializedName;

public class TwitterDataList {
	
	@SerializedName("list_id")
	public int list_id;
	@SerializedName("list_name")
	public String list_name;

}
