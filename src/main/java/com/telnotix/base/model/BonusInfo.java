/*
 * Parses the reply to a bonus-number check into a BonusInfo, holding the number, name, amounts and
 * end date as text. Missing keys become empty text and a null object gives null, so callers test
 * the result for null before using it.
 */
package com.telnotix.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bonus a bonus number stands for, as bonus/validate answers it.
 */
public class BonusInfo {
    private String bonusSn;
    private String bonusName;
    private String bonusAmount;
    private String minAmount;
    private String endDate;

    /** A null input gives a null result. */
    public static BonusInfo fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        BonusInfo item = new BonusInfo();
        item.bonusSn = json.optString("bonus_sn");
        item.bonusName = json.optString("bonus_name");
        item.bonusAmount = json.optString("bonus_amount");
        item.minAmount = json.optString("min_amount");
        item.endDate = json.optString("end_date");
        return item;
    }
}
