/*
 * Drives the home screen and its two sub-screens against the backend started by startBackend,
 * asserting which activity or fragment each action brings up. The static helpers sign in user 1
 * and make that user's follows through WebInteractorImpl before any screen is built. They find
 * views by their shown text, wait on asynchronous results with waitFor, and read started intents
 * with nextStarted or started. Each test signs in first, because the follows and the stored cart
 * count are what its later assertions count on. MainScreenTest.pick is used here to switch the
 * main screen's section.
 */
package net.calbedex.instapp.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.MyApplication;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.volley.FeaturedDealsCache;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.store_fav.OnStoreFavStateListener;
import net.calbedex.instapp.base.web.store_fav.StoreFavStateResponse;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.chat.single_chat.MessageActivity;
import net.calbedex.instapp.d_main.coupons.CouponsFragment;
import net.calbedex.instapp.d_main.coupons.allpromotions.AllPromotionsSearchFragment;
import net.calbedex.instapp.d_main.coupons.promotion_details.PromotionDetailActivity;
import net.calbedex.instapp.d_main.home.deal_book.HomeDealBookActivity;
import net.calbedex.instapp.d_main.home.slideshow.SlideFragment;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.home.viewall.NotificationsViewAllActivity;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.mystores.MyStoresFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresSearchFragment;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.product_details.ProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (featured deals slideshow, its buttons and handlers), HomeStoreActivity, HomeDealBookActivity. */
public class HomeTest extends AppTestSupport {

    /**
     * Any web error fails the test at once with the VolleyError as its cause, instead of leaving a
     * done flag that is never set.
     */
    static final OnErrorListener NO_ERROR = new OnErrorListener() {
        public void onError(VolleyError error) {
            throw new AssertionError(error);
        }
    };

    /** Seeded user 1 with 2 products in the cart, following (action "1") or not ("0") the stores. */
    static void signInFollowing(String... storeActions) {
        startBackend();
        Context app = RuntimeEnvironment.getApplication();
        new SharedPrefsHandler(app).setPrefrences("user_id", "1");
        // The cart count of 2 is what the deal book test later reads as the " 2" badge.
        new SharedPrefsHandler(app).setPrefrences("cart_number_of_products", 2);
        // Arguments are read as store id and action pairs: ("1","1","2","0") follows store 1 and
        // unfollows store 2. The i + 1 bound skips a trailing unpaired id, and no arguments leave
        // the follows untouched.
        for (int i = 0; i + 1 < storeActions.length; i += 2) follow(storeActions[i], storeActions[i + 1]);
    }

    static void follow(String storeId, String action) {
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local yet must flip the flag; the call returns before the reply, so the flag is
        // what the wait polls.
        final boolean[] done = {false};
        new WebInteractorImpl(RuntimeEnvironment.getApplication(), NO_ERROR).setStoreFavState(storeId, action,
                new OnStoreFavStateListener() {
                    public void onSuccess(StoreFavStateResponse response) {
                        done[0] = true;
                    }
                });
        waitFor(new Callable<Boolean>() { public Boolean call() { return done[0]; } });
    }

    static String started(Activity activity) {
        // Takes the intent from nextStarted and returns its target class name, so repeated calls
        // check the starts in the order they happened.
        return nextStarted(activity).getComponent().getClassName();
    }

    /** The first shown view under root with the given text (a button, or a row's text). */
    static View find(View root, String text) {
        // Hidden views and their whole subtrees are skipped, so text in a tab or fragment that is
        // not on screen never matches; the search is depth-first, so of two matches the one
        // earlier in child order wins.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        // Expects a match: find returns null when no shown view carries the text, and the click
        // then throws a NullPointerException.
        find(root, text).performClick();
    }

    static Fragment in(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * The search screens here share the search_view id, so typing goes straight into the filter
     * box of whichever screen the activity shows.
     */
    static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_view)).setText(text);
    }

    static void waitForTexts(final Activity activity, final String shown, final String hidden) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = visibleTexts(activity);
                // A null hidden only waits for shown; otherwise it also waits for hidden to go,
                // which is how a filter is checked, as with "Tech Corner" shown and "Green Grocer"
                // gone.
                return texts.contains(shown) && (hidden == null || !texts.contains(hidden));
            }
        });
    }

    static ViewPager slides(final MainActivity main, final int count) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.home_slides_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the deals arrive, so the null check keeps the poll
                // from throwing; the count must match exactly, so a third slide would also keep it
                // waiting.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == count;
            }
        });
        return pager;
    }

    @Test
    public void followedStoresDealsFillTheSlideshowAndASlideOpensTheStoreWebTab() {
        // Stores 1 and 2 are both followed, so two slides are expected; "10 % off" confirms a
        // slide has drawn its deal before one is clicked.
        signInFollowing("1", "1", "2", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        slides(main, 2);
        waitForTexts(main, "10 % off", null);

        for (Fragment f : in(main, R.id.content_frame).getChildFragmentManager().getFragments()) {
            // The slides are child fragments of the home fragment in content_frame, picked out by
            // the store_id argument each carries.
            if (f instanceof SlideFragment && "1".equals(f.getArguments().getString("store_id"))) f.getView().performClick();
        }
        Intent store = nextStarted(main);
        assertEquals("1", store.getStringExtra("tag_store_id"));
        assertEquals("Fruit Week", store.getStringExtra("extra_store_name"));
        final MainStoreDetailsActivity detail = launch(store);
        final ViewPager tabs = (ViewPager) detail.findViewById(R.id.store_details_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The detail screen opened from a slide must settle on its Web tab, checked by the
                // title of the current page once more than one tab exists.
                return tabs.getAdapter().getCount() > 1 && "Web".equals(tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
            }
        });
    }

    @Test
    public void cachedDealsShowUntilAStoreIsFollowedFromTheStoresList() {
        signInFollowing("1", "1", "2", "0");
        // Only store 1 is followed, so one slide; evicting the FeaturedDealsCache singleton before
        // the activity starts makes this first load come from the backend rather than from deals
        // cached earlier.
        FeaturedDealsCache.getInstance().evictAll();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        slides(main, 1);

        // followed behind the app's back: the cached deals stay
        follow("2", "1");
        MainScreenTest.pick(main, "Home");
        // Still one slide: returning to Home reuses the cache, because nothing in the app marked
        // the deals as changed.
        assertEquals(1, slides(main, 1).getAdapter().getCount());

        // followed from the stores list: the flag is set and Home fetches again
        follow("2", "0");
        // Store 2 was unfollowed again so that its row in the stores list shows a Follow button,
        // which clickFollowOf asserts before clicking.
        MainScreenTest.pick(main, "Stores");
        waitForTexts(main, "Tech Corner", null);
        clickFollowOf(in(main, R.id.content_frame).getView(), "Tech Corner");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // This follow goes through the app, which sets MyApplication's feature-deals flag;
                // waiting on it makes sure the follow completed before Home is shown again and
                // reloads to two slides.
                return ((MyApplication) main.getApplication()).getFeatureDealsChanged();
            }
        });
        MainScreenTest.pick(main, "Home");
        slides(main, 2);
    }

    /** Clicks the Follow button in the list row that shows the store name. */
    static void clickFollowOf(View root, String store) {
        View row = find(root, store);
        while (row.findViewById(R.id.btnFollow) == null) row = (View) row.getParent();
        Button follow = (Button) row.findViewById(R.id.btnFollow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
    }

    @Test
    public void homeButtonsAndTheMainScreenHandlersOpenTheirScreens() {
        signInFollowing("1", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment's view holds the View all, Stores and Deal book buttons, and each
        // click is checked against the next start, in the order clicked.
        View home = in(main, R.id.content_frame).getView();
        click(home, "View all");
        assertEquals(NotificationsViewAllActivity.class.getName(), started(main));
        click(home, "Stores");
        assertEquals(HomeStoreActivity.class.getName(), started(main));
        click(home, "Deal book");
        assertEquals(HomeDealBookActivity.class.getName(), started(main));

        waitForTexts(main, "Chat", null); // a notification row (following store 1 made one)
        click(home, "Chat");
        Intent message = nextStarted(main);
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        assertFalse(launch(message).isFinishing());

        // The main screen's handlers are called directly with a null view, so none of them may use
        // its view argument; each starts an activity that is then launched to check what it does.
        main.onBtnNotificationsShareClick(null);
        Activity share = launch(nextStarted(main));
        // The launched share screen starts a chooser wrapping the invite text, then finishes
        // itself.
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Join InstAppDeals today"));
        assertTrue(share.isFinishing());

        main.CheckoutAct(null);
        // CheckoutAct starts a screen that in turn starts MyCartActivity.
        Activity checkout = launch(nextStarted(main));
        assertEquals(MyCartActivity.class.getName(), started(checkout));

        main.onListItemAllPromotionsClick(null);
        assertEquals(PromotionDetailActivity.class.getName(), launch(nextStarted(main)).getClass().getName());
        main.onBtnDealbookRedeemClick(null);
        assertEquals(ProductDetailsActivity.class.getName(), launch(nextStarted(main)).getClass().getName());
    }

    @Test
    public void homeStoreActivitySwapsInTheStoresSearchAndBackReturns() {
        signInFollowing();
        final HomeStoreActivity stores = launch(new Intent(RuntimeEnvironment.getApplication(), HomeStoreActivity.class)
                .putExtra(HomeStoreActivity.EXTRA_RES, R.drawable.content_music));
        // The screen starts on MyStoresFragment; the search menu item replaces it with
        // AllStoresSearchFragment, whose unfiltered list must show "Green Grocer" before
        // filtering.
        assertTrue(in(stores, R.id.container) instanceof MyStoresFragment);
        shadowOf(stores).clickMenuItem(R.id.search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return in(stores, R.id.container) instanceof AllStoresSearchFragment && visibleTexts(stores).contains("Green Grocer");
            }
        });
        int searches = 0; // its transaction is committed twice: still one search screen
        for (Fragment f : stores.getSupportFragmentManager().getFragments()) if (f instanceof AllStoresSearchFragment) searches++;
        assertEquals(1, searches);
        type(stores, "tech");
        waitForTexts(stores, "Tech Corner", "Green Grocer");

        // The first back leaves search and restores Stores with its title; the second one, with no
        // search open, finishes the activity.
        stores.findViewById(R.id.btnBack).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return in(stores, R.id.container) instanceof MyStoresFragment;
            }
        });
        assertEquals("Stores", ((TextView) stores.findViewById(R.id.title_text)).getText().toString());
        stores.findViewById(R.id.btnBack).performClick();
        assertTrue(stores.isFinishing());
    }

    @Test
    public void homeDealBookActivityShowsTheCartAndSwapsInThePromotionsSearch() {
        signInFollowing();
        final HomeDealBookActivity dealbook = launch(new Intent(RuntimeEnvironment.getApplication(), HomeDealBookActivity.class));
        // The leading space is part of the badge text; 2 is the cart count stored by
        // signInFollowing.
        assertEquals(" 2", ((TextView) dealbook.findViewById(R.id.tvCartCount)).getText().toString());
        assertTrue(dealbook.findViewById(R.id.tvCartCount).isShown());
        dealbook.findViewById(R.id.rlCart).performClick();
        assertEquals(MyCartActivity.class.getName(), started(dealbook));

        // Waits until a promotion row has loaded, so the search opens on a populated screen.
        waitForTexts(dealbook, "Fruit Week", null);
        shadowOf(dealbook).clickMenuItem(R.id.search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The promotions search is looked up by its tag, and while it is shown the cart
                // badge must be hidden.
                return dealbook.getSupportFragmentManager().findFragmentByTag(HomeDealBookActivity.TAG_SEARCH_ALL_PROMOTIONS)
                        instanceof AllPromotionsSearchFragment;
            }
        });
        assertFalse(dealbook.findViewById(R.id.rlCart).isShown());
        type(dealbook, "gadget");
        waitForTexts(dealbook, "Gadget Days", "Fruit Week");

        dealbook.findViewById(R.id.btnBack).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return in(dealbook, R.id.container) instanceof CouponsFragment && dealbook.findViewById(R.id.rlCart).isShown();
            }
        });
        // the My coupons tab's cart item opens the cart once
        ((ViewPager) dealbook.findViewById(R.id.stores_tabs_pager)).setCurrentItem(1);
        waitFor(new Callable<Boolean>() { public Boolean call() { return true; } });
        shadowOf(dealbook).clickMenuItem(R.id.action_cart);
        assertEquals(MyCartActivity.class.getName(), started(dealbook));
        waitFor(new Callable<Boolean>() { public Boolean call() { return true; } });
        // getNextStartedActivity gives null when no further start is queued, so a second
        // MyCartActivity start from the one menu click would fail here.
        assertNull(shadowOf(dealbook).getNextStartedActivity());

        // With the search closed again, back finishes the deal book.
        dealbook.findViewById(R.id.btnBack).performClick();
        assertTrue(dealbook.isFinishing());
    }
}
