/*
 * Lets the user pick contacts marked isInstAppUser='1' who are not in the excluded id list, and
 * adds them to a group. onCreate reads the excluded ids, group id and group name from the intent,
 * sets up an empty contacts list and starts a cursor loader. onCreateLoader builds the filter, and
 * onLoadFinished copies each row into the adapter. The toolbar's done action sends the selected
 * ids to addMembers and, on status "1", posts a group message announcing the addition. A network
 * error only hides the spinner, so the screen stays open for another try.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.chat.OnSendMessageListener;
import net.calbedex.instapp.base.web.chat.SendMessageResponse;
import net.calbedex.instapp.base.web.chat.group_chat.GroupResponse;
import net.calbedex.instapp.base.web.chat.group_chat.OnGroupListener;
import net.calbedex.instapp.base.web.sharecoupon.OnShareFinishedListener;
import net.calbedex.instapp.base.web.sharecoupon.ShareCouponResponse;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;
import net.calbedex.instapp.d_main.coupons.ContactsRecyclerViewAdapter;

public class OnlyAddMembersActivity extends BaseActivity implements OnErrorListener, ContactsRecyclerViewAdapter.RecyclerViewClickListener, LoaderManager.LoaderCallbacks<Cursor>, OnShareFinishedListener, OnSendMessageListener {

    private static final String TAG = OnlyAddMembersActivity.class.getSimpleName();
    /**
     * Its value is pasted as-is after NOT IN in the loader's selection, so it must already be a
     * parenthesized SQL list such as (4,7). When it is absent, no contact is excluded.
     */
    public static final String EXTRA_ARR_MEMBER_DATA = "extra_add_member_data_arr";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    /**
     * Column order matters, because onLoadFinished reads by index: 1 is the name, 2 the phone
     * number and 3 the contact id.
     */
    String[] PROJECTION = {
            "_id",
            "name",
            "phone_number",
            "contact_id"};


    //Views
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progress)
    ProgressBar progressBar;

    //Variables
    private Toolbar mToolbar;
    /**
     * Holds the loaded rows and the user's selection; the done action reads the selected ids from
     * it.
     */
    ContactsRecyclerViewAdapter adapter;
    WebInteractor webInteractor;
    String user_id;
    /**
     * group_name only appears in the announcement text sent after members are added.
     */
    String strIdsString, group_name;
    String imagePath;
    String coupon_id;
    private String group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        // Must run after setContentView and before progressBar is first used below.
        ButterKnife.inject(this);

        strIdsString = getIntent().getStringExtra(EXTRA_ARR_MEMBER_DATA);
        group_name = getIntent().getStringExtra(EXTRA_GROUP_NAME);

        // Tints the indeterminate spinner white, whatever its drawable's own color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        webInteractor = new WebInteractorImpl(this, this);
        // Falls back to an empty string when no user id is stored.
        user_id = new SharedPrefsHandler(this).getPrefrences("user_id", "");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        group_id = getIntent().getStringExtra(EXTRA_GROUP_ID);
        mToolbar.inflateMenu(R.menu.menu_add_members); // Inflate your menu
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_done:

                        // Blocks an empty request; with nothing selected the user gets a prompt
                        // instead.
                        if (adapter.getSelectedItemsIds().size() > 0) {
                            final WebInteractor interactor = new WebInteractorImpl(OnlyAddMembersActivity.this, OnlyAddMembersActivity.this);
                            // Two calls run in sequence. addMembers runs first, then sendMessage
                            // on status "1". The screen finishes only in the SendMessageResponse
                            // callback; a non-"1" status hides the spinner and tells the user.
                            interactor.addMembers(group_id, adapter.getSelectedItemsIds(), new OnGroupListener() {
                                @Override
                                public void onSuccess(GroupResponse response) {
                                    if (response.status.equals("1")) {
                                        String name = new SharedPrefsHandler(OnlyAddMembersActivity.this).
                                                getPrefrences("user_name", "");
                                        Log.v(TAG, "onSuccess(): ");
                                        // Passing this activity routes the reply to
                                        // onSuccess(SendMessageResponse) below. If user_name is
                                        // not stored, the text starts with a space.
                                        interactor.sendMessage(group_id, name + " added some people to group " + group_name, "1", OnlyAddMembersActivity.this);
                                    } else {
                                        hideProgress();
                                        SnackbarManager.show(
                                                Snackbar.with(OnlyAddMembersActivity.this)
                                                        .text("The members could not be added, please try again!"));
                                    }
                                }
                            });
                            // The spinner appears once the request has been issued; onError, the
                            // failure branch above and the send-message callback hide it.
                            showProgress();
                        } else {
                            SnackbarManager.show(
                                    Snackbar.with(OnlyAddMembersActivity.this)
                                            .text("Please select at least one person!"));
                        }
                        break;
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ContactsRecyclerViewAdapter(OnlyAddMembersActivity.this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Id 13 names this loader within the activity's LoaderManager; initLoader reuses an
        // existing loader with that id.
        getSupportLoaderManager().initLoader(13, null, this);

    }

    /**
     * Has the public void (View) signature that an android:onClick layout attribute needs.
     */
    public void onBtnBackClick(View v) {
        finish();
    }

    @Override
    public void onError(VolleyError error) {
        hideProgress();
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // For strIdsString "(4,7)" the selection becomes "isInstAppUser='1' AND contact_id NOT IN
        // (4,7)", and rows come back sorted by name.
        String selectQuery;
        if (strIdsString != null) {
            selectQuery = "isInstAppUser='1'" + " AND " + "contact_id" +
                    " NOT IN " + strIdsString;
        } else {
            selectQuery = "isInstAppUser='1'";
        }
        Uri CONTENT_URI = DBContacts.CONTENT_URI;
        Log.d("Content URI", CONTENT_URI.toString());
        return new CursorLoader(this, CONTENT_URI, PROJECTION, selectQuery, null, "name asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id_iterator = 0;
        SyncContact model;
        // Reads from the cursor's current position; a fresh cursor sits before its first row, so
        // each row is appended in name order.
        while (data.moveToNext()) {
            model = new SyncContact();   //Creating model class object
            model.id = data.getString(3);
            model.name = data.getString(1);
            model.mobile = data.getString(2);

            adapter.addData(model);
            id_iterator++;
        }
        // One full refresh after all rows are added, instead of one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void onSuccess(ShareCouponResponse response) {
        Log.v(TAG, "ShareCouponResponse: " + response.status);
        hideProgress();
        finish();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(SendMessageResponse response) {
        setResult(RESULT_OK);
        finish();
        hideProgress();
    }
}
