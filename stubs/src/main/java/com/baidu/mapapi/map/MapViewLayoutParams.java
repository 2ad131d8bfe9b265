// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapViewLayoutParams: where a view added to
// the MapView goes; in absoluteMode its top-left corner is at the given screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    /**
     * Only absoluteMode exists in this stub; the SDK's enum also has mapMode, which places a view
     * at a LatLng on the map.
     */
    public enum ELayoutMode {
        absoluteMode
    }

    final ELayoutMode layoutMode;
    final Point point;

    MapViewLayoutParams(int width, int height, ELayoutMode layoutMode, Point point) {
        super(width, height);
        this.layoutMode = layoutMode;
        this.point = point;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private ELayoutMode layoutMode = ELayoutMode.absoluteMode;
        private Point point;

        public Builder layoutMode(ELayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, layoutMode, point);
        }
    }
}
