/*
 * Shows a full-screen guide banner of three images on first launch, then hands over to
 * MainActivity. onCreate asks for fine location and storage permissions and starts LocationService
 * once they are granted or no longer asked. It then hides the system bars before setting the
 * layout. When HomeAction.isInstall() is false the guide is skipped and MainActivity opens
 * straight away. The banner's enter and skip buttons stop location, open MainActivity and store
 * "isFirstStart" as "1".
 */
package com.cybebex.bixin.module.home.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.cybebex.bixin.MainActivity;
import com.cybebex.bixin.R;
import com.cybebex.bixin.map.LocationService;
import com.cybebex.bixin.module.home.action.HomeAction;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.RxPermissionListener;
import com.cybebex.bixin.utils.RxPermissionManager;

/**
 * 文件：GuideActivity
 * <p/>
 * 描述：引导页
 */
public class GuideActivity extends AppCompatActivity {

    private BGABanner mForegroundBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRxPermissions();
        // Must run before initView, because requestWindowFeature only works before setContentView
        // adds content.
        hideView();
        initView();
        setListener();
        processLogic();
    }

    private void getRxPermissions() {
        RxPermissionManager.requestPermissions(GuideActivity.this, new RxPermissionListener() {
            @Override
            public void accept() {
                // Both accept and noAsk start LocationService, while refuse leaves it stopped.
                LocationService.getInstance().start();
            }

            @Override
            public void refuse() {
            }

            @Override
            public void noAsk() {
                LocationService.getInstance().start();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initView() {
        setContentView(R.layout.activity_guide);
        // finish() does not end onCreate, so setListener and processLogic still run on the banner
        // found below.
        if (!HomeAction.isInstall()) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }

        mForegroundBanner = findViewById(R.id.banner_guide_foreground);
    }

    private void setListener() {
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.tv_goto, R.id.tv_guide_skip, () -> {
            LocationService.getInstance().stop();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Written after finish(), which only schedules the close, so the flag is still stored.
            PreferenceHelper.putString("isFirstStart", "1");
        });
    }

    private void processLogic() {
        mForegroundBanner.setData(new int[]{R.mipmap.uoko_guide_background_1, R.mipmap.uoko_guide_background_2, R.mipmap.uoko_guide_background_3});
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForegroundBanner.setBackgroundResource(android.R.color.white);
    }

    private void hideView() {
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 去除状态栏和底部虚拟按键
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

}
