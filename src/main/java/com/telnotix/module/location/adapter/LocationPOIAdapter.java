/*
 * Lists TencentPoi results in poi_item rows, showing each place's name and address, with a divider
 * under every row except the last. A row is inflated only when no recycled one is offered. Its
 * ViewHolder binds its fields through ButterKnife and is stored as the row's tag. getPoiAt gives
 * callers the typed entry, and getItem returns the same one.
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

import com.ecmoban.android.handcsc.R;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

/**
 * POI适配器
 *
 */
public class LocationPOIAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, kept by reference, and size and contents are read from it on
     * every call.
     */
    private List<TencentPoi> pois;

    @Override
    public Object getItem(int position) {
        // Delegates to getPoiAt, so an out-of-range position throws from List.get.
        return getPoiAt(position);
    }

    public LocationPOIAdapter(Context context, List<TencentPoi> pois) {
        this.context = context;
        this.pois = pois;
    }


    @Override
    public int getCount() {
        return pois.size();
    }

    public TencentPoi getPoiAt(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TencentPoi poi= pois.get(position);
        ViewHolder holder;
        // On a fresh row, the ViewHolder looks up its views once. Recycled rows take the holder
        // back from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.poi_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only at the final position. For two POIs, position 1 hides it and
        // position 0 shows it, and setting VISIBLE undoes a hidden divider left on a recycled row.
        if (position==pois.size()-1){
            holder.poiBottomLine.setVisibility(View.GONE);
        }else{
            holder.poiBottomLine.setVisibility(View.VISIBLE);
        }
        // The name goes on the first line and the address on the second.
        holder.tvPoiName.setText(poi.getName());
        holder.tvPoiAddress.setText(poi.getAddress());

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
            // ButterKnife fills the annotated fields from this row's views, so the row must be a
            // poi_item layout.
            ButterKnife.bind(this, view);
        }
    }
}
