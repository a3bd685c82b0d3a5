/*
 * Lists app-using contacts other than the current user, with a search box, and opens a chat with
 * the contact tapped. A cursor loader queries the contacts provider sorted by name, and
 * onLoadFinished rebuilds the adapter from each delivery. The search icon calls openFilter, which
 * attaches a text watcher that passes each edit to the adapter's filter; closeFilter detaches it
 * and clears the filter. The onSearch flag links the two: back closes an open search and leaves
 * the screen only when no search is open.
 */
package net.calbedex.instapp.d_main.chat.single_chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;
import net.calbedex.instapp.d_main.MainActivity;

public class ChatContactsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ChatContactsRecyclerViewAdapter.RecyclerViewClickListener {

    /**
     * onLoadFinished reads these by index: 1 is the name, 2 the phone number, 3 the contact id and
     * 4 the user image.
     */
    String[] PROJECTION = {
            "_id",
            "name",
            "phone_number",
            "contact_id",
            "user_image",};

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    ChatContactsRecyclerViewAdapter adapter;
    /**
     * True from the first filter call in openFilter or the watcher until closeFilter resets it.
     */
    boolean onSearch;

    private EditText searchFilterText;
    private TextWatcher watcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contacts);

        ButterKnife.inject(this);
        onSearch = false;
        searchFilterText = (EditText) findViewById(R.id.filterSearch);
        // onTextChanged stores the new text and afterTextChanged filters with it, so each edit
        // runs the filter once.
        watcher = new TextWatcher() {
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterContacts(text);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ChatContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // For Contacts Fetching
        getSupportLoaderManager().initLoader(8, null, this);

        findViewById(R.id.startSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });
        // This reference replaces the one taken from filterSearch above, so the filter methods
        // work on filter_search_text.
        searchFilterText = (EditText) findViewById(R.id.filter_search_text);
    }

    /**
     * Opens MessageActivity without extras; it has the signature an android:onClick attribute
     * needs.
     */
    public void onListItemChatContactsClick(View v) {
        Intent i = new Intent(this, MessageActivity.class);
        startActivity(i);
    }

    public void onBtnBackClick(View v) {
        if (!onSearch) {
            finish();
        }
        // Runs even after finish(), which also hides the keyboard on the way out.
        closeFilter();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the adapter, and the chat receives that item's name and contact id.
        // Finishing here means going back from the chat does not return to this list.
        Intent intent = new Intent(this, MessageActivity.class);

        intent.putExtra("extra_name", adapter.getItem(position).name);
        intent.putExtra("extra_contact_id", adapter.getItem(position).id);
        closeFilter();
        startActivity(intent);
        finish();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With MainActivity.userId 42 this reads "contact_id<>42 AND contact_id<> 'null' AND
        // isInstAppUser= '1'". It drops the user's own row, rows whose id is the text 'null', and
        // contacts who do not use the app.
        String selectQuery = "contact_id" + "<>" + MainActivity.userId + " AND " + "contact_id" +
                "<> 'null' AND " + "isInstAppUser" + "= '1'";
        Uri CONTENT_URI = DBContacts.CONTENT_URI;
        Log.d("Content URI", CONTENT_URI.toString());
        return new CursorLoader(this, CONTENT_URI, PROJECTION, selectQuery, null, "name asc");
    }

    /**
     * Rows are inserted at ascending positions, which keeps the "name asc" order. A later delivery
     * (the contacts changed) replaces the rows.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.clearData();
        // moveToFirst rewinds a cursor that was already read, so a redelivered cursor is read from
        // its start. It returns false on an empty result, leaving the list empty.
        if (data.moveToFirst()) {
            int id_iterator = 0;
            SyncContact model;
            do {
                model = new SyncContact();   //Creating model class object
                model.id = data.getString(3);
                model.name = data.getString(1);
                model.mobile = data.getString(2);
                model.image = data.getString(4);

                adapter.addData(model, id_iterator);
                id_iterator++;
            } while (data.moveToNext());
        }
        adapter.notifyDataSetChanged();
        // The cursor stays open: the loader owns it and hands it again to a recreated activity.
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void openFilter() {
        // The text is cleared before the watcher is attached, so clearing it does not trigger a
        // filter run.
        searchFilterText.setText("");
        searchFilterText.addTextChangedListener(watcher);
        searchFilterText.setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as closeFilter does.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        searchFilterText.requestFocus();
        findViewById(R.id.title_text).setVisibility(View.GONE);
        // Filtering with the empty text shows every row and sets onSearch before anything is
        // typed.
        filterContacts(searchFilterText.getText().toString());
    }

    private void filterContacts(String text) {
        // Android's Filter runs the filtering off the calling thread and publishes the result
        // later, so the list may update after this returns.
        adapter.getFilter().filter(text);
        onSearch = true;
    }

    private void closeFilter() {

        onSearch = false;
        // An empty constraint restores the full list.
        adapter.getFilter().filter("");
        findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        // The watcher is detached before hiding, but the old text stays until openFilter clears
        // it.
        searchFilterText.removeTextChangedListener(watcher);
        searchFilterText.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchFilterText.getWindowToken(), 0);
    }
}
