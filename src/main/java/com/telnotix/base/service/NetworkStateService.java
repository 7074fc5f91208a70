/*
 * Runs only as a started service: onBind returns null, so binding to it gives no interface.
 */
package com.telnotix.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; the privacy screen's "no" stops it before it closes the app.
 */
public class NetworkStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
