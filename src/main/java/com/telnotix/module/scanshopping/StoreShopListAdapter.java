/*
 * Draws one row per SELLER with its store name and address, and passes each row and its position
 * to clickable from ClickableListAdapter. getShop lets a tap handler map a position back to its
 * seller.
 */
package com.telnotix.module.scanshopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.expand.common.ClickableListAdapter;
import com.telnotix.base.model.SELLER;

import java.util.ArrayList;

/**
 * 店铺列表适配器: each shop's name and address.
 */
public class StoreShopListAdapter extends ClickableListAdapter<SELLER> {

    public StoreShopListAdapter(Context context, ArrayList<SELLER> shops) {
        super(context, shops);
    }

    public SELLER getShop(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is filled again, so both texts are always overwritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_shop_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_store_name)).setText(list.get(position).getStoreName());
        ((TextView) convertView.findViewById(R.id.tv_store_address)).setText(list.get(position).getAddress());
        // clickable receives the current position on every draw, reused rows included.
        clickable(convertView, position);
        return convertView;
    }
}
