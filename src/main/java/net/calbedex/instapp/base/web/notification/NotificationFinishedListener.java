/*
 * Single-method callback that receives a parsed NotificationResponse from its caller.
 */
package net.calbedex.instapp.base.web.notification;

public interface NotificationFinishedListener {
	
	 void onSuccess(NotificationResponse body);

}
