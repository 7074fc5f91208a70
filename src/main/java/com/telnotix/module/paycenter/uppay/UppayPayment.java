/*
 * Turns the result intent a payment screen returns to the Activity into a centered toast, and
 * notifies the listener on success. The intent's pay_result text is compared, ignoring case, with
 * success, fail and cancel. Any other value shows the busy message.
 */
package com.telnotix.module.paycenter.uppay;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.telnotix.expand.common.MessageToast;
import com.telnotix.module.paycenter.base.BasePayment;

public class UppayPayment extends BasePayment<UppayParams> {
    @Override
    public void onPaySucceed(PaymentType payment_type, String result) {
        if (listener != null) {
            listener.onPaySucceed(payment_type, result);
        }
    }

    protected UppayPayment(Activity activity) {
        super(activity);
    }

    public void handlePayResult(int requestCode, int resultCode, Intent data) {

        // Assumes data and its extras are present and hold a pay_result string. A null intent or a
        // missing key throws before any toast is shown.
        String payResult = data.getExtras().getString("pay_result");

        String message = "";

        boolean failed = true;

        if (payResult.equalsIgnoreCase("success")) {
            message = successMessage;
            failed = false;
        }
        else if (payResult.equalsIgnoreCase("fail")) {
            message = failMessage;
        }
        else if (payResult.equalsIgnoreCase("cancel")) {
            message = cancelMessage;
        }
        else {
            message = busyMessage;
        }

        MessageToast toast = new MessageToast(activity, message, failed);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Only the success branch clears failed, so the listener is called once per successful
        // result, with the success message as its text.
        if (!failed) {
            onPaySucceed(PaymentType.PAYMENT_UPPAY, successMessage);
        }

    }

}
