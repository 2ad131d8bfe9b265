/*
 * Full-screen pager that shows a list of picture paths, opening at a chosen index, with a dot
 * indicator that follows the current page. initViews reads the list and start index from the
 * launching Intent, wires the indicator and adapter, then jumps to the start page. Tapping a
 * picture, reported through the adapter's ItemOnClick callback, or the back button closes the
 * screen.
 */
package com.cybebex.bixin.module.technician.act;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.technician.adapter.PageIndicator;
import com.cybebex.bixin.module.technician.adapter.PhotoViewPageAdapter;
import com.cybebex.bixin.widget.PhotoViewViewPage;

import java.util.ArrayList;

public class PhotoPicActivity extends BaseActivity implements PhotoViewPageAdapter.ItemOnClick {
    @BindView(R.id.viewpager)
    PhotoViewViewPage viewpager;
    @BindView(R.id.back_cancel)
    ImageButton backCancel;
    @BindView(R.id.dot_horizontal)
    LinearLayout dot_horizontal;
    private ArrayList<String> picPathList = new ArrayList<>();
    private PhotoViewPageAdapter adapter;
    private int index;

    @Override
    protected void initViews() {
        Window window = getWindow();
        // The flag lets the window draw the system bar backgrounds itself, which the navigation
        // bar colour below relies on; setNavigationBarColor exists only from API 21, hence the
        // version check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.BLACK);
        }
        picPathList = getIntent().getStringArrayListExtra("picPathList");
        index = getIntent().getIntExtra("index", 0);
        // A missing extra yields null and replaces the field's initial empty list; returning here
        // keeps size() below from being called on null.
        if (picPathList == null) {
            finish();
            return;
        }
        viewpager.addOnPageChangeListener(new PageIndicator(context, dot_horizontal, picPathList.size()));
        adapter = new PhotoViewPageAdapter(context, picPathList);
        adapter.setItemOnClick(this);
        viewpager.setAdapter(adapter);
        // Set after setAdapter so the requested page exists; with no "index" extra the pager opens
        // on page 0.
        viewpager.setCurrentItem(index);
        backCancel.setOnClickListener(v -> finish());
    }

    @Override
    protected boolean isUseDefaultTitleLayout() {
        return false;
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_photo_pic;
    }

    @Override
    public void itemClick() {
        finish();
    }
}
