package com.cybebex.bixin.net;

import com.android.volley.VolleyError;

/**
 * Answer of a VolleyUtil request, delivered on the main thread.
 */
public interface VolleyCallBack<T> {

    void loadSucceed(T result);

    void loadFailed(VolleyError error);
}
