/*
 * Builds request parameters for order and appointment operations and sends each request as a POST
 * through the shared Volley helper. Every method follows the same path. It puts its string fields
 * into a map and adds the stored user id where the endpoint needs it. It then passes the map
 * through RequestUtil.getParams and posts it to an endpoint address taken from
 * ConfigServerInterface. The response is parsed into the class named in the call and delivered to
 * the caller's VolleyCallBack, while needDialog and context pass through unchanged. The class
 * holds no per-request state, so one shared instance serves every caller.
 */
package com.cybebex.bixin.module.order.factory;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.base.BaseResponse2;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.order.model.TKResult;
import com.cybebex.bixin.module.self.model.OrderTracking;
import com.cybebex.bixin.module.shop.model.OrderResult;
import com.cybebex.bixin.net.RequestUtil;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.net.VolleyUtil;
import com.cybebex.bixin.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class ApponintmentDataTool {

  /**
   * getInstance creates this on first use and then reuses it. The constructor is private, so
   * getInstance is the only way to obtain an instance.
   */
  private static ApponintmentDataTool instance;

  private ApponintmentDataTool() {

  }

  /**
   * The first check runs without the lock so that later calls skip synchronizing. The second
   * check, inside the lock, stops two first callers from each creating an object.
   */
  public static ApponintmentDataTool getInstance() {
    if (instance == null) {
      synchronized (ApponintmentDataTool.class) {
        if (instance == null) {
          instance = new ApponintmentDataTool();
        }
      }
    }
    return instance;
  }

  /***
   * 操作订单
   */
  public void appointOp(boolean needDialog, Context context,
    String id, String op,
    String qx_status, String reason, VolleyCallBack<BaseResponse> callBack) {
    // op selects the action, and qx_status and reason travel with it under their own keys.
    Map<String, String> map = new ArrayMap<>();
    // An empty string is sent as uid when no user id has been stored.
    map.put("uid", PreferenceHelper.getString("uid", ""));
    map.put("id", id);
    map.put("op", op);
    map.put("qx_status", qx_status);
    map.put("reason", reason);
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().APPOINTOP,
      RequestUtil.getParams(map),
      BaseResponse.class, callBack);

  }

  /***
   * 获取订单追踪
   */
  public void getOrderLog(boolean needDialog, Context context,
    String orderId, VolleyCallBack<OrderTracking> callBack) {
    Map<String, String> map = new ArrayMap<>();
    // Only the order id is sent; this lookup attaches no uid.
    map.put("order_id", orderId);
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().GETORDERLOG,
      RequestUtil.getParams(map),
      OrderTracking.class, callBack);

  }

  /***
   * 订单打电话处理
   */
  public void callOrderPhone(boolean needDialog, Context context,
    String orderId, VolleyCallBack<BaseResponse2> callBack) {
    Map<String, String> map = new ArrayMap<>();
    // Sends only the order id, and the reply is parsed as BaseResponse2 rather than BaseResponse.
    map.put("order_id", orderId);
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().CALLORDERPHONE,
      RequestUtil.getParams(map),
      BaseResponse2.class, callBack);

  }

  /***
   * 取消举报
   */
  public void cancelComplaint(boolean needDialog, Context context,
    String orderId, VolleyCallBack<BaseResponse2> callBack) {
    // Sends both the order id and the stored uid.
    Map<String, String> map = new HashMap<>();
    map.put("order_id", orderId);
    map.put("uid", PreferenceHelper.getString("uid", ""));
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().CANCELCOMPLAINT,
      RequestUtil.getParams(map),
      BaseResponse2.class, callBack);

  }

  /**
   * 评价
   */
  public void evaulte(boolean needDialog, Context context, String order_sn,
    String content, String star, String imgs, VolleyCallBack<BaseResponse> callBack) {
    Map<String, String> map = new ArrayMap<>();
    map.put("uid", PreferenceHelper.getString("uid", ""));
    map.put("order_sn", order_sn);
    map.put("content", content);
    map.put("star", star);
    // imgs is sent under comment_img as one string, so the caller must combine the image list
    // before the call.
    map.put("comment_img", imgs);
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().EVALUTE, RequestUtil.getParams(map),
      BaseResponse.class, callBack);

  }

  /**
   * 获取订单列表
   */
  public void getOrderList(boolean needDialog, Context context, String per,
    String n, String con,
    VolleyCallBack<OrderResult> callBack) {
    Map<String, String> map = new ArrayMap<>();
    map.put("uid", PreferenceHelper.getString("uid", ""));
    // per goes out as page_num, n as page_no and con as type; the caller supplies all three as
    // strings.
    map.put("page_num", per);
    map.put("page_no", n);
    map.put("type", con);
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().ORDERLIST,
      RequestUtil.getParams(map),
      OrderResult.class, callBack);

  }

  /**
   * 删除订单
   */
  public void delOrder(boolean needDialog, Context context, String id,
    VolleyCallBack<BaseResponse> callBack) {
    Map<String, String> map = new ArrayMap<>();
    // Deletion is keyed by id alone, with no uid attached.
    map.put("id", id);
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().DELORDER, RequestUtil.getParams(map),
      BaseResponse.class, callBack);

  }

  // 退款说明
  public void refundInstruction(boolean needDialog, Context context,
    VolleyCallBack<TKResult> callBack) {
    // No parameters are added, so an empty map still goes through getParams before the post.
    ArrayMap<String, String> map = new ArrayMap<>();
    VolleyUtil.getInstance().post(needDialog, context,
      ConfigServerInterface.getIntances().REFUNDINSTRUCTION,
      RequestUtil.getParams(map),
      TKResult.class, callBack);
  }
}
