/*
 * Feeds a RecyclerView grid of picked photos that holds at most nine cells, and adds one more
 * add-photo cell while fewer than nine photos are present. Each bind uses the position to choose
 * between a photo, loaded by Glide from a web address or a local file path, and the upload
 * background of the add cell. Taps on a cell's image or delete button go to the PhotosClick
 * listener set through setPhotoClick. Each tap carries the bound position and a flag that tells
 * the two buttons apart.
 */
package com.cybebex.bixin.module.localnews.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.localnews.ShopImageItemBean;
import com.cybebex.bixin.widget.RoundedImagView;

import java.util.List;

public class ShopGridImageAdapter extends RecyclerView.Adapter<ShopGridImageAdapter.MyViewHolder> {

    Context context;
    PhotosClick listener;
    /**
     * The constructor assigns the caller's list reference, so changes the caller makes to it show
     * up on the next bind after the adapter is notified.
     */
    List<PhotoInfo> photos;

    public ShopGridImageAdapter(List<PhotoInfo> list, Context context) {
        photos = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.shop_imgadapter_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {// 设置图片
        // Only photo cells, whose position is below the photo count, get a delete button. The add
        // cell keeps the button's space but hides it.
        if (position
                < photos.size()) {
            myViewHolder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.deleteBtn.setVisibility(View.INVISIBLE);
        }
        // The cell right after the last photo is the add cell: with 3 photos the count is 4, and
        // position 3 lands here.
        if (position == photos.size()) {
            if (photos.size()
                    < 9) {
                // A holder that showed a photo drops it (and any load still on its way), so only
                // the add background shows.
                Glide.clear(myViewHolder.imgBtn);
                myViewHolder.imgBtn.setImageDrawable(null);
                myViewHolder.imgBtn.setBackgroundResource(R.mipmap.upload);
            }
            if (position == 9) {
                myViewHolder.imgBtn.setVisibility(View.GONE);
            }
        } else {
            Uri uri = Uri.parse(photos.get(position).getPhotoPath());
            if (uri.toString().contains("http://") || uri.toString().contains("https://")) {
                Glide.with(context)
                        .load(uri)
                        .placeholder(R.mipmap.upload)
                        .error(R.mipmap.default_corner_icon)
                        .into(myViewHolder.imgBtn);
            } else {
                Glide.with(context)
                        .load("file://" + uri)
                        .placeholder(R.mipmap.upload)
                        .error(R.mipmap.default_corner_icon)
                        .into(myViewHolder.imgBtn);
            }
        }
        // Both handlers capture the position at bind time and call listener directly, so
        // setPhotoClick must be called before the first tap.
        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a delete request for that photo's position.
                listener.imageClick(new ShopImageItemBean(position, false));
            }
        });
        myViewHolder.imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks a tap on the image itself, including the add cell, whose position
                // equals the photo count.
                listener.imageClick(new ShopImageItemBean(position, true));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 4 photos give 5 items, 4 photos plus the add cell; 9 or more give exactly 9, so
        // the add cell disappears and only the first nine photos show.
        if (photos.size() < 9) {
            return photos.size() + 1;
        } else {
            return 9;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundedImagView imgBtn;
        private Button deleteBtn;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgBtn = itemView.findViewById(R.id.upload_img);
            deleteBtn = itemView.findViewById(R.id.btn_delete_photo);
        }
    }

    public void setPhotoClick(PhotosClick photosClick) {
        listener = photosClick;
    }

    /**
     * Receives every tap from the grid; the bean carries the position and whether the image (true)
     * or the delete button (false) was tapped.
     */
    public interface PhotosClick {

        void imageClick(ShopImageItemBean bean);
    }
}
