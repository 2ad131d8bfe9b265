/*
 * Shows ServiceFiltrateBean.AuthBean options as grid cells, each one third of the screen width
 * left after padding, item spacing and the index bar. A cell is highlighted when its bean's
 * getShow() is true. A tap passes type "1" and the cell's position to the ItemClickListener from
 * setItemClicked, then redraws every cell so the highlight follows any change the listener made to
 * the beans.
 */
package com.cybebex.bixin.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.home.bean.ServiceFiltrateBean;

import java.util.List;

public class FiltrateGridListAdapter extends RecyclerView.Adapter<FiltrateGridListAdapter.GridViewHolder> {

    private List<ServiceFiltrateBean.AuthBean> mData;
    private Context mContext;
    private ItemClickListener itemClicked;

    /**
     * Number of columns the computed cell width assumes.
     */
    public static final int SPAN_COUNT = 3;

    public FiltrateGridListAdapter(Context context, List<ServiceFiltrateBean.AuthBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_filtrate_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        final int pos = holder.getAdapterPosition();
        final ServiceFiltrateBean.AuthBean data = mData.get(pos);
        if (data == null) {
            return;
        }
        // Cell width is (screen width - padding - 2 x item spacing - index bar width) / SPAN_COUNT
        // with integer division; for example (1080 - 30 - 20 - 60) / 3 = 970 / 3 = 323 px.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int itemSpace = mContext.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_padding);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.cp_default_padding);
        int indexBarWidth = mContext.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_width);
        width = (width - padding - itemSpace * 2 - indexBarWidth) / SPAN_COUNT;

        // The width is forced on the existing layout params, while the height wraps the text.
        ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
        lp.width = width;
        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.container.setLayoutParams(lp);

        holder.name.setText(data.getTitle());
        // Selected cells get the select background and a fixed highlight text color, others the
        // unselect background and black; both branches are needed because views are reused.
        if (data.getShow()) {
            holder.name.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.filtrate_select, null));
            holder.name.setTextColor(Color.parseColor("#6A46FF"));
        } else {
            holder.name.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.filtrate_unselect, null));
            holder.name.setTextColor(Color.BLACK);

        }
        // The redraw runs only when a listener is set, and the position given is the one passed to
        // this bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClicked != null){
                    itemClicked.itemClick("1",position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView name;

        GridViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.filtrate_grid_item_layout);
            this.name = itemView.findViewById(R.id.filtrate_grid_item_name);
        }
    }


    /**
     * Until this is called, taps on cells do nothing.
     */
    public void setItemClicked(ItemClickListener listener) {
        itemClicked = listener;
    }
}
