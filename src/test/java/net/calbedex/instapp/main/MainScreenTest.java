/*
 * Exercises MainActivity's shell against the backend: the side drawer menu, the toolbar's cart and
 * chat badges and buttons, the search mode swapped into the content frame, the back-to-exit dialog
 * and the Share menu item. signedInMain seeds user 1 with a name and a cart of three, then builds
 * the activity through create, start and resume. openMenu and pick step the drawer by calling
 * computeScroll in each waitFor poll, so its slide can complete in the test. content reads
 * whichever fragment holds content_frame. HomeTest uses pick to switch sections too.
 */
package net.calbedex.instapp.main;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.calbedex.instapp.AppTestSupport;
import net.calbedex.instapp.R;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.aboutus.AboutUsFragment;
import net.calbedex.instapp.d_main.contactus.ContactUsFragment;
import net.calbedex.instapp.d_main.favourite.FavoriteFragment;
import net.calbedex.instapp.d_main.home.slideshow.HomeSlideShowFragment;
import net.calbedex.instapp.d_main.my_cart.MyCartActivity;
import net.calbedex.instapp.d_main.myorders.MyOrdersFragment;
import net.calbedex.instapp.d_main.myprofile.MyProfileFragment;
import net.calbedex.instapp.d_main.mystores.MyStoresFragment;
import net.calbedex.instapp.d_main.mystores.allstores.AllStoresSearchFragment;
import net.calbedex.instapp.d_main.settings.NotificationSettingsFragment;
import net.calbedex.instapp.d_main.terms.TermsFragment;
import net.calbedex.instapp.gcm2.ChatNotificationReciever;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen: side menu, toolbar badges and buttons, search mode, back, the Share menu item. */
public class MainScreenTest extends AppTestSupport {

    static ActivityController<MainActivity> signedInMain() {
        startBackend();
        SharedPrefsHandler prefs = new SharedPrefsHandler(RuntimeEnvironment.getApplication());
        prefs.setPrefrences("user_id", "1");
        prefs.setPrefrences("user_name", "Ann Baker");
        // The preferences are written before setup so the activity finds them as it is created;
        // the cart count of 3 is what the badge shows as " 3".
        prefs.setPrefrences("cart_number_of_products", 3);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the drawer as a swipe does (the slide runs in computeScroll) and returns the menu column. */
    static ViewGroup openMenu(MainActivity main) {
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final ViewGroup menu = (ViewGroup) main.findViewById(R.id.left_drawer);
        drawer.openDrawer(GravityCompat.START);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                // An empty column means the items are not there yet, so polling stops as soon as
                // any item exists.
                return menu.getChildCount() > 0;
            }
        });
        return menu;
    }

    static void pick(MainActivity main, String name) {
        ViewGroup menu = openMenu(main);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Items are matched on their image's content description, which is the menu name;
            // every match is clicked, and a name with no match clicks nothing.
            if (name.equals(item.findViewById(R.id.menu_item_image).getContentDescription())) item.performClick();
        }
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                drawer.computeScroll();
                // The pick counts as done once the drawer has slid shut, so the next assertion
                // sees the screen the pick opened.
                return !drawer.isDrawerOpen(GravityCompat.START);
            }
        });
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void sideMenuListsEveryScreenAndAPickShowsIt() {
        MainActivity main = signedInMain().get();
        ViewGroup menu = openMenu(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            names.add(menu.getChildAt(i).findViewById(R.id.menu_item_image).getContentDescription().toString());
        }
        // The fourteen names in their order; any added, removed or moved item fails here.
        assertEquals(Arrays.asList("Close", "Home", "Stores", "Dealbook", "Share", "Contacts", "Notifications",
                "Profile", "Wishlist", "Orders", "Settings", "Contact Us", "Terms & Conditions", "About Us"), names);

        Fragment home = content(main);
        pick(main, "Close");
        // Close only shuts the drawer: the same fragment instance stays in content_frame.
        assertSame(home, content(main));

        Object[][] screens = {{"Profile", MyProfileFragment.class}, {"Wishlist", FavoriteFragment.class},
                {"Orders", MyOrdersFragment.class}, {"Settings", NotificationSettingsFragment.class},
                {"Contact Us", ContactUsFragment.class}, {"Terms & Conditions", TermsFragment.class},
                {"About Us", AboutUsFragment.class}, {"Home", HomeSlideShowFragment.class}};
        // Each pick must put that screen's fragment in content_frame and its menu name in the
        // title; Home comes last, so the loop ends on the start screen.
        for (Object[] screen : screens) {
            pick(main, (String) screen[0]);
            assertEquals(screen[1], content(main).getClass());
            assertEquals(screen[0], text(main, R.id.title_text));
        }
    }

    @Test
    public void backAsksBeforeLeavingForTheHomeScreen() {
        MainActivity main = signedInMain().get();
        // Both key actions are sent, as a real press sends them; the activity must stay open and
        // show the exit question.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertTrue(visibleTexts(main).contains("Do you want to exit? "));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming starts the launcher's home screen, an ACTION_MAIN intent with CATEGORY_HOME.
        Intent next = nextStarted(main);
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void chatBadgeCountsChatBroadcastsOnlyWhileResumed() {
        ActivityController<MainActivity> controller = signedInMain();
        MainActivity main = controller.get();
        PackageManager pm = main.getPackageManager();
        ComponentName chatReceiver = new ComponentName(main, ChatNotificationReciever.class);
        // While the activity is resumed, the ChatNotificationReciever component is disabled, so
        // the badge count below comes from the activity.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(chatReceiver));

        Intent chat = new Intent("net.calbedex.instapp.GOT_CHAT").putExtra("is_group", "0");
        // Broadcasts are delivered on the main looper, so idling it after each send runs the
        // handling before the next one; two chats give the badge " 2" and a stored chats_count of
        // 2.
        for (int i = 0; i < 2; i++) {
            main.sendOrderedBroadcast(chat, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(" 2", text(main, R.id.tvChatCount));
        assertEquals(2, new SharedPrefsHandler(main).getPrefrences("chats_count", 0));

        // Pausing must enable the receiver component again.
        controller.pause();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(chatReceiver));
    }

    @Test
    public void toolbarCartOpensTheCartAndChatOpensWhatsAppOrAsksToInstallIt() throws Exception {
        MainActivity main = signedInMain().get();
        assertEquals(" 3", text(main, R.id.tvCartCount));
        main.findViewById(R.id.rlCart).performClick();
        assertEquals(MyCartActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // With no WhatsApp activity known to the package manager, the chat button only shows a
        // toast.
        main.findViewById(R.id.rlChat).performClick();
        assertEquals("Install WhatsApp", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a com.whatsapp activity with a MAIN and LAUNCHER filter makes it resolvable,
        // and the same click then starts that package.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        main.findViewById(R.id.rlChat).performClick();
        assertEquals("com.whatsapp", nextStarted(main).getComponent().getPackageName());
    }

    @Test
    public void searchSwapsInTheStoresSearchAndTheBackArrowRestoresStores() {
        final MainActivity main = signedInMain().get();
        pick(main, "Stores");
        // The search action replaces Stores with AllStoresSearchFragment and shows the search box;
        // "Green Grocer" appearing shows that the unfiltered list has loaded.
        shadowOf(main).clickMenuItem(R.id.search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return content(main) instanceof AllStoresSearchFragment && visibleTexts(main).contains("Green Grocer");
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_container).getVisibility());

        ((EditText) main.findViewById(R.id.search_view)).setText("tech");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = visibleTexts(main);
                return texts.contains("Tech Corner") && !texts.contains("Green Grocer");
            }
        });

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; in search mode this is the back
        // arrow, which must restore MyStoresFragment, hide the search box, and bring back the
        // title and the cart.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return content(main) instanceof MyStoresFragment
                        && main.findViewById(R.id.search_container).getVisibility() == View.GONE;
            }
        });
        assertEquals("Stores", text(main, R.id.title_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlCart).getVisibility());
    }

    @Test
    public void shareSendsTheInviteAndReturnsHome() {
        MainActivity main = signedInMain().get();
        // Starting from Stores shows that Share does not keep the previous section: after the send
        // intent, the content is Home again.
        pick(main, "Stores");
        pick(main, "Share");
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join InstAppDeals today"));
        assertEquals(HomeSlideShowFragment.class, content(main).getClass());
        assertEquals("Home", text(main, R.id.title_text));
    }
}
