/*
 * save reads the stored history list, drops any entry with the same region id, puts the new one
 * first and trims the list to HISTORY_SIZE before writing it back. normalize turns null into an
 * empty string and trims any other name.
 */
package com.telnotix.utils;

import android.content.Context;

import com.telnotix.base.model.BUSINESS_CITY;

import java.util.ArrayList;

/**
 * The areas the user chose: their names as shown, and the history of the latest ones kept in the
 * "location"/"history_list_city" preference, newest first.
 */
public class AreaUtils {

    private static final int HISTORY_SIZE = 6;

    public static String normalize(String regionName) {
        return regionName == null ? "" : regionName.trim();
    }

    @SuppressWarnings("unchecked")
    public static void save(Context context, String regionId, String regionName) {
        ArrayList<BUSINESS_CITY> history = (ArrayList<BUSINESS_CITY>) PreferenceUtils.getObject(context, "location", "history_list_city");
        if (history == null) {
            history = new ArrayList<BUSINESS_CITY>();
        }
        // Walks backwards so that removing an item doesn't shift the ones still to be checked.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getBusiness_city().equals(regionId)) {
                history.remove(i);
            }
        }
        history.add(0, BUSINESS_CITY.of(regionId, regionName));
        // Example: with six stored and a new id arriving, the list holds seven, so the oldest, at
        // the end, is dropped.
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        PreferenceUtils.putValueObject(context, "location", "history_list_city", history);
    }
}
