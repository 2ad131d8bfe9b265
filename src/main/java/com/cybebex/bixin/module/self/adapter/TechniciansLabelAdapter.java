/*
 * Shows LabelResult label beans as text cells in an AdapterView. Each cell reads the label's title
 * and count, and the bean's check flag picks its colors. setList swaps in a new list and redraws.
 * getView inflates a cell only when no recycled view is passed, and keeps its TextView in a Holder
 * on the view tag.
 */
package com.cybebex.bixin.module.self.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.self.model.LabelResult;

import java.util.List;

public class TechniciansLabelAdapter extends BaseAdapter {
    /**
     * The caller provides this list and it must not be null, because getCount and getView read it
     * without a check.
     */
    private List<LabelResult.DataBean.LabelBean> list;
    private LayoutInflater inflater;

    public TechniciansLabelAdapter(List<LabelResult.DataBean.LabelBean> list, LayoutInflater inflater) {
        this.list = list;
        this.inflater = inflater;
    }

    public void setList(List<LabelResult.DataBean.LabelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the typed bean, so callers read its fields without a cast.
     */
    @Override
    public LabelResult.DataBean.LabelBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_item_, null);
            holder = new Holder();
            holder.labelName = convertView.findViewById(R.id.label_name);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LabelResult.DataBean.LabelBean bean = list.get(position);
        // A tab joins title and count, so a bean titled A with count 3 reads A, then a tab, then
        // 3.
        holder.labelName.setText(bean.getTitle() + "\t" + bean.getCount());
        // Both branches set text color and background, so a reused cell drops the previous item's
        // look.
        if (bean.isCheck) {
            holder.labelName.setTextColor(Color.parseColor("#FF5454"));
            holder.labelName.setBackgroundResource(R.drawable.label_check_bg);
        } else {
            holder.labelName.setTextColor(Color.parseColor("#999999"));
            holder.labelName.setBackgroundResource(R.drawable.exceptional_bg_tags);
        }


        return convertView;
    }

    class Holder {
        TextView labelName;
    }
}
