/*
 * Hosts the main screen: a toolbar with chat and cart badges, a side drawer menu whose items swap
 * the fragment in the content frame, and a toolbar search mode that swaps in search fragments.
 * Badge counts live in shared preferences. A chat broadcast received while the screen is resumed
 * raises the stored chat count and redraws the badge. onCreate must run setContentView, view
 * injection and setActionBar before anything touches the toolbar, the drawer toggle or the
 * injected views. Drawer choices arrive through onSwitch, while opening and closing search go
 * through displaySearchView and replaceSearchFragment, which also decide which toolbar buttons
 * show.
 */
package net.calbedex.instapp.d_main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.calbedex.instapp.R;
import net.calbedex.instapp.activities.Checkout;
import net.calbedex.instapp.base.BadgeUtils;
import net.calbedex.instapp.base.BaseActivity;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.aboutus.AboutUsFragment;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.d_main.contactus.ContactUsFragment;
import net.calbedex.instapp.d_main.coupons.CouponsFragment;
import net.calbedex.instapp.d_main.coupons.allpromotions.AllPromotionsSearchFragment;
import net.calbedex.instapp.d_main.coupons.mycoupons.MyCouponsSearchFragment;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.favourite.FavoriteFragment;
import net.calbedex.instapp.d_main.favourite.products.FavProductsSearchFragment;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;
import net.calbedex.instapp.d_main.home.slideshow.HomeSlideShowFragment;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.home.viewall.NotificationsViewAllActivity;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.mycontacts.MyContactsFragment;
import net.calbedex.instapp.d_main.mycontacts.all_contacts.AllContactsSearchFragment;
import net.calbedex.instapp.d_main.mycontacts.instapp_contacts.InstAppContactsSearchFragment;
import net.calbedex.instapp.d_main.myorders.MyOrdersFragment;
import net.calbedex.instapp.d_main.myprofile.MyProfileFragment;
import net.calbedex.instapp.d_main.mystores.MyStoresFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresSearchFragment;
import net.calbedex.instapp.d_main.notification.NotificationsFragmentAll;
import net.calbedex.instapp.d_main.settings.NotificationSettingsFragment;
import net.calbedex.instapp.d_main.share.ShareActivity;
import net.calbedex.instapp.d_main.terms.TermsFragment;
import net.calbedex.instapp.gcm2.ChatNotificationReciever;
import net.calbedex.instapp.gcm2.GcmService;
import net.calbedex.instapp.yalantis.interfaces.Resourceble;
import net.calbedex.instapp.yalantis.interfaces.ScreenShotable;
import net.calbedex.instapp.yalantis.model.SlideMenuItem;
import net.calbedex.instapp.yalantis.util.ViewAnimator;

public class MainActivity extends BaseActivity implements ViewAnimator.ViewAnimatorListener, MainView {

    /**
     * Static, so other classes can read it. onCreate sets it from the "user_id" preference, using
     * "0" when none is stored; it stays null until a MainActivity has been created.
     */
    public static String userId ;
    private static final String TAG = MainActivity.class.getSimpleName();

    private static final String TAG_SAVED_HOME = "tag_saved_home";

    public static final String EXTRA_NOTIFICATION_TITLE = "extra_notification_title";
    public static final String EXTRA_NOTIFICATION_BODY = "extra_notification_body";

    public static final String TAG_SEARCH_ALL_STORES = "tag_search_all_stores";
    public static final String TAG_SEARCH_SELECTED_STORES = "tag_search_selected_stores";
    public static final String TAG_SEARCH_ALL_CONTACTS = "tag_search_all_contacts";
    public static final String TAG_SEARCH_INSTAPP_CONTACTS = "tag_search_instapp_contacts";
    public static final String TAG_SEARCH_ALL_PROMOTIONS = "tag_search_all_promotions";
    public static final String TAG_SEARCH_USER_COUPONS = "tag_search_user_coupons";
    public static final String TAG_SEARCH_ALL_PRODUCT = "tag_search_all_product";

    public static final String HOME = "Home";
    public static final String MY_PROFILE = "Profile";
    public static final String WISHLIST = "Wishlist";
    public static final String SHARE = "Share";
    public static final String MY_ORDER = "Orders";
    public static final String MY_STORES = "Stores";
    public static final String SETTINGS = "Settings";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String COUPONS = "Dealbook";
    public static final String MY_CONTACTS = "Contacts";
    public static final String CONTACT_US = "Contact Us";
    public static final String TERMS = "Terms & Conditions";
    public static final String ABOUT_US = "About Us";
    public static final String CLOSE = "Close";

    /**
     * Read from the launching intent's extras in onCreate; each is null when the intent lacks that
     * extra.
     */
    String notification_title , notification_body;

    /**
     * Assigned only when onCreate receives a non-null bundle.
     */
    Bundle savedInstanceState;

    /**
     * Holds the last tag passed to replaceSearchFragment, recorded even when the tag matches no
     * branch there.
     */
    public String currentSearchFragmentTAG;

    /**
     * Filled by MainActivity$$ViewInjector during ButterKnife.inject; these fields are null before
     * that call and after a reset.
     */
    @InjectView(R.id.progress)        ProgressBar progressBar;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.btnSearchBack)
    Button btnSearchBack;
    /**
     * The rlCart and rlChat containers act as the toolbar's cart and chat buttons; their click
     * listeners are set at the end of onCreate.
     */
    @InjectView(R.id.rlCart)
    RelativeLayout btnCart;
    @InjectView(R.id.rlChat)
    RelativeLayout btnChat;

    @InjectView(R.id.tvChatCount)  TextView tvChatCount;
    @InjectView(R.id.tvCartCount)  TextView tvCartCount;


    /**
     * Assigned only when the Contacts drawer item is chosen in onSwitch.
     */
    MyContactsFragment myContactsFragment;

    MainPresenter presenter;

    /**
     * Adds one to the stored "chats_count" for each received chat broadcast and redraws the badge;
     * for example, a stored 3 becomes 4 and shows " 4". It is registered only between onResume and
     * onPause.
     */
    final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "onReceive(): "+intent.toString());

            SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(context);
            int chat_count = sharedPrefs.getPrefrences("chats_count" , 0);
            chat_count++;
            sharedPrefs.setPrefrences("chats_count" , chat_count );
            updateChatCount();

            // When the broadcast is delivered as an ordered broadcast, this keeps it from reaching
            // receivers with a lower priority than this filter's.
            abortBroadcast();
          }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // MyApplication is told of the resume here and of the pause in onPause, so the two calls
        // stay paired.
        MyApplication.activityResumed();

        Log.v(TAG, "onResume()");

        // Registering BroadcastReceiver
        IntentFilter filter = new IntentFilter("net.calbedex.instapp.GOT_CHAT");
        // Priority 1 ranks this receiver ahead of receivers left at the default priority 0 when
        // the broadcast is ordered.
        filter.setPriority(1);

        // Only the app itself (GcmService) may hand chat messages to this screen.
        GcmService.registerChatReceiver(this, mBroadcastReceiver, filter);

    // disable the ChatNotificationReciever while this screen handles chat broadcasts
    ComponentName receiver = new ComponentName(this, ChatNotificationReciever.class);
    PackageManager pm = getPackageManager();

        // DONT_KILL_APP keeps the app process alive while the manifest receiver's state changes.
        // The component stays disabled until onPause enables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // The counts may have changed while the screen was paused, so both badges are redrawn from
        // preferences on every resume.
        updateChatCount();
        updateCartCount();

        BadgeUtils.clearBadge(this);
    }

    @Override
    protected void onPause() {

        // Always remember to unregister the receiver when not needed.
        unregisterReceiver(mBroadcastReceiver);

        // enable the ChatNotificationReciever again
        ComponentName receiver = new ComponentName(this, ChatNotificationReciever.class);
        PackageManager pm = getPackageManager();

        // Undoes the disable done in onResume. With this screen's receiver already unregistered,
        // chat broadcasts go to the manifest receiver again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        super.onPause();
        MyApplication.activityPaused();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must follow setContentView, because the injector looks the seven
        // fields up by id in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        // Empties the app's cache directory on every onCreate.
        deleteCache(this);

        SharedPrefsHandler  sharedPrefs = new SharedPrefsHandler(this);
        userId = sharedPrefs.getPrefrences("user_id" , "0");

        // SRC_IN tints the spinner white while keeping its shape. The bar then stays hidden until
        // showProgress is called.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        notification_title= getIntent().getStringExtra(EXTRA_NOTIFICATION_TITLE );
        notification_body = getIntent().getStringExtra(EXTRA_NOTIFICATION_BODY);
        if( notification_body != null && notification_body.length() > 2 ) {
        }

        // This first home fragment is kept in contentFragment, and the private replaceFragment
        // hands it back to ViewAnimator on every later switch.
        contentFragment = HomeSlideShowFragment.newInstance(R.drawable.content_music);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, contentFragment)
                .commit();



        // Finds the same drawer view that injection put in mDrawerLayout. setActionBar and
        // ViewAnimator use this field, while the search code uses the injected one.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A transparent scrim leaves the content fully visible behind the open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        linearLayout = (LinearLayout) findViewById(R.id.left_drawer);

        // Tapping the drawer's own background closes the drawer.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });

        // Must run before the setTitle and toolbar calls below, because it assigns toolbar and
        // drawerToggle.
        setActionBar();
        setTitle(HOME);

        createMenuList();
        // createMenuList must fill list first, because ViewAnimator receives the list together
        // with the home fragment and the drawer.
        viewAnimator = new ViewAnimator<>(this, list, contentFragment, drawerLayout, this);

        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState;
        }

        presenter = new MainPresenterImpl(this , this);

        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Must run before any displaySearchView call, because that method uses the search views
        // that initSearch looks up.
        initSearch();



        // TOOLBAR TOP RIGHT CLICK
        btnChat.setVisibility(View.VISIBLE);
        // The home screen starts with chat shown and cart hidden; onSwitch and
        // replaceSearchFragment set these again on later screen changes.
        btnCart.setVisibility(View.GONE);

        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCartClick();
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChatClick();
            }
        });
    }


    /**
     * Swallows every exception, so a failed or partial cache wipe is silent. The boolean that
     * deleteDir returns is ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }
    /**
     * Deletes depth first: each child goes before its parent. The first child that fails stops the
     * walk and returns false, leaving the parent and the remaining siblings in place. It returns
     * false for null or for a path that is neither a file nor a directory, such as one that does
     * not exist. For example, with cache/a/b.txt it deletes b.txt, then a, then cache itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Badge text for counts 1 to 98 is a space followed by the number; for 5, the later <99 branch
     * replaces the <9 result and gives " 5". A count of 99 or more shows the plain number, and a
     * count of 0 or less hides the badge.
     */
    public void updateChatCount() {
        int chats_count = new SharedPrefsHandler(this)
                .getPrefrences("chats_count" , 0);

        if( chats_count > 0 ) {
            String chats_text = (chats_count + "");
            if( chats_count < 9 ) {
                chats_text = " "+chats_count + " ";
            }
            if(chats_count < 99 ) {
                chats_text = " "+chats_count;
            }

            tvChatCount.setText(chats_text);
            tvChatCount.setVisibility(View.VISIBLE);
        } else {
            tvChatCount.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the same formatting as updateChatCount, driven by the "cart_number_of_products"
     * preference; for example, 12 gives " 12" and 150 gives "150".
     */
    public void updateCartCount() {
        int cart_count = new SharedPrefsHandler(this)
                .getPrefrences("cart_number_of_products", 0);

        if( cart_count > 0 ) {
            String chats_text = (cart_count + "");
            if( cart_count < 9 ) {
                chats_text = " "+cart_count + " ";
            }
            if(cart_count < 99 ) {
                chats_text = " "+cart_count;
            }

            tvCartCount.setText(chats_text);
            tvCartCount.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
        }


    }

    void onCartClick() {
        Intent i = new Intent(this , MyCartActivity.class);
        startActivity(i);
    }

    /**
     * If the named package is not installed, getLaunchIntentForPackage returns null and
     * startActivity throws; the catch turns that into the install toast.
     */
    void onChatClick() {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            startActivity(launchIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Install WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence) and is chosen for String arguments, so every call
     * here writes the toolbar's title_text view. toolbar must already have been set by
     * setActionBar.
     */
    void setTitle( String title ){
        ((TextView)toolbar.findViewById(R.id.title_text)).setText(title);
    }

    /**
     * Builds the drawer menu in display order, with Close first. Each name should equal a case
     * label in onSwitch; a name that matches none falls to that method's default branch, which
     * shows Home.
     */
    private void createMenuList() {
        SlideMenuItem menuItem = new SlideMenuItem(CLOSE, R.drawable.cross);
        list.add(menuItem);
        menuItem = new SlideMenuItem(HOME, R.drawable.home);
        list.add(menuItem);
        menuItem = new SlideMenuItem(MY_STORES, R.drawable.mystore_icon);
        list.add(menuItem);
        menuItem = new SlideMenuItem(COUPONS, R.drawable.ic_deal_book);
        list.add(menuItem);
        menuItem = new SlideMenuItem(SHARE, R.drawable.tell_friend);
        list.add(menuItem);

        menuItem = new SlideMenuItem(MY_CONTACTS, R.drawable.contacts);
        list.add(menuItem);

        menuItem = new SlideMenuItem(NOTIFICATIONS, R.drawable.notifications_icon);
        list.add(menuItem);

        menuItem = new SlideMenuItem(MY_PROFILE, R.drawable.menu_profile);
        list.add(menuItem);
        menuItem = new SlideMenuItem(WISHLIST, R.drawable.menu_wishlist);
        list.add(menuItem);
        menuItem = new SlideMenuItem(MY_ORDER, R.drawable.menu_orders);
        list.add(menuItem);
        menuItem = new SlideMenuItem(SETTINGS, R.drawable.menu_settings);
        list.add(menuItem);
        menuItem = new SlideMenuItem(CONTACT_US, R.drawable.menu_contact_us);
        list.add(menuItem);
        menuItem = new SlideMenuItem(TERMS, R.drawable.menu_terms);
        list.add(menuItem);
        menuItem = new SlideMenuItem(ABOUT_US, R.drawable.menu_about_us);
        list.add(menuItem);
    }

    /**
     * Field initializers run before onCreate, so list already exists when createMenuList appends
     * to it.
     */
    public List<SlideMenuItem> list = new ArrayList<>();
    private ViewAnimator viewAnimator;
    private LinearLayout linearLayout;
    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Alternates between two drawables on each call to the private replaceFragment and is passed
     * to each new fragment's newInstance and to the home store screen.
     */
    private int res = R.drawable.content_music;
    private HomeSlideShowFragment contentFragment;
    String token ="";

    private void setActionBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The callbacks below tie the contents of the menu container to the drawer's state.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Removes the menu item views added through addViewToContainer, so the next open
                // starts with an empty container.
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }

            /** Called when a drawer is sliding */
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Forwards to the toggle only once the drawer is more than 60% open while the menu
                // container is still empty, and then with offset 0. Every other slide skips super,
                // so the indicator does not follow the drawer.
                if (slideOffset > 0.6 && linearLayout.getChildCount() == 0) {
                    super.onDrawerSlide(drawerView, 0.0F);
                }
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // viewAnimator.showMenuContent runs only once the drawer has settled fully open.
                viewAnimator.showMenuContent();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Must come after the toggle is created, because it saves the toggle's current navigation
        // listener for toggleDrawerUse(true) to restore.
        setUpToggleListener();
    }

    /**
     * Each drawer switch removes this fragment before adding the new one, then stores the new
     * fragment here.
     */
    Fragment prevFrag = AboutUsFragment.newInstance(res );

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's open or closed state once state restoration in
        // onCreate has finished.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Flips res before the swap, so the fragment just built with the old value is shown and the
     * next one gets the other drawable. For example, with res at content_music the fragment is
     * built with content_music and res then becomes content_films. The previous fragment is
     * removed and the new one replaces the content frame under its title as tag, in two separate
     * commits. The method returns contentFragment, the home fragment from onCreate, and not the
     * new fragment.
     */
    private ScreenShotable replaceFragment(Fragment fragment, ScreenShotable screenShotable, int topPosition, String title){
        setTitle(title);

        res = res == R.drawable.content_music ? R.drawable.content_films : R.drawable.content_music;

        if(prevFrag != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove( prevFrag )
                    .commit();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment , title)
                .commit();
        prevFrag = fragment;

        return contentFragment ;
    }

    /**
     * Used by the search flow. It hides both toolbar buttons first, so a caller that wants the
     * cart visible must show it after this returns, as replaceSearchFragment does.
     */
    public void replaceFragment(  Fragment fragment , String TAG , String title) {

        btnChat.setVisibility(View.GONE);
        btnCart.setVisibility(View.GONE);

        replaceFragmentNoHistory(TAG, fragment, R.id.content_frame);
        setTitle(title);
    }

    /**
     * Called by ViewAnimator with the tapped menu item. The matching case swaps the content
     * fragment and sets the chat button's visibility: chat shows only for Home, Share and unknown
     * names. Close changes nothing and hands back the incoming screenShotable.
     */
    @Override
    public ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position) {
        switch (slideMenuItem.getName()) {
            case CLOSE:
                break;

            case HOME:
                btnChat.setVisibility(View.VISIBLE);

                Fragment fragmentHome = HomeSlideShowFragment.newInstance(res);
                screenShotable = replaceFragment(fragmentHome ,screenShotable, position, HOME);

                break;
            case MY_PROFILE:
                btnChat.setVisibility(View.GONE);

                screenShotable = replaceFragment( MyProfileFragment.newInstance(res) , screenShotable, position, MY_PROFILE);
                break;

            case WISHLIST:
                btnChat.setVisibility(View.GONE);

                screenShotable = replaceFragment( FavoriteFragment.newInstance(res) , screenShotable, position, WISHLIST);
                break;


            case SHARE:
                // Share sends a plain-text invite through an ACTION_SEND intent and then switches
                // the content back to Home.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Join InstAppDeals today and share word of mouth deals.  We\u2019ve transformed word of mouth into social dealmaking! www.dealshare.example/download-android");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstApp Invite");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                btnChat.setVisibility(View.VISIBLE);
                screenShotable = replaceFragment( HomeSlideShowFragment.newInstance(res) , screenShotable, position, HOME);
                break;
            case MY_STORES:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( MyStoresFragment.newInstance(res) , screenShotable, position, MY_STORES);
                break;

            case SETTINGS:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( NotificationSettingsFragment.newInstance(res) , screenShotable, position, SETTINGS);
                break;

                case NOTIFICATIONS:
                btnChat.setVisibility(View.GONE);
                    screenShotable = replaceFragment( NotificationsFragmentAll.newInstance(res) , screenShotable, position, NOTIFICATIONS);
                    break;

            case COUPONS:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( CouponsFragment.newInstance(res) , screenShotable, position, COUPONS);
                break;




            case MY_CONTACTS:
                btnChat.setVisibility(View.GONE);

                // This case is the only one that keeps a reference to the fragment it builds.
                myContactsFragment = MyContactsFragment.newInstance(res);
                screenShotable = replaceFragment( myContactsFragment , screenShotable, position, MY_CONTACTS);
                break;
            case MY_ORDER:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( MyOrdersFragment.newInstance(res) , screenShotable, position, MY_ORDER);
                break;
            case CONTACT_US:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( ContactUsFragment.newInstance(res) , screenShotable, position, CONTACT_US);
                break;
            case TERMS:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( TermsFragment.newInstance(res) , screenShotable, position, TERMS);
                break;
            case ABOUT_US:
                btnChat.setVisibility(View.GONE);
                screenShotable = replaceFragment( AboutUsFragment.newInstance(res) , screenShotable, position, ABOUT_US);
                break;
            default:
                btnChat.setVisibility(View.VISIBLE);
                screenShotable = replaceFragment( HomeSlideShowFragment.newInstance(res) , screenShotable, position, HOME);
                break;
        }

        return screenShotable;
    }

    @Override
    public void disableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void enableHomeButton() {
        getSupportActionBar().setHomeButtonEnabled(false);
        drawerLayout.closeDrawers();

    }

    /**
     * Receives the menu item views for the drawer container; onDrawerClosed removes them again.
     */
    @Override
    public void addViewToContainer(View view) {
        linearLayout.addView(view);
    }

    /**
     * Public with one View parameter, which is the signature a layout's android:onClick attribute
     * requires. The same holds for the click handlers below.
     */
    public void  CheckoutAct( View view) {
        Intent intent = new Intent(this, Checkout.class);
        startActivity(intent);
    }


    // NOTIFICATION VIEW ALL ACTIVTY
    public void onBtnViewAllClick(View view) {
        Intent i = new Intent(this , NotificationsViewAllActivity.class);
        startActivity(i);
    }

    // HOME STORE ACTIVITY
    public void onBtnHomeStoreClick(View view) {
        Intent i = new Intent(this , HomeStoreActivity.class);
        // Passes the current res drawable along under the "extra_res" key.
        i.putExtra("extra_res" , res);
        startActivity(i);
    }

    public void onBtnHomeDealBookClick(View view) {
        Intent i = new Intent(this , HomeDealBookActivity.class);
        startActivity(i);
    }


    /**
     * Only finishes this activity, as does the delete handler below it.
     */
    public void onBtnMyProfileDeActivateClick(View view) {
        finish();
    }

    public void onBtnMyProfileDeleteClick(View view) {
        finish();
    }

    public void onListItemAllPromotionsClick(View view) {
        Intent i = new Intent(this , PromotionDetailActivity.class);
        startActivity(i);
    }

    public void onBtnDealbookRedeemClick(View view) {

        Intent i = new Intent(this , ProductDetailsActivity.class);
        startActivity(i);
    }

    public void onBtnNotificationsShareClick(View view) {
        Intent i = new Intent(this , ShareActivity.class);
        startActivity(i);
    }

    public void onListItemNotificationClick(View view) {

    }

    public void onBtnNotificationsChatClick(View view) {
        Intent i = new Intent(this, MessageActivity.class);
        startActivity(i);
    }

    public void onListItemInstAppContactsClick(View view) {
        Intent i = new Intent(this, MessageActivity.class);
        // the chat with the tapped row's contact (the row sits in the app-contacts ListView)
        android.widget.ListView list = (android.widget.ListView) view.getParent();
        // getPositionForView maps the tapped row to its adapter position. getItemAtPosition must
        // return a Cursor placed on that row, and the cursor needs "name" and "contact_id"
        // columns, which become the extras MessageActivity receives.
        android.database.Cursor row = (android.database.Cursor) list.getItemAtPosition(list.getPositionForView(view));
        i.putExtra("extra_name", row.getString(row.getColumnIndex("name")));
        i.putExtra("extra_contact_id", row.getString(row.getColumnIndex("contact_id")));
        startActivity(i);
    }

    // MAIN PROGRESS

    @Override
    public void showProgress() { progressBar.setVisibility(View.VISIBLE);  }

    @Override
    public void hideProgress() { progressBar.setVisibility(View.GONE); }

      public void onBtnSyncContactsClick(){}

        @Override
        public void startRotateSyncButton() {
            Toast.makeText(this , "Starting Sync..", Toast.LENGTH_SHORT ).show();
        }

        @Override
        public void stopRotateSyncButton() {
            Toast.makeText(this , "Sync Complete..", Toast.LENGTH_SHORT).show();
        }



        /**
         * Back shows an exit prompt and is consumed, so the default back handling does not run.
         * "Yes" sends the user to the home screen instead of finishing this activity.
         */
        @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown()");
        if (keyCode == event.KEYCODE_BACK) {

            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("Do you want to exit? ")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    // FLAG_ACTIVITY_NEW_TASK starts the home screen in its own
                                    // task, which leaves this activity alive in the background.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult()");
    }

    private LinearLayout searchContainer;
    private EditText toolbarSearchView;
    private ImageView searchClearButton;
    private boolean toolbarHomeButtonAnimating;
    BaseFragment searchFragment;

    void initSearch() {
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        toolbarSearchView = (EditText) findViewById(R.id.search_view);
        searchClearButton = (ImageView) findViewById(R.id.search_clear);

        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        } catch (Exception ignored) {
        }
        // auto search:
        toolbarSearchView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            // Only non-empty text reaches searchFragment, so clearing the field leaves the
            // fragment's last results in place. searchFragment must already have been set by
            // replaceSearchFragment with a search tag before any text is typed.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v(TAG, "onTextChanged(): "+s.toString());
                if( s.toString().length() > 0) {

                    searchFragment.onSearchTextChange( s.toString() );
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Emptying the field fires onTextChanged with length 0, which the watcher above
                // ignores.
                toolbarSearchView.setText("".trim());
            }
        });
        // The search container starts hidden; displaySearchView(true) shows it.
        searchContainer.setVisibility(View.GONE);

    }

    public String getToolbarTitle() {
     return  ((TextView)toolbar.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * With visible true, it opens search: the drawer indicator gives way to an arrow, item is
     * hidden, the search field is shown and focused, the keyboard is raised and the fragment for
     * TAG_OPEN is swapped in. Every call also installs two close handlers, which undo those steps,
     * restore title and show the screen for TAG_CLOSED; title and item are captured for them.
     */
    public void displaySearchView(final String title, boolean visible , final MenuItem item, final String TAG_OPEN, final String TAG_CLOSED) {
        if (visible) {

            btnSearchBack.setVisibility(View.GONE);
            toggleDrawerUse(false);
            setTitle("");

            item.setVisible(false);
            searchContainer.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            toggleActionBarIcon(ActionDrawableState.ARROW, drawerToggle, true);
            toolbarSearchView.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // trick for opening keyboard programmatically
                    toolbarSearchView.dispatchTouchEvent(
                            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    toolbarSearchView.dispatchTouchEvent(
                            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);

            // Runs after the search UI is set up; the replaceFragment call inside it hides both
            // chat and cart.
            replaceSearchFragment(TAG_OPEN);
        }
        btnSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerToggle.setDrawerIndicatorEnabled(true);
                btnSearchBack.setVisibility(View.GONE);

                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Clearing the text, hiding the container and showing item again wait 200 ms,
                // while the 300 ms icon animation and the keyboard hiding start at once.
                toolbarSearchView.postDelayed(new Runnable() {
                    @Override public void run() {
                        toolbarSearchView.setText("");
                        searchContainer.setVisibility(View.GONE);
                        item.setVisible(true);
                    }
                }, 200);
                toggleActionBarIcon(ActionDrawableState.BURGER, drawerToggle, true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(toolbarSearchView.getWindowToken(), 0);

                setTitle(title);

                // When TAG_CLOSED is a section tag such as MY_STORES, that section's fragment is
                // rebuilt and the cart is shown again.
                replaceSearchFragment(TAG_CLOSED);
            }
        });
        // Runs the same close steps as the back button, but for the toolbar navigation icon. It
        // acts only while the drawer indicator is off, which is the state an open search leaves.
        // It replaces the listener saved by setUpToggleListener until toggleDrawerUse(true)
        // restores that listener.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!drawerToggle.isDrawerIndicatorEnabled()) {
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    btnSearchBack.setVisibility(View.GONE);
                    toolbarSearchView.postDelayed(new Runnable() {
                        @Override public void run() {
                            toolbarSearchView.setText("");
                            searchContainer.setVisibility(View.GONE);
                            item.setVisible(true);
                        }
                    }, 200);
                    toggleActionBarIcon(ActionDrawableState.BURGER, drawerToggle, true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(toolbarSearchView.getWindowToken(), 0);

                    setTitle(title);
                    replaceSearchFragment(TAG_CLOSED);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                }
            }
        });
    }

   /**
    * Records tag, then picks a branch by exact string match. The seven search tags each create a
    * new search fragment, store it in searchFragment for the text watcher and show it with an
    * empty title. The section names MY_CONTACTS, MY_STORES, WISHLIST and COUPONS rebuild that
    * section with its name as both tag and title. A tag that matches none only updates
    * currentSearchFragmentTAG, and a null tag throws at equals.
    */
   void replaceSearchFragment(String tag) {
        currentSearchFragmentTAG = tag;
        if (tag.equals(MainActivity.TAG_SEARCH_ALL_CONTACTS)) {
            searchFragment = new AllContactsSearchFragment();
            replaceFragment(searchFragment, tag , "");
        } else if (tag.equals(MainActivity.TAG_SEARCH_INSTAPP_CONTACTS)) {
            searchFragment = new InstAppContactsSearchFragment();
            replaceFragment(searchFragment, tag , "");
        } else if (tag.equals(MainActivity.MY_CONTACTS)) {
            replaceFragment(MyContactsFragment.newInstance(res), MY_CONTACTS, MY_CONTACTS);
        } // ALL STORES
        else if (tag.equals(MainActivity.TAG_SEARCH_ALL_STORES)) {
            searchFragment = new AllStoresSearchFragment();
            replaceFragment(searchFragment, TAG_SEARCH_ALL_STORES ,  "");
        }
        else if (tag.equals(MainActivity.TAG_SEARCH_ALL_PRODUCT)) {
            searchFragment = new FavProductsSearchFragment();
            replaceFragment(searchFragment, TAG_SEARCH_ALL_PRODUCT ,  "");
        }
        else if (tag.equals(MainActivity.MY_STORES)) {
            replaceFragment(MyStoresFragment.newInstance(res), MainActivity.MY_STORES, MainActivity.MY_STORES);
            // CART
            btnCart.setVisibility(View.VISIBLE);
        }
        else if (tag.equals(MainActivity.WISHLIST)) {
            replaceFragment(FavoriteFragment.newInstance(res), MainActivity.WISHLIST, MainActivity.WISHLIST);
            // CART
            btnCart.setVisibility(View.VISIBLE);
        } // SELECTED STORES
        else if (tag.equals(MainActivity.TAG_SEARCH_SELECTED_STORES)) {
            searchFragment = new MySelectedStoresSearchFragment();
            replaceFragment(searchFragment, MainActivity.TAG_SEARCH_SELECTED_STORES, "");
        } // ALL PROMOTIONS
        else if (tag.equals(MainActivity.TAG_SEARCH_ALL_PROMOTIONS)) {
            searchFragment = new AllPromotionsSearchFragment();
            replaceFragment(searchFragment, MainActivity.TAG_SEARCH_ALL_PROMOTIONS, "");
        } // USER COUPONS
        else if (tag.equals(MainActivity.TAG_SEARCH_USER_COUPONS)) {
            searchFragment = new MyCouponsSearchFragment();
            replaceFragment(searchFragment, MainActivity.TAG_SEARCH_USER_COUPONS, "");
        }

        // ALL COUPONS
        else if( tag.equals( COUPONS ) ) {
            replaceFragment(CouponsFragment.newInstance(res)  , MainActivity.COUPONS, MainActivity.COUPONS);
            // CART
            btnCart.setVisibility(View.VISIBLE);
        }

    }



    /**
     * BURGER is the drawer icon and ARROW the back arrow that search mode shows.
     */
    private enum ActionDrawableState {BURGER, ARROW}

    /**
     * Animates by feeding offsets to the toggle's onDrawerSlide over 300 ms: BURGER runs from 1 to
     * 0 (start 1, end |1 - 1| = 0), and ARROW runs from 0 to 1. With animate false it calls
     * onDrawerClosed or onDrawerOpened with a null view. For drawerToggle, that also runs the
     * overrides in setActionBar, which clear the menu container or call showMenuContent.
     */
    private void toggleActionBarIcon(ActionDrawableState state, final ActionBarDrawerToggle toggle, boolean animate) {

        if (animate) {
            float start = state == ActionDrawableState.BURGER ? 1 : 0;
            float end = Math.abs(start - 1);
            // Below Honeycomb, the animate path does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator offsetAnimator = ValueAnimator.ofFloat(start, end);
                offsetAnimator.setDuration(300);
                offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float offset = (Float) animation.getAnimatedValue();
                        toggle.onDrawerSlide(null, offset);
                    }
                });
                offsetAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbarHomeButtonAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // True only while an offset animation runs: it is set just before start and reset
                // when the animation ends.
                toolbarHomeButtonAnimating = true;
                offsetAnimator.start();
            }
        } else {
            if (state == ActionDrawableState.BURGER) {
                toggle.onDrawerClosed(null);
            } else {
                toggle.onDrawerOpened(null);
            }
        }
    }

    private View.OnClickListener mOriginalListener;

    /**
     * Must run after drawerToggle exists. The saved listener is the one toggleDrawerUse(true) puts
     * back after search has replaced it.
     */
    public void setUpToggleListener() {
        mOriginalListener = drawerToggle.getToolbarNavigationClickListener();

    }

    /**
     * false turns the drawer indicator off, which hands the navigation icon to the search close
     * listener. true turns the indicator back on and restores the saved listener. The search back
     * button is hidden in both cases.
     */
    public void  toggleDrawerUse(boolean useDrawer) {
        Log.v(TAG, "toggleDrawerUse(): "+useDrawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(useDrawer);
        drawerToggle.setDrawerIndicatorEnabled(useDrawer);
        if (useDrawer) {
            drawerToggle.setToolbarNavigationClickListener(mOriginalListener);
            btnSearchBack.setVisibility(View.GONE);
        } else {
            btnSearchBack.setVisibility(View.GONE);
        }
    }

}
