/*
 * Reads three integer flags from resources once, in the constructor, into a single CONFIG.
 * getConfig hands that object out by reference, so every caller sees the same instance and any
 * change made to it.
 */
package com.telnotix.base;

import android.content.Context;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.model.CONFIG;

/**
 * The app config, read from the settings resource res/values/config.xml.
 */
public class ConfigManager {

    private final CONFIG config = new CONFIG();

    public ConfigManager(Context context) {
        config.setApp_disable_sale(context.getResources().getInteger(R.integer.app_disable_sale));
        config.setApp_disable_shopkeeper(context.getResources().getInteger(R.integer.app_disable_shopkeeper));
        config.setApp_disable_express(context.getResources().getInteger(R.integer.app_disable_express));
    }

    public CONFIG getConfig() {
        return config;
    }
}
