package net.calbedex.instapp.d_main.chat.single_chat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.natural_day.NaturalDayTime;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.ChatHistoryResponse;
import net.calbedex.instapp.base.web.chat.MessageObj;
import net.calbedex.instapp.base.web.chat.OnChatHistoryListener;
import net.calbedex.instapp.base.web.chat.OnSendMessageListener;
import net.calbedex.instapp.base.web.chat.SendMessageResponse;
import net.calbedex.instapp.d_main.chat.single_chat.Message;
import net.calbedex.instapp.d_main.chat.single_chat.MessageRecyclerViewAdapter;
import net.calbedex.instapp.gcm2.ChatNotificationReciever;
import net.calbedex.instapp.gcm2.GcmService;

/**
 * One-to-one conversation with the contact named by the host activity's extras extra_name /
 * extra_contact_id. Oldest message on top; scrolling to the top loads older pages of
 * get_chat_history; sent messages (insert_message, is_group "0") and GOT_CHAT broadcasts from this
 * contact are appended at the bottom. The newest message is handed back to the caller as the
 * activity result (extra_updated_message / extra_updated_message_converted_time).
 */
public class MessageFragment extends BaseFragment implements OnErrorListener, OnChatHistoryListener,
        OnSendMessageListener {

    private static final String TAG = MessageFragment.class.getSimpleName();

    public static final String EXTRA_CONTACT_ID = "extra_contact_id";
    public static final String EXTRA_UPDATED_MESSAGE = "extra_updated_message";
    public static final String EXTRA_UPDATED_MESSAGE_CONVERTED_TIME = "extra_updated_message_converted_time";

    RecyclerView recyclerView;
    TextView empty;
    ProgressBar progressBar;
    EditText text;

    LinearLayoutManager layoutManager;
    MessageRecyclerViewAdapter adapter;
    String contact_id;
    String user_id;

    /**
     * False once a page of history comes back empty; older pages are not asked for after that.
     */
    boolean hasMoreHistory = true;
    /**
     * True until the first page has arrived; that page is shown scrolled to the newest message.
     */
    boolean isFirstPage = true;

    /**
     * Registered only between onResume and onPause. Every GOT_CHAT broadcast that reaches it is
     * consumed, whichever conversation it belongs to.
     */
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String body = intent.getStringExtra("body");
            String sender_id = intent.getStringExtra("sender_id");
            String is_group = intent.getStringExtra("is_group");
            Log.v(TAG, "(Server) sender_id: " + sender_id + ", is_group: " + is_group);
            // contact_id comes from the activity extra and must not be null here. A missing
            // is_group counts as a one-to-one message; only "1" marks a group.
            if (contact_id.equals(sender_id) && !"1".equals(is_group)) {
                Calendar calNow = Calendar.getInstance();
                // Incoming rows carry the device's clock at arrival, not a server time, and are
                // never marked as sent by this user.
                addNewMessage(new Message(body, false, dateFormat().format(calNow.getTime()),
                        timeFormat().format(calNow.getTime())));
                // Each arrival replaces the activity result, so the caller always gets the latest
                // message.
                saveLastMessage(body, NaturalDayTime.get(calNow.getTime()));
            } else {
                // A message of another conversation: counted like the chat receiver would.
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);

                // Messages of other conversations never reach the other receivers (see
                // abortBroadcast below), so their counters are raised here instead.
                int chat_count = sharedPrefs.getPrefrences("chats_count", 0);
                chat_count++;
                sharedPrefs.setPrefrences("chats_count", chat_count);

                int global_count = sharedPrefs.getPrefrences("global_count", 0);
                global_count++;
                sharedPrefs.setPrefrences("global_count", global_count);
            }
            // Stops lower-priority receivers of the ordered broadcast from also handling this
            // message.
            abortBroadcast();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_conversation, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.message_recycler);
        empty = (TextView) rootView.findViewById(R.id.message_empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.message_progress);
        text = (EditText) rootView.findViewById(R.id.message_input);

        contact_id = getActivity().getIntent().getStringExtra(EXTRA_CONTACT_ID);
        // A history row is this user's own only when its sender_id equals this value.
        user_id = new SharedPrefsHandler(getActivity()).getPrefrences("user_id", "");

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageRecyclerViewAdapter(getActivity(), recyclerView, new ArrayList<Message>());
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        empty.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The load-more listener is set once the first page is in, so the adapter's own scroll
        // check cannot ask for offset 0 a second time.
        new WebInteractorImpl(getActivity(), this).getChatHistory(contact_id, "0", this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("net.calbedex.instapp.GOT_CHAT");
        // Priority 1 puts this receiver ahead of receivers at the default priority 0.
        filter.setPriority(1);
        // Only the app itself (GcmService) may hand chat messages to this screen.
        GcmService.registerChatReceiver(getActivity(), mBroadcastReceiver, filter);
        // The notification receiver is off while this screen is in front and is turned back on in
        // onPause. DONT_KILL_APP keeps the running process alive across the change.
        ComponentName component = new ComponentName(getActivity(), ChatNotificationReciever.class);
        getActivity().getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        ComponentName component = new ComponentName(getActivity(), ChatNotificationReciever.class);
        getActivity().getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        super.onPause();
    }

    void sendMessage() {
        // Text that is empty or only whitespace sends nothing and leaves the field as typed.
        String newMessage = text.getText().toString().trim();
        if (newMessage.length() > 0) {
            text.setText("");
            Calendar calNow = Calendar.getInstance();
            // The row is shown before the server answers. A refused or failed send only shows a
            // toast; the row stays.
            addNewMessage(new Message(newMessage, true, dateFormat().format(calNow.getTime()),
                    timeFormat().format(calNow.getTime())));
            saveLastMessage(newMessage, NaturalDayTime.get(calNow.getTime()));
            // A failed send is reported; it is not a failed history page.
            WebInteractor webInteractor = new WebInteractorImpl(getActivity(), new OnErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(text.getContext(), "Your message could not be sent, please try again", Toast.LENGTH_LONG).show();
                }
            });
            // "0" marks a one-to-one message.
            webInteractor.sendMessage(contact_id, newMessage, "0", this);
        }
    }

    /**
     * Appends at the bottom (newest) and scrolls there.
     */
    void addNewMessage(Message message) {
        // The count before adding is the new row's index. With 5 rows, the message goes to index 5
        // and the list scrolls there.
        int position = adapter.getItemCount();
        adapter.addData(message, position);
        recyclerView.scrollToPosition(position);
        empty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the newest message to whoever started the conversation (the people chat list patches
     * its row with it).
     */
    void saveLastMessage(String message, String converted_time) {
        Intent data = new Intent();
        data.putExtra(EXTRA_UPDATED_MESSAGE, message);
        data.putExtra(EXTRA_UPDATED_MESSAGE_CONVERTED_TIME, converted_time);
        // Each call replaces the previous result; the last call wins.
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onSuccess(ChatHistoryResponse response) {
        progressBar.setVisibility(View.GONE);
        // Cleared before rows are added, or the adapter would bind the new top row as a progress row.
        adapter.setLoaded();
        if (response.listMessages == null || response.listMessages.size() == 0) {
            hasMoreHistory = false;
        } else {
            if (isFirstPage) {
                // The first row of the first page is the newest message of the conversation.
                MessageObj newest = response.listMessages.get(0);
                saveLastMessage(newest.text, NaturalDayTime.get(newest.date_time));
            }
            // The server sends the newest message first; each one goes on top of the older ones
            // already shown, so the list ends oldest-first.
            for (int i = 0; i < response.listMessages.size(); i++) {
                // Example: a page [c, b, a] (newest first) is inserted as c, then b above it, then
                // a above both, giving a, b, c.
                MessageObj messageObj = response.listMessages.get(i);
                adapter.addData(new Message(messageObj.text, messageObj.sender_id.equals(user_id),
                        toDate(messageObj.date_time), toTime(messageObj.date_time)), 0);
            }
            // Rebinds every row: the row that was on top may still be showing the progress view.
            adapter.notifyDataSetChanged();
            if (isFirstPage) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                // The n older rows now fill positions 0..n-1, so position n is the row that was on
                // top before. With 20 rows loaded, the list scrolls to 20 and the view stays where
                // the user was.
                recyclerView.scrollToPosition(response.listMessages.size());
            }
        }
        if (isFirstPage) {
            isFirstPage = false;
            adapter.setOnLoadMoreListener(new MessageRecyclerViewAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (hasMoreHistory) {
                        new WebInteractorImpl(getActivity(), MessageFragment.this)
                                .getChatHistory(contact_id, String.valueOf(adapter.getItemCount()), MessageFragment.this);
                    } else {
                        // Clears the adapter's loading state even though no request goes out.
                        adapter.setLoaded();
                    }
                }
            });
        }
        if (adapter.getItemCount() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(SendMessageResponse response) {
        // The server refuses a message, e.g. to a user no longer there.
        if (!"1".equals(response.status)) {
            Toast.makeText(text.getContext(), "Your message could not be sent, please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        adapter.setLoaded();
        if (adapter.getItemCount() == 0) {
            empty.setVisibility(View.VISIBLE);
        }
    }

    private static SimpleDateFormat dateFormat() {
        // The English locale gives the same digits and AM/PM markers whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    private static SimpleDateFormat timeFormat() {
        // 14:05 is shown as "2:05 PM".
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    }

    /**
     * Returns null when the text does not start with "yyyy-MM-dd HH:mm:ss"; trailing text after a
     * match is ignored.
     */
    private static Date parseServerDate(String date_time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date_time);
        } catch (ParseException e) {
            return null;
        }
    }

    String toDate(String date_time) {
        Date date = parseServerDate(date_time);
        // An unreadable server time is shown as received.
        return date == null ? date_time : dateFormat().format(date);
    }

    String toTime(String date_time) {
        Date date = parseServerDate(date_time);
        // An unreadable server time gives no time text (null).
        return date == null ? null : timeFormat().format(date);
    }
}
