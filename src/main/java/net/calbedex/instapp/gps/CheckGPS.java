/*
 * Reports whether the GPS provider alone is enabled, and separately shows a dialog that can open
 * the system location settings. Both methods use the Context given at construction, so a caller
 * typically calls checkGps() first and shows the dialog only on false.
 */
package net.calbedex.instapp.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import net.calbedex.instapp.R;

/**
 * Checks whether the GPS provider is switched on and, when it is not, offers to open the
 * location settings.
 */
public class CheckGPS {

    private final Context context;

    public CheckGPS(Context context) {
        this.context = context;
    }

    public boolean checkGps() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is consulted, so a device with network location on but GPS off
        // yields false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void buildAlertMessageNoGps() {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it and the user
        // must pick yes or no.
        new AlertDialog.Builder(context)
                .setMessage(R.string.base_gps_disabled_message)
                .setCancelable(false)
                .setPositiveButton(R.string.base_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.base_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // "No" only dismisses the dialog; GPS stays off.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
