/*
 * Wraps one Toast made at construction with the short duration. The setters change where it shows
 * and for how long, and take effect on the next show.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message that shows over the screen and goes by itself.
 */
public class MessageDialog {

    private final Toast toast;

    public MessageDialog(Context context, String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
