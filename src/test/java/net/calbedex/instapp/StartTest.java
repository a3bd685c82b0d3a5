/*
 * Covers two start-up cases. A fresh Splash with no backend started still moves on to Signup. A
 * database file left at version 1, holding the older country and contact tables, can still be
 * queried through the app's contacts URI.
 */
package net.calbedex.instapp;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.calbedex.instapp.a_signup.Signup;
import net.calbedex.instapp.a_signup.Splash;
import net.calbedex.instapp.base.database.DB;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.database.DBCountries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestSupport {

    @Test
    public void freshInstallWithoutBackendGoesOnToSignup() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void databaseOfVersion1OpensAfterTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath(DB.DB_NAME);
        // The app's databases directory may not exist yet, and openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE " + DBCountries.TABLE + " (_id VARCHAR PRIMARY KEY, name VARCHAR, country_code VARCHAR)");
        old.execSQL("CREATE TABLE " + DBContacts.TABLE + " (_id VARCHAR PRIMARY KEY, name VARCHAR, phone_number VARCHAR)");
        // Marking the file version 1 means the app opens an existing older file rather than
        // creating a new one.
        old.setVersion(1);
        old.close();
        Cursor c = app.getContentResolver().query(DBContacts.CONTENT_URI, null, null, null, null);
        // Zero rows shows the query succeeds on the old file, whose contacts table was created
        // empty.
        assertEquals(0, c.getCount());
        c.close();
    }
}
