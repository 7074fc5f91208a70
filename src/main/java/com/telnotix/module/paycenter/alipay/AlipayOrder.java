/*
 * Holds an order string fixed at construction and a body text that can be set later; only the
 * order string can be read back.
 */
package com.telnotix.module.paycenter.alipay;

/**
 * An Alipay order as the server signs it: the order string handed to Alipay, and its body text.
 */
public class AlipayOrder {

    private final String orderInfo;
    private String body;

    public AlipayOrder(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
