/*
 * Draws the letters in equal rows from top to bottom and maps a touch's y back to a row. The
 * listener hears only when the row under the finger changes. Lifting or cancelling clears that
 * memory, so the next touch reports again.
 */
package com.telnotix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical bar of index letters; touching or sliding over it tells the listener the letter
 * under the finger.
 */
public class MyLetterListView extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private ArrayList<String> letters = new ArrayList<String>();
    private OnLetterChangedListener listener;
    /**
     * -1 means no row has been reported yet in this gesture.
     */
    private int touched = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Keeps the caller's list itself, not a copy, then asks for a redraw.
     */
    public void refreshLetter(ArrayList<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each row is height/count pixels: 520 px over 26 letters gives 20 px rows centred at 10,
        // 30 and so on. The textSize/3 shift moves the baseline so the glyph sits near that
        // centre.
        float row = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, row * i + row / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || letters.isEmpty()) {
            touched = -1;
            return true;
        }
        // The same division in reverse: y=45 on a 520 px bar of 26 gives row 2. A y at or past the
        // bottom gives 26 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (index >= 0 && index < letters.size() && index != touched) {
            touched = index;
            if (listener != null) {
                listener.onLetterChanged(letters.get(index));
            }
        }
        return true;
    }
}
