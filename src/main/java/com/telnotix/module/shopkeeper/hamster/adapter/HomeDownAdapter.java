package com.telnotix.module.shopkeeper.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.module.shopkeeper.hamster.model.PERMISSION;

import java.util.ArrayList;

/** The shortcut cells of one grid on the shopkeeper's home, one per permission. */
public class HomeDownAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ArrayList<PERMISSION> permissions;
    private ItemClickListener listener;

    public HomeDownAdapter(Context context, ArrayList<PERMISSION> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public PERMISSION getPermission(int position) {
        return permissions.get(position);
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sk_home_down_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_home_down_item_name)).setText(permissions.get(position).getName());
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
