package com.telnotix.module.location.adapter;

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
 * 我的地址适配器: the user's saved addresses, in the same poi_item rows as the other place lists.
 */
public class LocationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ADDRESS> addresses;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public LocationAdapter(Context context, ArrayList<ADDRESS> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ADDRESS getAddressAt(int position) {
        return addresses.get(position);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_item, null);
        }
        ADDRESS address = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(address.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(address.getAddress_info());
        convertView.findViewById(R.id.poi_bottom_line).setVisibility(position == addresses.size() - 1 ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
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
