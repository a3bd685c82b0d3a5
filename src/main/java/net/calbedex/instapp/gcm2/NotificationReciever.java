package net.calbedex.instapp.gcm2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BadgeUtils;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.gcm2.dialogs.LogoutDialogActivity;

/**
 * When the intent carries extras JSON, the flags are handled as in GcmService. Otherwise one more
 * pending notification is counted and, in the background, announced.
 */
public class NotificationReciever extends BroadcastReceiver {

    /**
     * Id 1 is also used by ChatNotificationReciever, so on the same manager each summary replaces
     * the other.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 1;
    private static final String TAG=NotificationReciever.class.getSimpleName();
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.v(TAG, "onReceive(): " + intent.toString());

        final String title = intent.getStringExtra(GcmService.EXTRA_TITLE);
        final String body = intent.getStringExtra(GcmService.EXTRA_BODY);
        int isAdmin=0;
        // The same "extras" key that GcmService copies from the payload.
        String adminExtras = intent.getStringExtra(GcmService.ADMIN_EXTRAS);

        if(adminExtras!=null){
            Log.v(TAG, "adminExtras: "+ adminExtras);
            Gson gson = new Gson();
            NotificationExtras extras = gson.fromJson(adminExtras, new TypeToken<NotificationExtras>() {
            }.getType());

            if(extras!=null){
                if(extras.is_admin>0){
                    isAdmin=extras.is_admin;
                }
                if(extras.is_blocked>=1){
                    if(MyApplication.isActivityVisible()){
                        // The snackbar stays until its action is tapped, and only while an
                        // activity is visible.
                        Snackbar snackbar=Snackbar.with(context);
                        snackbar.text("Your account has been suspended, please contact care@mail.example");
                        snackbar.duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
                        snackbar.actionLabel("Ok");
                        snackbar.actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                // The action leaves the app for the home screen.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        SnackbarManager.show(snackbar);
                    }
                }
                if(extras.is_change>=1){
                    if(MyApplication.isActivityVisible()){
                        // A receiver has no window for a dialog, so the dialog screen GcmService
                        // uses is opened.
                        Intent i=new Intent(context,LogoutDialogActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
                if(extras.is_synced>=1){
                    String selection = "phone_number=?";
                    String[] selectionArgs = new String[]{String.valueOf(extras.user_phone)};
                    Cursor cursorContacts = context.getContentResolver().query(DBContacts.CONTENT_URI, null, selection, selectionArgs, "name asc");

                    if (cursorContacts.moveToNext()) {
                        ContentValues values = new ContentValues();
                        values.put("isInstAppUser", true);
                        values.put("user_image",extras.user_img);
                        context.getContentResolver().update(DBContacts.CONTENT_URI, values, selection, selectionArgs);
                    }else{
                        // Unlike GcmService, this insert sets no _id.
                        ContentValues values = new ContentValues();
                        values.put("name", extras.user_phone);
                        values.put("phone_number", extras.user_phone);
                        values.put("isInstAppUser", true);
                        values.put("user_image",extras.user_img);
                        context.getContentResolver().insert(DBContacts.CONTENT_URI, values);
                    }
                    cursorContacts.close();
                }
                Log.v(TAG, "isAdmin: "+ isAdmin);
            }
            if(isAdmin>0)
                NotificationReciever.sendNotification(context, "InstApp", body);
        }else {
            final SharedPrefsHandler mSharedPrefsHandler=new SharedPrefsHandler(context);
            // This is the same counter ChatNotificationReciever increments, so the total covers
            // chats as well.
            int val = mSharedPrefsHandler.getPrefrences("global_count", 0);
            val = val + 1;
            mSharedPrefsHandler.setPrefrences("global_count", val);
            // Inside the app only got_notification is stored, as the string "true"; no system
            // notification is posted.
            if (MyApplication.isActivityVisible()) {
                SharedPrefsHandler sHandler=new SharedPrefsHandler(context);
                sHandler.setPrefrences("got_notification", "true");
            }else {
                String user_id=mSharedPrefsHandler.getPrefrences("user_id", "");
                if(user_id.length()>0){
                    BadgeUtils.setBadge(context, val);
                   // With val 5 the text reads "You have 5 pending messages at InstApp".
                   sendNotification(context, "InstApp", "You have " + val + " pending messages at InstApp");
                }
            }
        }
    }

    /**
     * GcmService also calls this for admin messages. Title and body are shown as given and passed
     * to MainActivity as extras. Nothing is posted unless notification_state is
     * "notification_state_on", the default.
     */
    public static void sendNotification(Context ctx, String title, String body) {
        final SharedPrefsHandler mSharedPrefsHandler=new SharedPrefsHandler(ctx);
        String notification_state=mSharedPrefsHandler.getPrefrences("notification_state", "notification_state_on");
        if(notification_state.equals("notification_state_on")){
            Intent resultIntent;
            resultIntent = new Intent(ctx, MainActivity.class);
            resultIntent.putExtra("extra_notification_body", body);
            resultIntent.putExtra("extra_notification_title", title);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the latest
            // title and body replace earlier extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(ctx)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(drawableToBitmap(ctx.getResources().getDrawable(R.drawable.ic_launcher)))
                            .setContentTitle(title)
                            .setContentText(body)
                            .setContentIntent(resultPendingIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true);

            NotificationManager mNotificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Same conversion as ChatNotificationReciever.drawableToBitmap.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Size-less drawables report -1, and createBitmap needs at least 1x1.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
