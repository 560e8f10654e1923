/*
 * Reads the location the system last cached, trying GPS before the network provider, and keeps the
 * result in a field. The constructor fills that field, and any later getLocation call refreshes
 * it. getLatitude reads the field, canGetLocation reports whether either provider is enabled, and
 * showSettingsAlert offers to open the system location settings screen.
 */
package com.privomex.sujataro.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * The device's last known location, from GPS or the network.
 */
public class GPSTracker {
    private final Context context;
    private final LocationManager locationManager;
    /**
     * Only a non-null fix is ever stored, so a later getLocation that finds nothing keeps the
     * previous value rather than clearing it.
     */
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public Location getLocation() {
        try {
            // GPS is tried first, and the network fix is read only when GPS has nothing cached.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                    break;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, getLastKnownLocation throws SecurityException. The
            // exception is printed, and the previously stored location, which may be null, is
            // returned.
            e.printStackTrace();
        }
        return location;
    }

    public double getLatitude() {
        // If no fix has ever been found, 0.0 is returned instead of failing on null.
        return location == null ? 0.0 : location.getLatitude();
    }

    /** Asks the user to turn location on, opening the location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
