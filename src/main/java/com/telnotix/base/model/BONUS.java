/*
 * Turns one bonus JSON object into a BONUS, copying its id, name, amounts and end date as text.
 * Missing keys become empty text, and this class has no readers for the fields.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bonus (a voucher) of the user, as user/bonus lists it.
 */
public class BONUS {
    private String bonusId;
    private String bonusName;
    private String bonusAmount;
    private String minAmount;
    private String endDate;

    /** A null input gives a null result. */
    public static BONUS fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        BONUS item = new BONUS();
        item.bonusId = json.optString("bonus_id");
        item.bonusName = json.optString("bonus_name");
        // Amounts stay as the server's text, so any sum or comparison with minAmount needs parsing
        // first.
        item.bonusAmount = json.optString("bonus_amount");
        item.minAmount = json.optString("min_amount");
        item.endDate = json.optString("end_date");
        return item;
    }
}
