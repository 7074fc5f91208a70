/*
 * Builds LENGTH number-only boxes side by side, each holding one character, and watches every box.
 * A typed digit moves focus to the next box, and a full set reports the joined code. The boxes
 * array is shared by all the watchers, which read it at the time of each change.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for a code: typing moves on to the next box, and when every box is
 * filled the listener gets the whole code.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onCodeFinish(String code);
    }

    public static final int LENGTH = 6;

    private final EditText[] boxes = new EditText[LENGTH];
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            // The index of the box after this one; the last box gets LENGTH, which the watcher
            // uses to skip moving focus.
            final int next = i + 1;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The one-character filter keeps each box to a single digit, so six filled boxes make
            // exactly six characters.
            box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Clearing a box reports nothing and leaves focus where it is.
                    if (s.length() == 0) {
                        return;
                    }
                    if (next < LENGTH) {
                        boxes[next].requestFocus();
                    }
                    // The code is rebuilt from all the boxes on each entry, so boxes filled out of
                    // order still complete it: with boxes 1 to 5 holding 12345, typing 6 in the
                    // last gives 123456 and the listener fires.
                    StringBuilder code = new StringBuilder();
                    for (EditText b : boxes) {
                        code.append(b.getText());
                    }
                    // Editing any box again after all six are filled fires the listener again with
                    // the new code; with no listener set, nothing is reported.
                    if (code.length() == LENGTH && listener != null) {
                        listener.onCodeFinish(code.toString());
                    }
                }
            });
            boxes[i] = box;
            // Width 0 with weight 1 gives each box an equal share of the row.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }
}
