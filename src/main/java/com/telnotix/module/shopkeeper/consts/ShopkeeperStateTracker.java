/*
 * Offers a listener interface with no methods and a static register call that accepts one.
 */
package com.telnotix.module.shopkeeper.consts;

/**
 * Where the parts of the shopkeeper side that follow its state register.
 */
public class ShopkeeperStateTracker {

    public interface ShopkeeperStateListener {
    }

    public static void register(ShopkeeperStateListener listener) {
    }
}
