package net.calbedex.instapp.chat;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.mycontacts.SyncContactsService;
import net.calbedex.instapp.yalantis.model.SlideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends ChatTestBase {

    /** Main, then the drawer's Contacts item (what ViewAnimator hands to onSwitch on a pick). */
    static MainActivity contactsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSwitch(new SlideMenuItem(MainActivity.MY_CONTACTS, R.drawable.contacts), null, 0);
        return main;
    }

    @Test
    public void syncFromTheEmptyAppContactsPageMarksAppUsers() {
        signIn(ANN, "Ann Baker");
        phoneBook("Bobby", "+1 555-010-0002", "Zoe Park", "555 0199");
        final MainActivity main = contactsScreen();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return main.findViewById(R.id.contacts_pager) != null; }
        });
        ((ViewPager) main.findViewById(R.id.contacts_pager)).setCurrentItem(1);
        waitForText(main, "Sync contacts");
        View sync = main.findViewById(R.id.btnSync);
        sync.performClick();
        Intent service = shadowOf(main).getNextStartedService();
        Robolectric.buildService(SyncContactsService.class, service).create().startCommand(0, 1);
        sync.performClick();
        assertNull(shadowOf(main).getNextStartedService());
        System.out.println(visibleTexts(main));
        waitForText(main, "Bob Chen");
        Cursor c = main.getContentResolver().query(DBContacts.CONTENT_URI,
                new String[]{"name", "phone_number", "isInstAppUser", "contact_id", "user_image"}, null, null, "name");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Bob Chen|+15550100002|1|2", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getString(3));
        assertTrue(c.getString(4).endsWith("user-bob.png"));
        c.moveToNext();
        assertEquals("Zoe Park|+15550199|0|null", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getString(3));
        c.close();
    }
}
