/*
 * Stand-in for the Tencent location SDK (a device service that can't be had here): it hands on to
 * Android's LocationManager (network and GPS providers), so each fix set there arrives through
 * the TencentLocationListener as a TencentLocation with the places of PlaceData near it (within
 * 3 km, nearest first). With setAllowCache(true) the last known fix is handed on at once.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.lbssearch.PlaceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {

    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
    private static final float NEARBY_METRES = 3000;

    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        // Each call here builds a new manager, unlike the Tencent SDK, which hands back one shared
        // manager; so removeUpdates only finds a listener that was registered through the same
        // instance.
        return new TencentLocationManager(context);
    }

    /** 0 when updates started, 1 when no provider would give them (no permission, none there). */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener handOn = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(fix(location), TencentLocation.ERROR_OK, "OK");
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
        };
        int started = 0;
        Location cached = null;
        for (String provider : PROVIDERS) {
            try {
                locationManager.requestLocationUpdates(provider, request.interval, 0, handOn, Looper.getMainLooper());
                started++;
                if (cached == null) {
                    cached = locationManager.getLastKnownLocation(provider);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider is not there or not allowed
            }
        }
        if (started == 0) {
            return 1;
        }
        listeners.put(listener, handOn);
        if (request.allowCache && cached != null) {
            handOn.onLocationChanged(cached);
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener handOn = listeners.remove(listener);
        if (handOn != null) {
            locationManager.removeUpdates(handOn);
        }
    }

    private static TencentLocation fix(Location location) {
        List<TencentPoi> pois = new ArrayList<>();
        List<Float> distances = new ArrayList<>();
        JSONArray places = PlaceData.places();
        float[] metres = new float[1];
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    place.optDouble("lat"), place.optDouble("lng"), metres);
            if (metres[0] <= NEARBY_METRES) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= metres[0]) {
                    at++;
                }
                distances.add(at, metres[0]);
                pois.add(at, new TencentPoi(place.optString("title"), place.optString("address"),
                        place.optDouble("lat"), place.optDouble("lng")));
            }
        }
        return new TencentLocation(location.getLatitude(), location.getLongitude(), pois);
    }
}
