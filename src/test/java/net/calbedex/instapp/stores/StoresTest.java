package net.calbedex.instapp.stores;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresSearchFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresSearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static net.calbedex.instapp.stores.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = StoresTest.HostGeocoder.class)
public class StoresTest extends net.calbedex.instapp.AppTestSupport {

    /** The host's geocoder: names the country of the one position it knows. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static double latitude, longitude;
        static String country;

        @Implementation
        protected void __constructor__(Context context, Locale locale) {
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            if (lat == latitude && lng == longitude) a.setCountryName(country);
            return Collections.singletonList(a);
        }
    }

    /** Home -> Stores, with the device at a position of the country. */
    static HomeStoreActivity stores(double lat, double lng, String country) {
        HostGeocoder.latitude = lat;
        HostGeocoder.longitude = lng;
        HostGeocoder.country = country;
        at(lat, lng);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeStoreActivity.class).putExtra("extra_res", 0);
        return Robolectric.buildActivity(HomeStoreActivity.class, i).setup().get();
    }

    static void waitFollowed(final String user, final String store, final boolean followed) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post("view_fav_store", "user_id", user).contains(store) == followed;
            }
        });
    }

    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void allStoresOfTheCountryAtThePositionFollowUnfollowAndOpen() throws Exception {
        signIn("1", "Ann Baker");
        HomeStoreActivity h = stores(43.6532, -79.3832, "Canada");
        Callable<View> all = part(h, AllStoresFragment.class);
        waitTexts(all, "Maple Books");
        assertFalse(texts(all.call()).contains("Green Grocer"));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        Button follow = (Button) row(all.call(), "Maple Books").findViewById(R.id.btnFollow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        assertEquals("UnFollow", follow.getText().toString());
        waitFollowed("1", "Maple Books", true);
        pause(300);
        assertTrue(app.getFeatureDealsChanged());

        app.setFeatureDealsGetFromNetwork(false);
        follow.performClick(); // asks first
        pause(300);
        assertTrue(post("view_fav_store", "user_id", "1").contains("Maple Books"));
        confirm("Maple Books");
        waitFollowed("1", "Maple Books", false);
        assertEquals("Follow", follow.getText().toString());
        pause(300);
        assertTrue(app.getFeatureDealsChanged());

        row(all.call(), "Maple Books").performClick();
        Intent store = nextStarted(h);
        assertEquals("3 Maple Books", store.getStringExtra("tag_store_id") + " " + store.getStringExtra("extra_store_name"));
    }

    @Test
    public void searchAllStores() throws Exception {
        signIn("1", "Ann Baker");
        HomeStoreActivity h = stores(30.2672, -97.7431, "United States");
        waitTexts(part(h, AllStoresFragment.class), "Green Grocer", "Tech Corner");
        shadowOf(h).clickMenuItem(R.id.search);
        Callable<View> search = part(h, AllStoresSearchFragment.class);
        waitTexts(search, "Green Grocer", "Tech Corner");
        ((EditText) h.findViewById(R.id.search_view)).setText("tech");
        waitNarrowed(search, "Tech Corner", "Green Grocer");
        row(search.call(), "Tech Corner").performClick();
        assertEquals("2", nextStarted(h).getStringExtra("tag_store_id"));
    }

    @Test
    public void followedStoresUnfollowKeepsTheRowAndSearchFilters() throws Exception {
        signIn("2", "Bob Chen");
        for (String store : new String[]{"1", "2", "3"}) post("action_store_fav", "user_id", "2", "store_id", store, "action", "1");
        HomeStoreActivity h = stores(30.2672, -97.7431, "United States");
        ((ViewPager) h.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Callable<View> followed = part(h, MySelectedStoresFragment.class);
        waitTexts(followed, "Green Grocer", "Tech Corner", "Maple Books");

        Button unfollow = (Button) row(followed.call(), "Tech Corner").findViewById(R.id.btnUnFollow);
        unfollow.performClick();
        confirm("Tech Corner");
        waitFollowed("2", "Tech Corner", false);
        assertEquals("Follow", unfollow.getText().toString());
        assertTrue(texts(followed.call()).contains("Tech Corner"));

        shadowOf(h).clickMenuItem(R.id.search);
        Callable<View> search = part(h, MySelectedStoresSearchFragment.class);
        waitTexts(search, "Green Grocer", "Maple Books");
        ((EditText) h.findViewById(R.id.search_view)).setText("green");
        waitNarrowed(search, "Green Grocer", "Maple Books");
    }
}
