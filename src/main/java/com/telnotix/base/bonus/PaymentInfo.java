/*
 * Holds the payment details of the latest successful reply to this instance's request manager.
 * onResponse does not check the path: any successful reply with a data object overwrites all four
 * fields. A failed or unparsed reply leaves the previous values in place.
 */
package com.telnotix.base.bonus;

import android.content.Context;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.module.paycenter.alipay.AlipayOrder;
import com.telnotix.module.paycenter.wxpay.WxpayOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a record is paid, from the user/account/pay reply: the payment's code, its web page, and
 * the Alipay or WeChat Pay order.
 */
public class PaymentInfo extends BaseRequest {

    public String payCode;
    public String html;
    public AlipayOrder alipayOrder;
    public WxpayOrder wxpayOrder;

    public PaymentInfo(Context context) {
        super(context);
        requestManager.addResponseListener(this);
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        ApiResponse status;
        try {
            JSONObject json = new JSONObject(response);
            status = ApiResponse.fromJson(json.optJSONObject("status"));
            JSONObject payment = json.optJSONObject("data");
            if (status.getSucceed() == 1 && payment != null) {
                payCode = payment.optString("pay_code");
                html = payment.optString("pay_online");
                // Both orders are built from every successful reply, whichever payment code it
                // names. A missing key gives AlipayOrder an empty string and WxpayOrder a null
                // object.
                alipayOrder = new AlipayOrder(payment.optString("order_info"));
                wxpayOrder = new WxpayOrder(payment.optJSONObject("wxpay"));
            }
        } catch (JSONException e) {
            status = ApiResponse.fromJson(null);
        }
        dismissLoading();
        notifyResponse(url, response, status);
        afterResponse(response);
    }
}
