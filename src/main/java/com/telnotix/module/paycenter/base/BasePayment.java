/*
 * Holds what every payment method shares: the host Activity, an optional success listener, and
 * five result messages read from string resources when the object is built. A subclass picks one
 * of these messages for each outcome and passes success on through the listener.
 */
package com.telnotix.module.paycenter.base;

import android.app.Activity;

import com.ecmoban.android.handcsc.R;

/**
 * The listener field is public and is never set in this class, so it stays null until a caller
 * assigns it. Subclasses check it for null before forwarding success.
 */
public abstract class BasePayment<T> implements OnPaySucceedListener {
    /**
     * 当前Activity
     */
    protected Activity activity;
    /**
     * 支付成功监听
     */
    public OnPaySucceedListener listener;
    /**
     * 支付成功提示语
     */
    public String successMessage;
    /**
     * 等待支付结果提示语
     */
    public String waitMessage;
    /**
     * 支付失败提示语
     */
    public String failMessage;
    /**
     * 取消支付提示语
     */
    public String cancelMessage;
    /**
     * 系统繁忙提示语
     */
    public String busyMessage;

    /**
     * The activity must not be null because its resources are read here. Each message is resolved
     * once, at construction.
     */
    public BasePayment(Activity activity) {

        this.activity = activity;

        successMessage = activity.getResources().getString(R.string.payment_paysuccess);
        waitMessage = activity.getResources().getString(R.string.payment_paywait);
        failMessage = activity.getResources().getString(R.string.payment_payfail);
        cancelMessage = activity.getResources().getString(R.string.payment_cancel_pay);
        busyMessage = activity.getResources().getString(R.string.payment_system_busy);
    }
}
