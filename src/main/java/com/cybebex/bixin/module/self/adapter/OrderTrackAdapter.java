/*
 * Draws an order tracking timeline as a list. Each entry gets a title, text, time and up to three
 * cover images, and its position decides whether it is drawn as the current step. getView inflates
 * order_track_item once per recycled view and caches its children in a Holder via initView. It
 * then runs setAction for icon and colors and setData for content. Tapping an image opens
 * PhotoPicActivity with all of that entry's image paths and the tapped index, and setList replaces
 * the entries and redraws.
 */
package com.cybebex.bixin.module.self.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.self.model.OrderTracking;
import com.cybebex.bixin.module.technician.act.PhotoPicActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OrderTrackAdapter extends BaseAdapter {
    Context context;
    List<OrderTracking.DataBean> list;
    LayoutInflater inflater;
    /**
     * Reused buffer for the paths handed to PhotoPicActivity. Being an ArrayList, it can travel in
     * the Intent as a Serializable extra.
     */
    private ArrayList<String> imageList = new ArrayList<>();


    public OrderTrackAdapter(Context context, List<OrderTracking.DataBean> list, LayoutInflater inflater) {
        this.context = context;
        this.list = list;
        this.inflater = inflater;
    }

    public void setList(List<OrderTracking.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderTracking.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_track_item, null);
            holder = new Holder();

            initView(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // setAction needs the whole list to know whether this row is the last one.
        setAction(holder, position, list);
        setData(holder, list.get(position));
        return convertView;
    }

    private void setData(Holder holder, OrderTracking.DataBean entry) {
        holder.titleText.setText(entry.getTitle());
        // A non-empty subtitle switches to a two-line complaint text with type and content labels;
        // otherwise only the content is shown. For example, subtitle "A" and content "B" give the
        // type label plus A, a newline, then the content label plus B.
        if (entry.getSubtitle() != null && !TextUtils.isEmpty(entry.getSubtitle()))
            holder.order_track_content.setText("投诉类型：" + entry.getSubtitle() + "\n" + "投诉内容：" + entry.getContent());
        else holder.order_track_content.setText(entry.getContent());

        holder.time.setText(entry.getCdate());
        // A null or empty cover list hides the whole image row. Otherwise all three views start
        // hidden and the switch reveals only the ones that have a path.
        if (entry.getJson_cover() != null && entry.getJson_cover().size() > 0) {
            holder.image_layout.setVisibility(View.VISIBLE);
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            // With two covers, case 2 loads index 1 and falls into case 1 for index 0, leaving
            // image3 hidden. A count above three matches only default, so the layout is shown with
            // no image in it.
            int coverCount = entry.getJson_cover().size();
            // Falls through so that every image up to the count is shown
            switch (coverCount) {
                case 3:
                    Glide.with(context).load(entry.getJson_cover().get(2)).bitmapTransform(new RoundedCornersTransformation(context, 20, 0)).placeholder(R.mipmap.default_corner_icon).error(R.mipmap.default_corner_icon).into(holder.image3);
                    holder.image3.setVisibility(View.VISIBLE);
                    // Each image's click opens the viewer at its own index into the full cover
                    // list.
                    holder.image3.setOnClickListener((view) -> openBigImage(entry.getJson_cover(),2));

                case 2:
                    Glide.with(context).load(entry.getJson_cover().get(1)).bitmapTransform(new RoundedCornersTransformation(context, 20, 0)).placeholder(R.mipmap.default_corner_icon).error(R.mipmap.default_corner_icon).into(holder.image2);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image2.setOnClickListener((view) -> openBigImage(entry.getJson_cover(),1));

                case 1:
                    // A first entry equal to BASE_COM_URL is not loaded and its view stays hidden.
                    if (!entry.getJson_cover().get(0).equals(ConfigServerInterface.getIntances().BASE_COM_URL)) {
                        Glide.with(context).load(entry.getJson_cover().get(0)).bitmapTransform(new RoundedCornersTransformation(context, 20, 0)).placeholder(R.mipmap.default_corner_icon).error(R.mipmap.default_corner_icon).into(holder.image1);
                        holder.image1.setVisibility(View.VISIBLE);
                        holder.image1.setOnClickListener((view) -> openBigImage(entry.getJson_cover(),0));
                    }
                    break;
                default:
                    break;
            }
        } else {
            holder.image3.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image1.setVisibility(View.GONE);
            holder.image_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears earlier paths from the shared buffer and copies these in. It then starts the viewer
     * from the inflater's context with the picPathList and index extras.
     */
    private void openBigImage(List<String> json_cover, int index) {
        imageList.clear();
        imageList.addAll(json_cover);
        inflater.getContext().startActivity(new Intent(inflater.getContext(), PhotoPicActivity.class).putExtra("picPathList",imageList).putExtra("index",index));
    }

    /**
     * The last entry is the current step: choose icon, bottomIcon invisible and darker text
     * (#666666 time, #333333 title and content). Earlier entries get the unchoose icon, a visible
     * bottomIcon and #999999 text. For example, with three entries positions 0 and 1 are grey and
     * position 2 is highlighted. A one-entry list is styled as the last entry, and an empty list
     * sets nothing.
     */
    private void setAction(Holder holder, int position, List<OrderTracking.DataBean> list) {
        if (list.size() > 1) {
            if (position == list.size() - 1) {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                holder.bottomIcon.setVisibility(View.INVISIBLE);
                holder.centerIcon.setImageResource(R.mipmap.choose_order_strack);
                holder.time.setTextColor(Color.parseColor("#666666"));
                holder.titleText.setTextColor(Color.parseColor("#333333"));
                holder.order_track_content.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.centerIcon.setImageResource(R.mipmap.unchoose_order_strack);
                holder.bottomIcon.setVisibility(View.VISIBLE);
                holder.time.setTextColor(Color.parseColor("#999999"));
                holder.titleText.setTextColor(Color.parseColor("#999999"));
                holder.order_track_content.setTextColor(Color.parseColor("#999999"));
            }
        } else if (list.size() == 1) {
            holder.bottomIcon.setVisibility(View.INVISIBLE);
            holder.centerIcon.setImageResource(R.mipmap.choose_order_strack);
            holder.time.setTextColor(Color.parseColor("#666666"));
            holder.titleText.setTextColor(Color.parseColor("#333333"));
            holder.order_track_content.setTextColor(Color.parseColor("#333333"));
        }

    }

    /**
     * Looks up each child once per inflated view, so getView can skip findViewById on recycled
     * rows.
     */
    private void initView(Holder holder, View convertView) {
        holder.bottomIcon = convertView.findViewById(R.id.bottom_icon);
        holder.time = convertView.findViewById(R.id.order_track_time);
        holder.image1 = convertView.findViewById(R.id.image_1);
        holder.image2 = convertView.findViewById(R.id.image_2);
        holder.image3 = convertView.findViewById(R.id.image_3);
        holder.image_layout = convertView.findViewById(R.id.image_layout);
        holder.centerIcon = convertView.findViewById(R.id.center_icon);
        holder.titleText = convertView.findViewById(R.id.order_track_title);
        holder.order_track_content = convertView.findViewById(R.id.order_track_content);

    }


    private class Holder {
        ImageView centerIcon, image1, image2, image3;
        TextView titleText, time, order_track_content;
        View bottomIcon;
        LinearLayout image_layout;
    }
}
