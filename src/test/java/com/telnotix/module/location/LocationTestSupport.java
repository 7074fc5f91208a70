/*
 * Shared static helpers for the location and store tests: a network location fix stamped with the
 * current time, the application's LocationManager, and a loop that drains the main looper.
 */
package com.telnotix.module.location;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Location fixes for the location and store tests, and running what the main thread has. */
public class LocationTestSupport {

    /** Runs what the main thread has, including replies already on their way. */
    public static void settle() throws InterruptedException {
        // Fifteen rounds of idle then a 20 ms sleep, about 300 ms in all. Replies that other
        // threads post during a sleep are run by a later idle.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current wall-clock time. Latitude and longitude are in degrees.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    public static LocationManager locationManager() {
        // Tests hand this to shadowOf to set the last known fix.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
