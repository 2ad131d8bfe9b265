/*
 * Edits the nickname stored locally under the "username" preference. The title bar's right button
 * accepts a trimmed value of 1 to 6 characters, saves it and closes the screen, with no server
 * call.
 */
package com.cybebex.bixin.module.self.act;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.utils.KeybordUtil;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.Tips;

public class ModifyNickNameAct extends BaseActivity {

    @BindView(R.id.et_nickname)
    EditText et_nickname;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_modify_nickname;
    }

    /**
     * Returning true makes the base activity show the right title button whose click handler is
     * set in initViews.
     */
    @Override
    protected boolean isUseTitleLayoutRight() {
        return true;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("昵称");
        et_nickname.setText(PreferenceHelper.getString("username", ""));
        KeybordUtil.setEditTextCursorLocation(et_nickname);
        public_title_right.setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
                Tips.instance.showCenterShort("昵称不能为空");
                return;
            }
            // The trimmed length is counted in Java chars, so "abcdefg" (7) is rejected and
            // "abcdef" (6) is accepted.
            if (et_nickname.getText().toString().trim().length() > 6) {
                Tips.instance.showCenterShort("昵称最长不超过6个字符");
                return;
            }
            saveName();
        });
    }

    private void saveName() {
        // Only the trimmed text is stored, so surrounding spaces typed by the user are dropped.
        PreferenceHelper.putString("username", et_nickname.getText().toString().trim());
        finish();
    }
}
