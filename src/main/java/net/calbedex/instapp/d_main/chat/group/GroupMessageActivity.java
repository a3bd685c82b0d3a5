/*
 * Shows one group chat: it loads the history from the server page by page, shows it in a reversed
 * list, sends typed messages and adds incoming ones while the screen is open. onCreate decides
 * which chat (contact_id) to show and requests the first page. onSuccess for the history appends
 * each page at the end of the adapter and tells the endless adapter whether to ask for more; the
 * endless adapter calls back with the current item count as the next offset. Sent and received
 * messages are inserted at position 0 and stored as the last message, and leaving the screen
 * returns that message to the caller as a result. While resumed, the screen registers its
 * broadcast receiver and disables ChatNotificationReciever, and onPause undoes both.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.natural_day.NaturalDayTime;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.MessageObj;
import net.calbedex.instapp.base.web.chat.OnSendMessageListener;
import net.calbedex.instapp.base.web.chat.SendMessageResponse;
import net.calbedex.instapp.base.web.chat.group_chat.GroupHistoryResponse;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupHistoryListener;
import net.calbedex.instapp.d_main.chat.single_chat.Message;
import net.calbedex.instapp.d_main.chat.single_chat.MessageRVAdapter;
import net.calbedex.instapp.gcm2.ChatNotificationReciever;
import net.calbedex.instapp.gcm2.GcmService;

public class GroupMessageActivity extends BaseActivity implements OnErrorListener, OnSendMessageListener, OnGroupHistoryListener {
    /**
     * These fields are filled by the injector during ButterKnife.inject in onCreate, and they are
     * null before that call.
     */
    @InjectView(R.id.title_text)
    public TextView titleToolbar;
    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @InjectView(android.R.id.empty)
    public TextView empty;
    @InjectView(R.id.progressBar)
    public ProgressBar progressBar;
    @InjectView(R.id.toolbar)
    public Toolbar toolbar;
    @InjectView(R.id.btnInfo)
    public Button btnInfo;
    /**
     * The message input is looked up by hand in onCreate and is not injected.
     */
    EditText text;
    /**
     * Wraps adapter and adds a loading row; its listener fetches the next history page.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    /**
     * onCreate reads EXTRA_NAME and EXTRA_CONTACT_ID. sendNotification writes EXTRA_SENDER_ID,
     * EXTRA_RECIEVER_ID, EXTRA_IS_GROUP and EXTRA_NOTIFICATION_TITLE, and onCreate reads them back
     * when the screen is opened from that notification.
     */
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_CONTACT_ID = "extra_contact_id";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    public static final String EXTRA_SENDER_ID = "extra_sender_id";
    public static final String EXTRA_RECIEVER_ID = "extra_reciever_id";
    public static final String EXTRA_NOTIFICATION_BODY = "extra_notification_body";
    public static final String EXTRA_NOTIFICATION_TITLE = "extra_notification_title";
    /**
     * Set to true in the result when the group detail screen returns RESULT_OK.
     */
    public static final String EXTRA_IS_DELETED = "extra_is_deleted";
    private static final String EXTRA_GROUP_NAME = "extra_group_name";
    /**
     * Matched in onActivityResult to recognise the answer from the group detail screen.
     */
    private static final int REQ_CODE_GROUP_DETAIL = 112;
    /**
     * Id of the shown chat. It is sent as the group id in every history, send and detail request,
     * and incoming broadcasts are matched against it.
     */
    String contact_id;
    MessageRVAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * A chat counts as a group only when is_group is exactly "1".
     */
    String sender_id, reciever_id, is_group;
    private static final String TAG = GroupMessageActivity.class.getSimpleName();
    /**
     * Text and natural-day time of the latest message, set by saveLastMessage and returned by
     * onBackKeyPressed; both are null until a message has been seen.
     */
    String lastMessage, lastMesageConvertedTime;
    String sender_name;
    /**
     * Used as the notification id in sendNotification; a new notification with the same id
     * replaces the one already shown.
     */
    int MESSAGE_NOTIFICATION_ID;
    static Random rand = new Random();
    static String sender;

    /**
     * Sets the result before finishing, the same path the hardware back key takes in onKeyDown.
     */
    public void onBtnBackClick(View view){
        onBackKeyPressed();
        finish();
    }
    /**
     * Receives ordered broadcasts with priority 1, and only between onResume and onPause.
     */
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "Chat Extras: " + intent.getExtras().toString());
            String body = intent.getStringExtra("body");
            String tittle = intent.getStringExtra("title");
            // Read into locals: a message of another chat must not change this chat's ids or flag.
            String sender_id = intent.getStringExtra("sender_id");
            String reciever_id = intent.getStringExtra("reciever_id");
            String is_group = intent.getStringExtra("is_group");
            String name = intent.getStringExtra("title");
            Log.v(TAG, "(Server) sender_id: " + sender_id);
            Log.v(TAG, "(Server) reciever_id: " + reciever_id);
            // Only a group message addressed to this chat is shown; any other message only raises
            // the unread counters. Calling equals on the constant keeps a missing is_group from
            // throwing, but contact_id must already be set by onCreate.
            if (contact_id.equals(reciever_id) && "1".equals(is_group)) {
                // The toolbar takes the title sent with each message, so it follows the latest
                // name.
                titleToolbar.setText(name);
                // Uses the device's time of receipt, so unlike history messages no zone conversion
                // is applied.
                Calendar calNow = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateFormat.format(calNow.getTime());
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                String time = timeFormat.format(calNow.getTime());
                // Inserted at position 0, which the reversed layout draws at the bottom, and
                // marked as not the user's own message.
                addNewMessage(new Message(body, false, date, time), 0);
                saveLastMessage(body, NaturalDayTime.get(calNow.getTime()));
                empty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                layoutManager.scrollToPosition(0);
            } else {
                // Each counter goes up by one for every message of another chat, for example 3
                // becomes 4; a missing key starts at 0.
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);

                int chat_count = sharedPrefs.getPrefrences("chats_count", 0);
                chat_count++;
                sharedPrefs.setPrefrences("chats_count", chat_count);

                int global_count = sharedPrefs.getPrefrences("global_count", 0);
                global_count++;
                sharedPrefs.setPrefrences("global_count", global_count);
            }
            // Runs in both branches and stops the ordered broadcast here, so receivers with lower
            // priority do not also get it.
            this.abortBroadcast();
        }
    };

    @Override
    protected void onResume() {
        // Priority 1 puts this receiver ahead of receivers registered for the same action at the
        // default priority 0.
        IntentFilter filter = new IntentFilter("net.calbedex.instapp.GOT_CHAT");
        filter.setPriority(1);
        // Only the app itself (GcmService) may hand chat messages to this screen.
        GcmService.registerChatReceiver(this, mBroadcastReceiver, filter);
        // Disabled while the chat is visible and enabled again in onPause; DONT_KILL_APP keeps the
        // running process alive during the change.
        ComponentName component = new ComponentName(this, ChatNotificationReciever.class);
        getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume. Unregistering a receiver that is not registered
        // throws, so the two calls must stay paired in these callbacks.
        unregisterReceiver(mBroadcastReceiver);
        ComponentName component = new ComponentName(this, ChatNotificationReciever.class);
        getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        super.onPause();
    }

    String[] PROJECTION = new String[]{"_id", "name", "phone_number", "user_image", "contact_id"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, which looks the ids up in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        ButterKnife.inject(this);
        Log.v(TAG, "onCreate()");
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        titleToolbar.setText(getIntent().getStringExtra(EXTRA_NAME));
        text = (EditText) findViewById(R.id.text);
        contact_id = getIntent().getStringExtra(EXTRA_CONTACT_ID);
        is_group=getIntent().getStringExtra(EXTRA_IS_GROUP);
        Log.v(TAG, "contact_id: " + contact_id);
        Log.v(TAG, "is_group: " + is_group);
        sender_id = getIntent().getStringExtra(EXTRA_SENDER_ID);
        reciever_id = getIntent().getStringExtra(EXTRA_RECIEVER_ID);
        Log.v(TAG, "senderid: " + sender_id);
        // A non-null receiver id means the intent came from sendNotification. In that case the
        // chat id is the receiver id and the title is the notification title, which replace
        // EXTRA_CONTACT_ID and EXTRA_NAME.
        if (reciever_id != null) {
            is_group = getIntent().getStringExtra(EXTRA_IS_GROUP);
            titleToolbar.setText(getIntent().getStringExtra(EXTRA_NOTIFICATION_TITLE));
            contact_id = reciever_id;
        }
        // Together with setReverseLayout(true) below, position 0 is drawn at the bottom, so new
        // messages appear at the bottom and each appended page grows upward.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MessageRVAdapter(this, recyclerView, new ArrayList<Message>());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called when the loading row comes into view. The offset is the number of items the
        // adapter already holds, for example "20" after a first page of 20. Messages sent or
        // received on this screen also count toward it.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(this, adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "Last Position: " + adapter.getItemCount());
                WebInteractor webInteractor = new WebInteractorImpl(GroupMessageActivity.this, GroupMessageActivity.this);
                webInteractor.getGroupHistory(contact_id, String.valueOf(adapter.getItemCount()), GroupMessageActivity.this);
            }
        });

        // Paging starts switched off; onSuccess switches it on only after a non-empty page.
        endlessRecyclerViewAdapter.onDataReady(false);
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        layoutManager.setReverseLayout(true);
        isLoadMore = false;
        bIsLastMessageSet = false;
        WebInteractor webInteractor = new WebInteractorImpl(this, this);
        // Requests the first page at offset "0". The result arrives in
        // onSuccess(GroupHistoryResponse) and errors arrive in onError.
        webInteractor.getGroupHistory(contact_id, "0", this);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a group has a detail screen. The chat id is passed as the group id, and the
                // answer comes back in onActivityResult.
                if(is_group.equals("1")) {
                    // Group
                    Intent i = new Intent(GroupMessageActivity.this,GroupDetailActivity.class);
                    i.putExtra("extra_group_id",contact_id);
                    startActivityForResult(i,REQ_CODE_GROUP_DETAIL);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG,"onActivityResult(): " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_CODE_GROUP_DETAIL:
                // Any RESULT_OK from the detail screen also ends this chat, and the caller learns
                // of it through EXTRA_IS_DELETED. Any other result code leaves the chat open.
                if(resultCode == RESULT_OK){
                    //if deleted, finish.
                    Intent result = new Intent();
                    result.putExtra(EXTRA_IS_DELETED,true);
                    setResult(RESULT_OK,result);
                    finish();
                }
        }
    }

    public void sendMessage(View v) {
        Log.v(TAG, "sendMessage()");
        // The text is trimmed, so a message of only spaces is not sent; the field is cleared only
        // when something is sent.
        String newMessage = text.getText().toString().trim();
        if (newMessage.length() > 0) {
            text.setText("");
            int position = 0;
            SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(this);
            sender_name = sharedPrefs.getPrefrences("user_name", "");
            Calendar calNow = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(calNow.getTime());
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            String time = timeFormat.format(calNow.getTime());
            // The message is shown at position 0 as the user's own before the server replies. If
            // sending fails later, it stays on screen and only a toast reports the failure.
            addNewMessage(new Message(newMessage, true, date, time),
                    position);
            saveLastMessage(newMessage, NaturalDayTime.get(calNow.getTime()));
            empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A failed send is reported; it is not a failed history page, so paging stays as it is.
            WebInteractor webInteractor = new WebInteractorImpl(this, new OnErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(GroupMessageActivity.this, "Your message could not be sent, please try again", Toast.LENGTH_LONG).show();
                }
            });
            // The reply goes to onSuccess(SendMessageResponse) through this. Request errors go to
            // the listener above, not to this activity's onError.
            webInteractor.sendMessage(contact_id, newMessage, "1", this);
        }
    }

    //region Chat Interface
    @Override
    public void onError(VolleyError error) {
        // Called for history requests that were made with this activity as the error listener. It
        // tells the endless adapter to stop appending, so the loading row goes away.
        endlessRecyclerViewAdapter.onDataReady(false);
    }

    @Override
    public void onSuccess(SendMessageResponse response) {
        // The server refuses a message, e.g. from a member removed meanwhile.
        if (!"1".equals(response.status)) {
            Toast.makeText(this, "Your message could not be sent, please try again", Toast.LENGTH_LONG).show();
        }
    }

    boolean bIsLastMessageSet=false;
    private boolean isLoadMore = false;
    /**
     * Handles every history page, whether it is the first page or a later one.
     */
    @Override
    public void onSuccess(GroupHistoryResponse response) {
        Log.v(TAG, "onSuccess()");
        SharedPrefsHandler shared = new SharedPrefsHandler(this);
        // Messages whose sender_id equals this stored user id are shown as the user's own.
        String user_id = shared.getPrefrences("user_id", "");
        if (response.listMessages.size() > 0) {
            // Saved before appending so the view can return to where the user was after the
            // adapter changes.
            int prevPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Only the first message of the first non-empty page becomes the last message, stored
            // as "name:text" with no spaces, unlike the " : " used in the list. Later pages do not
            // overwrite it.
            if(!bIsLastMessageSet){
                saveLastMessage(response.listMessages.get(0).sender_name + ":" + response.listMessages.get(0).text, NaturalDayTime.get(response.listMessages.get(0).date_time));
                bIsLastMessageSet = true;
            }
            // Each message is appended after the current last item, so the server's order is kept
            // above what is already shown; messages from other members get their sender name in
            // front.
            for (int i = 0; i < response.listMessages.size(); i++) {
                MessageObj messageObj= response.listMessages.get(i);
                if (messageObj.sender_id.equals(user_id)) {
                    addNewMessage(new Message(messageObj.text, true, formattoLocalDate(response.listMessages.get(i).date_time), formattoLocalTime(response.listMessages.get(i).date_time)), adapter.getItemCount());
                } else {
                    addNewMessage(new Message(messageObj.sender_name + " : " + messageObj.text, false, formattoLocalDate(response.listMessages.get(i).date_time), formattoLocalTime(response.listMessages.get(i).date_time)), adapter.getItemCount());
                }
            }
            // Both branches return the list to the position saved before appending.
            if (!isLoadMore) {
                Log.v(TAG, "isLoadMore: " + isLoadMore);
                recyclerView.scrollToPosition(prevPosition);
            } else {
                Log.v(TAG, "isLoadMore: " + isLoadMore);
                Log.v(TAG, "scrollToPosition: " + prevPosition);
                recyclerView.scrollToPosition(prevPosition);
            }
            empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() == 0) {
            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Paging continues only while pages come back non-empty; the first empty page ends it.
        endlessRecyclerViewAdapter.onDataReady(response.listMessages.size() > 0);
        progressBar.setVisibility(View.GONE);
    }

    //endregion

    // last message
    void saveLastMessage(String text, String converted_time) {
        // Only stores the values; they reach the caller through onBackKeyPressed.
        lastMessage = text;
        lastMesageConvertedTime = converted_time;
    }

    // onback press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown()");
        boolean val = true;
        // Consumes the back key and returns true after setting the result, so the default back
        // handling does not run; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyPressed();
            finish();
        } else {
            val = super.onKeyDown(keyCode, event);
        }
        return val;
    }

    void onBackKeyPressed() {
        // The extras are null when no message was seen; RESULT_OK is set either way.
        Intent data = new Intent();
        data.putExtra("extra_updated_message", lastMessage);
        data.putExtra("extra_updated_message_converted_time", lastMesageConvertedTime);
        setResult(RESULT_OK, data);
    }

    void addNewMessage(Message m, int posiotion) {
        // Inserts at the given position, redraws the whole list and scrolls there. While a history
        // page loads, this runs once for every message in it.
        adapter.addData(m, posiotion);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(posiotion);
    }

    /**
     * Parses a server time as "yyyy-MM-dd HH:mm:ss" in the device zone, adds six hours and then
     * the device's current zone offset, and returns only the date. For example, 22:30:00 on a
     * device at UTC+2 becomes 22:30 + 6 h + 2 h = 06:30, so the returned date is one day later.
     * The offset used is the one in force now, not at the message's time, and a string that fails
     * to parse gives the current time instead.
     */
    String formattoLocalDate(String date) {
        Log.v(TAG, "server date: " + date);
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        Log.v(TAG, "Device TimeZone: " + TimeZone.getDefault().getDisplayName());
        Log.v(TAG, "Device TimeZone Offset: " + TimeZone.getDefault().getOffset(localTime.getTime()));
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date result = Calendar.getInstance().getTime();
        try {
            result = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calServer = Calendar.getInstance();
        calServer.setTime(result);
        calServer.add(Calendar.HOUR, 6);
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.v(TAG, "date in gmt: " + sourceFormat.format(calServer.getTime()));
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("yyyy-MM-dd");

        calServer.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(localTime.getTime()));
        String updatedDate = (timeZoneFormat.format(calServer.getTime()));
        return updatedDate;
    }

    /**
     * Performs the same conversion as formattoLocalDate but returns the time as "h:mm a". For
     * example, 10:15:00 at UTC+2 becomes 10:15 + 8 h, shown as "6:15 PM" in an English locale.
     */
    String formattoLocalTime(String date) {
        Log.v(TAG, "server date: " + date);
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        Log.v(TAG, "Device TimeZone: " + TimeZone.getDefault().getDisplayName());
        Log.v(TAG, "Device TimeZone Offset: " + TimeZone.getDefault().getOffset(localTime.getTime()));
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date result = Calendar.getInstance().getTime();
        try {
            result = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calServer = Calendar.getInstance();
        calServer.setTime(result);
        calServer.add(Calendar.HOUR, 6);
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.v(TAG, "date in gmt: " + sourceFormat.format(calServer.getTime()));
        SimpleDateFormat timeZoneFormat = new SimpleDateFormat("h:mm a");

        calServer.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(localTime.getTime()));
        String updatedDate = (timeZoneFormat.format(calServer.getTime()));
        return updatedDate;
    }

    /**
     * Builds a notification that reopens this screen with the chat's ids, so onCreate uses the
     * receiver id as the chat. Nothing is shown when the "notification_state" preference holds
     * anything other than its default "notification_state_on".
     */
    private void sendNotification(Context context, String tittle, String body, String sender_id, String reciever_id, String is_group) {

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
        String notification_state = sharedPrefs.getPrefrences("notification_state", "notification_state_on");
        if (notification_state.equals("notification_state_on")) {
            Intent resultIntent = new Intent(context, GroupMessageActivity.class);
            resultIntent.putExtra(EXTRA_NOTIFICATION_BODY, body);
            resultIntent.putExtra(EXTRA_NOTIFICATION_TITLE, tittle);
            resultIntent.putExtra(EXTRA_SENDER_ID, sender_id);
            resultIntent.putExtra(EXTRA_RECIEVER_ID, reciever_id);
            resultIntent.putExtra(EXTRA_IS_GROUP, is_group);

            // Uses request code 0 with FLAG_UPDATE_CURRENT, so an existing pending intent for this
            // screen with the same code is kept but receives these new extras.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_launcher)))
                    .setContentTitle(tittle)
                    .setContentText(body)
                    .setContentIntent(resultPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Returns the drawable's own bitmap when it has one, without copying it; otherwise it draws
     * the drawable into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // Drawables without a size, such as plain colours, report -1, so a 1x1 bitmap is used; a
        // drawable of 48x48 gives a 48x48 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable paints only inside its bounds and
        // would otherwise use whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
