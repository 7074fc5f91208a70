/*
 * Lists search results of type SearchResultObject.SearchResultData in poi_item rows. Each row
 * shows a result's title and address, with a divider under every row but the last. Rows are
 * inflated only when no recycled view is offered. The ViewHolder binds its fields through
 * ButterKnife and lives in the row's tag. getResultAt returns a typed result for a position, and
 * getItem delegates to it.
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
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

/**
 * POI适配器
 *
 */
public class POIAdapter extends BaseAdapter {

    /**
     * This is the caller's list, held by reference, and getCount and getView read it afresh on
     * every call.
     */
    private List<SearchResultObject.SearchResultData> results;
    private Context context;

    @Override
    public Object getItem(int position) {
        // Returns the same element as getResultAt, and a position past the end throws from
        // List.get.
        return getResultAt(position);
    }

    public POIAdapter(Context context, List<SearchResultObject.SearchResultData> results) {
        this.context = context;
        this.results = results;
    }


    @Override
    public int getCount() {
        return results.size();
    }

    public SearchResultObject.SearchResultData getResultAt(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The result is fetched first, so an invalid position throws before a row is inflated.
        SearchResultObject.SearchResultData result= results.get(position);
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.poi_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Only the final row hides its divider. With four results, position 3 is GONE and
        // positions 0 to 2 are set VISIBLE, which also restores a divider hidden on a recycled
        // row.
        if (position==results.size()-1){
            holder.poiBottomLine.setVisibility(View.GONE);
        }else{
            holder.poiBottomLine.setVisibility(View.VISIBLE);
        }
        // The title and address are read directly from the result's fields.
        holder.tvPoiName.setText(result.title);
        holder.tvPoiAddress.setText(result.address);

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
            // ButterKnife fills the four annotated fields from this row, so it must contain the
            // poi_item ids.
            ButterKnife.bind(this, view);
        }
    }
}
