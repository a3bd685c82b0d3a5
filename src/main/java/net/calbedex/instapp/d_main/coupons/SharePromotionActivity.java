/*
 * Lets the user share a promotion, whose id comes in as an intent extra, with contacts who use the
 * app, or send it through WhatsApp, Twitter or a text message. A CursorLoader reads only rows
 * flagged isInstAppUser from DBContacts, and every finished load rebuilds the adapter. The sync
 * button runs ContactsSyncAPI and, on success, restarts the same loader (id 7). The toolbar's
 * share action posts the selected ids with the stored user id through the web interactor, which
 * answers through onSuccess or onError. The search action opens a filter field whose watcher
 * filters the adapter, and the onSearch flag decides whether back closes the filter or the screen.
 */
package net.calbedex.instapp.d_main.coupons;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.sharecoupon.OnShareFinishedListener;
import net.calbedex.instapp.base.web.sharecoupon.ShareCouponResponse;
import net.calbedex.instapp.base.web.sync_contacts.SyncContact;
import net.calbedex.instapp.config.L;
import net.calbedex.instapp.d_main.mycontacts.ContactsSyncAPI;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class SharePromotionActivity extends BaseActivity implements OnErrorListener, ContactsRecyclerViewAdapter.RecyclerViewClickListener, LoaderManager.LoaderCallbacks<Cursor>, OnShareFinishedListener, View.OnClickListener {

    /**
     * Key for the intent extra read in onCreate; callers must put the promotion id under it as a
     * String, or promotion_id is null.
     */
    public static final String EXTRA_PROMOTION_ID = "extra_promotion_id";
    private static final String TAG = SharePromotionActivity.class.getSimpleName();
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    String promotion_id;
    SharedPrefsHandler sharedPrefs;
    ContactsRecyclerViewAdapter adapter;
    WebInteractor webInteractor;
    /**
     * Read once in onCreate with an empty string as default, and sent with every share request.
     */
    String user_id;
    @InjectView(R.id.progress)
    ProgressBar progressBar;
    @InjectView(R.id.empty)
    View empty;
    @InjectView(R.id.btnSync)
    Button btnSync;

    private Toolbar mToolbar;
    private ProgressDialog progress;

    /**
     * Set true by filterContacts and false by closeFilter; onBtnBackClick reads it to choose
     * between leaving and closing the search.
     */
    boolean onSearch;
    /**
     * Added to the search field only while the filter is open, so edits to the hidden field filter
     * nothing.
     */
    private TextWatcher watcher;
    private EditText searchFilterText;
    /**
     * Column order matters: onLoadFinished reads by index, 1 as name, 2 as phone_number, 3 as
     * contact_id and 4 as user_image; index 0 is not read.
     */
    String[] PROJECTION = new String[]{
            "_id",
            "name",
            "phone_number",
            "contact_id",
            "user_image",
    };
    @InjectView(R.id.whatsapp_share)
    TextView whatsapp_share;
    @InjectView(R.id.twitter_share)
    TextView twitter_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);

        // The views are looked up in the layout just set, so this call must follow setContentView;
        // before it, every injected field is null.
        ButterKnife.inject(this);

        // Stays visible until a load yields at least one row.
        empty.setVisibility(View.VISIBLE);
        promotion_id = getIntent().getStringExtra(EXTRA_PROMOTION_ID);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        onSearch = false;
        searchFilterText = (EditText) findViewById(R.id.filterSearch);
        // onTextChanged stores the new text and afterTextChanged filters with it, so each edit
        // runs the filter once with the whole current text.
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


        webInteractor = new WebInteractorImpl(this, this);
        sharedPrefs = new SharedPrefsHandler(this);
        user_id = sharedPrefs.getPrefrences("user_id", "");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Sharing needs at least one selected contact; with none, a snackbar asks for
                    // a selection and no request is sent.
                    case R.id.action_share:

                        L.debug("Share Count: " + adapter.getSelectedItemCount());

                        if (adapter.getSelectedItemCount() > 0) {

                            // api call to share promotion
                            webInteractor.sharePromotion(user_id, adapter.getSelectedItemsIds(), promotion_id, SharePromotionActivity.this);

                            L.debug(adapter.getSelectedItems());

                            // The bar stays up until onError hides it or onSuccess hides it after
                            // its 2000 ms delay.
                            showProgress();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchFilterText.getWindowToken(), 0);


                        } else {
                            SnackbarManager.show(Snackbar.with(SharePromotionActivity.this).text("Please select at least one contact"));
                        }

                        break;
                    case R.id.filter_search:
                        openFilter();
                        break;
                }
                // Returns false for every item, so the click is not reported as consumed.
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Starts empty; onLoadFinished swaps in a new adapter on every load.
        adapter = new ContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Id 7 must match the restartLoader call in the sync listener. initLoader reuses an
        // existing loader of that id, for example after a rotation, instead of querying again.
        getSupportLoaderManager().initLoader(7, null, this);

        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country_code = new SharedPrefsHandler(SharePromotionActivity.this).getPrefrences("user_country_code", "");
                ContactsSyncAPI syncAPI = new ContactsSyncAPI(SharePromotionActivity.this, country_code, new ContactsSyncAPI.SyncSuccessListener() {
                    @Override
                    public void onSyncSuccess() {
                        progress.dismiss();
                        // Restarting drops the old result and queries again, so contacts marked by
                        // the sync appear in the list.
                        getSupportLoaderManager().restartLoader(7, null, SharePromotionActivity.this);
                    }
                });
                syncAPI.execute();

                progress = ProgressDialog.show(SharePromotionActivity.this, "", "Syncing...", true);
            }
        });

        // All three share views go to this activity's onClick, which tells them apart by id.
        twitter_share.setOnClickListener(this);
        whatsapp_share.setOnClickListener(this);
        findViewById(R.id.textmsg_share).setOnClickListener(this);

    }

    private void whatsappShare() {
        // An indefinite snackbar whose Share action sends the message to WhatsApp;
        // dismissOnActionClicked(false) keeps it on screen after the button is pressed.
        Snackbar snackbar = Snackbar.with(this)
                .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
                .text("Share on whatsApp !") // text to be displayed
                .actionLabel("Share") // action button label
                .dismissOnActionClicked(false)
                .actionColor(Color.RED)
                .actionListener(new ActionClickListener() { // action button's ActionClickListener
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        try {

                            SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(SharePromotionActivity.this);

                            final String shareMessage = sharedPrefs.getPrefrences("user_name", "") +
                                    " recommends you to check out the promotion at " + MainStoreDetailsActivity.STORE_NAME + "\n\n" +
                                    "Join your friends on InstAppDeals and share word of mouth deals! www.dealshare.example/download-android";

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n\n" + "Join your friends on InstAppDeals and share word of mouth deals! www.dealshare.example/download-android");
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.setType("text/plain");
                            // With the package set, startActivity throws when WhatsApp is not
                            // installed; the catch below turns that into a toast, and on success
                            // the screen finishes.
                            startActivity(sendIntent);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(SharePromotionActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        SnackbarManager.show(snackbar);
    }

    private void openFilter() {
        // The text is cleared before the watcher is added, so clearing it does not trigger a
        // filter.
        searchFilterText.setText("");
        searchFilterText.addTextChangedListener(watcher);
        searchFilterText.setVisibility(View.VISIBLE);
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Toggling brings up the keyboard for the field that is focused next.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        searchFilterText.requestFocus();

        findViewById(R.id.title_text).setVisibility(View.GONE);

        // Filtering with the empty text shows every contact and sets onSearch, so back now closes
        // the search instead of the screen.
        filterContacts(searchFilterText.getText().toString());

    }

    private void filterContacts(String text) {

        // Filter.filter works asynchronously, so the list changes after this returns, not during
        // the call.
        adapter.getFilter().filter(text);
        onSearch = true;
    }

    /**
     * Undoes openFilter in reverse. The empty filter restores the full list, and removing the
     * watcher stops the hidden field from filtering.
     */
    private void closeFilter() {

        onSearch = false;
        adapter.getFilter().filter("");
        findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        searchFilterText.removeTextChangedListener(watcher);
        searchFilterText.setVisibility(View.GONE);
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(searchFilterText.getWindowToken(), 0);

    }

    public void onBtnBackClick(View v) {
        // With no search open the activity finishes; closeFilter runs in both cases, so the search
        // state is reset either way.
        if (!onSearch) {
            finish();
        }
        closeFilter();
    }

    @Override
    public void onError(VolleyError error) {
        // Only hides the progress bar. The selection and the screen stay, so the share action can
        // be pressed again.
        hideProgress();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Selection is kept by the adapter per position; the share action reads the selected items
        // from it.
        adapter.toggleSelection(position);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only rows whose isInstAppUser is '1' are listed, sorted by name ascending. onSuccess
        // clears this column for inactive users, so those rows drop out of later loads.
        String SELECTION = "isInstAppUser='1'";

        Uri CONTENT_URI = DBContacts.CONTENT_URI;
        Log.d("Content URI", CONTENT_URI.toString());
        CursorLoader loader = new CursorLoader(this, CONTENT_URI, PROJECTION, SELECTION, null, "name asc");

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each load (the first, after a sync, after any change of the table) holds all app contacts,
        // so it replaces the list and its selection; the list is refreshed once after the loop.
        adapter = new ContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);
        int i = 0;
        SyncContact contact;
        // A cursor handed again (after a rotation) was read to its end, so reading starts anew.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            contact = new SyncContact();

            // The contact's id comes from contact_id (index 3), not from the row's _id.
            contact.id = data.getString(3);
            contact.name = data.getString(1);
            contact.mobile = data.getString(2);
            contact.image = data.getString(4);

            adapter.addData(contact);

            // Runs only when the cursor has rows; an empty result leaves the empty view as it was.
            empty.setVisibility(View.GONE);
            i++;
        }
        // One full refresh after all rows are added, instead of one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onSuccess(final ShareCouponResponse response) {

        SnackbarManager.show(Snackbar.with(this).text("Promotion shared successfully!"));

        // The handler belongs to the main thread, so hiding the bar and finishing run there 2000
        // ms after the snackbar appears.
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                finish();
            }
        }, 2000);

        // The table updates run on their own thread and are not tied to the delayed finish, so
        // they may complete after the screen has closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < response.listOfListUserData.size(); i++) {
                    // Only the first entry of each inner list is checked. When its is_active is
                    // "0", every row whose phone_number equals its mobile gets isInstAppUser
                    // false, which the loader's '1' selection then excludes.
                    if (response.listOfListUserData.get(i).get(0).is_active.equals("0")) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("isInstAppUser", false);
                        getContentResolver().update(DBContacts.CONTENT_URI, contentValues, "phone_number=?", new String[]{response.listOfListUserData.get(i).get(0).mobile});
                    }
                }
            }
        }).start();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Built from the stored user name, or an empty string, and
        // MainStoreDetailsActivity.STORE_NAME; all three share targets send this same text.
        final String shareMessage = sharedPrefs.getPrefrences("user_name", "") +
                " recommends you to check out the promotion at " + MainStoreDetailsActivity.STORE_NAME + "\n\n" +
                "Join your friends on InstAppDeals and share word of mouth deals! www.dealshare.example/download-android";
        Intent smsIntent;
        switch (v.getId()) {
            case R.id.whatsapp_share:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Binding the intent to the package makes startActivity throw when WhatsApp is
                    // absent, and the catch shows a toast instead.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.twitter_share:

                // Twitter is checked before sending, and its composer activity is named
                // explicitly; unlike the WhatsApp and API 19+ text paths, this one leaves the
                // screen open.
                if (isPackageInstalled("com.twitter.android")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.textmsg_share:

                try {
                    // From KITKAT on, there is a default SMS app to target. Without one, the
                    // intent stays unbound and any app that handles ACTION_SEND can take it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Toast.makeText(this, "IF", Toast.LENGTH_SHORT).show();
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                        if (defaultSmsPackageName != null)
                        {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                        finish();

                    } else
                    {

                        Toast.makeText(this, "ELSE", Toast.LENGTH_SHORT).show();

                        // Before KITKAT, the text goes in the sms_body extra of an ACTION_VIEW
                        // intent on an smsto: URI.
                        smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.putExtra("sms_body", shareMessage);
                        smsIntent.setData(Uri.parse("smsto:"));
                        startActivity(smsIntent);
                    }
                }catch(Exception ex)
                {
                     // Any failure on either text-message path ends here: its message is shown in
                     // a long toast and its stack trace is printed.
                     Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                     ex.printStackTrace();
                }


                break;
        }
    }

    private boolean isPackageInstalled(String packagename) {
        try {
            // With flags 0 this only checks that the package exists; an absent package throws
            // NameNotFoundException, which maps to false.
            getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
