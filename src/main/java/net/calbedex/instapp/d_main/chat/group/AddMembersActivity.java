/*
 * Lets the user pick registered contacts and create a group chat with them. onCreate reads the
 * group name, optional image path and user id, then starts a loader whose cursor rows fill the
 * contacts adapter. Tapping Done creates the group. Its success callback adds the adapter's
 * selected ids as members, and if that step reports success a creation message is sent; the
 * message's success returns RESULT_OK and closes the screen. The progress bar stays visible
 * through this chain and is hidden on an error or when adding members fails.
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

import java.io.File;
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

public class AddMembersActivity extends BaseActivity implements OnErrorListener,
        ContactsRecyclerViewAdapter.RecyclerViewClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,OnShareFinishedListener,
        OnGroupListener,OnSendMessageListener{

    private static final String TAG = AddMembersActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate. When the image path extra is absent, the group is
     * created with a null image file.
     */
    public static final String EXTRA_COUPON_ID = "extra_coupon_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    public static final String EXTRA_GROUP_IMAGE_PATH = "extra_group_image_path";

    private Toolbar mToolbar;

    String user_id;
    String coupon_id;
    String imagePath;
    String group_name;

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.progress)
    ProgressBar progressBar;

    ContactsRecyclerViewAdapter adapter;


    WebInteractor webInteractor;

    /**
     * Guards the Done action so one tap starts one group creation; onError clears it so the user
     * can try again. Once the group exists it stays set, so Done creates no second group.
     */
    boolean isDone = false;
    /**
     * Column order matters: onLoadFinished reads by index, so 1 is name, 2 is phone_number and 3
     * is contact_id. Reordering this array would put values into the wrong contact fields.
     */
    String[] PROJECTION = {
            "_id",
            "name",
            "phone_number",
            "contact_id"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        ButterKnife.inject(this);
        group_name = getIntent().getStringExtra(EXTRA_GROUP_NAME);

        // Tints the spinner's indeterminate drawable white. SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        coupon_id = getIntent().getStringExtra(EXTRA_COUPON_ID);
        webInteractor = new WebInteractorImpl(this, this);

        SharedPrefsHandler prefsHandler = new SharedPrefsHandler(this);
        // Falls back to an empty string when no user id is stored.
        user_id = prefsHandler.getPrefrences("user_id", "");

        imagePath = getIntent().getStringExtra(EXTRA_GROUP_IMAGE_PATH);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The menu is inflated straight into the toolbar, so its clicks reach the listener below
        // rather than onOptionsItemSelected.
        mToolbar.inflateMenu(R.menu.menu_add_members);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_done:
                        // isDone is set before the request goes out, so a second tap while it is
                        // pending does nothing.
                        if(!isDone) {
                            isDone = true;
                            WebInteractor webInteractor = new WebInteractorImpl(AddMembersActivity.this,
                                    AddMembersActivity.this);
                            // Without a path, null is passed as the image, so the group is created
                            // without a picture.
                            if (imagePath != null) {
                                File imageFile = new File(imagePath);
                                webInteractor.createGroup(group_name,imageFile,AddMembersActivity.this);
                            } else {
                                webInteractor.createGroup(group_name, null,AddMembersActivity.this);
                            }
                            showProgress();
                        }
                        break;
                }
                // Returning false reports the click as unhandled; the request has already been
                // started above.
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip relayout of itself.
        recyclerView.setHasFixedSize(true);

        // The adapter starts empty; onLoadFinished appends rows once the cursor arrives.
        adapter = new ContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loader id 13 keys this loader in the activity's LoaderManager. initLoader reuses an
        // existing loader with that id, for example after a configuration change, instead of
        // querying again.
        getSupportLoaderManager().initLoader(13, null, this);
    }

    /**
     * Closes the screen without calling setResult, so the caller gets the default RESULT_CANCELED.
     */
    public void onBtnBackClick(View view) {
        finish();
    }

    @Override
    public void onError(VolleyError error) {
        // Hides the spinner started by Done or by adding members, whichever request failed.
        hideProgress();
        isDone = false;

    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only contacts that are registered app users
        String selection = "isInstAppUser='1'";
        Uri content_uri = DBContacts.CONTENT_URI;

        Log.d("Content URI",content_uri.toString());

        // Rows are filtered by the selection above and sorted by name, ascending.
        return new CursorLoader(AddMembersActivity.this,
                content_uri, PROJECTION, selection, null,
                "name asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        int i = 0;
        SyncContact syncContact;
        // Each row becomes a SyncContact whose id is the contact_id column, not the row _id.
        while (cursor.moveToNext()) {
            syncContact = new SyncContact();
            syncContact.id = cursor.getString(3);
            syncContact.name = cursor.getString(1);
            syncContact.mobile = cursor.getString(2);

            adapter.addData(syncContact);
            i++;
        }
        // One full refresh after all rows are appended, rather than one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    public void onSuccess(ShareCouponResponse response) {
        // Logs the share status, then hides the spinner and closes.
        Log.v(TAG, "ShareCouponResponse: "+response.status);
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
    public void onSuccess(GroupResponse response) {
        // Kept final so the anonymous listener below can reuse the id for sendMessage.
        final String group_id = response.group_id;
        Log.v(TAG, "group_id: "+group_id);
        // Final so the inner listener can send the creation message through the same interactor.
        final WebInteractor webInteractor = new WebInteractorImpl(this,this);

        // The adapter's selected contact ids become the group members. The inner listener runs
        // only after this call answers.
        webInteractor.addMembers(group_id, adapter.getSelectedItemsIds(), new OnGroupListener() {
            @Override
            public void onSuccess(GroupResponse response) {
                // The creation message is sent only when the add-members status is "1"; any other
                // status hides the spinner and tells the user, leaving the screen open.
                if(response.status.equals("1")){
                    SharedPrefsHandler prefs = new SharedPrefsHandler(AddMembersActivity.this);
                    String user_name = prefs.getPrefrences("user_name","");

                    Log.v(TAG, "onSuccess(): ");
                    // For user "Sam" and group "Friends" the text is "Sam created group Friends".
                    // Its success arrives in onSuccess(SendMessageResponse).
                    webInteractor.sendMessage(group_id,user_name + " created group "+ group_name,"1",AddMembersActivity.this);
                } else {
                    hideProgress();
                    SnackbarManager.show(
                            Snackbar.with(AddMembersActivity.this)
                                    .text("The members could not be added to the group!"));
                }
            }
        });
        // Keeps the spinner visible while members are being added.
        showProgress();
    }
    @Override
    public void onSuccess(SendMessageResponse response) {
        // The result is set before finish so the caller receives RESULT_OK. hideProgress still
        // runs because finish only schedules the close.
        setResult(RESULT_OK);
        finish();
        hideProgress();
    }

}
