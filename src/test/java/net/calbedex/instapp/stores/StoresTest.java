/*
 * Robolectric tests of the stores screen: each test signs a user in, opens HomeStoreActivity
 * through storesScreen with HostGeocoder primed to name a country for one position, then drives
 * the all-stores and followed-stores tabs, their search fragments and their list adapters. Follow
 * state is checked on the server side by polling view_fav_store through waitFollowed, and
 * confirmation dialogs are answered through confirm. HostGeocoder keeps its answer in static
 * fields, so storesScreen must set them before the activity is built, and the last values written
 * are seen by every later lookup in the run.
 */
package net.calbedex.instapp.stores;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.web.all_store.AllStoresResponse;
import net.calbedex.instapp.base.web.all_store.FavtObj;
import net.calbedex.instapp.base.web.all_store.StoreDataObj;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresObj;
import net.calbedex.instapp.base.web.selected_stores.SelectedStoresResponse;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresArrayAdapter;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresRecyclerViewAdapter;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresSearchFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresArrayAdapter;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.MySelectedStoresSearchFragment;
import net.calbedex.instapp.d_main.mystores.selectedstores.SelectedStoresRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static net.calbedex.instapp.stores.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every test here, so any Geocoder the app creates answers from HostGeocoder
 * instead of a real lookup.
 */
@Config(shadows = StoresTest.HostGeocoder.class)
public class StoresTest extends net.calbedex.instapp.AppTestSupport {

    /** The host's geocoder: names the country of the one position it knows. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * The one position that has a country; set by storesScreen and compared exactly against
         * each lookup.
         */
        static double latitude, longitude;
        static String country;
        /**
         * Written on every getFromLocation call, so it reflects only the most recent lookup; the
         * last test reads it once the list has loaded.
         */
        static boolean onMainThread;

        /**
         * Empty, so constructing a Geocoder needs no real backing; the context and locale are
         * ignored.
         */
        @Implementation
        protected void __constructor__(Context context, Locale locale) {
        }

        /**
         * Returns exactly one Address whatever max is; its country name stays unset unless the
         * position matches.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address a = new Address(Locale.US);
            // Exact double comparison works because storesScreen stores the very values it passes
            // to at(); with 43.6532, -79.3832 and "Canada" primed, that position yields "Canada",
            // while 30.2672, -97.7431 would yield an Address with no country.
            if (lat == latitude && lng == longitude) a.setCountryName(country);
            return Collections.singletonList(a);
        }
    }

    /** Home -> Stores, with the device at a position of the country. */
    static HomeStoreActivity stores(double lat, double lng, String country) {
        return storesScreen(lat, lng, country).get();
    }

    /**
     * Runs setup(), which takes the activity through create, start and resume, and hands back the
     * controller so a caller can drive later lifecycle steps, as the last test does.
     */
    static ActivityController<HomeStoreActivity> storesScreen(double lat, double lng, String country) {
        // These fields and the call to at() come before setup() because the screen may look up the
        // country while starting; setting them afterwards would leave the previous test's static
        // answer in place.
        HostGeocoder.latitude = lat;
        HostGeocoder.longitude = lng;
        HostGeocoder.country = country;
        at(lat, lng);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeStoreActivity.class).putExtra("extra_res", 0);
        return Robolectric.buildActivity(HomeStoreActivity.class, i).setup();
    }

    /** The screen's added fragment of that type (searched in child fragment managers too). */
    static <T> T fragment(FragmentManager fm, Class<T> type) {
        // A manager with no fragment list yields null rather than failing in the loop.
        if (fm.getFragments() == null) return null;
        for (Fragment f : fm.getFragments()) {
            // Null slots and fragments not added are skipped, so a removed fragment of the right
            // type is never returned.
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            // Depth-first: a fragment's children are searched before its later siblings, and the
            // first match found wins.
            T found = fragment(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Only id and name are set; other fields stay as the no-argument constructor leaves them,
     * unlike the store given an explicit empty listFavt below.
     */
    static StoreDataObj store(String id, String name) {
        StoreDataObj store = new StoreDataObj();
        store.id = id;
        store.name = name;
        return store;
    }

    /**
     * Polls the server's followed list for the user until the store name is present (followed
     * true) or absent (false); the check is a substring test on the response text, so a name
     * contained in another store's name would also match.
     */
    static void waitFollowed(final String user, final String store, final boolean followed) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post("view_fav_store", "user_id", user).contains(store) == followed;
            }
        });
    }

    /**
     * Takes the most recently shown dialog, requires its message to be exactly the given store
     * name, then presses its positive button.
     */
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

        // The button text flips as soon as it is clicked; the server catches up later, which
        // waitFollowed then checks.
        Button follow = (Button) row(all.call(), "Maple Books").findViewById(R.id.btnFollow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        assertEquals("UnFollow", follow.getText().toString());
        waitFollowed("1", "Maple Books", true);
        // The pause gives the app time to mark feature deals as changed after the follow.
        pause(300);
        assertTrue(app.getFeatureDealsChanged());

        app.setFeatureDealsGetFromNetwork(false);
        follow.performClick(); // asks first
        pause(300);
        // Until the dialog is confirmed the store is still followed on the server, so the second
        // click alone sends no unfollow.
        assertTrue(post("view_fav_store", "user_id", "1").contains("Maple Books"));
        confirm("Maple Books");
        waitFollowed("1", "Maple Books", false);
        assertEquals("Follow", follow.getText().toString());
        pause(300);
        assertTrue(app.getFeatureDealsChanged());

        row(all.call(), "Maple Books").performClick();
        Intent store = nextStarted(h);
        // The row opens the store screen with id "3" and name "Maple Books" as extras, joined here
        // for a single assertion.
        assertEquals("3 Maple Books", store.getStringExtra("tag_store_id") + " " + store.getStringExtra("extra_store_name"));
    }

    @Test
    public void searchAllStores() throws Exception {
        signIn("1", "Ann Baker");
        // At this position both Green Grocer and Tech Corner load, while the Canadian position of
        // the first test listed only Maple Books.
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
        // User 2 follows all three stores directly on the server before the screen opens, so the
        // followed tab gets them on its first load.
        for (String store : new String[]{"1", "2", "3"}) post("action_store_fav", "user_id", "2", "store_id", store, "action", "1");
        HomeStoreActivity h = stores(30.2672, -97.7431, "United States");
        ((ViewPager) h.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        Callable<View> followed = part(h, MySelectedStoresFragment.class);
        // Maple Books is listed although the position is in the United States, so the followed
        // list is not narrowed by country the way the all-stores tab is.
        waitTexts(followed, "Green Grocer", "Tech Corner", "Maple Books");

        Button unfollow = (Button) row(followed.call(), "Tech Corner").findViewById(R.id.btnUnFollow);
        unfollow.performClick();
        confirm("Tech Corner");
        waitFollowed("2", "Tech Corner", false);
        // After unfollowing, the button reads "Follow" while the row itself stays in the followed
        // list.
        assertEquals("Follow", unfollow.getText().toString());
        assertTrue(texts(followed.call()).contains("Tech Corner"));

        shadowOf(h).clickMenuItem(R.id.search);
        Callable<View> search = part(h, MySelectedStoresSearchFragment.class);
        // The search fragment loads its own list, expected with Green Grocer and Maple Books.
        waitTexts(search, "Green Grocer", "Maple Books");
        ((EditText) h.findViewById(R.id.search_view)).setText("green");
        waitNarrowed(search, "Green Grocer", "Maple Books");
    }

    @Test
    public void anEmptyPageEndsPagingAndAFailedLoadMoreKeepsTheRowsShown() throws Exception {
        signIn("3", "Cara Diaz");
        post("action_store_fav", "user_id", "3", "store_id", "1", "action", "1");
        HomeStoreActivity h = stores(30.2672, -97.7431, "United States");
        ((ViewPager) h.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        waitTexts(part(h, AllStoresFragment.class), "Green Grocer", "Tech Corner");
        waitTexts(part(h, MySelectedStoresFragment.class), "Green Grocer");
        // Lets the first loads settle so the request counts taken next are stable.
        pause(500);
        int all = calls("allStore"), followed = calls("selectedStores");
        AllStoresResponse noStores = new AllStoresResponse();
        noStores.listStoreDataObj = new ArrayList<>();
        // An empty page delivered straight to onSuccess must end paging: neither fragment may ask
        // for another page, which the unchanged counts below check.
        fragment(h.getSupportFragmentManager(), AllStoresFragment.class).onSuccess(noStores);
        SelectedStoresResponse noneFollowed = new SelectedStoresResponse();
        noneFollowed.listSelectedStoresObj = new ArrayList<>();
        fragment(h.getSupportFragmentManager(), MySelectedStoresFragment.class).onSuccess(noneFollowed);
        pause(500);
        assertEquals(all, calls("allStore"));
        assertEquals(followed, calls("selectedStores"));

        ((ViewPager) h.findViewById(R.id.stores_tabs_pager)).setCurrentItem(0);
        shadowOf(h).clickMenuItem(R.id.search);
        Callable<View> search = part(h, AllStoresSearchFragment.class);
        waitTexts(search, "Green Grocer", "Tech Corner");
        final int before = calls("allStore");
        // Swiping up asks for the page after the last one; the wait only ensures that request was
        // actually sent.
        fragment(h.getSupportFragmentManager(), AllStoresSearchFragment.class).onSwipeUp(); // past the end: 404
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return calls("allStore") > before;
            }
        });
        pause(500);
        // Once that request's answer is handled, the empty view stays hidden, so the rows already
        // shown are kept.
        assertEquals(View.GONE, search.call().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void storeRowsShowAndActOnTheirOwnStore() throws Exception {
        signIn("3", "Cara Diaz");
        HomeStoreActivity h = stores(30.2672, -97.7431, "United States");
        // A bare ListView serves only as parent for the adapter rows; it is never attached to the
        // screen.
        ListView list = new ListView(h);

        // This store has an empty listFavt while the other two keep whatever store() left, so rows
        // are built for both shapes.
        StoreDataObj unmarked = store("3", "Maple Books");
        unmarked.listFavt = new ArrayList<FavtObj>();
        AllStoresArrayAdapter all = new AllStoresArrayAdapter(list, h,
                Arrays.asList(store("1", "Green Grocer"), store("2", "Tech Corner"), unmarked));
        // Each row is built with no view to reuse; later calls pass first back in as the view to
        // reuse.
        View first = all.getView(0, null, list);
        all.getView(1, null, list);
        all.getView(2, null, list);
        first.performClick();
        assertEquals("1", shadowOf(h).getNextStartedActivity().getStringExtra("tag_store_id"));
        // Following from the first row must mark Green Grocer, the store bound at position 0.
        first.findViewById(R.id.btnFollow).performClick();
        waitFollowed("3", "Green Grocer", true);
        // the row scrolled away shows its own store, and back it keeps the follow
        assertEquals("Follow", ((Button) all.getView(1, first, list).findViewById(R.id.btnFollow)).getText().toString());
        assertEquals("UnFollow", ((Button) all.getView(0, first, list).findViewById(R.id.btnFollow)).getText().toString());

        SelectedStoresObj followed = new SelectedStoresObj();
        followed.id = "2";
        followed.name = "Tech Corner";
        // The followed-stores row opens the store screen with its own id as well.
        new MySelectedStoresArrayAdapter(h, Arrays.asList(followed)).getView(0, null, list).performClick();
        assertEquals("2", shadowOf(h).getNextStartedActivity().getStringExtra("tag_store_id"));

        // a row bound anew, and a row whose neighbour was removed
        AllStoresRecyclerViewAdapter adapter = new AllStoresRecyclerViewAdapter(h,
                new ArrayList<>(Arrays.asList(store("1", "Green Grocer"), store("2", "Tech Corner"))), null);
        RecyclerView rows = new RecyclerView(h);
        rows.setLayoutManager(new LinearLayoutManager(h));
        // With no item animator, notifyItemChanged rebinds the same holder in place instead of
        // animating through a second one, so picture below is the view that gets rebound.
        rows.setItemAnimator(null);
        rows.setAdapter(adapter);
        // Attaching the list to the activity gives it a size, so its rows are laid out and bound.
        h.addContentView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        waitTexts(rows, "Green Grocer", "Tech Corner");
        ImageView picture = (ImageView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_frame);
        picture.setImageResource(R.drawable.following); // the picture of a store it showed before
        adapter.notifyItemChanged(0);
        pause(100);
        // Rebinding must clear the earlier picture first, so right after the bind the ImageView
        // holds no drawable.
        assertEquals(null, picture.getDrawable());

        Button follow = (Button) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnFollow);
        // Removing item 0 moves Tech Corner's row to position 0; its button, taken before the
        // removal, must still follow Tech Corner, as the server check confirms.
        adapter.removeData(0);
        pause(100);
        follow.performClick();
        waitFollowed("3", "Tech Corner", true);
        assertEquals("UnFollow", follow.getText().toString());

        SelectedStoresRecyclerViewAdapter followedRows = new SelectedStoresRecyclerViewAdapter(h, Arrays.asList(followed), null);
        // The holder is created with the ListView as parent and bound directly, without a
        // RecyclerView, to check the same picture clearing in the followed-stores adapter.
        SelectedStoresRecyclerViewAdapter.ListItemViewHolder reused = followedRows.onCreateViewHolder(list, 0);
        picture = (ImageView) reused.itemView.findViewById(R.id.img_frame);
        picture.setImageResource(R.drawable.following);
        followedRows.onBindViewHolder(reused, 0);
        assertEquals(null, picture.getDrawable());
    }

    @Test
    public void theCountryIsLookedUpOffTheMainThreadAndNotAfterLeaving() throws Exception {
        signIn("3", "Cara Diaz");
        HomeStoreActivity h = stores(43.6532, -79.3832, "Canada");
        waitTexts(part(h, AllStoresFragment.class), "Maple Books");
        // onMainThread is read only after the list has loaded, once the geocoder has answered for
        // the Canadian position.
        assertFalse(HostGeocoder.onMainThread);

        // A second screen is paused, stopped and destroyed right after setup; running the main
        // looper three more seconds lets any delayed work it posted run, and the test passes only
        // if none of it throws.
        storesScreen(43.6532, -79.3832, "Canada").pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }
}
