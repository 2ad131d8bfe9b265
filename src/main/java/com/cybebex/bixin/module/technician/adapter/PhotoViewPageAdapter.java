/*
 * Serves a ViewPager with one ImageView per address in picPathList; each image sits on black, is
 * fitted whole and is loaded by Glide. instantiateItem adds the view to the container and returns
 * the view itself as the page key. That is why isViewFromObject is an identity check and why
 * destroyItem casts the key back to a View to remove it.
 */
package com.cybebex.bixin.module.technician.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One full-screen picture per page; tapping a picture reports itemClick.
 */
public class PhotoViewPageAdapter extends PagerAdapter {

    public interface ItemOnClick {
        void itemClick();
    }

    private final Context context;
    private final ArrayList<String> picPathList;
    /**
     * May stay null, and clicks are then ignored. It is read at click time, so a listener set
     * after the pages exist still takes effect.
     */
    private ItemOnClick itemOnClick;

    public PhotoViewPageAdapter(Context context, ArrayList<String> picPathList) {
        this.context = context;
        this.picPathList = picPathList;
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so the list's size at call time sets the page count.
        return picPathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            if (itemOnClick != null) {
                itemOnClick.itemClick();
            }
        });
        Glide.with(context).load(picPathList.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
