/*
 * Shows one health column article. initViews reads the article id from the "id" extra and requests
 * its detail through SelfDataTool. A successful result fills the title and content views bound by
 * ButterKnife.
 */
package com.cybebex.bixin.module.home.act;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.home.bean.TListDetailResult;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.net.VolleyCallBack;

public class HealthColumnDetailAct extends BaseActivity {
    public static String ID = "id";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_path)
    ImageView iv_path;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_health_column_detail;
    }

    private String id="";

    @Override
    protected void initViews() {
        setTitleMiddleText("健康专栏");
        // Becomes null when the extra is missing, replacing the "" default.
        id = getIntent().getStringExtra(ID);
        getTListDetail();
    }


    private void getTListDetail() {
        SelfDataTool.getInstance().getTListDetail(true, this, id, new VolleyCallBack<TListDetailResult>() {
            @Override
            public void loadSucceed(TListDetailResult result) {
                // An unsuccessful result or a failed request leaves the layout's text unchanged.
                if(result.isSucc()){
                    tv_title.setText(result.getTitle());
                    tv_content.setText(result.getContent());
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });

    }

}
