/*
 * Adapts a list of PERMISSION entries to grid cells. Each cell shows the permission's name and is
 * handed to the base class's clickable with its position. getPermission lets a click handler map
 * that position back to its entry.
 */
package com.telnotix.module.shopkeeper.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.expand.common.ClickableListAdapter;
import com.telnotix.module.shopkeeper.hamster.model.PERMISSION;

import java.util.ArrayList;

/** The shortcut cells of one grid on the shopkeeper's home, one per permission. */
public class HomeDownAdapter extends ClickableListAdapter<PERMISSION> {

    public HomeDownAdapter(Context context, ArrayList<PERMISSION> permissions) {
        super(context, permissions);
    }

    public PERMISSION getPermission(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the list offers one. Only a null convertView inflates a new
        // cell, using the parent's layout params without attaching it, since the list attaches it
        // itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sk_home_down_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_home_down_item_name)).setText(list.get(position).getName());
        clickable(convertView, position);
        return convertView;
    }
}
