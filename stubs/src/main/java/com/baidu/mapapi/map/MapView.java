// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView, the view that renders a map. It
// renders none: it is a plain FrameLayout holding a blank map surface (child 0) and the map logo
// (child 1), as the real view's first children, plus the views the app adds; its BaiduMap keeps
// the status it is given and calls its listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View surface = new View(context);
        surface.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        super.addView(surface, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Map");
        super.addView(logo, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        this.scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        this.zoomControlsShown = show;
    }

    /** A view with MapViewLayoutParams is placed with its top-left corner at their screen point. */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (params instanceof MapViewLayoutParams) {
            MapViewLayoutParams mapParams = (MapViewLayoutParams) params;
            FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(mapParams.width, mapParams.height);
            if (mapParams.point != null) {
                frame.leftMargin = mapParams.point.x;
                frame.topMargin = mapParams.point.y;
            }
            params = frame;
        }
        super.addView(child, params);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }
}
