/*
 * Changes the account password from the old password, a new one and its confirmation. The checks
 * run in a fixed order, and the first one that fails shows a centered tip and stops. Only when all
 * pass is modifyPwd sent to the server, and a success response closes the screen.
 */
package com.cybebex.bixin.module.self.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.Tips;

public class ModifyPwdAct extends BaseActivity {

    @BindView(R.id.et_new_pwd_2)
    EditText et_new_pwd_2;
    @BindView(R.id.et_new_pwd_1)
    EditText et_new_pwd_1;
    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_modify_pwd;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("修改密码");
    }

    /**
     * All three values are trimmed first, so spaces at either end never count. With old "abc123"
     * and new "abc123" the length check passes and the sameness check rejects the change. A new
     * value of "abc12" stops at the length check.
     */
    @OnClick({R.id.change_password})
    public void changePassword(View view) {
        String old_pwd = et_old_pwd.getText().toString().trim();
        String new_pwd = et_new_pwd_1.getText().toString().trim();
        String confirm_pwd = et_new_pwd_2.getText().toString().trim();
        if (TextUtils.isEmpty(old_pwd)) {
            Tips.instance.showCenterShort("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(new_pwd)) {
            Tips.instance.showCenterShort("请输入新密码");
            return;
        }
        if (new_pwd.length() < 6) {
            Tips.instance.showCenterShort("请输入不低于6位的密码");
            return;
        }
        if (old_pwd.equals(new_pwd)) {
            Tips.instance.showCenterShort("新密码与旧密码不能相同");
            return;
        }
        // This compares the trimmed confirmation exactly, so case differences count as a mismatch.
        if (!new_pwd.equals(confirm_pwd)) {
            Tips.instance.showCenterShort("两次密码不一致");
            return;
        }
        // The confirmation is sent along with the new password; on a failure response the server's
        // error text is shown and the screen stays open.
        SelfDataTool.getInstance().modifyPwd(true, this, old_pwd, new_pwd, confirm_pwd, new VolleyCallBack<BaseResponse>() {
            @Override
            public void loadSucceed(BaseResponse result) {
                if (result.isSucc()) {
                    Tips.instance.showCenterShort("密码修改成功");
                    finish();
                } else {
                    Tips.instance.showCenterShort(result.getError());
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

}
