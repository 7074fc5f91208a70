/*
 * Chooses the toast duration from the failed flag right after the base class builds the toast:
 * long for a failure, short otherwise.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.widget.Toast;

/**
 * A MessageDialog for a result: a failure stays on screen longer than a success.
 */
public class MessageToast extends MessageDialog {

    public MessageToast(Context context, String message, boolean failed) {
        super(context, message);
        setDuration(failed ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
