/*
 * Lists the district names of ADDRESS entries, one text row each, inflating a row only when no
 * recycled one is offered. IndexedCityAdapter creates one of these for the district grid under
 * each city row.
 */
package com.telnotix.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.base.model.ADDRESS;
import com.ecmoban.android.handcsc.R;

import java.util.ArrayList;

public class DistrictAdapter extends BaseAdapter {
	private ArrayList<ADDRESS> addresses;
    /**
     * Returned by getViewTypeCount. getItemViewType is not overridden, so every row reports the
     * default type 0.
     */
    final int viewTypeCount=3;

	private LayoutInflater inflater;
	
	public DistrictAdapter(Context context, ArrayList<ADDRESS> addresses) {
		super();
		// The inflater is fetched once here rather than for each row, and the Context itself is
		// not kept.
		inflater = LayoutInflater.from(context);
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		DistrictViewHolder holder;
		if(convertView == null){
			holder = new DistrictViewHolder();
			// The TextView found here is stored in the holder and attached as the tag, so later
			// binds of this row skip the lookup.
			convertView = inflater.inflate(R.layout.area_code_list_item, null);
			holder.districtName = convertView.findViewById(R.id.area_codeTxt);

			convertView.setTag(holder);
		}else{
			holder = (DistrictViewHolder) convertView.getTag();
		}

		// The name is set on each bind so a recycled row does not keep the previous district's
		// name.
		holder.districtName.setText(addresses.get(position).getDistrict_name());
		
		return convertView;
	}
	
	/**
	 * 区域ViewHolder
	 *
	 */
	private class DistrictViewHolder {
		// 文字显示
		TextView districtName;
	}

	@Override
	public int getViewTypeCount() {
	    return viewTypeCount;
    }
}
