/*
 * Lists the user's contacts that are marked as app users, lets the user pick some, and shares a
 * coupon with them through WebInteractor. Text can also go out through other apps. onCreate binds
 * the views, wires the toolbar menu, search box, sync button and share buttons, and starts loader
 * 8. Each onLoadFinished builds a fresh adapter from the DBContacts cursor. The toolbar share
 * action sends the selected ids, and the reply arrives in onSuccess or onError. The sync button
 * runs ContactsSyncAPI and restarts loader 8. openFilter and closeFilter attach and detach the
 * search watcher and keep onSearch in step.
 */
package net.calbedex.instapp.d_main.coupons;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import java.util.ArrayList;
import java.util.List;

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

public class ShareCouponsActivity extends BaseActivity implements OnErrorListener,
        ContactsRecyclerViewAdapter.RecyclerViewClickListener, LoaderManager.LoaderCallbacks<Cursor>, OnShareFinishedListener, View.OnClickListener {
    private static final String TAG = ShareCouponsActivity.class.getSimpleName();

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.progress)
    ProgressBar progressBar;

    @InjectView(R.id.empty)
    View empty;

    @InjectView(R.id.btnSync)
    Button btnSync;

    @InjectView(R.id.whatsapp_share)
    TextView whatsapp_share;

    @InjectView(R.id.twitter_share)
    TextView twitter_share;

    @InjectView(R.id.textmsg_share)
    TextView textmsg_share;

    /**
     * Replaced on every load, so the menu handler and filter methods always act on the list shown
     * last.
     */
    ContactsRecyclerViewAdapter adapter;
    WebInteractor webInteractor;
    SharedPrefsHandler sharedPrefs;
    /**
     * user_id comes from shared preferences, with "" if never stored. coupon_id comes from the
     * EXTRA_COUPON_ID intent extra. Both are passed to shareCoupon.
     */
    String user_id, coupon_id;
    /**
     * Set by the sync button and dismissed in onSyncSuccess.
     */
    private ProgressDialog progress;

    /**
     * onLoadFinished reads columns by index, so reordering this array changes which value lands in
     * which SyncContact field.
     */
    String[] PROJECTION = new String[] {
            "_id",
            "name",
            "phone_number",
            "contact_id",
            "user_image",
    };
    private EditText searchFilterText;

    private TextWatcher watcher;

    private Toolbar mToolbar;

    /**
     * True from the first filterContacts call until closeFilter. onBtnBackClick reads it to decide
     * whether back finishes the activity.
     */
    boolean onSearch;

    /**
     * Key under which the caller passes the coupon id to share.
     */
    public static final String EXTRA_COUPON_ID = "extra_coupon_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        ButterKnife.inject(this);
        onSearch = false;
        searchFilterText = (EditText)findViewById(R.id.filterSearch);
        // onTextChanged keeps the latest text and afterTextChanged filters with it. The watcher is
        // attached only while the search field is open.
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
        // Tints the indeterminate spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        coupon_id = getIntent().getStringExtra(EXTRA_COUPON_ID);

        webInteractor = new WebInteractorImpl(this, this);
        sharedPrefs   = new SharedPrefsHandler(this);

        user_id = sharedPrefs.getPrefrences("user_id", "");

        //Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.inflateMenu(R.menu.menu_share);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.action_share:
                        // The request goes out only with at least one selected contact. Otherwise
                        // a snackbar asks for a selection and nothing is sent.
                        if(adapter.getSelectedItemCount() > 0) {
                            webInteractor.shareCoupon(user_id, adapter.getSelectedItemsIds(), coupon_id, ShareCouponsActivity.this);
                            L.debug(adapter.getSelectedItems());
                            // The bar stays visible until onError hides it or onSuccess hides it
                            // before finishing.
                            showProgress();
                            InputMethodManager imm = (InputMethodManager)getSystemService(
                                    INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchFilterText
                                    .getWindowToken(), 0);
                        }else{
                            SnackbarManager.show(
                                    Snackbar.with(ShareCouponsActivity.this)
                                            .text("Please select at least one contact")
                            );
                        }

                        break;
                    case R.id.filter_search:
                        openFilter();
                        break;
                }

                // Returning false reports the menu event as not consumed.
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new ContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this /*adapterCallback*/);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Loader id 8 must match the id restarted after a sync, or the list would not refresh.
        getSupportLoaderManager().initLoader(8, null, this);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String country_code = new SharedPrefsHandler(ShareCouponsActivity.this).getPrefrences("user_country_code", "");
                new ContactsSyncAPI(ShareCouponsActivity.this, country_code, new ContactsSyncAPI.SyncSuccessListener() {
                    @Override
                    public void onSyncSuccess() {
                        progress.dismiss();
                        // Restarting loader 8 queries the contacts again; onLoadFinished replaces
                        // the list with them.
                        getSupportLoaderManager().restartLoader(8, null, ShareCouponsActivity.this);
                    }
                }).execute();
                // The dialog is shown right after the sync is started. onSyncSuccess dismisses it
                // through the progress field.
                progress = ProgressDialog.show(ShareCouponsActivity.this, "", "Syncing...", true);
            }
        });

        twitter_share.setOnClickListener(this);
        whatsapp_share.setOnClickListener(this);
        textmsg_share.setOnClickListener(this);

    }

    /**
     * Outside a search, the activity is finished. In every case closeFilter then clears the filter
     * and hides the search field.
     */
    public void onBtnBackClick(View v){
        if(!onSearch)
            finish();
        closeFilter();
    }

    /**
     * The text is cleared before the watcher is attached, so clearing does not trigger a filter
     * call. The final filterContacts with the empty text shows the full list and sets onSearch.
     */
    private void openFilter() {
        searchFilterText.setText("");
        searchFilterText.addTextChangedListener(watcher);
        searchFilterText.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        searchFilterText.requestFocus();
        findViewById(R.id.title_text).setVisibility(View.GONE);
        filterContacts(searchFilterText.getText().toString());
    }

    /**
     * Sets onSearch even for empty text, so any filtering counts as an open search for the back
     * button.
     */
    private void filterContacts(String text) {
        adapter
                .getFilter()
                .filter(text);
        onSearch = true;
    }

    /**
     * Filtering with "" restores the full list. The watcher is removed before the field is hidden
     * so later text changes no longer filter.
     */
    private void closeFilter() {
        onSearch = false;
        adapter
                .getFilter()
                .filter("");
        findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        searchFilterText.removeTextChangedListener(watcher);
        searchFilterText.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchFilterText
                .getWindowToken(), 0);
    }

    @Override
    public void onError(VolleyError error) {
        hideProgress();
    }

    @Override
    public void onItemClick(View v, int position) {
        adapter.toggleSelection(position);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int Loader_id, Bundle bundle)
    {
        // Only rows flagged as app users are loaded, sorted by name, so contacts that onSuccess
        // unflags drop out of later loads.
        String select = "isInstAppUser='1'";
        Uri CONTENT_URI = DBContacts.CONTENT_URI;
        Log.d("Content URI", CONTENT_URI.toString());
        // Returns a new CursorLoader
        return new CursorLoader(
                this,   // Parent activity context
                CONTENT_URI,        // Table to query
                PROJECTION,     // Projection to return
                select,            // Selection clause
                null,            // No selection arguments
                "name asc"             // Sort order
        );
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Each load (the first, after a sync, after any change of the table) holds all app contacts,
        // so it replaces the list and its selection. Columns are read by position in
        // PROJECTION: 1 name, 2 phone_number, 3 contact_id, 4 user_image.
        adapter = new ContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);
        int i = 0;
        // A cursor handed again (after a rotation) was read to its end, so reading starts anew.
        cursor.moveToPosition(-1);
        while ( cursor.moveToNext()){
            SyncContact syncContact = new SyncContact();
            syncContact.id = cursor.getString(3);
            syncContact.name   = cursor.getString(1);
            syncContact.mobile = cursor.getString(2);
            syncContact.image = cursor.getString(4);
            adapter.addData(syncContact);
            // Hidden as soon as one row is read. With an empty cursor the loop never runs and the
            // empty view keeps its state.
            empty.setVisibility(View.GONE);
            i++;
        }
        // Called once after all rows are added rather than once per row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing to release: the adapter holds SyncContact objects filled from the cursor, not the
     * cursor itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onSuccess(final ShareCouponResponse response) {
        Log.v(TAG, "ShareCouponResponse: " + response.status);
        SnackbarManager.show(
                Snackbar.with(ShareCouponsActivity.this)
                        .text("Coupon shared successfully!"));
        // The two-second delay lets the snackbar show before the progress bar is hidden and the
        // activity closes.
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                finish();
            }
        }, 2000);

        // Runs off the main thread because it writes to the content provider. For each entry whose
        // first user record has is_active "0", the isInstAppUser flag is cleared on rows with that
        // mobile number. A reply with three entries, one of them inactive, updates one number.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0; i<response.listOfListUserData.size(); i++){
                    if(response.listOfListUserData.get(i).get(0).is_active.equals("0")){
                        ContentValues cv = new ContentValues();
                        cv.put("isInstAppUser", false);
                        getContentResolver().update(DBContacts.CONTENT_URI, cv, "phone_number=?",
                                new String[] { response.listOfListUserData.get(i).get(0).mobile });
                    }
                }
            }
        }).start();
    }

    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // Built from the stored user_name (empty if unset) and the static
        // MainStoreDetailsActivity.STORE_NAME. The same text goes to every share target below.
        String shareMessage=sharedPrefs.getPrefrences("user_name", "")
                    +" recommends you to check out the coupons at "+
                    MainStoreDetailsActivity.STORE_NAME +
                    "\n\n"+
                    "Join your friends on InstAppDeals and share word of mouth deals! www.dealsapp.example/download-android";
        switch (v.getId()){
            case R.id.whatsapp_share:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,shareMessage);
                    // setPackage limits the send to that one app. If it is not installed,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    finish();
                } catch (Exception e){
                    Toast.makeText(ShareCouponsActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.twitter_share:
                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                tweetIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                tweetIntent.setType("text/plain");

                PackageManager packManager = getPackageManager();
                // Lists every activity that handles a plain-text ACTION_SEND. The loop picks the
                // first whose package name starts with the given prefix and makes the intent
                // explicit to that activity.
                List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

                boolean resolved = false;
                for(ResolveInfo resolveInfo: resolvedInfoList){
                    if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                        tweetIntent.setClassName(
                                resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name );
                        resolved = true;
                        break;
                    }
                }
                // The activity is left open with a toast when no matching app was found, so the
                // user can pick another target.
                if(resolved){
                    startActivity(tweetIntent);
                    finish();
                }else{
                    Toast.makeText(ShareCouponsActivity.this,
                            "Twitter app isn't found",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.textmsg_share:
                //open msg compose
                try {
                    // From KitKat on, the default SMS app is read from Telephony and targeted with
                    // a plain-text ACTION_SEND.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        Toast.makeText(this, "IF", Toast.LENGTH_SHORT).show();
                        // At least KitKat
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                        if (defaultSmsPackageName != null)//Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
                        {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                        finish();

                    }
                    else //For earlier versions, open the legacy SMS composer.

                    {
                        Toast.makeText(this, "ELSE", Toast.LENGTH_SHORT).show();
                        // Before KitKat, an ACTION_VIEW intent on an smsto: URI is used, with the
                        // message in the sms_body extra.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.putExtra("sms_body", shareMessage);
                        smsIntent.setData(Uri.parse("smsto:"));
                        startActivity(smsIntent);
                    }
                } catch (Exception ex){
                    // Any failure in either branch is reported as a toast with the exception
                    // message, and the activity stays open.
                    Toast.makeText(getApplicationContext(), ex.getMessage().toString(),
                           Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
                break;
        }

    }

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException for the given package name.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

}
