/*
 * Runs HTTP requests through one shared Volley queue and hands back the reply parsed by Gson into
 * the caller's class. post and get both go through send, which may show a loading dialog and adds
 * an Authorization header. On the main thread send dismisses the dialog and then calls loadSucceed
 * or loadFailed. get puts the parameters in the URL query, while post sends them as form fields.
 */
package com.cybebex.bixin.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends form requests to the server and parses the JSON answer with Gson into the given class.
 */
public class VolleyUtil {

    private static VolleyUtil instance;
    private final RequestQueue queue;
    private final Gson gson = new Gson();

    private VolleyUtil() {
        // The queue has no disk cache and is started once here; the static instance keeps it
        // alive.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    /**
     * Synchronized so that two threads calling this first at the same time can't create two
     * queues.
     */
    public static synchronized VolleyUtil getInstance() {
        if (instance == null) {
            instance = new VolleyUtil();
        }
        return instance;
    }

    public <T> void post(boolean showLoading, Context context, String url, Map<String, String> params,
                         Class<T> clazz, VolleyCallBack<T> callBack) {
        send(Request.Method.POST, showLoading, context, url, params, clazz, callBack);
    }

    public <T> void get(boolean showLoading, Context context, String url, Map<String, String> params,
                        Class<T> clazz, VolleyCallBack<T> callBack) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A null params map throws here, while post passes it through. appendQueryParameter
        // encodes each entry, so key q with value a b becomes ?q=a%20b.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        // A null map means getParams supplies no body for the GET.
        send(Request.Method.GET, showLoading, context, builder.build().toString(), null, clazz, callBack);
    }

    private <T> void send(int method, boolean showLoading, Context context, String url,
                          final Map<String, String> params, final Class<T> clazz, final VolleyCallBack<T> callBack) {
        // The dialog is shown only for an Activity that is not finishing, since a dialog needs a
        // live activity window.
        final ProgressDialog dialog = showLoading && context instanceof Activity
                && !((Activity) context).isFinishing() ? ProgressDialog.show(context, null, "加载中...") : null;
        Request<T> request = new Request<T>(method, url, error -> {
            if (dialog != null) dialog.dismiss();
            callBack.loadFailed(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Read from preferences at send time, so a value saved earlier is used by the next
                // request; with none saved, the given default is sent.
                headers.put("Authorization", PreferenceHelper.getString("Authorization", ""));
                return headers;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, StandardCharsets.UTF_8);
                    // Decodes the body as UTF-8 whatever charset the response names. A Gson
                    // failure becomes a ParseError and reaches loadFailed, while an empty body
                    // parses to null and reaches loadSucceed as null.
                    return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                if (dialog != null) dialog.dismiss();
                callBack.loadSucceed(response);
            }
        };
        request.setShouldCache(false);
        queue.add(request);
    }
}
