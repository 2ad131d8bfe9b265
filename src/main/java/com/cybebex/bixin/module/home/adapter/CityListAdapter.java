/*
 * Feeds a RecyclerView city picker from one list of City rows. getItemViewType picks the row type
 * from the first character of each row's section, so row 0 can be a location entry and row 1 a
 * nested hot-city grid. The location row's text depends on locateState. Tapping that row or its
 * restart area calls InnerListener.locate, and the host later reports the result through
 * updateLocateState, which replaces row 0 and redraws it through refreshLocationItem once it is on
 * screen. setLayoutManager must be called before scrolling or refreshing, because both use the
 * layout manager.
 */
package com.cybebex.bixin.module.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.home.adapter.decoration.GridItemDecoration;
import com.cybebex.bixin.module.home.bean.City;
import com.cybebex.bixin.module.home.bean.HotCity;
import com.cybebex.bixin.module.home.bean.LocateState;
import com.cybebex.bixin.module.home.bean.LocatedCity;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseViewHolder> {
    /**
     * Custom view types for rows 0 and 1; every other row uses the base adapter's default type 0.
     */
    private static final int VIEW_TYPE_LOCATION = 10;
    private static final int VIEW_TYPE_HOT = 11;
    private List<City> mData;
    private List<HotCity> mHotData;
    /**
     * Static, so all instances share it and each constructor call replaces it.
     */
    private static Context mContext;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while the location entry has changed but row 0 has not yet been redrawn.
     */
    private boolean stateChanged;
    /**
     * When true, binding the location row while LOCATING starts one locate call; that call or the
     * restart button clears it.
     */
    private boolean autoLocate;
    /**
     * Progress HUD opened by the restart button and closed by updateLocateState.
     */
    private KProgressHUD hub;
    /**
     * One of the LocateState values; it picks the location row's text and what a tap on that row
     * does.
     */
    private int locateState;

    public CityListAdapter(Context context, List<City> data, List<HotCity> hotData, int state) {
        mData = data;
        mContext = context;
        mHotData = hotData;
        locateState = state;
    }

    public void autoLocate(boolean auto) {
        autoLocate = auto;
    }

    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    /**
     * Replaces the whole list and redraws it, so the types of rows 0 and 1 are recomputed from the
     * new sections.
     */
    public void updateData(List<City> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Only the hot grid reads this list; the full redraw rebinds row 1, which builds a fresh
     * nested adapter from it.
     */
    public void updateHotData(List<HotCity> data) {
        this.mHotData = data;
        notifyDataSetChanged();
    }

    /**
     * 更新定位
     *
     * @param location
     */
    public void updateLocateState(LocatedCity location, int state) {
        // Closes the HUD the restart button opened, if any, before the result is shown.
        if (hub != null) {
            hub.dismiss();
            hub = null;
        }
        // Expects a non-empty list whose row 0 is the location entry; remove(0) on an empty list
        // throws.
        mData.remove(0);
        mData.add(0, location);
        // Row 0 now holds a new entry, so it is redrawn even when the state stays the same (a new
        // location while already located).
        stateChanged = true;
        locateState = state;
        refreshLocationItem();
    }


    /**
     * Redraws row 0 only when it is the first visible item. Otherwise stateChanged stays set, so a
     * later call or the delayed check in scrollToSection can apply the update.
     */
    public void refreshLocationItem() {
        if (stateChanged) {
            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                stateChanged = false;
                notifyItemChanged(0);
            }
        }
    }

    /**
     * 滚动至城市首字母出现的位置
     *
     * @param section
     */
    public void scrollToSection(String section) {
        // Scans rows in order and scrolls the first row whose section starts with the same
        // character as the argument to offset 0. For example, with row sections starting A, A, B,
        // asking for "B" scrolls row 2 to the top.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(section.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    // A match on "#" also posts a check one second later that redraws row 0 if a
                    // location update is still waiting.
                    if (TextUtils.equals(section.substring(0, 1), "#")){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged){
                                    notifyItemChanged(0);
                                }
                            }
                        }, 1000);
                    }
                    // Only the first match scrolls; the loop ends here.
                    return;
                }
            } else if (TextUtils.equals(section.substring(0, 1), "#")) {
                // When "#" is asked and this row does not match, the list goes back to the top,
                // once for each non-matching row before a match.
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the two custom ones, including the default 0, gets the plain city
        // row.
        switch (viewType) {
            case VIEW_TYPE_LOCATION:
                View locationView = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_location_layout, parent, false);
                return new LocationViewHolder(locationView);
            case VIEW_TYPE_HOT:
                View hotView = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_hot_layout, parent, false);
                return new HotViewHolder(hotView);
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false);
                return new DefaultViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) {
                return;
            }
            DefaultViewHolder mHolder = (DefaultViewHolder) holder;
            mHolder.name.setText(data.getName());
            // The click reports the position and city captured at bind time, not values read again
            // when tapped.
            mHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.dismiss(pos, data);
                    }
                }
            });
        }
        if (holder instanceof LocationViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) {
                return;
            }
            // Only these three states write text, and the district line is written only on
            // success.
            switch (locateState) {
                case LocateState.LOCATING:
                    ((LocationViewHolder) holder).current.setText(R.string.cp_locating);
                    break;
                case LocateState.SUCCESS:
                    ((LocationViewHolder) holder).current.setText(data.getName());
                    ((LocationViewHolder) holder).detailed.setText(data.getDistrict());
                    break;
                case LocateState.FAILURE:
                    ((LocationViewHolder) holder).current.setText(R.string.cp_locate_failed);
                    break;
            }

            ((LocationViewHolder) holder).current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In SUCCESS a tap selects the located city. In FAILURE it switches back to
                    // LOCATING, redraws row 0 to show the locating text, and then asks the host to
                    // locate again. In LOCATING a tap does nothing.
                    if (locateState == LocateState.SUCCESS) {
                        if (mInnerListener != null) {
                            mInnerListener.dismiss(pos, data);
                        }
                    } else if (locateState == LocateState.FAILURE) {
                        locateState = LocateState.LOCATING;
                        notifyItemChanged(0);
                        if (mInnerListener != null) {
                            mInnerListener.locate();
                        }
                    }
                }
            });

            ((LocationViewHolder) holder).location_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The HUD stays up until updateLocateState closes it; this handler calls the
                    // listener directly, so setInnerListener must have been called first.
                    hub = KProgressHUD.create(mContext).show();
                    mInnerListener.locate();
                    autoLocate = false;
                }
            });
            // Starts the first locate automatically only once, because the flag is cleared after
            // the call; with no listener set the flag stays on, so a later bind tries again.
            if (autoLocate) {
                if (locateState == LocateState.LOCATING) {
                    if (mInnerListener != null) {
                        mInnerListener.locate();
                        autoLocate = false;
                    }
                }
            }

        }

        if (holder instanceof HotViewHolder) {
            final int pos = holder.getAdapterPosition();
            final City data = mData.get(pos);
            if (data == null) {
                return;
            }
            // Every bind builds a new nested adapter from mHotData and gives it the same listener,
            // so hot-city taps reach the same host callbacks.
            GridListAdapter adapter = new GridListAdapter(mContext, mHotData);
            adapter.setInnerListener(mInnerListener);
            ((HotViewHolder) holder).mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Row 0 is the location entry, and row 1 the hot grid, only when its section's first character
     * equals the matching marker; every other case falls back to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        //在第 0 个位置显示定位item
        if (position == 0 && TextUtils.equals("定", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_LOCATION;
        }
        if (position == 1 && TextUtils.equals("热", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_HOT;
        }
        return super.getItemViewType(position);
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class DefaultViewHolder extends BaseViewHolder {

        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.cp_list_item_name);
        }


    }

    public static class LocationViewHolder extends BaseViewHolder {

        ConstraintLayout container;
        TextView current;
        TextView detailed;
        ConstraintLayout location_restart;

        LocationViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.location_container);
            this.current = itemView.findViewById(R.id.cp_list_item_location);
            this.detailed = itemView.findViewById(R.id.cp_list_location_detailed);
            this.location_restart = itemView.findViewById(R.id.location_restart);
        }

    }

    public static class HotViewHolder extends BaseViewHolder {

        RecyclerView mRecyclerView;

        HotViewHolder(View itemView) {
            super(itemView);
            this.mRecyclerView = itemView.findViewById(R.id.cp_hot_list);
            mRecyclerView.setHasFixedSize(true);
            // Hot cities use a fixed 3-column vertical grid, and the spacing decoration gets the
            // same column count so the gaps line up.
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, RecyclerView.VERTICAL, false));
            int spacing = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            mRecyclerView.addItemDecoration(new GridItemDecoration(3, spacing));
        }

    }

    public void setInnerListener(InnerListener mInnerListener) {
        this.mInnerListener = mInnerListener;
    }

}
