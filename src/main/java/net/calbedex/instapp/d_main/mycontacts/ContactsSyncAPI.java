package net.calbedex.instapp.d_main.mycontacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.database.DBContacts;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.sync_contacts.OnSyncContactsFinishedListener;
import net.calbedex.instapp.base.web.sync_contacts.SyncContactsResponse;

/**
 * Phone-book sync. In the background every phone number of the device's contacts is written to
 * the local contacts table (not yet an app user), in the international form the server keeps
 * ("+" + country code + number), using the user's own country code for local numbers. Then the
 * numbers are sent with WebInteractorImpl.syncContacts, which marks the rows of app users
 * (name, contact_id, user_image). The listener is called when the server has answered (also after
 * a failed request, so the callers' progress ends; the list then shows what the table holds).
 */
public class ContactsSyncAPI extends AsyncTask<Void, Void, Void> implements OnErrorListener,
        OnSyncContactsFinishedListener {

    private static final String TAG = ContactsSyncAPI.class.getSimpleName();

    public interface SyncSuccessListener {
        void onSyncSuccess();
    }

    Context context;
    String countryCode;
    SyncSuccessListener listener;

    /**
     * @param countryCode the user's calling code as saved at sign-up, e.g. "+1"
     */
    public ContactsSyncAPI(Context context, String countryCode, SyncSuccessListener listener) {
        this.context = context;
        this.countryCode = countryCode;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // When the phone book cannot be queried, nothing is written, but onPostExecute still runs,
        // so the server sync and the listener still happen.
        if (phones == null) {
            return null;
        }
        int count = 0;
        while (phones.moveToNext()) {
            String number = toInternational(phones.getString(1));
            // Numbers without a single digit are skipped and never get a row.
            if (number.length() == 0) {
                continue;
            }
            String name = phones.getString(0);
            // The number is the row id, so a number listed twice (or synced again) stays one row.
            ContentValues values = new ContentValues();
            values.put(DBContacts.Columns._ID, number);
            // The number stands in for a missing display name, so the name column is never null;
            // the lists sort and search by it.
            values.put(DBContacts.Columns.NAME, name != null ? name : number);
            values.put(DBContacts.Columns.PHONE_NUMBER, number);
            values.put(DBContacts.Columns.IS_INST_APP_USER, false);
            context.getContentResolver().insert(DBContacts.CONTENT_URI, values);
            count++;
        }
        phones.close();
        Log.v(TAG, "phone numbers read: " + count);
        return null;
    }

    /**
     * Keeps digits (and a leading "+"); "00…" becomes "+…"; any other number is local: its
     * trunk zeros are dropped and the user's country code put in front.
     */
    String toInternational(String raw) {
        if (raw == null) {
            return "";
        }
        String trimmed = raw.trim();
        // This strips spaces, dashes and brackets. For example, "(020) 555-1234" with country code
        // "+44" gives "+44205551234" after the trunk zero is dropped.
        String digits = trimmed.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return "";
        }
        // The "+" is checked on the trimmed text, not on the digits. For example, "+1 212-555"
        // gives "+1212555".
        if (trimmed.startsWith("+")) {
            return "+" + digits;
        }
        // For example, "0044 20 555" gives "+4420555".
        if (digits.startsWith("00")) {
            return "+" + digits.substring(2);
        }
        String code = countryCode == null ? "" : countryCode.replaceAll("[^0-9]", "");
        if (code.length() == 0) {
            // Without a country code, the number stays local: no "+" is added and leading zeros
            // are kept.
            return digits;
        }
        return "+" + code + digits.replaceFirst("^0+", "");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // This runs after the table holds every number just read, so the request is made only once
        // all rows are written.
        new WebInteractorImpl(context, this).syncContacts(this);
    }

    @Override
    public void onSuccess(SyncContactsResponse response) {
        listener.onSyncSuccess();
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(context, R.string.contacts_sync_failed, Toast.LENGTH_SHORT).show();
        // A failed request still reports back, so the service stops and clears isRunning;
        // otherwise every later sync would be refused.
        listener.onSyncSuccess();
    }
}
