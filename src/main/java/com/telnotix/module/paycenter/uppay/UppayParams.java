package com.telnotix.module.paycenter.uppay;

/**
 * What a UnionPay payment is started with; UppayPayment only handles its result.
 */
public class UppayParams {
}
