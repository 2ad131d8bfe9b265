/*
 * Shows each address in the list as a picture cell of a grid, and inflates item_technician_pic
 * only when no recycled view is given. The load starts on every call with a placeholder, so a
 * recycled cell shows the default image instead of its old picture while loading. The same image
 * appears when loading fails.
 */
package com.cybebex.bixin.module.technician.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.CustomAdapter;

import java.util.ArrayList;

/**
 * Grid cells of pictures, each loaded from its address.
 */
public class TechnicianPicAdapter extends CustomAdapter<String> {

    private final Context context;

    public TechnicianPicAdapter(Context context, ArrayList<String> picPathList) {
        super(picPathList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_technician_pic, parent, false);
        }
        ImageView pic = convertView.findViewById(R.id.technician_pic);
        Glide.with(context).load(list.get(position)).placeholder(R.mipmap.default_no_img).error(R.mipmap.default_no_img).into(pic);
        return convertView;
    }
}
