package com.telnotix.module.scanshopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.model.SELLER;

import java.util.ArrayList;

/**
 * 店铺列表适配器: each shop's name and address.
 */
public class StoreShopListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SELLER> shops;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public StoreShopListAdapter(Context context, ArrayList<SELLER> shops) {
        this.context = context;
        this.shops = shops;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public SELLER getShop(int position) {
        return shops.get(position);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return getShop(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_shop_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_store_name)).setText(shops.get(position).getStoreName());
        ((TextView) convertView.findViewById(R.id.tv_store_address)).setText(shops.get(position).getAddress());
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
