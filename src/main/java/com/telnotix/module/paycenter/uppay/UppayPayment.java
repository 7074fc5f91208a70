package com.telnotix.module.paycenter.uppay;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.telnotix.expand.common.MessageToast;
import com.telnotix.module.paycenter.base.BasePayment;
import com.ecmoban.android.handcsc.R;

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

        String resultC = data.getExtras().getString("pay_result");

        String str = "";

        boolean bool = true;

        if (resultC.equalsIgnoreCase("success")) {
            str = successMessage;
            bool = false;
        }
        else if (resultC.equalsIgnoreCase("fail")) {
            str = failMessage;
        }
        else if (resultC.equalsIgnoreCase("cancel")) {
            str = cancelMessage;
        }
        else {
            str = busyMessage;
        }

        MessageToast m = new MessageToast(activity, str, bool);
        m.setGravity(Gravity.CENTER, 0, 0);
        m.show();

        if (!bool) {
            String pay_success = activity.getResources().getString(R.string.payment_paysuccess);
            onPaySucceed(PaymentType.PAYMENT_UPPAY, pay_success);
        }

    }

}
