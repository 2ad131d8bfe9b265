/*
 * Binds message items through BaseQuickAdapter, filling title, content and creation time, and
 * picks each item's image from the op given at construction.
 */
package com.cybebex.bixin.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cybebex.bixin.R;
import com.cybebex.bixin.module.home.bean.StytemMsgListReulst;

import java.util.List;

public class StytemMsgListAdapter extends BaseQuickAdapter<StytemMsgListReulst.DataBeanX.DataBean, BaseViewHolder> {

    private String op;

    public StytemMsgListAdapter(int layoutResId, List<StytemMsgListReulst.DataBeanX.DataBean> data,String op) {
        super(layoutResId, data);
        this.op = op;
    }

    @Override
    protected void convert(BaseViewHolder helper, StytemMsgListReulst.DataBeanX.DataBean item) {


        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_system_time, item.getCreate_time());

        // An op of "1" shows the system_msg image and any other value shows order_msg; op must not
        // be null, since equals is called on it.
        if (op.equals("1")){
            helper.getView(R.id.iv_image).setBackgroundResource(R.mipmap.system_msg);
        }else {
            helper.getView(R.id.iv_image).setBackgroundResource(R.mipmap.order_msg);
        }
    }


}
