/*
 * Loads rows of DBContacts.CONTENT_URI through a CursorLoader into a SimpleCursorAdapter, and
 * builds the query again whenever search text arrives. onActivityCreated creates the adapter and
 * starts the loader with no arguments, which gives the full list. onSearchTextChange restarts the
 * same loader with the text in a Bundle, and onCreateLoader turns that text into a LIKE selection.
 * onLoadFinished swaps the new cursor in, hides the progress bar and shows the empty view when no
 * rows came back.
 */
package net.calbedex.instapp.d_main.mycontacts.all_contacts;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;

/**
 * Every row of the local contacts table (phone book), app users or not, narrowed by the search
 * text: names by prefix, numbers by substring. Tapping an app user opens a chat with them.
 * With no text it lists all contacts, which is also how the Contacts screen shows its
 * "All contacts" page.
 */
public class AllContactsSearchFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle key shared by onSearchTextChange, which writes it, and onCreateLoader, which reads
     * it.
     */
    private static final String ARG_QUERY_TEXT = "arg_query_text";
    /**
     * The loader id. restartLoader must use the same id so the new query replaces the old loader
     * instead of running next to it.
     */
    private static final int LOADER_ALL_CONTACTS = 31;

    /**
     * _ID is required by CursorAdapter. The adapter, the view binder and the click listener all
     * look columns up by these names, so each of them must be listed here.
     */
    String[] PROJECTION = new String[]{
            BaseColumns._ID,
            "name",
            "phone_number",
            "user_image",
            "contact_id",
            "isInstAppUser"};

    ListView listView;
    ProgressBar progressBar;
    View empty;

    SimpleCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_contacts_search, container, false);
        listView = (ListView) rootView.findViewById(R.id.all_contacts_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.all_contacts_progress);
        empty = rootView.findViewById(R.id.all_contacts_empty);
        // The progress bar shows until the first onLoadFinished. The empty view starts hidden so
        // it does not flash before any data has loaded.
        progressBar.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a SimpleCursorAdapter the item is its cursor moved to this position, so the
                // columns read below belong to the tapped row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String contact_id = cursor.getString(cursor.getColumnIndex("contact_id"));
                // A chat opens only for an app-user row that has a contact_id. Rows written by the
                // phone-book sync start with isInstAppUser false and no contact_id, so tapping
                // them shows the toast instead.
                if (cursor.getInt(cursor.getColumnIndex("isInstAppUser")) == 1 && contact_id != null) {
                    Intent i = new Intent(getActivity(), MessageActivity.class);
                    i.putExtra("extra_name", name);
                    i.putExtra("extra_contact_id", contact_id);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.contacts_not_app_user, name),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Own rows: the app-contacts row (ContactsCursorAdapter) sends every tap to
        // MainActivity.onListItemInstAppContactsClick, which opens a chat for any contact.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_all_contact_row, null,
                new String[]{"name", "phone_number", "isInstAppUser"},
                new int[]{R.id.all_contact_name, R.id.all_contact_number, R.id.all_contact_app_user}, 0);
        // Only the app-user marker needs its own binding. Returning true marks the view as
        // handled; returning false lets SimpleCursorAdapter set the text of the name and number
        // views itself.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (view.getId() == R.id.all_contact_app_user) {
                    view.setVisibility(cursor.getInt(columnIndex) == 1 ? View.VISIBLE : View.GONE);
                    return true;
                }
                return false;
            }
        });
        listView.setAdapter(adapter);
        // initLoader reuses a loader that already has this id, for example after a configuration
        // change. The null arguments mean no filter, so every row is listed.
        getLoaderManager().initLoader(LOADER_ALL_CONTACTS, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String select = null;
        String[] selectionArgs = null;
        if (args != null) {
            String query = args.getString(ARG_QUERY_TEXT);
            if (query != null && !query.equals("")) {
                // Example: the query "an" binds 'an%' and '%an%', so "Anna" matches by name
                // prefix, while typing "555" matches the number "+15550100" anywhere in it. The
                // text is passed as selection arguments, not joined into the SQL.
                select = "name LIKE ? OR phone_number LIKE ?";
                selectionArgs = new String[]{query + "%", "%" + query + "%"};
            }
        }
        Uri CONTENT_URI = DBContacts.CONTENT_URI;
        return new CursorLoader(getActivity(), CONTENT_URI, PROJECTION, select, selectionArgs, "name asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, does not close the old cursor; the loader owns the
        // cursors and closes them.
        adapter.swapCursor(data);
        progressBar.setVisibility(View.GONE);
        // Worked out after the swap, so it reflects the new result; a search with no matches also
        // shows the empty view.
        empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        adapter.swapCursor(null);
    }

    @Override
    public void onSearchTextChange(String newText) {
        super.onSearchTextChange(newText);
        Bundle b = new Bundle();
        b.putString(ARG_QUERY_TEXT, newText);
        // restartLoader throws away the current query, so each text change runs a new one. Empty
        // text fails the non-empty check in onCreateLoader, which brings back the full list.
        getLoaderManager().restartLoader(LOADER_ALL_CONTACTS, b, this);
    }
}
