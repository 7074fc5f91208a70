/*
 * Stand-in for the WeChat Pay service, which cannot be had here: whether WeChat is installed is
 * asked of the device, but every payment answers unpaid and no success is ever reported.
 */
package com.telnotix.module.paycenter.wxpay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;

import com.telnotix.expand.common.MessageToast;
import com.telnotix.module.paycenter.base.BasePayment;

/**
 * WeChat Pay helper built on BasePayment, using the activity, listener and failMessage fields it
 * inherits.
 */
public class WxPayHelper extends BasePayment<WxpayOrder> {

    public WxPayHelper(Activity activity) {
        super(activity);
    }

    @Override
    public void onPaySucceed(PaymentType type, String result) {
        if (listener != null) {
            listener.onPaySucceed(type, result);
        }
    }

    /**
     * Asks the package manager for the com.tencent.mm package: if it is found WeChat counts as
     * installed, and NameNotFoundException means it is not.
     */
    public boolean isWxAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Ignores the order and only shows failMessage centred as a toast; nothing here reports a
     * success to the listener.
     */
    public void pay(WxpayOrder order) {
        MessageToast toast = new MessageToast(activity, failMessage, true);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
