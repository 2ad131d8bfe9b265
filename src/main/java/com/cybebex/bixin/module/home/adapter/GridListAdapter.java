/*
 * Shows a list of HotCity items as name cells and reports a tap on a name to the InnerListener as
 * dismiss(position, city). The list is held by reference, so edits the owner makes to it appear
 * only after a notify call on this adapter. The listener is optional and may be set after binding,
 * because each click reads mInnerListener when it happens.
 */
package com.cybebex.bixin.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.home.bean.HotCity;

import java.util.List;

/**
 * The hot-city grid inside the city list; a tap picks the city through the list's listener.
 */
public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.GridViewHolder> {
    private Context mContext;
    private List<HotCity> mData;
    private InnerListener mInnerListener;

    public GridListAdapter(Context context, List<HotCity> data) {
        mContext = context;
        mData = data;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // Position and city are captured at bind time, so a click reports the values from the last
        // bind, not ones read again at click time.
        final int pos = holder.getAdapterPosition();
        final HotCity data = mData.get(pos);
        holder.name.setText(data.getName());
        holder.name.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (mInnerListener != null) {
                mInnerListener.dismiss(pos, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mData == null ? 0 : mData.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        GridViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_list_item_name);
        }
    }
}
