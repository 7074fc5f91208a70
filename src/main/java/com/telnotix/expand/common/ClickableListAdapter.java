/*
 * Backs a list view with the caller's ArrayList, read directly for the count and the items.
 * getView is left to subclasses, which call clickable on each row so that a tap reaches the single
 * ItemClickListener.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over a list kept by reference, whose rows tell an ItemClickListener of a tap.
 */
public abstract class ClickableListAdapter<T> extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The same list object the caller passed, not a copy; changing it changes the rows once
     * notifyDataSetChanged is called.
     */
    public ArrayList<T> list;
    protected Context context;
    private ItemClickListener listener;

    protected ClickableListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than items.
        return position;
    }

    /** Makes a tap on the view tell the listener of the row at this position. */
    protected void clickable(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; with
                // none set, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }
}
