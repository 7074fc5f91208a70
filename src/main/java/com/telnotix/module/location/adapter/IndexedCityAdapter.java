/*
 * Shows cities grouped by section letter, where each row holds the city alias, an optional section
 * header and a grid of that city's districts. The constructor walks the list once and records
 * where each section starts in the public letterPositions and sectionLetters. getView repeats the
 * same neighbour comparison to decide whether a row shows its header. Both rely on sectionOf to
 * turn an index letter into a section key, so each section is expected to be contiguous in the
 * list. Taps on a city row or on one of its districts go to the listeners set through
 * setCityListener and setDistrictListener.
 */
package com.telnotix.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.model.BUSINESS_CITY;
import com.telnotix.expand.common.MyGridView;
import com.ecmoban.android.handcsc.R;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class IndexedCityAdapter extends BaseAdapter {

    final int viewTypeCount=3;

    private Context context;
    private List<BUSINESS_CITY> cities;

    /**
     * Holds only the adapter created in the latest getView call. Each row's grid keeps its own
     * adapter, so this field is overwritten on every bind.
     */
    private DistrictAdapter districtAdapter;

    /**
     * Maps a section key to the position of its first city. For example, index letters a, b, b
     * give {"A"=0, "B"=1}.
     */
    public HashMap<String, Integer> letterPositions;
    /**
     * Has the same length as cities and holds the section key at each section's first position,
     * with null elsewhere. For a, b, b it is ["A", "B", null].
     */
    public String[] sectionLetters;

    private LayoutInflater inflater;

    public IndexedCityAdapter(Context context, List<BUSINESS_CITY> cities) {
        inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.context = context;

        letterPositions = new HashMap<String, Integer>();
        sectionLetters = new String[cities.size()];

        for (int i = 0; i < cities.size(); i++) {

            String currentLetter = sectionOf(cities.get(i).getIndex_letter());
            // For the first city, the previous key is a single space, which sectionOf never
            // returns, so position 0 always starts a section.
            String previousLetters = (i - 1) >= 0 ? sectionOf(cities.get(i - 1).getIndex_letter()) : " ";
            if (!previousLetters.equals(currentLetter)) {
                // If a key appears again after a different section, put overwrites the earlier
                // entry, so the map keeps the later start.
                letterPositions.put(currentLetter, i);
                sectionLetters[i] = currentLetter;
            }
        }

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

    /**
     * 城市列表索引ViewHolder
     */
    private class ViewHolder {
        TextView letterText, nameText;
        View topView;
        MyGridView favourGrid;
        LinearLayout cityLayout;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // On a fresh row, all five views are found once and cached in the holder, and the holder
        // is stored as the tag for recycled binds.
        if (convertView == null) {
            v = inflater.inflate(R.layout.choosecity_list_item, null);
            holder = new ViewHolder();
            holder.letterText = v.findViewById(R.id.alpha);
            holder.nameText = v.findViewById(R.id.name);
            holder.topView = v.findViewById(R.id.cityitem_top);

            holder.favourGrid = v.findViewById(R.id.mgv_favour);
            holder.cityLayout = v.findViewById(R.id.city_Lin);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.nameText.setText(cities.get(position).getBusiness_city_alias());
        String currentLetter = sectionOf(cities.get(position).getIndex_letter());
        // This is the same comparison as in the constructor, so headers appear exactly at the
        // positions that sectionLetters records.
        String previousLetters = (position - 1) >= 0 ? sectionOf(cities.get(position - 1).getIndex_letter()) : " ";

        if (!previousLetters.equals(currentLetter)) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(currentLetter);

            holder.topView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the header's space, and resetting it here matters because a recycled
            // row may last have shown a header.
            holder.letterText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
        }

        // A new DistrictAdapter over this city's district list is attached on each bind, so a
        // recycled row's grid shows the current city's districts.
        districtAdapter = new DistrictAdapter(context, cities.get(position).getBusiness_district_list());
        holder.favourGrid.setAdapter(districtAdapter);

        // Listeners are set again on every bind, so they carry the current position, not the one
        // the recycled view was made for. districtPosition is the district index and position is
        // the city index.
        holder.favourGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int districtPosition, long id) {
                if (districtListener != null) {
                    districtListener.onDistrictItemClick(view, districtPosition, position);
                }
            }
        });

        holder.cityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cityListener != null) {
                    cityListener.onCityClick(v, position);
                }
            }
        });

        return v;
    }

    /**
     * Turns an index letter into a section key. "-" gives "&", and null, empty or all-space input
     * gives "#". Otherwise the first non-space character is used, uppercased if it is an ASCII
     * letter and "#" if it is not, so " b" gives "B" and "3x" gives "#".
     */
    private String sectionOf(String indexLetter) {
        // "-".equals(null) is false, so a null letter passes this check and is caught by the next
        // one.
        if ("-".equals(indexLetter)) {
            return "&";
        }

        if (indexLetter == null) {
            return "#";
        } else if (indexLetter.trim().length() == 0) {
            return "#";
        } else {
            char c = indexLetter.trim().substring(0, 1).charAt(0);
            // The pattern is compiled on every call and is only tested against one character.
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                return (c + "").toUpperCase();
            } else {
                return "#";
            }
        }
    }

    /**
     * Here position is the district's index inside the tapped city's grid, and cityPosition is the
     * city's index in this adapter.
     */
    public interface OnDistrictItemClickListener {
        void onDistrictItemClick(View view, int position, int cityPosition);
    }

    /**
     * This stays null until it is set, and district taps are ignored while it is null.
     */
    private OnDistrictItemClickListener districtListener = null;

    public void setDistrictListener(OnDistrictItemClickListener districtListener) {
        this.districtListener = districtListener;
    }

    public interface OnCityClickListener {
        void onCityClick(View view, int position);
    }

    /**
     * This stays null until it is set, and city row taps are ignored while it is null.
     */
    private OnCityClickListener cityListener = null;

    public void setCityListener(OnCityClickListener cityListener) {
        this.cityListener = cityListener;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

}
