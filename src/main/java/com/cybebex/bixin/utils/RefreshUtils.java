package com.cybebex.bixin.utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class RefreshUtils {

    /**
     * Ends the refresh and the load-more of the layout.
     */
    public static void endLoading(BGARefreshLayout layout) {
        layout.endRefreshing();
        layout.endLoadingMore();
    }
}
