package com.telnotix.module.shopkeeper.util.event;

/** An EventBus event of the shopkeeper side. */
public class ShopEvent {
}
