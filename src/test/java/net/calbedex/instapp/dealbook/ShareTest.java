/*
 * Robolectric tests of sharing, run as seeded user 1. Coupons and promotions go to app contacts
 * listed from the local contacts table, or out as text through WhatsApp, Twitter or a text
 * message. contact writes table rows directly, appUser reads back whether a number counts as an
 * app user, check ticks a row's box, and menu fires a toolbar action. The tests check the backend
 * after a share, the table after a sync reply, and that ticks stay with their contacts across
 * rotation, row removal and filtering.
 */
package net.calbedex.instapp.dealbook;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.coupons.ContactsRecyclerViewAdapter;
import net.calbedex.instapp.d_main.coupons.ShareCouponsActivity;
import net.calbedex.instapp.d_main.coupons.SharePromotionActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing coupons and promotions with app contacts (from the contacts table) and as text. */
public class ShareTest extends AppTestSupport {

    /**
     * Shared texts end with this invitation; the tests compare only up to it with startsWith, so
     * anything after it goes unchecked.
     */
    static final String JOIN = "\n\nJoin your friends on InstAppDeals and share word of mouth deals! ";

    @Before
    public void signIn() {
        Dealbook.signIn();
    }

    /** A phone-book row as the contact sync writes it; an app user has the user's id. */
    static void contact(String userId, String name, String number) {
        ContentValues v = new ContentValues();
        // The number is also the row's _id, so rows are keyed by phone number.
        v.put("_id", number);
        v.put("name", name);
        v.put("phone_number", number);
        // A contact counts as an app user exactly when a user id is given; SQLite keeps the
        // boolean as 1 or 0, which appUser reads back as the string "1" or "0".
        v.put("isInstAppUser", userId != null);
        v.put("contact_id", userId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DBContacts.CONTENT_URI, v);
    }

    static String appUser(String number) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DBContacts.CONTENT_URI,
                new String[]{"isInstAppUser"}, "phone_number=?", new String[]{number}, null);
        // Only the first row for the number is read, and the helper expects the number to be in
        // the table.
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    static void check(RecyclerView list, String name) {
        Dealbook.row(list, name).findViewById(R.id.checkbox).performClick();
    }

    static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void syncListsEachAppContactOnceAndASharedCouponReachesTheirDealbook() {
        contact("2", "Bob Chen", "+15550100002");
        contact(null, "Cara Diaz", "+15550100003");
        contact(null, "Dan Evans", "+15550100004");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareCouponsActivity.class).putExtra("extra_coupon_id", "3");
        ShareCouponsActivity a = Robolectric.buildActivity(ShareCouponsActivity.class, i).setup().get();
        // Before the sync only Bob, the one contact with a user id, is listed.
        Dealbook.waitShows(a, "Bob Chen");
        a.findViewById(R.id.btnSync).performClick();
        Dealbook.waitShows(a, "Dan Evans");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // After the sync the list holds Bob once, though he was already listed, and Dan, who had
        // no user id in the table.
        assertEquals(2, list.getAdapter().getItemCount());  // Cara's account is not active

        check(list, "Bob Chen");
        check(list, "Dan Evans");
        // Sharing coupon 3 with the ticked contacts puts it into Bob's dealbook, user 2, on the
        // backend.
        menu(a, R.id.action_share);
        Dealbook.waitShows(a, "Coupon shared successfully!");
        assertTrue(post("user_coupon", "user_id", "2").contains("\"coupon_id\":\"3\""));
        // Dan's account is blocked: the reply marks his number as no app user
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(appUser("+15550100004"));
            }
        });
        assertEquals("1", appUser("+15550100002"));
    }

    @Test
    public void contactsShowAgainAfterARotationAndTicksStayWithTheirContactsWhenARowGoes() {
        contact("2", "Bob Chen", "+15550100002");
        contact("3", "Cara Diaz", "+15550100003");
        contact("4", "Dan Evans", "+15550100004");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareCouponsActivity.class).putExtra("extra_coupon_id", "3");
        ActivityController<ShareCouponsActivity> screen = Robolectric.buildActivity(ShareCouponsActivity.class, i).setup();
        Dealbook.waitShows(screen.get(), "Dan Evans");
        // recreate destroys and rebuilds the activity as a rotation does, and the list must fill
        // again in the new instance.
        screen.recreate();
        Dealbook.waitShows(screen.get(), "Dan Evans");

        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recyclerView);
        check(list, "Cara Diaz");
        ContactsRecyclerViewAdapter adapter = (ContactsRecyclerViewAdapter) list.getAdapter();
        adapter.removeData(0);  // Bob's row goes; the rows below it are not bound again
        check(list, "Dan Evans");
        // Ticks follow contacts, not positions: Cara's tick stays with id 3, and Dan's row, whose
        // bound position is now one too high, still ticks id 4.
        assertEquals(Arrays.asList("3", "4"), adapter.getSelectedItemsIds());
    }

    @Test
    public void promotionGoesToThePickedContactWhateverTheFilterShows() {
        contact("2", "Bob Chen", "+15550100002");
        contact("4", "Dan Evans", "+15550100004");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SharePromotionActivity.class).putExtra("extra_promotion_id", "2");
        SharePromotionActivity a = Robolectric.buildActivity(SharePromotionActivity.class, i).setup().get();
        Dealbook.waitShows(a, "Dan Evans");
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        check(list, "Bob Chen");
        // The filter item opens a filter field, and "dan" should leave only Dan's row.
        menu(a, R.id.filter_search);
        ((EditText) a.findViewById(R.id.filterSearch)).setText("dan");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll measures and lays out the list, so the rows it holds as children match
                // the filtered data before their texts are read.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return !Dealbook.texts(list).contains("Bob Chen");
            }
        });
        // Bob's tick stays with Bob, not with the row the filter now shows first
        assertFalse(((CheckBox) Dealbook.row(list, "Dan Evans").findViewById(R.id.checkbox)).isChecked());
        // The share still reaches Bob though the filter hides him, as user 2's notifications
        // confirm.
        menu(a, R.id.action_share);
        Dealbook.waitShows(a, "Promotion shared successfully!");
        assertTrue(post("user_notification", "user_id", "2", "offset", "0").contains("\"promotion_id\":\"2\""));
    }

    @Test
    public void dealbookPromotionIsSharedAsTextNamingItsStoreOrTheMissingApp() {
        HomeDealBookActivity d = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        Dealbook.waitShows(d, "Gadget Days");
        ((ListView) d.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.img_share).performClick();
        SharePromotionActivity a = launch(nextStarted(d));
        // With activity checks on, starting an intent that no registered activity handles fails as
        // on a device, so with neither app present each button only toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.whatsapp_share).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.twitter_share).performClick();
        assertEquals("Twitter not Installed", ShadowToast.getTextOfLatestToast());

        // Once WhatsApp is registered for shared text, its button sends the text straight to that
        // package.
        Dealbook.install("com.whatsapp", "com.whatsapp.ContactPicker");
        // The text names the signed-in user and the promotion's store, followed by the invitation.
        String text = "Ann Baker recommends you to check out the promotion at Tech Corner" + JOIN;
        a.findViewById(R.id.whatsapp_share).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        // The text-message button sends the same text as a plain ACTION_SEND.
        a.findViewById(R.id.textmsg_share).performClick();
        sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
    }

    @Test
    public void myCouponIsTweetedNamingItsStore() {
        post("add_coupon", "user_id", "1", "coupon_id", "1");
        HomeDealBookActivity d = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        ((ViewPager) d.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Dealbook.waitShows(d, "10% off apples");
        Dealbook.row((RecyclerView) d.findViewById(R.id.recyclerView), "10% off apples").findViewById(R.id.btnShare).performClick();
        ShareCouponsActivity a = launch(nextStarted(d));
        a.findViewById(R.id.twitter_share).performClick();
        // On the coupon screen the missing-Twitter toast has its own wording, and it appears
        // without activity checks being switched on.
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
        Dealbook.install("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        a.findViewById(R.id.twitter_share).performClick();
        Intent tweet = shadowOf(a).getNextStartedActivity();
        // The tweet targets the Twitter package through its component, and its text names the
        // coupon's store, Green Grocer.
        assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ann Baker recommends you to check out the coupons at Green Grocer" + JOIN));
    }
}
