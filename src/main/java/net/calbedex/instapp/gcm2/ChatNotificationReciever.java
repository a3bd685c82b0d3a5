package net.calbedex.instapp.gcm2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BadgeUtils;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.MainActivity;

/**
 * Reads the extras GcmService puts on its chat broadcast, counts the chat, and posts a summary
 * notification only when no activity is visible and a user_id is stored.
 */
public class ChatNotificationReciever extends BroadcastReceiver {
    /**
     * A fixed id means each new chat notification replaces the previous one instead of stacking.
     */
    int MESSAGE_NOTIFICATION_ID = 1;

    private static final String TAG=ChatNotificationReciever.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "onReceive(): " + intent.toString());

        String title = intent.getStringExtra(GcmService.EXTRA_TITLE);
        String body = intent.getStringExtra(GcmService.EXTRA_BODY);

        String sender_id = intent.getStringExtra(GcmService.EXTRA_SENDER_ID);
        String reciever_id = intent.getStringExtra(GcmService.EXTRA_RECIEVER_ID);
        String is_group = intent.getStringExtra(GcmService.EXTRA_ISGROUP);

        final SharedPrefsHandler mSharedPrefsHandler=new SharedPrefsHandler(context);
        // Each chat adds one to chats_count and one to global_count. NotificationReciever adds to
        // global_count too, so the total covers both kinds.
        int val = mSharedPrefsHandler.getPrefrences("chats_count", 0);
        val=val+1;
        mSharedPrefsHandler.setPrefrences("chats_count", val);
        int global_count = mSharedPrefsHandler.getPrefrences("global_count", 0);
        global_count=global_count+1;
        mSharedPrefsHandler.setPrefrences("global_count", global_count);
        // While an activity is visible only the counters change.
        if (!MyApplication.isActivityVisible()) {
            String user_id = mSharedPrefsHandler.getPrefrences("user_id", "");
            // With no stored user_id, no badge or notification is shown.
            if(user_id.length()>0){
                BadgeUtils.setBadge(context, global_count);
                // The pushed title and body are not shown; the text carries the total instead.
                // With global_count 3 it reads "You have 3 pending messages at InstApp".
                sendNotification(context, "InstApp", "You have " + global_count + " pending messages at InstApp", sender_id, reciever_id, is_group);
            }
        }
    }

    /**
     * Posts only while notification_state is "notification_state_on", which is also the default
     * when unset. is_group must be non-null.
     */
    private void sendNotification(Context ctx, String title, String body, String sender_id, String reciver_id, String is_group) {
        final SharedPrefsHandler mSharedPrefsHandler=new SharedPrefsHandler(ctx);
        String notification_state=mSharedPrefsHandler.getPrefrences("notification_state", "notification_state_on");
        if(notification_state.equals("notification_state_on")){
            Intent resultIntent;
            if(is_group.equals("0")) {
                resultIntent = new Intent(ctx, MainActivity.class);
                resultIntent.putExtra("extra_notification_body", body);
                resultIntent.putExtra("extra_notification_title", title);
                resultIntent.putExtra("extra_sender_id", sender_id);
                resultIntent.putExtra("extra_reciever_id", reciver_id);
                resultIntent.putExtra("extra_is_group", is_group);
            }else{
                resultIntent = new Intent(ctx, MainActivity.class);
                resultIntent.putExtra("extra_notification_body", body);
                resultIntent.putExtra("extra_notification_title", title);
                resultIntent.putExtra("extra_sender_id", sender_id);
                resultIntent.putExtra("extra_reciever_id", reciver_id);
                resultIntent.putExtra("extra_is_group", is_group);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
            // overwritten by the latest chat.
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
     * Returns a BitmapDrawable's own bitmap when it has one. Otherwise it draws into a new
     * ARGB_8888 bitmap at intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Drawables without a size, such as plain colors, report -1, and createBitmap rejects
        // sizes below 1, so a 1x1 bitmap is used.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1 , 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
