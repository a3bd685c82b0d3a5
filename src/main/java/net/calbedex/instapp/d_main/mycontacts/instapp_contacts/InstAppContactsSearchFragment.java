/*
 * Lists confirmed contacts, leaving out the user's own contact_id and rows whose contact_id is the
 * text 'null', filtered by the text typed into the search view. onActivityCreated starts loader 21
 * with no arguments, which shows every such contact. Each onSearchTextChange restarts the same
 * loader with the text in a Bundle, and onCreateLoader turns that text into LIKE patterns.
 * onLoadFinished swaps each new cursor into the adapter.
 */
package net.calbedex.instapp.d_main.mycontacts.instapp_contacts;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;

/**
 * Class fragment to manage search
 */

public class InstAppContactsSearchFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    @InjectView(R.id.list) public ListView listView;
    @InjectView(R.id.progress) public ProgressBar progressBar;
    @InjectView(R.id.empty) View empty;

    String[] PROJECTION = new String[]{
            BaseColumns._ID,
            "name",
            "phone_number",
            "user_image",
            "contact_id",
            "isInstAppUser"};

    /**
     * Params
     */
    private static final String ARG_QUERY_TEXT = "arg_query_text";

    ContactsCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inst_contacts_fragment, container, false);
        ButterKnife.inject(this, rootView);
        progressBar.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
       String select = "isInstAppUser='1' AND "
                      +"contact_id<>" + MainActivity.userId + " AND "
                      +"contact_id<> 'null'";
        String[] selectionArgs = null;

        // Null args, or a null or empty query, keeps the unfiltered selection with no arguments.
        if (args != null) {
            String query = args.getString(ARG_QUERY_TEXT);

            if (query != null && !query.equals("")) {
                select = "isInstAppUser='1' AND ("
                              + "name LIKE ?"
                              + " OR " + "phone_number LIKE ?) AND "
                              + "contact_id<>" + MainActivity.userId + " AND "
                              + "contact_id<> 'null'" ;
                // name matches as a prefix and phone_number as a substring: typing 55 gives name
                // LIKE '55%' and phone_number LIKE '%55%'. The text is passed as bound arguments,
                // but any % or _ in it still act as LIKE wildcards.
                selectionArgs = new String[]{query + "%", "%" + query + "%"};
            }
        }

        Uri CONTENT_URI = DBContacts.CONTENT_URI;
        Log.d("Content URI", CONTENT_URI.toString());
        return new CursorLoader(
                getActivity(),
                CONTENT_URI,
                PROJECTION,
                select,
                selectionArgs,
                "name asc"
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ContactsCursorAdapter(getActivity(), null, 0);
        // This id must match the one in onSearchTextChange, so that restartLoader replaces this
        // loader's query instead of creating a second loader.
        getActivity().getSupportLoaderManager().initLoader(21, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The empty view stays hidden here whatever the row count.
        adapter.swapCursor(data);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onSearchTextChange(String newText) {
        super.onSearchTextChange(newText);
        Bundle b = new Bundle();

        b.putString(ARG_QUERY_TEXT, newText);

        getActivity().getSupportLoaderManager().restartLoader(21, b, this);
    }
}
