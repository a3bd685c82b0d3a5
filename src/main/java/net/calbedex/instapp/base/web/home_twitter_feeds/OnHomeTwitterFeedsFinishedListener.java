/*
 * Single-method callback that receives a parsed HomeTwitterFeedsResponse from its caller.
 */
package net.calbedex.instapp.base.web.home_twitter_feeds;

public interface OnHomeTwitterFeedsFinishedListener {
	
	 void onSuccess(HomeTwitterFeedsResponse body);

}
