/*
 * Lets the user refuse an order with a typed reason. The tap handler on tv_ok checks the text,
 * then sends it with the order id through ApponintmentDataTool.appointOp. On success it shows a
 * tip, posts UpdateOrderState(true) on LiveEventBus for any observers and closes. A failed result
 * shows the server's error text and keeps the screen open so the user can retry.
 */
package com.cybebex.bixin.module.self.act;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.config.UpdateOrderState;
import com.cybebex.bixin.module.order.factory.ApponintmentDataTool;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.Tips;

 public class RefruseOrderact extends BaseActivity {
     private EditText et_content;
     private TextView tv_ok;
   /**
    * Intent extra key under which callers pass the order id that initViews reads.
    */
   public  static String ID="id";
    private String id="";
    @Override
    protected void initViews() {
        id=getIntent().getStringExtra(ID);
        et_content=findViewById(R.id.et_content);
        tv_ok=findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(v->{
            // A blank or whitespace-only reason is rejected before any request, and the trimmed
            // text is what gets sent.
            if(TextUtils.isEmpty(et_content.getText().toString().trim())){
                Tips.instance.tipShort("请输入拒绝理由");
                return;
            }
            ApponintmentDataTool.getInstance().appointOp(true, this, id, "2","1",et_content.getText().toString().trim(), new VolleyCallBack<BaseResponse>() {
                @Override
                public void loadSucceed(BaseResponse result) {
                    if (result.isSucc()) {
                        Tips.instance.tipShort("拒单成功");
                        LiveEventBus.get(UpdateOrderState.class).post(new UpdateOrderState(true));
                        finish();
                    } else {
                        Tips.instance.tipShort(result.getError());
                    }
                }

                @Override
                public void loadFailed(VolleyError error) {

                }
            });
        });
    }


    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_refuse_order;
    }
}
