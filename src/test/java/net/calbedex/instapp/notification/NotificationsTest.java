/*
 * Checks the notification lists and the share screen against the backend. Notifications are
 * produced by signing in as one user and sharing a flyer, sharing a promotion or following a store
 * through WebInteractorImpl. Another user is then signed in to see them in the view-all activity,
 * the home list or the drawer list. Calls is the common callback sink: make fires the requests and
 * returns how many replies to expect, and run waits until replies reaches that number, failing on
 * any error. The helpers row, click and rows find a bound row, take the activity a click starts,
 * and count a list's items.
 */
package net.calbedex.instapp.notification;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.notification.NotificationDataObj;
import net.calbedex.instapp.base.web.notification.NotificationResponse;
import net.calbedex.instapp.base.web.sharecoupon.OnShareFinishedListener;
import net.calbedex.instapp.base.web.sharecoupon.ShareCouponResponse;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.home.viewall.NotificationsViewAllActivity;
import net.calbedex.instapp.d_main.mycontacts.SyncContactsService;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.notification.NotificationRecyclerViewAdapter;
import net.calbedex.instapp.d_main.notification.NotificationsFragment;
import net.calbedex.instapp.d_main.notification.ShareNotificationActivity;
import net.calbedex.instapp.yalantis.model.SlideMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification lists (drawer, home, view all), acting on a row, and sharing a notification. The
 * notifications are made through the app's own share/follow calls against the backend.
 */
public class NotificationsTest extends AppTestSupport {

    /**
     * The shared message text, used both as what is sent and as the row text later looked for.
     */
    static final String FLYER = "recommends you check out the flyer at Green Grocer";
    Application app;

    @Before
    public void backend() {
        // Runs before each test, so every test starts with the backend up and app set for the
        // helpers that build WebInteractorImpl and content values.
        startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Bob Chen (user 2) as an app contact on this phone. */
    void bobInContacts() {
        // The row goes in through the contacts content provider; isInstAppUser true and contact_id
        // "2" tie the phone contact to user 2, so the share screen lists it as one row.
        ContentValues v = new ContentValues();
        v.put("_id", "+15550100002");
        v.put("name", "Bob Chen");
        v.put("phone_number", "+15550100002");
        v.put("isInstAppUser", true);
        v.put("contact_id", "2");
        app.getContentResolver().insert(DBContacts.CONTENT_URI, v);
    }

    /** Makes notifications through WebInteractorImpl as the signed-in user and waits for the replies. */
    abstract class Calls implements OnErrorListener, OnShareFinishedListener, OnStoreFavStateListener {
        /**
         * Counted by both onSuccess methods, so share and follow replies are not told apart.
         */
        int replies;
        /**
         * The Calls object is both the error listener given here and the success listener passed
         * to each call.
         */
        final WebInteractorImpl web = new WebInteractorImpl(app, this);
        public void onError(VolleyError e) { throw new AssertionError(e); }
        public void onSuccess(ShareCouponResponse r) { replies++; }
        public void onSuccess(StoreFavStateResponse r) { replies++; }
        abstract int make();
        void run() {
            // make runs first so n is fixed before polling; make must return exactly the number of
            // requests it sent, or the count never matches.
            final int n = make();
            waitFor(new Callable<Boolean>() { public Boolean call() { return replies == n; } });
        }
    }

    /** The signed-in user shares the Green Grocer flyer with Ann (user 1) as many times as asked. */
    void shareFlyerWithAnn(final int times) {
        new Calls() {
            int make() {
                // One request per time, each with a fresh one-item recipient list holding user 1,
                // the flyer text and store 1, Green Grocer; times is final so the anonymous
                // subclass can read it.
                for (int i = 0; i < times; i++) web.shareNotification(new ArrayList<>(Arrays.asList("1")), FLYER, "1", "Green Grocer", this);
                return times;
            }
        }.run();
    }

    static RecyclerView.ViewHolder row(final RecyclerView list, final int position) {
        // A RecyclerView only binds rows near what it shows, so the position is scrolled to first
        // and then polled until its holder exists.
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() { public Boolean call() { return list.findViewHolderForAdapterPosition(position) != null; } });
        return list.findViewHolderForAdapterPosition(position);
    }

    static Intent click(View view) {
        // The wait reads the application's shadow, so a start from any activity counts, and the
        // first start found is returned.
        view.performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() { public Boolean call() {
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; } });
        return next[0];
    }

    static int rows(RecyclerView list) {
        // -1 marks a list or adapter that is not there yet, kept apart from a real empty list of 0
        // rows, as in viewAllWithoutNotificationsSaysSo.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static RecyclerView drawerList(MainActivity main) {
        Fragment all = main.getSupportFragmentManager().findFragmentByTag(MainActivity.NOTIFICATIONS);
        // Null until the NOTIFICATIONS fragment has been added and has created its view, which
        // lets rows poll it without throwing.
        return all == null || all.getView() == null ? null : (RecyclerView) all.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void flyerSharedWithAContactShowsInTheirViewAllListAndOpensTheFlyerTab() {
        // Ann (user 1) is the sharer; Bob is her only app contact, so the list has one row.
        signIn("1", "Ann Baker");
        bobInContacts();
        final ShareNotificationActivity share = launch(new Intent(app, ShareNotificationActivity.class)
                .putExtra("extra_share_message", FLYER).putExtra("extra_store_id", "1").putExtra("extra_store_name", "Green Grocer"));
        final RecyclerView contacts = (RecyclerView) share.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows(contacts) == 1; } });
        // Selecting the row and then firing action_share on the toolbar menu sends the flyer to
        // Bob; the screen must finish once that is done.
        row(contacts, 0).itemView.performClick();
        ((Toolbar) share.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        waitFor(new Callable<Boolean>() { public Boolean call() { return share.isFinishing(); } });

        // Switching to Bob (user 2) shows the notification from his side, with Ann as its sender.
        signIn("2", "Bob Chen");
        final NotificationsViewAllActivity viewAll = launch(new Intent(app, NotificationsViewAllActivity.class));
        waitFor(new Callable<Boolean>() { public Boolean call() { return visibleTexts(viewAll).contains(FLYER); } });
        assertTrue(visibleTexts(viewAll).contains("Ann Baker"));
        final RecyclerView list = (RecyclerView) viewAll.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows(list) == 1; } });

        // The detail text opens store 1 on its flyer tab, while the note text opens a chat with
        // the sender, contact id "1".
        Intent store = click(row(list, 0).itemView.findViewById(R.id.tvNoteDetail));
        assertEquals(MainStoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("tag_store_id"));
        assertEquals("flyer", store.getStringExtra("extra_tab_name"));
        Intent chat = click(row(list, 0).itemView.findViewById(R.id.tvNoteText));
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("extra_contact_id"));
    }

    @Test
    public void viewAllWithoutNotificationsSaysSo() {
        // User 3 has received nothing here, so the list is empty; 0 rather than -1 shows that the
        // adapter exists.
        signIn("3", "Cara Diaz");
        final NotificationsViewAllActivity viewAll = launch(new Intent(app, NotificationsViewAllActivity.class));
        waitFor(new Callable<Boolean>() { public Boolean call() { return visibleTexts(viewAll).contains("No notifications"); } });
        assertEquals(0, rows((RecyclerView) viewAll.findViewById(R.id.recyclerView)));
    }

    @Test
    public void homeAndDrawerListsPageTheNotificationsAndEachRowOpensWhatItNames() {
        signIn("2", "Bob Chen");
        // Bob shares promotion 1 with Ann, then the flyer 15 times, and then Ann follows store 1:
        // 17 notifications for Ann, made in that order.
        new Calls() {
            int make() {
                web.sharePromotion("2", new ArrayList<>(Arrays.asList("1")), "1", this);
                return 1;
            }
        }.run();
        shareFlyerWithAnn(15);
        signIn("1", "Ann Baker");
        new Calls() {
            int make() {
                web.setStoreFavState("1", "1", this);
                return 1;
            }
        }.run();
        app.getSharedPreferences("CapxiPrefs", Context.MODE_PRIVATE).edit().putString("got_notification", "true").commit();

        final MainActivity main = launch(new Intent(app, MainActivity.class));
        final View homeList = main.findViewById(R.id.home_notifications);
        // The home list holds 16 rows of the 17 and opens scrolled so that position 1 is the first
        // visible item.
        waitFor(new Callable<Boolean>() { public Boolean call() { return homeList.findViewById(R.id.recyclerView) != null
                && rows((RecyclerView) homeList.findViewById(R.id.recyclerView)) == 16; } });
        RecyclerView home = (RecyclerView) homeList.findViewById(R.id.recyclerView);
        assertEquals(1, ((LinearLayoutManager) home.getLayoutManager()).findFirstVisibleItemPosition());

        // onSwitch with the NOTIFICATIONS menu item shows the drawer list, which first also shows
        // 16 rows.
        main.onSwitch(new SlideMenuItem(MainActivity.NOTIFICATIONS, R.drawable.notifications_icon), null, 0);
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows(drawerList(main)) == 16; } });
        final RecyclerView list = drawerList(main);
        // Scrolling to the last row in each poll asks for the next page, which brings the count to
        // 17.
        waitFor(new Callable<Boolean>() { public Boolean call() { list.scrollToPosition(rows(list) - 1); return rows(list) == 17; } });

        // Row 0 is the follow, made last, and row 16 the promotion share, made first; the follow's
        // note text opens store 1 on tab number 1, and its share button opens the share screen
        // with a message built from the store name.
        RecyclerView.ViewHolder follow = row(list, 0);
        assertEquals("You are now following Green Grocer.", ((android.widget.TextView) follow.itemView.findViewById(R.id.tvNoteDetail)).getText().toString());
        Intent store = click(follow.itemView.findViewById(R.id.tvNoteText));
        assertEquals(MainStoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("tag_store_id"));
        assertEquals(1, store.getIntExtra("extra_tab_number", 0));
        Intent share = click(row(list, 0).itemView.findViewById(R.id.btnShare));
        assertEquals(ShareNotificationActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("recommends you check out Green Grocer", share.getStringExtra("extra_share_message"));
        assertEquals("Green Grocer", share.getStringExtra("extra_store_name"));

        Intent promotion = click(row(list, 16).itemView.findViewById(R.id.tvNoteDetail));
        assertEquals(PromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("1", promotion.getStringExtra("extra_promotion_id"));
    }

    @Test
    public void viewAllPagesOnFromWhatTheServerSentAndStopsAtAnEmptyPage() {
        signIn("2", "Bob Chen");
        shareFlyerWithAnn(16);
        signIn("1", "Ann Baker");
        NotificationsViewAllActivity viewAll = launch(new Intent(app, NotificationsViewAllActivity.class));
        final RecyclerView list = (RecyclerView) viewAll.findViewById(R.id.recyclerView);
        // 16 flyers were shared with Ann, and the first page fills 16 rows.
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows(list) == 16; } });
        NotificationsFragment notes = (NotificationsFragment) viewAll.getSupportFragmentManager().findFragmentById(R.id.container);

        // a local item at the top does not move the next page's offset: the 16th notification still comes
        notes.addNotification("Welcome");
        // Scrolling to the end asks for the next page; the count must reach 17, with position 16
        // holding a real row rather than the endless adapter's pending row.
        waitFor(new Callable<Boolean>() { public Boolean call() {
            list.scrollToPosition(rows(list) - 1);
            return rows(list) == 17 && list.getAdapter().getItemViewType(16) != EndlessRecyclerViewAdapter.TYPE_PENDING; } });

        NotificationResponse empty = new NotificationResponse();
        empty.listNotificationData = new ArrayList<>();
        // An empty page passed straight to onSuccess must add nothing: the list stays at 17 rows.
        notes.onSuccess(empty);
        assertEquals(17, rows(list));
    }

    @Test
    public void aRowBoundAgainToANotificationWithoutPictureLosesTheOldPicture() {
        // Two notifications: the first with a sender picture URL, the second without one.
        NotificationDataObj bob = new NotificationDataObj();
        bob.sender_name = "Bob Chen";
        bob.sender_img = "http://api.example/demo/instapp/uploads/user-bob.png";
        bob.message = FLYER;
        NotificationDataObj store = new NotificationDataObj();
        store.sender_name = "Green Grocer";
        store.message = "You are now following Green Grocer.";
        NotificationsViewAllActivity viewAll = launch(new Intent(app, NotificationsViewAllActivity.class));
        // The adapter is built by hand with null as its third argument, and the holder is made for
        // view type 0 on a spare FrameLayout parent, so binding is tested without a list.
        NotificationRecyclerViewAdapter adapter = new NotificationRecyclerViewAdapter(viewAll, new ArrayList<>(Arrays.asList(bob, store)), null);
        NotificationRecyclerViewAdapter.ListItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(viewAll), 0);
        final ImageView picture = (ImageView) row.itemView.findViewById(R.id.img_frame);
        adapter.onBindViewHolder(row, 0);
        // Binding position 0 loads the sender picture asynchronously, hence the wait for a
        // drawable.
        waitFor(new Callable<Boolean>() { public Boolean call() { return picture.getDrawable() != null; } });
        // Binding the same holder again to the store notification must clear the picture rather
        // than keep the one from before.
        adapter.onBindViewHolder(row, 1);
        assertNull(picture.getDrawable());
    }

    @Test
    public void shareScreenListsTheContactsAgainAfterARotation() {
        signIn("1", "Ann Baker");
        bobInContacts();
        // The controller is kept so that recreate can rebuild the activity as a rotation does;
        // share.get() then returns the new instance, whose list must load the one contact again.
        ActivityController<ShareNotificationActivity> share = Robolectric.buildActivity(ShareNotificationActivity.class,
                new Intent(app, ShareNotificationActivity.class).putExtra("extra_share_message", FLYER)).setup();
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows((RecyclerView) share.get().findViewById(R.id.recyclerView)) == 1; } });
        share.recreate();
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows((RecyclerView) share.get().findViewById(R.id.recyclerView)) == 1; } });
    }

    @Test
    public void shareScreenSharesAsTextAndStartsTheContactSync() {
        signIn("1", "Ann Baker");
        bobInContacts();
        // DETAIL_SCREEN_SHARE is a static flag on MainStoreDetailsActivity, set before the launch
        // so that the share screen sees it when it is created.
        MainStoreDetailsActivity.DETAIL_SCREEN_SHARE = true;
        ShareNotificationActivity share = launch(new Intent(app, ShareNotificationActivity.class)
                .putExtra("extra_share_message", FLYER).putExtra("extra_store_id", "1").putExtra("extra_store_name", "Green Grocer"));
        final RecyclerView contacts = (RecyclerView) share.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows(contacts) == 1; } });

        // The sync button asks first; confirming and idling the main looper lets the start of
        // SyncContactsService go through.
        share.findViewById(R.id.btnSync).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SyncContactsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the sync finds another app contact: the list is loaded anew, each contact once
        ContentValues v = new ContentValues();
        v.put("_id", "+15550100003");
        v.put("name", "Cara Diaz");
        v.put("phone_number", "+15550100003");
        v.put("isInstAppUser", true);
        v.put("contact_id", "3");
        app.getContentResolver().insert(DBContacts.CONTENT_URI, v);
        // The insert uses the same content provider, and the wait relies on the screen picking up
        // that change by itself.
        waitFor(new Callable<Boolean>() { public Boolean call() { return rows(contacts) == 2; } });

        Intent whatsapp = click(share.findViewById(R.id.whatsapp_share));
        // The WhatsApp intent is aimed at the package, and its text is the signed-in user's name,
        // then the message, then the invite line.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ann Baker " + FLYER + "\nJoin your friends on InstAppDeals"));

        Intent tweet = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.composer.ComposerActivity";
        // A resolve entry for a plain-text ACTION_SEND lets the package manager find a Twitter
        // composer, which the Twitter button then targets by component; its text starts with the
        // message and a newline, without the sender's name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(tweet, twitter);
        tweet = click(share.findViewById(R.id.twitter_share));
        assertEquals("com.twitter.android.composer.ComposerActivity", tweet.getComponent().getClassName());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith(FLYER + "\n"));

        // The text message button sends a plain ACTION_SEND with the same message-first text.
        Intent sms = click(share.findViewById(R.id.textmsg_share));
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).startsWith(FLYER + "\n"));
    }
}
