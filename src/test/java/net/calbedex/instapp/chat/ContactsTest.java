/*
 * Robolectric tests of the contacts section reached from the main activity's drawer. Page 0 lists
 * all contacts, and page 1 lists app users and holds the sync button. The static helpers drive the
 * screen as a user would: contactsPage opens a page, search types into the toolbar search, and tap
 * clicks a row and returns whatever activity that started. Each test signs a user in and seeds
 * contacts through ChatTestBase helpers, then checks visible text, started intents, toasts or the
 * contacts table.
 */
package net.calbedex.instapp.chat;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.mycontacts.SyncContactsService;
import net.calbedex.instapp.yalantis.model.SlideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends ChatTestBase {

    /** Main, the drawer's Contacts item (ViewAnimator hands a pick to onSwitch), then a page. */
    static MainActivity contactsPage(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSwitch(new SlideMenuItem(MainActivity.MY_CONTACTS, R.drawable.contacts), null, 0);
        // setCurrentItem runs only once waitFor sees the pager in the view tree, so a pager that
        // appears some time after the switch does not cause a NullPointerException.
        waitFor(() -> main.findViewById(R.id.contacts_pager) != null);
        ((ViewPager) main.findViewById(R.id.contacts_pager)).setCurrentItem(page);
        return main;
    }

    static void search(MainActivity main, String text) {
        // The search item is pressed only while the field is hidden, so a second call in the same
        // test types over the previous query instead of pressing the item again.
        if (!main.findViewById(R.id.search_view).isShown()) menu(main, R.id.search);
        ((EditText) main.findViewById(R.id.search_view)).setText(text);
    }

    /** Taps the list row showing this name; returns the screen it starts. */
    static Intent tap(MainActivity main, String name) {
        View row = find(main.getWindow().getDecorView(), TextView.class, name);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        // A row with its own click listener handles performClick and returns true; otherwise the
        // list's item click is fired with the row's position, so either way an adapter wires taps
        // is covered.
        if (!row.performClick()) list.performItemClick(row, list.getPositionForView(row), 0);
        // This is null when the tap started nothing, which the non-app-user case relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void syncFromTheEmptyAppContactsPageMarksTheAppUsers() {
        signIn(ANN, "Ann Baker");
        phoneBook("Bobby", "+1 555-010-0002", "Zoe Park", "555 0199", "Me", "(555) 010-0001");
        MainActivity main = contactsPage(1);
        waitForText(main, "Sync contacts");
        // The click only records the service's start intent; the service is then built from that
        // intent and started by hand, since Robolectric does not run started services itself.
        main.findViewById(R.id.btnSync).performClick();
        Robolectric.buildService(SyncContactsService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        // While the service is running, a second click must start nothing and instead report that
        // a sync is already going.
        main.findViewById(R.id.btnSync).performClick();
        assertNull(shadowOf(main).getNextStartedService());
        idle();
        assertTrue(visibleTexts(main).contains("Sync Contacts already in progress!"));
        // Waits both for the renamed app user in the list and for the running flag to clear, so
        // the table read below sees the finished sync.
        waitFor(() -> textsIn(main.findViewById(R.id.list)).contains("Bob Chen") && !SyncContactsService.isRunning);
        Cursor c = main.getContentResolver().query(DBContacts.CONTENT_URI,
                new String[]{"name", "phone_number", "isInstAppUser", "contact_id", "user_image"}, null, null, "name");
        String rows = "";
        while (c.moveToNext()) rows += c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getString(3) + "|" + c.getString(4) + ";";
        c.close();
        // Rows come back sorted by name, with numbers stored as digits behind a leading +1: "+1
        // 555-010-0002" becomes +15550100002 and "555 0199" becomes +15550199. The registered
        // user's number is marked 1, renamed from "Bobby" to Bob Chen and given his id and image;
        // the other rows keep 0 and null columns, which concatenate as "null".
        assertEquals("Bob Chen|+15550100002|1|2|http://api.example/demo/instapp/uploads/user-bob.png;"
                + "Me|+15550100001|0|null|null;Zoe Park|+15550199|0|null|null;", rows);
    }

    @Test
    public void allContactsAreSearchedAndAnAppUserOpensAChat() {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        contact("Zoe Park", "+15550199", null);
        MainActivity main = contactsPage(0);
        waitFor(() -> textsIn(main.findViewById(R.id.all_contacts_list)).containsAll(java.util.Arrays.asList("Bob Chen", "Zoe Park")));
        // The lowercase "zo" still finds Zoe Park, so the search ignores case.
        search(main, "zo");
        waitFor(() -> !visibleTexts(main).contains("Bob Chen"));
        assertNull(tap(main, "Zoe Park"));
        assertEquals("Zoe Park is not on InstApp yet", ShadowToast.getTextOfLatestToast());
        // Part of a number also finds Bob, so the filter matches numbers as well as names.
        search(main, "0100002");
        waitForText(main, "Bob Chen");
        assertFalse(visibleTexts(main).contains("Zoe Park"));
        Intent chat = tap(main, "Bob Chen");
        assertEquals(BOB + " Bob Chen", chat.getStringExtra("extra_contact_id") + " " + chat.getStringExtra("extra_name"));
    }

    @Test
    public void appContactsAreSearchedAndATapOpensAChatWithThatContact() {
        signIn(ANN, "Ann Baker");
        contact("Bob Chen", "+15550100002", BOB);
        contact("Zoe Park", "+15550199", null);
        MainActivity main = contactsPage(1);
        waitFor(() -> textsIn(main.findViewById(R.id.list)).contains("Bob Chen"));
        // Only Bob is listed here, with name and stored number; Zoe, who has no user id, is left
        // out.
        assertEquals("[Bob Chen, +15550100002]", textsIn(main.findViewById(R.id.list)).toString());
        Intent chat = tap(main, "Bob Chen");
        // replaceAll drops everything up to the last dot, leaving the simple class name to
        // compare.
        assertEquals("MessageActivity " + BOB + " Bob Chen", chat.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + " " + chat.getStringExtra("extra_contact_id") + " " + chat.getStringExtra("extra_name"));
        // Bob is filtered out and back in before the tap, to check the redrawn row still opens his
        // chat.
        search(main, "Zo");
        waitFor(() -> !visibleTexts(main).contains("Bob Chen"));
        search(main, "Bo");
        waitForText(main, "Bob Chen");
        assertEquals(BOB, tap(main, "Bob Chen").getStringExtra("extra_contact_id"));
    }
}
