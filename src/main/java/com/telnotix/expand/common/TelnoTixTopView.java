/*
 * Lays a centred title and a left back image over a white FrameLayout. The back image is built
 * hidden and shown only through setLeftType, while setLeftBackImage sets its picture and tap
 * action separately.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;

/**
 * The screens' title bar: a title in the middle and, on the left, a back button.
 */
public class TelnoTixTopView extends FrameLayout {

    /** setLeftType: the back image on the left; any other type shows no left button. */
    public static final int LEFT_BACK = 1;

    private final TextView title;
    private final ImageView back;

    public TelnoTixTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white));
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.my_black));
        title.setTextSize(17);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        back = new ImageView(context);
        back.setVisibility(GONE);
        // The back button is a 44 dp square converted to pixels, for example 132 px at density 3;
        // the cast drops any fraction.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        // START puts it on the leading edge, which is the left in left-to-right layouts.
        addView(back, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setLeftType(int type) {
        back.setVisibility(type == LEFT_BACK ? VISIBLE : GONE);
    }

    /**
     * Sets the picture and the listener but not the visibility, so a caller also needs
     * setLeftType(LEFT_BACK) for the button to show.
     */
    public void setLeftBackImage(int drawable, View.OnClickListener listener) {
        back.setImageResource(drawable);
        back.setOnClickListener(listener);
    }
}
