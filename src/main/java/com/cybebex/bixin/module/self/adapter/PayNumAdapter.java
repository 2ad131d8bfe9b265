/*
 * Shows a list of PayNumBean amounts as text cells in an AdapterView, and styles each cell by its
 * check flag. The caller owns the list and swaps it through setList, which redraws. getView keeps
 * each cell's TextView in a Holder stored on the view tag, so inflating and looking up the view
 * happen only for new cells.
 */
package com.cybebex.bixin.module.self.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.self.model.PayNumBean;

import java.util.List;

public class PayNumAdapter extends BaseAdapter {
    /**
     * Must not be null once the view asks for items, because getCount and getView read it
     * directly.
     */
    private List<PayNumBean> list;
    private LayoutInflater inflater;

    public PayNumAdapter(List<PayNumBean> list, LayoutInflater inflater) {
        this.list = list;
        this.inflater = inflater;
    }

    public void setList(List<PayNumBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled convertView already carries its Holder, so findViewById runs only when a cell
        // is first inflated.
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_item_other, null);
            holder = new Holder();
            holder.payNum = convertView.findViewById(R.id.pay_other);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PayNumBean payNum = list.get(position);

        // Only the last entry shows its raw text; every other entry gets the 元 suffix. With three
        // entries, positions 0 and 1 get the suffix and position 2 does not.
        if (position == list.size() - 1) {
            holder.payNum.setText(payNum.payNum);
        } else {
            holder.payNum.setText(payNum.payNum + "元");
        }

        // Each branch sets both text color and background, because a reused cell keeps whatever
        // style its previous item gave it.
        if (payNum.isCheck) {
            holder.payNum.setTextColor(Color.WHITE);
            holder.payNum.setBackgroundResource(R.drawable.money_choose_bg);
        } else {
            holder.payNum.setTextColor(Color.parseColor("#ffff5454"));
            holder.payNum.setBackgroundResource(R.drawable.money_bg);
        }


        return convertView;
    }

    class Holder {
        TextView payNum;
    }
}
