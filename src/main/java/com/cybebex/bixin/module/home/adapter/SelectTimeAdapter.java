/*
 * Builds list rows for TimeSelectorBean items on top of CustomAdapter, which supplies the list
 * field. Each row shows the item's time, plus a marker icon only when the item is selected.
 */
package com.cybebex.bixin.module.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.home.bean.TimeSelectorBean;

import java.util.List;

/**
 * 选择器
 */
public class SelectTimeAdapter extends CustomAdapter<TimeSelectorBean> {

    private Activity context;

    public SelectTimeAdapter(Activity context, List<TimeSelectorBean> list) {
        super(list);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and stores its holder as the tag only when no recycled view is given;
        // reused rows take the holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_time, null);
            holder = new ViewHolder();
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_has = convertView.findViewById(R.id.tv_has);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TimeSelectorBean tsb = list.get(position);
        holder.tv_time.setText(tsb.getTime());
        // Visibility is set in both branches, because a reused row may still show the previous
        // item's marker.
        if (tsb.isSelected()){
            holder.tv_has.setVisibility(View.VISIBLE);
        }else {
            holder.tv_has.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class ViewHolder {
        TextView tv_time;
        ImageView tv_has;
    }
}
