/*
 * Shows the user chat list with a search filter and live refresh. onCreateView wires the
 * RecyclerView to a ChatListRecyclerViewAdapter inside a ProgressEndlessAdapter and requests
 * offset "0". onSuccess rebuilds every row from the reply unless search mode is on, in which case
 * it only refreshes the view. Between onResume and onPause, a receiver for the GOT_CHAT action
 * refetches the list and the ChatNotificationReciever component is disabled; onPause undoes both.
 * openFilter and closeFilter switch search mode, during which each text change filters the adapter
 * and refetches the list.
 */
package net.calbedex.instapp.d_main.chat.chat_list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.natural_day.NaturalDayTime;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.ChatListResponse;
import net.calbedex.instapp.base.web.chat.ChatObj;
import net.calbedex.instapp.base.web.chat.OnChatListListener;
import net.calbedex.instapp.config.L;
import net.calbedex.instapp.d_main.chat.ChatListRecyclerViewAdapter;
import net.calbedex.instapp.d_main.chat.single_chat.ChatContactsActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.gcm2.ChatNotificationReciever;
import net.calbedex.instapp.gcm2.GcmService;

public class UsersChatListFragment extends BaseFragment implements ChatListRecyclerViewAdapter.RecyclerViewClickListener,
        OnErrorListener, OnChatListListener {
    private static final String TAG = UsersChatListFragment.class.getSimpleName();

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;


    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    ChatListRecyclerViewAdapter adapter;
    /**
     * Found in the host activity's layout rather than this fragment's view; openFilter shows it
     * and closeFilter hides it.
     */
    private EditText searchFilterText;
    /**
     * Attached only between openFilter and closeFilter, so typing filters the list only while
     * search is open.
     */
    private TextWatcher watcher;

    String user_id;
    private static final int REQ_CODE_GROUP_MESSAGE = 226;
    /**
     * onItemClick passes this code; a RESULT_OK for it makes onActivityResult patch the clicked
     * row.
     */
    public static final int REQ_CODE_CHAT_MESSAGE = 111;

    /**
     * True while searching; onSuccess then leaves the rows alone so a reply does not overwrite the
     * filtered view.
     */
    boolean onSearch;
    public static final String EXTRA_UPDATED_MESSAGE = "extra_updated_message";
    public static final String EXTRA_UPDATED_MESSAGE_CONVERTED_TIME = "extra_updated_message_converted_time";

    /**
     * The row opened by the last click; it is -1 until a row has been clicked.
     */
    int clickedPosition = -1;

    private static final int REQ_CODE_NEW_GROUP = 15;

    public UsersChatListFragment() {
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume()");
        resume();
        L.debug("We Resumed");
        super.onResume();
    }
    private void resume() {
        // Resets the stored chats_count to 0 each time the list comes to the front.
        new SharedPrefsHandler(getActivity()).setPrefrences("chats_count", 0);
        IntentFilter filter = new IntentFilter("net.calbedex.instapp.GOT_CHAT");
        // Priority matters only for ordered broadcasts: 1 puts this receiver ahead of
        // default-priority receivers, so its abortBroadcast can stop them.
        filter.setPriority(1);
        // Only the app itself (GcmService) may hand chat messages to this list.
        GcmService.registerChatReceiver(getActivity(), mBroadcastReceiver, filter);
        ComponentName component = new ComponentName(getActivity(), ChatNotificationReciever.class);
        // ChatNotificationReciever is disabled while the list is showing and enabled again in
        // onPause; DONT_KILL_APP keeps the process running through each change.
        getActivity().getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Undoes resume. The receiver registered there must be unregistered here, since each onResume
     * registers it again, and ChatNotificationReciever is enabled again.
     */
    @Override
    public void onPause() {
        Log.v(TAG, "onPause()");
        getActivity().unregisterReceiver(mBroadcastReceiver);
        ComponentName component = new ComponentName(getActivity(), ChatNotificationReciever.class);
        getActivity().getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        super.onPause();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        L.debug("onCreateView Started");

        View rootview = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.inject(this, rootview);

        // A new view always starts outside search mode.
        onSearch = false;


        searchFilterText = (EditText) getActivity().findViewById(R.id.filter_chat_text);
        // onTextChanged keeps the latest text and afterTextChanged filters with it, so every edit
        // both filters the adapter and sends a new list request.
        watcher = new TextWatcher() {
            String text;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                text = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterContacts(text);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ChatListRecyclerViewAdapter(getActivity(), new ArrayList<ChatObj>(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Its load-more listener would request the next page using the current row count as the
        // offset.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "Last Position: " + adapter.getItemCount());
                WebInteractor webinteractor = new WebInteractorImpl(getActivity(), UsersChatListFragment.this);
                webinteractor.getUsersChatList(String.valueOf(adapter.getItemCount()), UsersChatListFragment.this); // offset = number of items already loaded
                L.debug("get chat 2");

            }
        });
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        // Every onDataReady call in this class passes false, including those in onError and
        // onSuccess.
        endlessRecyclerViewAdapter.onDataReady(false); // true for load more

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        // Requests the first page at offset "0"; onSuccess or onError hides the spinner shown
        // below.
        webInteractor.getUsersChatList("0", this);


        progressBar.setVisibility(View.VISIBLE);

        setHasOptionsMenu(true);

        L.debug("onCreateView Ended");
        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.debug("onActivityCreated Started");
        // Read from shared preferences (empty string when unset) and compared with reciever_id in
        // onSuccess.
        user_id = new SharedPrefsHandler(getActivity()).getPrefrences("user_id", "");

        L.debug("onActivityCreated Ended");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_filter:
                L.debug("Filter Clicked");
                L.debug("Count: " + adapter.getItemCount());
                openFilter();
                break;
            case R.id.action_chat:
                Intent i = new Intent(getActivity(), ChatContactsActivity.class);
                startActivity(i);
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_CHAT_MESSAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.v(TAG, "Refreshing: reqCode: " + requestCode);
                ChatObj chatObj = adapter.getItem(clickedPosition);
                chatObj.isUnRead = false;
                chatObj.text = data.getStringExtra("extra_updated_message");
                chatObj.naturalDayTime = data.getStringExtra("extra_updated_message_converted_time");
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        ChatObj chatObj = adapter.getItem(position);
        chatObj.isUnRead = false;
        adapter.notifyItemChanged(position);
        Intent i = new Intent(getContext(), MessageActivity.class);
        i.putExtra("extra_name", chatObj.name);
        i.putExtra("extra_contact_id", chatObj.user_id);
        i.putExtra("extra_is_group", chatObj.is_group);
        getActivity().startActivityForResult(i, REQ_CODE_CHAT_MESSAGE);
        clickedPosition = position;

    }

    @Override
    public void onError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        endlessRecyclerViewAdapter.onDataReady(false);
    }

    @Override
    public void onSuccess(ChatListResponse response) {
        progressBar.setVisibility(View.GONE);
        if (!onSearch) {
            // every accepted reply is the first page (load-more stays off): it replaces the rows
            adapter.clearData();
            for (int i = 0; i < response.listMessages.size(); i++) {
                ChatObj chatObj = response.listMessages.get(i);
                chatObj.isUnRead = false;
                chatObj.naturalDayTime = NaturalDayTime.get(response.listMessages.get(i).date_time);
                // reciever_id and status must be non-null, or equals throws.
                if (chatObj.reciever_id.equals(user_id)) {
                    if (chatObj.status.equals("0")) {
                        chatObj.isUnRead = true;
                        chatObj.naturalDayTime = response.listMessages.get(i).converted_time;
                    }
                }
                adapter.addData(chatObj, i);
            }
        }
        adapter.notifyDataSetChanged();
        endlessRecyclerViewAdapter.onDataReady(false);
    }


    /**
     * The text is cleared before the watcher is attached, so setText("") does not start a filter
     * itself. The filterContacts call at the end then runs the empty filter and turns search mode
     * on.
     */
    private void openFilter() {
        searchFilterText.setText("");
        searchFilterText.addTextChangedListener(watcher);
        searchFilterText.setVisibility(View.VISIBLE);
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        searchFilterText.requestFocus();
        getActivity().findViewById(R.id.title_text).setVisibility(View.GONE);
        L.debug("EveryThing went well");
        filterContacts(searchFilterText.getText().toString());
    }

    /**
     * Filters the adapter's rows with text and turns on search mode before the refetch, so the
     * reply from offset "0" only refreshes the view instead of replacing the filtered rows.
     */
    private void filterContacts(String text) {
        adapter.getFilter().filter(text);
        onSearch = true;
        L.debug("Yes It DID !!");
        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.getUsersChatList("0", this);
    }

    /**
     * Public and taking a View, so it can serve as a click handler; it only closes the filter.
     */
    public void onBtnBackClick(View view) {
        L.debug("Lucky me");
        closeFilter();
    }

    private void closeFilter() {
        // Clears search mode and the filter so later responses fill the list again.
        onSearch = false;
        adapter.getFilter().filter("");
        getActivity().findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        // Removing the watcher stops later text changes from filtering. hideSoftInputFromWindow
        // takes the field's window token to hide the keyboard.
        searchFilterText.removeTextChangedListener(watcher);
        searchFilterText.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchFilterText.getWindowToken(), 0);
    }

    /**
     * Each GOT_CHAT broadcast it receives refetches the first page, and the reply replaces the
     * rows unless search mode is on.
     */
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "onReceive()");
            WebInteractor webInteractor = new WebInteractorImpl(context, UsersChatListFragment.this);
            webInteractor.getUsersChatList("0", UsersChatListFragment.this);
            L.debug("get chat 1");
            abortBroadcast(); // stop it from reaching lower-priority receivers
        }
    };
}
