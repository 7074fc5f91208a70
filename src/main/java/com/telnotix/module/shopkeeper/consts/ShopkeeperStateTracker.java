package com.telnotix.module.shopkeeper.consts;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the parts of the shopkeeper side that follow its state; each is kept once, and only as
 * long as it lives.
 */
public class ShopkeeperStateTracker {

    public interface ShopkeeperStateListener {
    }

    private static final Set<ShopkeeperStateListener> LISTENERS =
            Collections.newSetFromMap(new WeakHashMap<ShopkeeperStateListener, Boolean>());

    public static void register(ShopkeeperStateListener listener) {
        LISTENERS.add(listener);
    }
}
