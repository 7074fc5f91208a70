/*
 * Wraps an Android Dialog built from the my_dialog layout. The constructor fills in the title and
 * message, then setStyle picks the buttons and the listener setters attach tap actions before show
 * is called.
 */
package com.telnotix.expand.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;

/**
 * A question with a title, a message and its buttons: style 2 offers OK and cancel, any other
 * style OK only.
 */
public class MyDialog {

    private final Dialog dialog;

    public MyDialog(Context context, String title, String message) {
        dialog = new Dialog(context);
        // The content view must be set before the findViewById calls that follow, which look
        // inside it.
        dialog.setContentView(R.layout.my_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        // Starts as style 1, so the cancel button is hidden until setStyle(2) is called.
        setStyle(1);
    }

    public void setStyle(int style) {
        dialog.findViewById(R.id.dialog_negative).setVisibility(style == 2 ? View.VISIBLE : View.GONE);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // The listener replaces any tap action on the button, and nothing here closes the dialog,
        // so the listener calls dismiss itself if the dialog should close.
        dialog.findViewById(R.id.dialog_positive).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        dialog.findViewById(R.id.dialog_negative).setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
