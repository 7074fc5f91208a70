/*
 * Fills district rows from ADDRESS items and shows the selected item through its text and
 * background colours. Each row and its position are passed to clickable, which
 * ClickableListAdapter provides.
 */
package com.telnotix.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.expand.common.ClickableListAdapter;
import com.telnotix.base.model.ADDRESS;

import java.util.ArrayList;

/**
 * 区县适配器: the districts of a city, the selected one marked in the theme colour.
 */
public class AddressAdapter extends ClickableListAdapter<ADDRESS> {

    public AddressAdapter(Context context, ArrayList<ADDRESS> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still has the colours of the item it showed before, so both colours below
        // are set for both states to overwrite them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_district_item, null);
        }
        boolean selected = list.get(position).isSelected();
        TextView name = convertView.findViewById(R.id.tv_district_name);
        name.setText(list.get(position).getDistrict_name());
        // A selected item gets theme-coloured text on white; any other item gets black text on the
        // district background colour.
        name.setTextColor(context.getResources().getColor(selected ? R.color.public_theme_color_normal : R.color.my_black));
        View item = convertView.findViewById(R.id.ll_item);
        item.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.store_district_background));
        clickable(item, position);
        return convertView;
    }
}
