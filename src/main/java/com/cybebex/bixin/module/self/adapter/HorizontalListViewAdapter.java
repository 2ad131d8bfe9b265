/*
 * Backs a horizontal strip of picture thumbnails, one per FileUpLoadBean; an entry whose src is
 * "end" acts as the upload tile. getView binds each row and forwards taps on the image or its
 * delete icon, by position, to the ShowImageView and DeleteListener callbacks set by the caller.
 * setImageList swaps the backing list and refreshes the strip.
 */
package com.cybebex.bixin.module.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.technician.model.FileUpLoadBean;
import com.cybebex.bixin.utils.StringUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HorizontalListViewAdapter extends BaseAdapter {

	private ShowImageView showImageView;
	private DeleteListener delDistener;

	public void setShowImageView(ShowImageView showImageView) {
		this.showImageView = showImageView;
	}

	public void setDelDistener(DeleteListener delDistener) {
		this.delDistener = delDistener;
	}

	public HorizontalListViewAdapter(Context context, List<FileUpLoadBean> imageList, LayoutInflater inflater) {
		this.context = context;
		this.imageList =  imageList;
		this.inflater = inflater;
	}


    Context context;
	List<FileUpLoadBean> imageList;
    LayoutInflater inflater;

	/**
	 * imageList must be set and non-null before the list asks for its count.
	 */
	public int getCount() {
		return imageList.size();
	}

	public Object getItem(int position) {
		return imageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setImageList(List<FileUpLoadBean> imageList) {
		this.imageList = imageList;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_item, null);
			holder = new Holder();
			holder.actionView = convertView
					.findViewById(R.id.add_image_del);
			holder.imageIcon = convertView
					.findViewById(R.id.add_image_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 删除
		holder.actionView.setOnClickListener(v -> delDistener.delListener(position));

		// Both click listeners are reset on every bind so each captures the current position. Both
		// callbacks must be set before a tap.
		holder.imageIcon.setOnClickListener(v -> showImageView.showImageView(position));
		String icon = imageList.get(position).getSrc();
		// 展示图片
		if (StringUtils.isNotEmpty(icon)) {
			// The "end" entry shows the upload icon with its delete button hidden. Every other
			// non-empty src is loaded as a circle-cropped image with the delete button shown.
			if (icon.equals("end")) {
				holder.imageIcon.setImageResource(R.mipmap.upload);
				holder.actionView.setVisibility( View.GONE);
			} else {
				holder.actionView.setVisibility(View.VISIBLE);
				// Glide shows the default corner icon while loading and again if loading fails.
				Glide.with(context).load(icon).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.default_corner_icon).error(R.mipmap.default_corner_icon).into(holder.imageIcon);
			}
		}
		return convertView;
	}

	class Holder {
		ImageView actionView;
		ImageView imageIcon;
	}

    public interface DeleteListener {
		void delListener(int index);
    }

    public interface ShowImageView {
		void showImageView(int index);
    }
}
