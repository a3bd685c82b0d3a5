package net.calbedex.instapp.gcm2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.gcm2.dialogs.BlockDialogActivity;
import net.calbedex.instapp.gcm2.dialogs.LogoutDialogActivity;

/**
 * Receives GCM downstream messages. Type "0" is a notification: with extras its flags are acted on
 * here, without them it is rebroadcast. Any other type is a chat. A message without a type is
 * ignored.
 */
public class GcmService extends GcmListenerService {

    private static final String TAG=GcmService.class.getSimpleName();

    public static final String EXTRA_TYPE="type";
    public static final String EXTRA_TITLE="title";
    public static final String EXTRA_BODY="body";

    public static final String EXTRA_SENDER_ID="sender_id";
    public static final String EXTRA_RECIEVER_ID="reciever_id";
    public static final String EXTRA_ISGROUP="is_group";

    public static final String EXTRA_IS_ADMIN="is_admin";
    public static final String EXTRA_DEVICE_CHANGED="is_change";
    public static final String EXTRA_SUSPENDED="is_active";

    /**
     * All three keys name the same "extras" field; which class parses it depends on the type.
     */
    private static final String EXTRAS="extras";
    private static final String CHAT_EXTRAS="extras";
    public static final String ADMIN_EXTRAS="extras";

    int MESSAGE_NOTIFICATION_ID = 435345;

    /** Registers a receiver of the chat broadcasts sent here, which only the app itself may send. */
    public static void registerChatReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13 the not-exported flag keeps other apps out. Earlier versions require the
        // sender to hold the package's C2D_MESSAGE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.C2D_MESSAGE", null);
        }
    }
    @Override
    public void onMessageReceived(String from,Bundle data){
        super.onMessageReceived(from, data);
        Log.v(TAG, "onReceive(): " + data.toString());
        final String title = data.getString(EXTRA_TITLE);
        final String body = data.getString(EXTRA_BODY);
        final String type = data.getString(EXTRA_TYPE);

        // Math.random() * 10 truncates to a value from 0 through 9.
        MESSAGE_NOTIFICATION_ID = (int) (Math.random() * 10);
        Log.v(TAG, data.toString());
        if(type!=null) {
            // Every type other than "0" is handled as a chat, unknown values included.
            if (type.equals("0")) {
                //0 notification
                Log.v(TAG, "Type: 0 ( Notification )");
                int isAdmin=0;

                String adminExtras = data.getString(ADMIN_EXTRAS);

                // When admin extras are present, nothing is broadcast; the flags are handled
                // directly.
                if(adminExtras!=null){
                    Log.v(TAG, "adminExtras: "+ adminExtras);
                    Gson gson = new Gson();
                    NotificationExtras extras = gson.fromJson(adminExtras, new TypeToken<NotificationExtras>() {
                    }.getType());

                    if(extras!=null){
                        // Only a positive is_admin leads to the notification below.
                        if(extras.is_admin>0){
                            isAdmin=extras.is_admin;
                        }
                        if(extras.is_blocked>=1){
                            // The dialogs open only while an activity is visible; otherwise the
                            // flag has no effect.
                            if(MyApplication.isActivityVisible()){
                                Intent i=new Intent(GcmService.this,BlockDialogActivity.class);
                                // A service needs NEW_TASK to start an activity. CLEAR_TASK
                                // removes the existing back stack first.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                        if(extras.is_change>=1){
                            if(MyApplication.isActivityVisible()){
                                Intent i=new Intent(GcmService.this,LogoutDialogActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                        if(extras.is_synced>=1){
                            String selection = "phone_number=?";
                            // String.valueOf turns a null user_phone into the text "null".
                            String[] selectionArgs = new String[]{String.valueOf(extras.user_phone)};
                            Cursor cursorContacts = getContentResolver().query(DBContacts.CONTENT_URI, null, selection, selectionArgs, "name asc");

                            // An existing row is flagged and gets the image. Otherwise a row is
                            // inserted with the phone number as _id, name and number.
                            if (cursorContacts.moveToNext()) {
                                ContentValues values = new ContentValues();
                                values.put("isInstAppUser", true);
                                values.put("user_image",extras.user_img);
                                getContentResolver().update(DBContacts.CONTENT_URI, values, selection, selectionArgs);
                            }else{
                                ContentValues values = new ContentValues();
                                values.put("_id", extras.user_phone);
                                values.put("name", extras.user_phone);
                                values.put("phone_number", extras.user_phone);
                                values.put("isInstAppUser", true);
                                values.put("user_image",extras.user_img);
                                getContentResolver().insert(DBContacts.CONTENT_URI, values);
                            }
                            cursorContacts.close();
                        }
                        Log.v(TAG, "isAdmin: "+ isAdmin);
                    }
                    if(isAdmin>0)
                        NotificationReciever.sendNotification(GcmService.this, "InstApp", body);
                }else {
                    // setPackage keeps the broadcast inside this app. Ordered delivery lets a
                    // higher-priority receiver stop it.
                    Intent responseIntent = new Intent("net.calbedex.instapp.GOT_NOTIFICATION");
                    responseIntent.setPackage(getPackageName());
                    responseIntent.putExtra(EXTRA_TITLE,title);
                    responseIntent.putExtra(EXTRA_BODY, body);
                    responseIntent.putExtra(EXTRAS,data.getString(EXTRAS));
                    sendOrderedBroadcast(responseIntent, null);
                }
            } else {
                //1 chat
                String chatExtras = data.getString(CHAT_EXTRAS);
                Gson gson = new Gson();
                // fromJson returns null when the extras are missing, so chat messages must carry
                // them.
                ChatExtras extras = gson.fromJson(chatExtras, new TypeToken<ChatExtras>() {
                }.getType());
                Log.v(TAG, "Type: 1 ( Chat )");
                Log.v(TAG,"sender_id: "+extras.sender_id+" , reciever_id: "+extras.reciever_id);
                Intent responseIntent = new Intent("net.calbedex.instapp.GOT_CHAT");
                responseIntent.setPackage(getPackageName());
                responseIntent.putExtra(EXTRA_TITLE,title);
                responseIntent.putExtra(EXTRA_BODY, body);
                responseIntent.putExtra(EXTRA_SENDER_ID, extras.sender_id);
                responseIntent.putExtra(EXTRA_RECIEVER_ID, extras.reciever_id);
                responseIntent.putExtra(EXTRA_ISGROUP, extras.is_group);
                sendOrderedBroadcast(responseIntent, null);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        Log.v(TAG, "Deleted messages on server");
    }

    @Override
    public void onMessageSent(String msgId) {
        Log.v(TAG, "onMessageSent():" + msgId);
    }

    @Override
    public void onSendError(String msgId, String error) {
        Log.v(TAG, "Upstream message send error. Id=" + msgId + ", error"
                + error);
    }

}
