/*
 * Stand-in for the Alipay payment service, which cannot be had here: every payment answers
 * unpaid, so the user is told it failed and the listener is never told of a success.
 */
package com.telnotix.module.paycenter.alipay;

import android.app.Activity;
import android.view.Gravity;

import com.telnotix.expand.common.MessageToast;
import com.telnotix.module.paycenter.base.BasePayment;
import com.telnotix.module.paycenter.base.OnPaySucceedListener;

/**
 * Alipay helper built on BasePayment, which supplies the activity, listener and failMessage fields
 * used here.
 */
public class PayHelper extends BasePayment<AlipayOrder> {

    public PayHelper(Activity activity) {
        super(activity);
    }

    public void setOnPaySucceedListener(OnPaySucceedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPaySucceed(PaymentType type, String result) {
        // With no listener set, a reported success does nothing.
        if (listener != null) {
            listener.onPaySucceed(type, result);
        }
    }

    /**
     * Ignores the order and only shows failMessage as a toast centred on the screen; nothing here
     * calls onPaySucceed.
     */
    public void pay(AlipayOrder order) {
        MessageToast toast = new MessageToast(activity, failMessage, true);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
