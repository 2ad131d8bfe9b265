/*
 * Feeds a list view with keyword suggestions, using the same item_map_poi row as the nearby-place
 * list: the suggestion key goes in the name text and the place text below it. The constructor
 * keeps the list by reference, so refreshing means changing that list and notifying the adapter.
 */
package com.cybebex.bixin.module.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cybebex.bixin.R;

import java.util.List;

/**
 * Places matching the typed keyword: name, and city, district and address of each.
 */
public class AddressMapSearchPOIAdapter extends BaseAdapter {

    private final Context context;
    private final List<SuggestionResult.SuggestionInfo> list;

    public AddressMapSearchPOIAdapter(Context context, List<SuggestionResult.SuggestionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_poi, parent, false);
        }
        SuggestionResult.SuggestionInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(info.getKey());
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(info.city + info.district + info.address);
        return convertView;
    }
}
