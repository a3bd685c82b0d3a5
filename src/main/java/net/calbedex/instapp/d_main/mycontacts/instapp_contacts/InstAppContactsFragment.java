/*
 * Shows the contacts table rows flagged isInstAppUser='1' in a list and lets the user start a
 * contact sync. onActivityCreated builds the adapter and starts a CursorLoader. onLoadFinished
 * then queries the table again with a narrower filter, swaps that cursor into the adapter, hides
 * the progress bar, and shows the sync prompt view when the list is empty. The btnSync button and
 * the action_sync menu item both go through synContact, which checks a static running flag on
 * SyncContactsService before starting it. The search menu item hands control to MainActivity's
 * search view.
 */
package net.calbedex.instapp.d_main.mycontacts.instapp_contacts;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.config.L;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.mycontacts.ContactsSyncAPI;
import net.calbedex.instapp.d_main.mycontacts.SyncContactsService;

/**
 * Specific Fragment for only confirmed contacts
 */

public class InstAppContactsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        ContactsSyncAPI.SyncSuccessListener {


    /**
     * These fields are filled in by the view injector during onCreateView and stay null before
     * that.
     */
    @InjectView(R.id.list) public ListView listView;
    @InjectView(R.id.progress) public ProgressBar progressBar;
    @InjectView(R.id.empty) View empty;
    @InjectView(R.id.sync_contact) View sync_contact;

    @InjectView(R.id.btnSync) Button btnSync;

    private ProgressDialog progress;

    private static final String TAG = InstAppContactsFragment.class.getSimpleName();

    /**
     * These are the columns read by the CursorLoader. The re-query in onLoadFinished passes null
     * instead, so its cursor carries every column.
     */
    String[] PROJECTION = new String[]{
            BaseColumns._ID,
            "name",
            "phone_number",
            "user_image",
            "contact_id",
            "isInstAppUser"};

    /**
     * The adapter is created in onActivityCreated with no cursor, and onLoadFinished supplies one
     * through swapCursor.
     */
    ContactsCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inst_contacts_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // The progress bar stays visible until onLoadFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        setHasOptionsMenu(true);

        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                synContact();
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_my_contacts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.search:
                // Passes the current toolbar title, the search item, a tag and a label to
                // MainActivity. The host activity must be a MainActivity for these casts to
                // succeed.
                String title = ((MainActivity) getActivity()).getToolbarTitle();
                ((MainActivity) getActivity()).displaySearchView(title,true,item, "tag_search_instapp_contacts","Contacts");
                result = true;
                break;
            case R.id.action_sync:
                synContact();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Starts SyncContactsService unless its static isRunning flag is set, in which case a snackbar
     * reports that a sync is already in progress. When the table already holds at least one row
     * with isInstAppUser='1', the user must confirm first, because those contacts will be updated.
     * With no such row, the service starts at once.
     */
    private void synContact(){

        SharedPrefsHandler sharedPrefsHandler = new SharedPrefsHandler(getActivity());
        sharedPrefsHandler.getPrefrences("user_country_code", "");
        if (!SyncContactsService.isRunning) {
            String select = "isInstAppUser='1'";

            Cursor phoneCursor = getActivity().getContentResolver().query(
                    DBContacts.CONTENT_URI,
                    null,
                    select,
                    null,
                    null
            );

            Log.v(TAG, "select: " + select + " , exists?" + phoneCursor.getCount());
            // On a fresh cursor, moveToNext returns true only if there is at least one row, so
            // this tests whether any confirmed contact exists.
            if (phoneCursor.moveToNext()) {

                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage("All InstApp contacts will be updated with your phonebook, do you want to continue?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();

                                Intent i = new Intent(getActivity(), SyncContactsService.class);
                                getActivity().startService(i);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).show();

            } else {
                Intent i = new Intent(getActivity(), SyncContactsService.class);
                getActivity().startService(i);
            }
        } else {
            SnackbarManager.show(
                    Snackbar.with(getActivity()) // context
                            .text("Sync Contacts already in progress!") // text to display

            );
        }

    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader selects only confirmed rows, sorted by name.
        String select = "isInstAppUser='1'";

        Uri CONTENT_URI = DBContacts.CONTENT_URI;

        Log.d("Content URI", CONTENT_URI.toString());
        return new CursorLoader(
                getActivity(),
                CONTENT_URI,
                PROJECTION,
                select,
                null,
                "name asc"
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ContactsCursorAdapter(getActivity(), null, 0);
        // The adapter must exist before initLoader is called, since a loader that already holds
        // data may deliver it to onLoadFinished right away.
        getActivity().getSupportLoaderManager().initLoader(5, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The loader's cursor is replaced here by one that also drops the row whose contact_id
        // equals MainActivity.userId, and rows whose contact_id is the text 'null'. For a userId
        // of 42 the filter reads contact_id<>42 AND contact_id<> 'null' AND isInstAppUser= '1'.
        String select =   "contact_id<>" + MainActivity.userId + " AND "
                         +"contact_id<> 'null' AND "
                         +"isInstAppUser= '1'";

        Context cArg = this.getContext();
        try {

        data = cArg.getContentResolver().query(DBContacts.CONTENT_URI,null,select,null, "name asc");

       }

        catch(NullPointerException e)
        {
            // If getContext returns null, the query call throws and the exception is logged. In
            // that case data stays the loader's own cursor.
            L.debug("Exception Handled!! " +e);
        }
            adapter.swapCursor(data);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);

            // With no rows, the sync_contact view is shown to prompt a sync; otherwise it is
            // hidden.
            if (adapter.getCount() == 0)
            sync_contact.setVisibility(View.VISIBLE);
            else sync_contact.setVisibility(View.GONE);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onSyncSuccess() {
        // This fragment shows no sync dialog of its own, so progress may never have been assigned.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
