/*
 * Centres its text both ways at construction; the text, size and colour come from the layout's
 * attributes.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The message shown in place of a list that has nothing to show; its text comes from the layout.
 */
public class ErrorView extends TextView {

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
