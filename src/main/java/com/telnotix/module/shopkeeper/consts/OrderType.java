/*
 * String constants naming the four order lists; a caller passes one as the extra that picks which
 * list the screen shows.
 */
package com.telnotix.module.shopkeeper.consts;

/** The order lists of SK_MyOrdersActivity, as its "order_type" extra. */
public class OrderType {
    public static final String AWAIT_PAY = "await_pay";
    public static final String AWAIT_SHIP = "await_ship";
    public static final String RETURN = "return";
    public static final String FINISHED = "finished";
}
