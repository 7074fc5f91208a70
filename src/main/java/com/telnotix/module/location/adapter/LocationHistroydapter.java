/*
 * Lists stored ADDRESS entries in poi_item rows, showing each address with its detail text and a
 * divider under every row but the last. A row is inflated only when none is offered for recycling.
 * Its ViewHolder fills its fields through ButterKnife and is kept as the row's tag. Callers can
 * fetch a typed entry through getAddressAt, which getItem also uses.
 */
package com.telnotix.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.model.ADDRESS;
import com.ecmoban.android.handcsc.R;

import java.util.List;

/**
 * 历史地址适配器
 *
 */
public class LocationHistroydapter extends BaseAdapter {

    private Context context;
    private List<ADDRESS> addresses;

    @Override
    public Object getItem(int position) {
        // Delegates to getAddressAt, so both return the same element, and a position outside the
        // list throws from List.get.
        return getAddressAt(position);
    }

    public LocationHistroydapter(Context context, List<ADDRESS> addresses) {
        this.context = context;
        this.addresses = addresses;
    }


    @Override
    public int getCount() {
        return addresses.size();
    }

    public ADDRESS getAddressAt(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entry is read before the row is prepared, so a bad position fails before anything is
        // inflated.
        ADDRESS address= addresses.get(position);
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.poi_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Only the last row hides its divider. With three addresses, only position 2 is GONE, and
        // the other rows set it VISIBLE again because a recycled row may have been the last one.
        if (position==addresses.size()-1){
            holder.poiBottomLine.setVisibility(View.GONE);
        }else{
            holder.poiBottomLine.setVisibility(View.VISIBLE);
        }
        // The first line shows the address itself, and the second shows its address_info.
        holder.tvPoiName.setText(address.getAddress());
        holder.tvPoiAddress.setText(address.getAddress_info());

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_poi_name)
        TextView tvPoiName;
        @BindView(R.id.tv_poi_address)
        TextView tvPoiAddress;
        @BindView(R.id.poi_item)
        LinearLayout poiItem;
        @BindView(R.id.poi_bottom_line)
        View poiBottomLine;

        ViewHolder(View view) {
            // Fills the four @BindView fields from the given row, so the holder must be created
            // from a poi_item row that contains those ids.
            ButterKnife.bind(this, view);
        }
    }
}
