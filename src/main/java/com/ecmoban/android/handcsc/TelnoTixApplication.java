/*
 * Runs process-wide setup before any screen opens. It builds the one ConfigManager that every
 * BaseActivity fetches through getConfigManager. On first launch it also stores the device record
 * that request objects later read from preferences. configManager stays null until onCreate has
 * run.
 */
package com.ecmoban.android.handcsc;

import android.app.Application;
import android.provider.Settings;

import com.telnotix.base.ConfigManager;
import com.telnotix.base.model.CONFIG;
import com.telnotix.base.model.DEVICE;
import com.telnotix.utils.PreferenceUtils;

public class TelnoTixApplication extends Application {

    public boolean sessionExpired;

    private ConfigManager configManager;

    @Override
    public void onCreate() {
        super.onCreate();
        configManager = new ConfigManager(this);
        // The device info that requests and Flutter pages send is kept once per install.
        if (PreferenceUtils.getObject(this, "deviceInfo", "device") == null) {
            DEVICE device = new DEVICE();
            // ANDROID_ID is read only when no record exists. Because the stored record is never
            // rewritten, a changed device_code reaches only installs that have no record yet.
            device.setUdid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            device.setClient("android");
            device.setCode(getString(R.string.device_code));
            PreferenceUtils.putValueObject(this, "deviceInfo", "device", device);
        }
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public CONFIG getConfig() {
        return configManager.getConfig();
    }
}
