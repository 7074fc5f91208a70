/*
 * Stand-in for the data behind the Tencent location and search services (which can't be had
 * here): the regions (administrative code, name, bounding box) and places of tencent/places.json,
 * shipped beside the stand-in in stubs/tencent/data.
 */
package com.tencent.lbssearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlaceData {

    private static JSONObject data;

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = PlaceData.class.getResourceAsStream("/tencent/places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                data = new JSONObject(bytes.toString("UTF-8"));
            } catch (IOException | JSONException | NullPointerException e) {
                throw new IllegalStateException("no tencent/places.json", e);
            }
        }
        return data;
    }

    public static JSONArray regions() {
        return data().optJSONArray("regions");
    }

    public static JSONArray places() {
        return data().optJSONArray("places");
    }

    /** The administrative code of the region around the point (the smallest box holding it), else of the nearest one. */
    public static String regionAt(double lat, double lng) {
        String inside = null, nearest = null;
        double insideArea = Double.MAX_VALUE, nearestDistance = Double.MAX_VALUE;
        JSONArray regions = regions();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.optJSONObject(i);
            JSONArray box = region.optJSONArray("box");
            double area = (box.optDouble(2) - box.optDouble(0)) * (box.optDouble(3) - box.optDouble(1));
            if (lat >= box.optDouble(0) && lat <= box.optDouble(2) && lng >= box.optDouble(1) && lng <= box.optDouble(3)
                    && area < insideArea) {
                inside = region.optString("adcode");
                insideArea = area;
            }
            double dLat = lat - (box.optDouble(0) + box.optDouble(2)) / 2, dLng = lng - (box.optDouble(1) + box.optDouble(3)) / 2;
            if (dLat * dLat + dLng * dLng < nearestDistance) {
                nearest = region.optString("adcode");
                nearestDistance = dLat * dLat + dLng * dLng;
            }
        }
        return inside != null ? inside : nearest;
    }

    /** The administrative code of the region with this name, or null. */
    public static String regionNamed(String name) {
        JSONArray regions = regions();
        for (int i = 0; i < regions.length(); i++) {
            if (regions.optJSONObject(i).optString("name").equals(name)) {
                return regions.optJSONObject(i).optString("adcode");
            }
        }
        return null;
    }

    /** Whether a place's code lies within a region's code (310115 within 310100: same code without the trailing "00"s). */
    public static boolean within(String placeCode, String regionCode) {
        String prefix = regionCode;
        while (prefix.endsWith("00")) {
            prefix = prefix.substring(0, prefix.length() - 2);
        }
        return placeCode.startsWith(prefix);
    }
}
