package net.calbedex.instapp.d_main.mycontacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.calbedex.instapp.base.SharedPrefsHandler;

/**
 * Runs one phone-book sync (ContactsSyncAPI) with the user's country code and stops itself.
 * isRunning is true from the start of a sync until it has finished; callers check it so a
 * second sync is not started meanwhile. Screens showing contacts reload through their
 * CursorLoaders when the table changes.
 */
public class SyncContactsService extends Service {

    /**
     * Set when a sync starts, cleared by the sync listener or by onDestroy. Being static, it lives
     * only as long as the process.
     */
    public static boolean isRunning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a sync is running is ignored; that sync's listener still stops the
        // service.
        if (!isRunning) {
            isRunning = true;
            String country_code = new SharedPrefsHandler(this).getPrefrences("user_country_code", "");
            new ContactsSyncAPI(this, country_code, new ContactsSyncAPI.SyncSuccessListener() {
                @Override
                public void onSyncSuccess() {
                    isRunning = false;
                    stopSelf();
                }
            }).execute();
        }
        // The service is not restarted after the process is killed, and a new process starts with
        // isRunning false.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // This clears the flag even when the service is destroyed before the sync has reported
        // back.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
