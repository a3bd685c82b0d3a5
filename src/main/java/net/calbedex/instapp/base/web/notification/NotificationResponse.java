/*
 * Gson-mapped wrapper that pairs a status string with the notification_data array of
 * NotificationDataObj.
 */
package net.calbedex.instapp.base.web.notification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {
	
	@SerializedName("status")
	public String status;
	@SerializedName("notification_data")
	public List<NotificationDataObj> listNotificationData;

}
