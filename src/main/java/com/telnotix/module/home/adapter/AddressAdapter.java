package com.telnotix.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.model.ADDRESS;

import java.util.ArrayList;

/**
 * 区县适配器: the districts of a city, the selected one marked in the theme colour.
 */
public class AddressAdapter extends BaseAdapter {

    public ArrayList<ADDRESS> list;
    private Context context;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public AddressAdapter(Context context, ArrayList<ADDRESS> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_district_item, null);
        }
        boolean selected = list.get(position).isSelected();
        TextView name = (TextView) convertView.findViewById(R.id.tv_district_name);
        name.setText(list.get(position).getDistrict_name());
        name.setTextColor(context.getResources().getColor(selected ? R.color.public_theme_color_normal : R.color.my_black));
        View item = convertView.findViewById(R.id.ll_item);
        item.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.store_district_background));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
