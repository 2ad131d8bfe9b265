/*
 * Grid screen for the picture paths passed in the "pic" Intent extra; tapping a cell opens
 * PhotoPicActivity on that picture.
 */
package com.cybebex.bixin.module.technician.act;

import android.content.Intent;
import android.widget.GridView;

import butterknife.BindView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.technician.adapter.TechnicianPicAdapter;

import java.util.ArrayList;

public class PicActivity extends BaseActivity {
    @BindView(R.id.grid_view)
    GridView grid_view;
    private ArrayList<String> picPathList;
    private TechnicianPicAdapter adapter;

    @Override
    protected void initViews() {
        setTitleMiddleText("图片展示");
        picPathList = getIntent().getStringArrayListExtra("pic");
        adapter = new TechnicianPicAdapter(context, picPathList);
        grid_view.setAdapter(adapter);
        // The keys "picPathList" and "index" must match what PhotoPicActivity reads; the whole
        // list is passed so the viewer can page through it, e.g. tapping the third cell opens page
        // 2.
        grid_view.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(context, PhotoPicActivity.class).putExtra("picPathList", picPathList).putExtra("index", position)));
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_pic;
    }
}
