/*
 * Holds the order JSON as it is given; the reference is final, but the object's contents can still
 * change.
 */
package com.telnotix.module.paycenter.wxpay;

import org.json.JSONObject;

/**
 * A WeChat Pay order as the server prepares it (prepay id, sign and the rest), kept as sent.
 */
public class WxpayOrder {

    public final JSONObject params;

    public WxpayOrder(JSONObject params) {
        this.params = params;
    }
}
