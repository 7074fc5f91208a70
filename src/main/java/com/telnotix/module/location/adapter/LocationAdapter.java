/*
 * Uses the rows of LocationHistroydapter for ADDRESS items and adds a tap on each row. The tap
 * reports the row view and its position to an optional ItemClickListener.
 */
package com.telnotix.module.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnotix.base.model.ADDRESS;

import java.util.ArrayList;

/**
 * 我的地址适配器: the user's saved addresses in the rows of the address history, tappable.
 */
public class LocationAdapter extends LocationHistroydapter {

    /**
     * Null until setOnItemClickListener is called; until then taps are ignored.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public LocationAdapter(Context context, ArrayList<ADDRESS> addresses) {
        super(context, addresses);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // A fresh click listener is set each time a row is drawn, so a reused row reports its
        // current position, not the position it first showed.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return row;
    }
}
