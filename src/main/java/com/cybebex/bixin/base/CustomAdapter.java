/*
 * Backs a list view with a replaceable List; count, item and id come from it, and row views are
 * left to subclasses.
 */
package com.cybebex.bixin.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter over a list; subclasses write getView.
 */
public abstract class CustomAdapter<T> extends BaseAdapter {

    protected List<T> list;

    public CustomAdapter(List<T> list) {
        // The list is stored as given, not copied.
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Expects position to be within 0 until getCount().
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }
}
