/*
 * Shows the locally stored contacts that are flagged as app users and lets the user select several
 * of them. The selected ids are then sent, together with a share message and store details taken
 * from the launching intent, through the web interactor. A Cursor loader fills the list, and every
 * load rebuilds the adapter. A toolbar search field filters that adapter, and a sync button starts
 * SyncContactsService, asking for confirmation when app users already exist. Three share views
 * send the message text to WhatsApp, Twitter or the SMS app through intents. The static
 * MainStoreDetailsActivity.DETAIL_SCREEN_SHARE flag decides whether the user's name prefixes that
 * text, and it is cleared after use.
 */
package net.calbedex.instapp.d_main.notification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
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
import net.calbedex.instapp.d_main.coupons.ContactsRecyclerViewAdapter;
import net.calbedex.instapp.d_main.mycontacts.SyncContactsService;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;

public class ShareNotificationActivity extends BaseActivity implements OnErrorListener,
    ContactsRecyclerViewAdapter.RecyclerViewClickListener, LoaderManager.LoaderCallbacks<Cursor>,  OnShareFinishedListener,View.OnClickListener {

    private static final String TAG = ShareNotificationActivity.class.getSimpleName();
    /**
     * onLoadFinished reads the columns by position, so reordering them shifts the fields: index 1
     * is name, 2 phone_number, 3 contact_id and 4 user_image, while _id at 0 is not read.
     */
    String[] PROJECTION={"_id", "name", "phone_number", "contact_id", "user_image"};
    /**
     * The three extras are read once in onCreate and are passed unchanged to shareNotification
     * when sharing to the selected contacts.
     */
    public static final String EXTRA_SHARE_MESSAGE = "extra_share_message";
    public static final String EXTRA_STORE_ID = "extra_store_id";
    public static final String EXTRA_STORE_NAME = "extra_store_name";

    /**
     * Set true by filterContacts, even for an empty query, and false by closeFilter;
     * onBtnBackClick keeps the detail-screen flag while this is true.
     */
    boolean onSearch;
    /**
     * Created empty in onCreate and swapped for a new instance on every load, so the menu and
     * click handlers always use the field rather than keeping a reference of their own.
     */
    ContactsRecyclerViewAdapter adapter;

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
     * Used in two ways: sent as the notification text to selected contacts and used as the first
     * part of the text handed to other apps in onClick.
     */
    String shareMessage;

    String user_id;
    String sn_store_id;
    String sn_store_name;
    SharedPrefsHandler sharedPrefs;

    /**
     * Its shareNotification result comes back to onSuccess, because this activity is passed as the
     * finish listener.
     */
    WebInteractor webInteractor;
    private Toolbar mToolbar;
    private EditText searchFilterText;
    /**
     * The watcher is only attached while the search field is visible, by openFilter, and
     * closeFilter detaches it, so typing filters nothing once the field is closed.
     */
    private TextWatcher watcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before ButterKnife.inject and the findViewById calls, because both look
        // up views in this layout.
        setContentView(R.layout.activity_select_contacts);
        sharedPrefs = new SharedPrefsHandler(this);
        onSearch = false;
        searchFilterText = (EditText) findViewById(R.id.filterSearch);
        watcher = new TextWatcher() {

            // Holds the whole field content recorded in onTextChanged, so every edit refilters
            // with the full query rather than only the changed characters.
            String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after onTextChanged for the same edit, so text is already up to date here.
                filterContacts(text);
            }
        };
        /**
         * Scan intent for content to share
         */
        shareMessage = getIntent().getStringExtra(EXTRA_SHARE_MESSAGE);
        sn_store_id = getIntent().getStringExtra(EXTRA_STORE_ID);
        sn_store_name = getIntent().getStringExtra(EXTRA_STORE_NAME);

        Log.e("shareMessage", shareMessage);
        Log.e("sn_store_id", sn_store_id);
        Log.e("sn_store_name", sn_store_name);
        // The injected fields stay null until this call, so the RecyclerView and button setup
        // below depends on it running first.
        ButterKnife.inject(this);
        webInteractor = new WebInteractorImpl(this,this);

        SharedPrefsHandler prefs = new SharedPrefsHandler(this);
        user_id = prefs.getPrefrences("user_id","");

        Log.v(TAG,"share message: "+shareMessage);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.filter_search:
                        openFilter();
                        break;
                    case R.id.action_share:
                        // adapter here is whichever instance onLoadFinished installed most
                        // recently, so the count reflects only selections made since the last
                        // load.
                        L.debug("Users Selected: " + adapter.getSelectedItemCount());
                        // With zero contacts selected, nothing is sent and only a snackbar
                        // appears.
                        if(adapter.getSelectedItemCount() >0) {
                            // Sends the selected ids along with the message and store extras;
                            // success is reported in onSuccess.
                            webInteractor.shareNotification(adapter.getSelectedItemsIds(),
                                shareMessage,sn_store_id,sn_store_name, ShareNotificationActivity.this);
                            L.debug(adapter.getSelectedItems());

                            // The keyboard is hidden because the search field may still have focus
                            // when sharing starts.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchFilterText.getWindowToken(), 0);
                        }
                        else{
                            SnackbarManager.show(
                                Snackbar.with(ShareNotificationActivity.this)
                                    .text("Please select at least one contact"));

                        }
                        break;
                }
                // Returning false reports the item as not consumed by this listener.
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        // This tells the RecyclerView that content changes never change its own size, which lets
        // it skip measuring itself again when items are added.
        recyclerView.setHasFixedSize(true);
        // Gives the list an empty adapter until the first cursor arrives.
        adapter = new ContactsRecyclerViewAdapter(this,new ArrayList<SyncContact>(),this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Loader id 7 identifies this loader to the LoaderManager. After a configuration change,
        // initLoader reuses the existing loader and hands its last cursor back again, which is why
        // onLoadFinished rewinds the cursor.
        getSupportLoaderManager().initLoader(7, null, this);



        btnSync.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String user_country_code = new SharedPrefsHandler(ShareNotificationActivity.this).getPrefrences("user_country_code", "");

                Log.v(TAG, "isSyncRunning: " + SyncContactsService.isRunning);

                // isRunning is a static flag on the service, and it keeps a second sync from being
                // started while one is under way.
                if (!SyncContactsService.isRunning) {

                    String select = "isInstAppUser='1'";

                    // Only whether a row exists matters. When app users already exist, the dialog
                    // warns that they will be updated before the service starts; when there are
                    // none, the sync starts at once.
                    final Cursor cursor = getContentResolver().query(DBContacts.CONTENT_URI, null, select, null, null);
                    Log.v(TAG, "select: " + select + " , exists?" + cursor.getCount() + "");

                    if (cursor.moveToNext()) {

                        new AlertDialog.Builder(ShareNotificationActivity.this)
                            .setTitle("")
                            .setMessage("All InstApp contacts will be updated with your phonebook, do you want to continue?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent i = new Intent(ShareNotificationActivity.this, SyncContactsService.class);
                                    startService(i);
                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }

                            }).show();

                    } else {
                        Intent i = new Intent(ShareNotificationActivity.this, SyncContactsService.class);
                        startService(i);
                    }
                } else {
                    SnackbarManager.show(
                        Snackbar.with(ShareNotificationActivity.this)
                            .text("Sync Contacts already in progress!"));
                }
            }
        });

        // All three share views are routed to this activity's onClick, which tells them apart by
        // view id.
        twitter_share.setOnClickListener(this);
        whatsapp_share.setOnClickListener(this);
        textmsg_share.setOnClickListener(this);

    }

    /**
     * Clears the detail-screen flag only when no search is active. closeFilter still runs after
     * finish, because finish does not return early; it resets the filter and hides the keyboard.
     */
    public void onBtnBackClick( View view){
        if ( !onSearch ) {
            MainStoreDetailsActivity.DETAIL_SCREEN_SHARE= false;
        }
        finish();

        closeFilter();

    }

    /**
     * The text is cleared before the watcher is attached, so the clearing itself triggers no
     * filter. The explicit filterContacts("") at the end then applies the empty query and sets
     * onSearch.
     */
    private void openFilter(){
        searchFilterText.setText("");
        searchFilterText.addTextChangedListener(watcher);
        searchFilterText.setVisibility(View.VISIBLE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput
                (InputMethodManager.SHOW_FORCED, 0);
        searchFilterText.requestFocus();
        findViewById(R.id.title_text).setVisibility(View.GONE);
        filterContacts(searchFilterText.getText().toString());

    }

    /**
     * The adapter's Filter does the filtering, and android.widget.Filter publishes its results
     * asynchronously, so the list may update after this returns.
     */
    private void filterContacts(String filter){

        adapter.getFilter().filter(filter);
        onSearch = true;

    }

    /**
     * Undoes openFilter in reverse order: it passes an empty query to the adapter, restores the
     * title, detaches the watcher, hides the field and closes the keyboard.
     */
    private void closeFilter(){
        onSearch = false;
        adapter.getFilter().filter("");
        findViewById(R.id.title_text).setVisibility(View.VISIBLE);
        searchFilterText.removeTextChangedListener(watcher);
        searchFilterText.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchFilterText.getWindowToken(), 0);
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Selection state lives in the adapter, which is where the share menu item reads the
        // selected count and ids from.
        adapter.toggleSelection(position);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Matches the condition used by the sync button's query; the rows are returned sorted by
        // name in ascending order.
        String select = "isInstAppUser='1'";
        Uri content_uri = DBContacts.CONTENT_URI;
        Log.d("Content URI", content_uri.toString());
        return new CursorLoader(this,
                content_uri,
                PROJECTION,
                select,
                null,
                "name asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each load holds all app contacts, so it replaces the list and its selection.
        adapter = new ContactsRecyclerViewAdapter(this, new ArrayList<SyncContact>(), this);
        recyclerView.setAdapter(adapter);
        // A cursor handed again (after a rotation) was read to its end, so reading starts anew.
        data.moveToPosition(-1);
        // Column indexes follow PROJECTION
        for (int i=0; data.moveToNext();i++){
            SyncContact contact = new SyncContact();
            // The contact's id comes from contact_id at index 3, not from the row's _id at index
            // 0.
            contact.id = data.getString(3);
            contact.name = data.getString(1);
            contact.mobile = data.getString(2);
            contact.image = data.getString(4);
            adapter.addData(contact);
            empty.setVisibility(View.GONE);
        }
        // A single notification after all adds, rather than one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onSuccess(ShareCouponResponse response) {
        // status is only logged here; the success snackbar appears whatever its value is.
        Log.v(TAG, "ShareNotificationResponse: " + response.status );

        SnackbarManager.show(
                Snackbar.with(ShareNotificationActivity.this).text("Shared Successfully !"));

        // Postpone the closing of the activity by a few seconds
        Handler handlerTimer = new Handler();
        // The Handler is created on the main thread, so finish runs there 2000 ms later, which
        // leaves the snackbar visible for two seconds.
        handlerTimer.postDelayed(new Runnable()
        {
            public void run()
            {
               ShareNotificationActivity.this.finish();
            }
        }, 2000);
    }
    @Override
    public void onClick(View v) {
        String shareBody;
        // The text is the share message, a newline and a fixed invitation line; for example, "10%
        // off" becomes "10% off\nJoin your friends on InstAppDeals...".
        shareBody = shareMessage + "\n" + "Join your friends on InstAppDeals and share word of mouth deals! www.offers-app.example/download-android";
        // When the activity was opened from the store detail screen, the user's stored name and a
        // space are put in front, giving "<user_name> 10% off\n...". The flag is cleared here, so
        // only the first click gets the prefix, even if the chosen app then fails to open.
        if (MainStoreDetailsActivity.DETAIL_SCREEN_SHARE){
            shareBody = sharedPrefs.getPrefrences("user_name","") +" "+  shareBody;
            MainStoreDetailsActivity.DETAIL_SCREEN_SHARE = false;
        }
        switch (v.getId()) {
            case R.id.whatsapp_share:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // setPackage limits the intent to WhatsApp; when it is not installed,
                    // startActivity throws, and the catch shows a toast instead of closing the
                    // screen.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    finish();
                } catch (Exception e) {
                    // No WhatsApp app found
                    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.twitter_share:
                Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                tweetIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
                tweetIntent.setType("text/plain");

                PackageManager packManager = getPackageManager();
                // Lists every activity that accepts plain-text SEND, then targets the first one
                // whose package starts with com.twitter.android by setting an explicit class. When
                // none matches, a toast appears and the screen stays open.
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
                if(resolved){
                    startActivity(tweetIntent);
                    finish();
                }else{
                    Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
                }

            break;

            case R.id.textmsg_share:
                try{
                    // From KitKat onward, the user's default SMS app is targeted when there is
                    // one; if getDefaultSmsPackage returns null, the intent is left without a
                    // package and the system picks the receiver.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Toast.makeText(this,"IF", Toast.LENGTH_SHORT).show();
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
                        if (defaultSmsPackageName != null)
                        {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                        finish();
                    }
                    else {
                        Toast.makeText(this,"ELSE", Toast.LENGTH_SHORT).show();
                        // Before KitKat there is no default-SMS API, so a VIEW intent on an smsto:
                        // URI carries the text in the sms_body extra.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.putExtra("sms_body", shareBody );
                        smsIntent.setData(Uri.parse("smsto:"));
                        startActivity(smsIntent);


                    }
                }
                catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
                break;
        }

    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
