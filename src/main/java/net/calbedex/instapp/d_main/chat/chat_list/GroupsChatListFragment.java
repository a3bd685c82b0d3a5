/*
 * Shows the chat list returned by getGroupsChatList as a paged RecyclerView. onCreateView wraps a
 * ChatListRecyclerViewAdapter in an EndlessRecyclerViewAdapter and requests offset "0". When
 * load-more fires, it requests the next page using the current row count as the offset. onSuccess
 * formats each returned ChatObj and appends it, then leaves load-more on only while pages contain
 * rows; onError turns load-more off. onActivityResult either clears the adapter and reloads from
 * offset "0", or patches the one row at clickedPosition, which onItemClick records when it opens a
 * group.
 */
package net.calbedex.instapp.d_main.chat.chat_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.natural_day.NaturalDayTime;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.ChatListResponse;
import net.calbedex.instapp.base.web.chat.ChatObj;
import net.calbedex.instapp.base.web.chat.OnChatListListener;
import net.calbedex.instapp.d_main.chat.ChatListRecyclerViewAdapter;
import net.calbedex.instapp.d_main.chat.group.GroupMessageActivity;
import net.calbedex.instapp.d_main.chat.single_chat.ChatContactsActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;

public class GroupsChatListFragment extends BaseFragment
        implements ChatListRecyclerViewAdapter.RecyclerViewClickListener, OnErrorListener, OnChatListListener {
    private static final String TAG = GroupsChatListFragment.class.getSimpleName();

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Wraps adapter and adds a load-more row at the end. onDataReady(true) lets it ask for another
     * page through the listener; onDataReady(false) stops that.
     */
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    /**
     * Holds the rows; its item count is also the offset of the next page request.
     */
    ChatListRecyclerViewAdapter adapter;
    /**
     * Read from shared preferences (empty string when unset) and compared with each row's
     * sender_id in onSuccess.
     */
    String user_id;
    /**
     * A RESULT_OK for this code, as for REQ_CODE_NEW_GROUP, clears the list and reloads it from
     * offset "0".
     */
    public static final int REQ_CODE_GROUP_MESSAGE = 226;
    /**
     * Extra keys read in onActivityResult for the clicked row's new preview text and display time.
     */
    public static final String EXTRA_UPDATED_MESSAGE = "extra_updated_message";
    public static final String EXTRA_UPDATED_MESSAGE_CONVERTED_TIME = "extra_updated_message_converted_time";
    /**
     * onItemClick passes this code when it opens a group; its result either reloads the list or
     * patches the clicked row.
     */
    public static final int REQ_CODE_UPDATED_CHAT_MESSAGE = 2280;

    /**
     * The row opened by the last group click, used by onActivityResult to patch that row; it
     * defaults to row 0.
     */
    int clickedPosition = 0;

    /**
     * A RESULT_OK for this code clears the list and reloads the first page.
     */
    public static final int REQ_CODE_NEW_GROUP = 15;

    public GroupsChatListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootview = inflater.inflate(R.layout.fragment_chat, container, false);
        // Fills recyclerView and progressBar from rootview; every use of them below depends on
        // this running first.
        ButterKnife.inject(this, rootview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ChatListRecyclerViewAdapter(getActivity(), new ArrayList<ChatObj>(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each load-more request builds a new WebInteractorImpl. For example, with 20 rows held,
        // the next page is requested with offset "20".
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");
                Log.v(TAG, "Last Position: " + adapter.getItemCount());
                WebInteractor webinteractor = new WebInteractorImpl(getActivity(), GroupsChatListFragment.this);
                webinteractor.getGroupsChatList(String.valueOf(adapter.getItemCount()), GroupsChatListFragment.this); // offset = number of items already loaded
            }
        });
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
        // The list starts with load-more off, so the load-more row cannot request a page before
        // the first page arrives; onSuccess turns it on.
        endlessRecyclerViewAdapter.onDataReady(false); // true for load more

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        // Requests the first page at offset "0"; the reply comes back through onSuccess or
        // onError.
        webInteractor.getGroupsChatList("0", this);

        user_id = new SharedPrefsHandler(getActivity()).getPrefrences("user_id", "");

        // The spinner stays visible until onSuccess or onError hides it.
        progressBar.setVisibility(View.VISIBLE);


        // Without this call, the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);

        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, whether or not it is handled here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_chat:
                Intent i = new Intent(getActivity(), ChatContactsActivity.class);
                startActivity(i);
                break;
        }
        return true;
    }

    /**
     * Three request codes are handled. For any other code, or any result other than RESULT_OK, the
     * list is left as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult(): " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_NEW_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                Log.v(TAG, "New Group Created..., refreshing");
                // The adapter is cleared first because onSuccess appends at the current item
                // count; otherwise the reloaded rows would be added after the old ones.
                adapter.clearData();
                new WebInteractorImpl(getActivity(), GroupsChatListFragment.this).getGroupsChatList("0", GroupsChatListFragment.this);
            }
        }
        else if (requestCode == REQ_CODE_GROUP_MESSAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.v(TAG, "Group Leaved or Deleted..., refreshing");
                adapter.clearData();
                new WebInteractorImpl(getActivity(), GroupsChatListFragment.this).getGroupsChatList("0", GroupsChatListFragment.this);
            }
        }
        else if (requestCode == REQ_CODE_UPDATED_CHAT_MESSAGE) {
            if (resultCode == Activity.RESULT_OK) {
                boolean is_deleted_group = false;
                // data can be null when the finished activity set no result intent; the group then
                // counts as not deleted.
                if (data != null) {
                    is_deleted_group = data.getBooleanExtra("extra_is_deleted", false);
                }

                Log.v(TAG, "is_delete_group: " + is_deleted_group);

                // A deleted group leaves a hole at clickedPosition, so reload fully; otherwise
                // only the clicked row is patched, from the result's extras when there are some.
                if (is_deleted_group) {
                    adapter.clearData();
                    new WebInteractorImpl(getActivity(), GroupsChatListFragment.this).getGroupsChatList("0", GroupsChatListFragment.this);
                }
                else if (data != null) {
                    // getStringExtra returns null for an absent extra, so a result without these
                    // extras leaves this row's preview and time null.
                    ChatObj chatObj = adapter.getItem(clickedPosition);
                    chatObj.isUnRead = false;
                    chatObj.groupformatedMessage = data.getStringExtra(EXTRA_UPDATED_MESSAGE);
                    chatObj.naturalDayTime = data.getStringExtra(EXTRA_UPDATED_MESSAGE_CONVERTED_TIME);
                    adapter.notifyItemChanged(clickedPosition);
                }
            }
        }
    }

    /**
     * Only rows with is_group "1" are opened for a result and update clickedPosition. Any other
     * row opens MessageActivity with startActivity and is never patched afterwards. is_group must
     * be non-null.
     */
    @Override
    public void onItemClick(View v, int position) {
        ChatObj chatObj = adapter.getItem(position);

        if (chatObj.is_group.equals("1")) {
            Intent i = new Intent(getActivity(), GroupMessageActivity.class);
            i.putExtra("extra_name", chatObj.group_name);
            i.putExtra("extra_contact_id", chatObj.group_id);
            i.putExtra("extra_is_group", chatObj.is_group);
            getActivity().startActivityForResult(i, REQ_CODE_UPDATED_CHAT_MESSAGE);
            clickedPosition = position;

        } else {
            Intent i = new Intent(getActivity(), MessageActivity.class);
            i.putExtra("extra_name", chatObj.name);
            i.putExtra("extra_contact_id", chatObj.reciever_id);
            i.putExtra("extra_is_group", chatObj.is_group);
            startActivity(i);
        }
    }

    /**
     * Hides the spinner and turns load-more off, so a failed page is not requested again by
     * scrolling.
     */
    @Override
    public void onError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        endlessRecyclerViewAdapter.onDataReady(false);
    }

    @Override
    public void onSuccess(ChatListResponse response) {
        progressBar.setVisibility(View.GONE);
        for (int i = 0; i < response.listMessages.size(); i++) {
            ChatObj chatObjr = response.listMessages.get(i);
            Log.v(TAG, "name: " + chatObjr.name + ", text: " + chatObjr.text);
            // sender_id must be non-null here, or equals throws.
            if (chatObjr.sender_id.equals(user_id))
                chatObjr.groupformatedMessage = chatObjr.text;
            else
                chatObjr.groupformatedMessage = chatObjr.name + ": " + chatObjr.text;
            chatObjr.naturalDayTime = NaturalDayTime.get(response.listMessages.get(i).date_time);
            // Appended after the rows already held, so a later page follows the earlier ones.
            adapter.addData(chatObjr, adapter.getItemCount());
        }
        // One full refresh after the loop, rather than one notification per added row.
        adapter.notifyDataSetChanged();
        // Load-more stays on while pages come back with rows.
        endlessRecyclerViewAdapter.onDataReady(response.listMessages.size() > 0);
    }

}
