/*
 * Gives callers one latitude/longitude pair, filled from a cached fix during construction and
 * overwritten once by the first live fix. The constructor does the whole read, so the getters are
 * usable right away. After that, the listener callbacks can change the values only one more time.
 */
package net.calbedex.instapp.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Reads the device position when created: the last known fix of the network provider, else of the
 * GPS provider, while asking the enabled providers for a fresh fix. The first fresh fix replaces
 * the position and stops the updates. With no fix (or no location permission) the position stays
 * 0,0.
 */
public class GPSTracker implements LocationListener {

    private static final String TAG = GPSTracker.class.getSimpleName();
    /**
     * LocationManager reads these as a minimum of 60 × 1000 ms (one minute) and 10 metres between
     * updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final LocationManager locationManager;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Runs inside the constructor, so a caller that reads the getters at once sees the cached
        // fix or 0,0.
        readLocation();
    }

    private void readLocation() {
        try {
            Location location = null;
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                // The network provider's cached fix is taken first. The GPS one is read only when
                // this is null, so a network fix wins even if the GPS fix is newer.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Both enabled providers are registered with this same listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
            // When neither provider has a cached fix, the fields keep their default 0.0.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // A missing permission is only logged and the constructor still returns normally.
            Log.v(TAG, "no location permission: " + e.getMessage());
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // removeUpdates(this) drops the listener from every provider it was registered with, so
        // the first live fix from either provider is the last one taken.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
