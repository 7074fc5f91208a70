/*
 * Holds three app switches as ints with plain getters and setters. Nothing here reads JSON, so
 * each stays 0 until it is set.
 */
package com.telnotix.base.model;

public class CONFIG {
    /**
     * The accessor names use underscore key names while the fields use camel case; both refer to
     * the same value.
     */
    private int appDisableSale;
    private int appDisableShopkeeper;
    private int appDisableExpress;

    public int getApp_disable_sale() {
        return appDisableSale;
    }

    public void setApp_disable_sale(int app_disable_sale) {
        this.appDisableSale = app_disable_sale;
    }

    public int getApp_disable_shopkeeper() {
        return appDisableShopkeeper;
    }

    public void setApp_disable_shopkeeper(int app_disable_shopkeeper) {
        this.appDisableShopkeeper = app_disable_shopkeeper;
    }

    public int getApp_disable_express() {
        return appDisableExpress;
    }

    public void setApp_disable_express(int app_disable_express) {
        this.appDisableExpress = app_disable_express;
    }
}
