/*
 * Gson-mapped record for one notification in NotificationResponse. It carries sender and receiver
 * ids, sender name and image, message text, and store and promotion references.
 */
package net.calbedex.instapp.base.web.notification;

import com.google.gson.annotations.SerializedName;

public class NotificationDataObj {
	
	@SerializedName("id")
	public String id;
	@SerializedName("status")
	public String status;
	@SerializedName("sender_id")
	public String sender_id;
	@SerializedName("receiver_id")
	public String receiver_id;
	@SerializedName("sender_name")
	public String sender_name;
	@SerializedName("sender_img")
	public String sender_img;
	@SerializedName("message")
	public String message;
	/**
	 * Every field is a String, so flags such as is_see and is_store, and added_date, arrive as
	 * text the caller must interpret.
	 */
	@SerializedName("is_see")
	public String is_see;
	@SerializedName("added_date")
	public String added_date;
	@SerializedName("is_store")
	public String is_store;
	@SerializedName("sn_store_id")
	public String sn_store_id;
	@SerializedName("sn_store_name")
	public String sn_store_name;
    @SerializedName("promotion_id")
    public String promotion_id;
    @SerializedName("share_message")
    public String share_message;

}
