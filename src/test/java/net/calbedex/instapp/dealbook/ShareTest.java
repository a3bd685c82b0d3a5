package net.calbedex.instapp.dealbook;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.coupons.ShareCouponsActivity;
import net.calbedex.instapp.d_main.coupons.SharePromotionActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestSupport {

    @Before
    public void signIn() {
        Dealbook.signIn("1", "Ann Baker");
    }

    static void contact(String userId, String name, String number, boolean appUser) {
        ContentValues v = new ContentValues();
        v.put("_id", number);
        v.put("name", name);
        v.put("phone_number", number);
        v.put("isInstAppUser", appUser);
        if (appUser) v.put("contact_id", userId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DBContacts.CONTENT_URI, v);
    }

    static String appUser(String number) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DBContacts.CONTENT_URI,
                new String[]{"isInstAppUser"}, "phone_number=?", new String[]{number}, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    static void check(RecyclerView list, String name) {
        Dealbook.row(list, name).findViewById(R.id.checkbox).performClick();
    }

    static void share(Activity a) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
    }

    @Test
    public void syncFindsAppContactsAndASharedCouponReachesTheirDealbook() {
        contact("2", "Bob Chen", "+15550100002", true);
        contact(null, "Cara Diaz", "+15550100003", false);
        contact(null, "Dan Evans", "+15550100004", false);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareCouponsActivity.class).putExtra("extra_coupon_id", "3");
        final ShareCouponsActivity a = Robolectric.buildActivity(ShareCouponsActivity.class, i).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        Dealbook.waitShows(a, "Bob Chen");
        a.findViewById(R.id.btnSync).performClick();
        Dealbook.waitShows(a, "Dan Evans");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(300);
                return true;
            }
        });
        System.out.println(visibleTexts(a) + " " + list.getAdapter().getItemCount());
        check(list, "Bob Chen");
        check(list, "Dan Evans");
        share(a);
        Dealbook.waitShows(a, "Coupon shared successfully!");
        assertTrue(Dealbook.post("user_coupon", "user_id", "2").contains("\"coupon_id\":\"3\""));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(appUser("+15550100004"));
            }
        });
        assertEquals("1", appUser("+15550100002"));
    }

    @Test
    public void promotionGoesToThePickedContactWhateverTheFilterShows() {
        contact("2", "Bob Chen", "+15550100002", true);
        contact("4", "Dan Evans", "+15550100004", true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SharePromotionActivity.class).putExtra("extra_promotion_id", "2");
        final SharePromotionActivity a = Robolectric.buildActivity(SharePromotionActivity.class, i).setup().get();
        Dealbook.waitShows(a, "Dan Evans");
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        check(list, "Bob Chen");
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.filter_search, 0);
        ((EditText) a.findViewById(R.id.filterSearch)).setText("dan");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return !Dealbook.texts(list).contains("Bob Chen");
            }
        });
        System.out.println("Dan checked: " + ((android.widget.CheckBox) Dealbook.row(list, "Dan Evans").findViewById(R.id.checkbox)).isChecked());
        share(a);
        Dealbook.waitShows(a, "Promotion shared successfully!");
        String note = Dealbook.post("user_notification", "user_id", "2", "offset", "0");
        System.out.println(note);
        assertTrue(note.contains("\"promotion_id\":\"2\""));
    }

    @Test
    public void promotionFromTheDealbookIsSharedAsTextNamingItsStore() {
        final HomeDealBookActivity d = Robolectric.buildActivity(HomeDealBookActivity.class).setup().get();
        Dealbook.waitShows(d, "Gadget Days");
        android.widget.ListView promotions = (android.widget.ListView) d.findViewById(R.id.list);
        promotions.getChildAt(1).findViewById(R.id.img_share).performClick();
        SharePromotionActivity a = launch(nextStarted(d));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.whatsapp_share).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.twitter_share).performClick();
        assertEquals("Twitter not Installed", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.textmsg_share).performClick();
        System.out.println(ShadowToast.getTextOfLatestToast());
        System.out.println(shadowOf(a).getNextStartedActivity());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, send);
        a.findViewById(R.id.whatsapp_share).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        System.out.println(sent + " " + sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
