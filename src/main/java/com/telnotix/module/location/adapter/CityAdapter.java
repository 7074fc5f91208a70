/*
 * Shows a list of BUSINESS_CITY entries as one text row per city, using each city's business city
 * name. Rows are recycled through a view holder kept as the row's tag.
 */
package com.telnotix.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.base.model.BUSINESS_CITY;
import com.ecmoban.android.handcsc.R;

import java.util.ArrayList;

/**
 * 城市适配器
 *
 */
public class CityAdapter extends BaseAdapter {
	
	/**
	 * This is the caller's list itself, kept by reference, and getCount and getView read it on
	 * every call.
	 */
	private ArrayList<BUSINESS_CITY> cities;
	private Context context;
	
	public CityAdapter(Context context, ArrayList<BUSINESS_CITY> cities) {
		super();
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 // A null convertView means no recycled row is available, so the layout is inflated and
		 // its TextView is looked up once and cached in the tag. A recycled row reuses that tag
		 // instead of calling findViewById again.
		 CityViewHolder holder = null;
         if (convertView == null) {
                 holder = new CityViewHolder();
                 convertView = LayoutInflater.from(context)
                                 .inflate(R.layout.hotcity_item, null);
                 holder.cityText = convertView
                                 .findViewById(R.id.city_text);

                 convertView.setTag(holder);
         } else {
                 holder = (CityViewHolder) convertView.getTag();
         }
         // The text is set on every bind, not only after inflating, because a recycled row still
         // shows the city it was last bound to.
         holder.cityText.setText(cities.get(position).getBusiness_city_name());
         return convertView;
	}
	
	 private class CityViewHolder {
         TextView cityText;
	
	 }

}
