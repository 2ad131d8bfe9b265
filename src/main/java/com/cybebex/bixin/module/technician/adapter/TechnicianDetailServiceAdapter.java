/*
 * List adapter that renders the service items of a technician detail page. Each row shows a
 * rounded image loaded with Glide, the name, the current and original price, the unit and the
 * sales count, with a divider below every row except the last. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.cybebex.bixin.module.technician.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.technician.model.ServiceProjectBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TechnicianDetailServiceAdapter extends CustomAdapter<ServiceProjectBean.DataBean.GoodsListBean> {
    private Context context;

    public TechnicianDetailServiceAdapter(Context context,List<ServiceProjectBean.DataBean.GoodsListBean> list) {
        super(list);
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled convertView brings its
        // holder back through getTag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_technician_detail_service,null);
            holder=new ViewHolder();
            //获取控件
            holder.iv_header=convertView.findViewById(R.id.iv_header);
            holder.tv_sname=convertView.findViewById(R.id.tv_sname);
            holder.tv_prince=convertView.findViewById(R.id.tv_prince);
            holder.tv_unit=convertView.findViewById(R.id.tv_unit);
            holder.tv_old_prince=convertView.findViewById(R.id.tv_old_prince);
            holder.tv_order_count=convertView.findViewById(R.id.tv_order_count);
            holder.subscribe_tv=convertView.findViewById(R.id.subscribe_tv);
            holder.fenge_tag=convertView.findViewById(R.id.fenge_tag);
            //设置setTag
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        ServiceProjectBean.DataBean.GoodsListBean bean=list.get(position);
        // Glide loads the image with 8-pixel rounded corners and no margin, and shows the same
        // default icon while loading and on failure.
        Glide.with(context).load(bean.getImg())
                .bitmapTransform(new RoundedCornersTransformation(context, 8, 0))
                .placeholder(R.mipmap.default_corner_icon)
                .error(R.mipmap.default_corner_icon)
                .into(holder.iv_header);
        holder.tv_sname.setText(bean.getLabel());
        // Prices get a ¥ prefix and the unit is shown after a space, e.g. a price of "88" appears
        // as "¥88".
        holder.tv_prince.setText("¥"+bean.getPrice());
        holder.tv_unit.setText(" "+bean.getUnit());
        holder.tv_old_prince.setText("¥"+bean.getO_price());
        //显示中划线
        holder.tv_old_prince.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_order_count.setText("已售："+bean.getVolume());
        // The last row hides its divider with INVISIBLE, which keeps the divider's space in the
        // layout. The else branch is needed because a recycled view may previously have been the
        // last row. With 3 items, only position 2 hides it.
        if(position==(list.size()-1)){
            holder.fenge_tag.setVisibility(View.INVISIBLE);
        }else{
            holder.fenge_tag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView iv_header;//图片
        TextView tv_sname;//服务名字
        TextView tv_prince;
        TextView tv_unit;
        TextView tv_old_prince;
        TextView tv_order_count;//已售
        TextView subscribe_tv;
        View fenge_tag;
    }

}
