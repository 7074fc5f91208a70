/*
 * Sets the status bar colour and turns the light-status-bar flag on or off, leaving the other
 * system UI flags as they were.
 */
package com.telnotix.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    /**
     * Colours the status bar; with darkText its icons and text are drawn dark, for a light colour.
     */
    public static void setStatusBarColor(Activity activity, boolean darkText, int color) {
        // Below API 23 both the colour and the flag are skipped, so older devices keep their
        // status bar unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
