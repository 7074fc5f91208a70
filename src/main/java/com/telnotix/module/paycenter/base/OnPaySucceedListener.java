/*
 * Callback given the way of payment and the result text; PaymentType has the single value
 * PAYMENT_UPPAY.
 */
package com.telnotix.module.paycenter.base;

/**
 * Told when a payment has gone through: which way it was paid and the result text.
 */
public interface OnPaySucceedListener {

    enum PaymentType {
        PAYMENT_UPPAY
    }

    void onPaySucceed(PaymentType type, String result);
}
