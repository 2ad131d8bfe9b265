/*
 * Lists comments, each with nickname, time, star rating, text, shop and service names, plus a shop
 * reply section shown only when a reply exists. Tapping a row's delete icon opens a confirm
 * dialog. Only the positive button sends a delete request through SelfDataTool, and a successful
 * response removes the row from the list and refreshes the adapter. The avatar on every row comes
 * from the stored head preference, not from the comment.
 */
package com.cybebex.bixin.module.self.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.aries.ui.widget.alert.UIAlertView;
import com.bumptech.glide.Glide;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.base.CustomAdapter;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.CommentResult;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.Tips;
import com.cybebex.bixin.widget.RatingBar;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyCommentAdapter extends CustomAdapter<CommentResult.CommentBean> {

    private Context context;

    public MyCommentAdapter(Context context, List<CommentResult.CommentBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_service_name = view.findViewById(R.id.tv_service_name);
            viewHolder.tv_shop_name = view.findViewById(R.id.tv_shop_name);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_comment_content = view.findViewById(R.id.tv_comment_content);
            viewHolder.user_icon = view.findViewById(R.id.user_icon);
            viewHolder.ratingbar = view.findViewById(R.id.ratingbar);
            viewHolder.iv_del =view.findViewById(R.id.iv_del);
            viewHolder.shopReplyLayout =view.findViewById(R.id.shop_reply_layout);
            viewHolder.replyContent =view.findViewById(R.id.reply_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CommentResult.CommentBean bean =  list.get(position);
        viewHolder.tv_name.setText(bean.getNickname());
        viewHolder.tv_time.setText(bean.getCreate_time());
        viewHolder.ratingbar.setStar(bean.getStar());
        // The dialog is built on each tap. Its listeners close over the comment id and the
        // position captured at bind time.
        viewHolder.iv_del.setOnClickListener(v -> {
            UIAlertView alertView = new UIAlertView(context);
            alertView.setMessage("是否删除评论", Gravity.CENTER);
            alertView.setMinHeight(200);
            // Both buttons share one listener, which acts only on BUTTON_POSITIVE, so pressing the
            // negative button sends no request.
            alertView.setNegativeButton("否", getListener(String.valueOf(bean.getId()), position));
            alertView.setPositiveButton("是", getListener(String.valueOf(bean.getId()), position));
            alertView.show();
        });
        viewHolder.tv_comment_content.setText(bean.getContent());
        viewHolder.tv_shop_name.setText(bean.getS_name());
        // A null good_name still shows the label, with nothing after it.
        viewHolder.tv_service_name.setText(bean.getGood_name() != null ? "服务项目：" + bean.getGood_name() : "服务项目：");
        // The same stored head image is loaded into every row, with rounded corners of radius 20
        // and no margin. The default icon shows while loading or on error.
        Glide.with(context).load(PreferenceHelper.getString("head", "")).placeholder(R.mipmap.default_corner_icon).bitmapTransform(new RoundedCornersTransformation(context, 20, 0)).error(R.mipmap.default_corner_icon).into(viewHolder.user_icon);
        // The reply section is hidden or shown on every bind, so a recycled row never keeps
        // another comment's reply.
        if (bean.getReply_comment() == null) {
            viewHolder.shopReplyLayout.setVisibility(View.GONE);
        } else {
            viewHolder.replyContent.setText(bean.getReply_comment());
            viewHolder.shopReplyLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Builds a dialog click listener for one comment. which identifies the button that was
     * pressed.
     */
    private DialogInterface.OnClickListener getListener(final String id, final int position) {
        return (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) delComment(id, position);
        };
    }

    /**
     * Removes by the position captured at bind time. notifyDataSetChanged then redraws all rows,
     * so the rows after it shift up and rebind with their new positions.
     */
    private void delComment(String id, final int position) {
        SelfDataTool.getInstance().delComment(true, context, id, new VolleyCallBack<BaseResponse>() {
            @Override
            public void loadSucceed(BaseResponse result) {
                // When the server rejects the request, its error text is shown and the list is
                // left unchanged.
                if (result.isSucc()) {
                    list.remove(position);
                    MyCommentAdapter.this.notifyDataSetChanged();
                    Tips.instance.tipShort("删除成功");
                } else {
                    Tips.instance.tipShort(result.getError());
                }
            }

            @Override
            public void loadFailed(VolleyError volleyError) {
            }
        });
    }

    private class ViewHolder {
        TextView tv_service_name, tv_shop_name,tv_name, tv_time, tv_comment_content, replyContent;
        ImageView iv_del, user_icon;
        RatingBar ratingbar;
        LinearLayout shopReplyLayout;
    }
}
