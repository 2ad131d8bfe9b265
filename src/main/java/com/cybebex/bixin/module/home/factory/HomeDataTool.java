/*
 * Builds string-keyed parameter maps for ordering, city, time-slot, update-check, home-page and
 * news requests, and hands each one to the shared VolleyUtil post call. The parsed response
 * reaches the caller's VolleyCallBack, typed to the result class given with the post. Callers use
 * the lazily created singleton, which holds no request state, so its methods can be called in any
 * order. Per-user values such as uid, the SocketToken api token, city and coordinates are read
 * from PreferenceHelper at call time. Order, city, time, update and home-page requests run their
 * map through RequestUtil.getParams first, while the news requests post the map as built.
 */
package com.cybebex.bixin.module.home.factory;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.home.bean.CityResult;
import com.cybebex.bixin.module.home.bean.HomePageBean;
import com.cybebex.bixin.module.home.bean.StatusBean;
import com.cybebex.bixin.module.home.bean.TimeSelectorResult;
import com.cybebex.bixin.module.home.bean.UpdateResult;
import com.cybebex.bixin.module.localnews.NewsBasicRes;
import com.cybebex.bixin.module.localnews.NewsDetailCommentRes;
import com.cybebex.bixin.module.localnews.NewsDetailRes;
import com.cybebex.bixin.module.localnews.NewsListRes;
import com.cybebex.bixin.module.localnews.NewsMessageCount;
import com.cybebex.bixin.module.localnews.NewsMessageRes;
import com.cybebex.bixin.module.localnews.SendCommentRes;
import com.cybebex.bixin.module.localnews.newsLikeRes;
import com.cybebex.bixin.module.technician.model.FrontResult;
import com.cybebex.bixin.net.RequestUtil;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.net.VolleyUtil;
import com.cybebex.bixin.utils.CommonUtil;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.StringUtils;

import java.util.Map;

public class HomeDataTool {
    /**
     * Single shared instance, created on the first getInstance call and not replaced afterwards.
     */
    private static HomeDataTool instance;

    private HomeDataTool() {
    }

    /**
     * The null check runs before and again inside the class lock, so the lock is only taken until
     * the instance exists and two first calls racing here still construct one object.
     */
    public static HomeDataTool getInstance() {
        if (instance == null) {
            synchronized (HomeDataTool.class) {
                if (instance == null) {
                    instance = new HomeDataTool();
                }
            }
        }
        return instance;
    }



    /**
     * Submits an order. needsdialog and context go straight to the post call, and each string
     * argument is sent under its own key, with shopAddressId sent as shop_address_id. The user id
     * is not a parameter; it is the stored uid, or an empty string if none is saved.
     */
    public void placeOrder(boolean needsdialog, Context context, String id, String sid, String price, String count, String address_id, String go_time,
                           String remark, String r_name, String phone, String dd_money,String taxi_money,String cutfee,
                           String province, String city, String area, String address, String cid,boolean is_score,String shopAddressId, VolleyCallBack<FrontResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("id", id);
        map.put("sid", sid);
        map.put("price", price);
        map.put("count", count);
        map.put("address_id", address_id);
        map.put("go_time", go_time);
        map.put("remark", remark);
        map.put("r_name", r_name);
        map.put("phone", phone);
        map.put("dd_money", dd_money);
        map.put("taxi_money",taxi_money);
        map.put("cutfee",cutfee);
        map.put("province", province);

        map.put("city", city);
        map.put("area", area);
        // The boolean becomes a flag string: true is sent as "1", false as "0".
        map.put("is_score",is_score?"1":"0");
        map.put("address", address);
        map.put("cid", cid);
        map.put("shop_address_id",shopAddressId);
        // Posts to PLACEORDER after RequestUtil.getParams processes the map, and the reply is
        // parsed into FrontResult for callBack.
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().PLACEORDER, RequestUtil.getParams(map), FrontResult.class, callBack);

    }

    /**
     * 城市列表
     */
    public void getCityList(boolean needsdialog, Context context, VolleyCallBack<CityResult> callBack) {
        // Sends no parameters of its own, but the empty map still passes through
        // RequestUtil.getParams like the other non-news requests.
        ArrayMap<String, String> map = new ArrayMap<>();
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().CITYS, RequestUtil.getParams(map), CityResult.class, callBack);

    }

    /**
     * s_uid and type are sent exactly as given. The two fragments in this module pass "1" and "2"
     * as type.
     */
    public void getTimeSelctor(boolean needsdialog, Context context,String s_uid,String type, VolleyCallBack<TimeSelectorResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("s_uid", s_uid);
        map.put("type", type);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().TIMESELECTOR, RequestUtil.getParams(map), TimeSelectorResult.class, callBack);

    }

    public void checkUpdate(boolean needsdialog, Context context, VolleyCallBack<UpdateResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Concatenating with an empty string turns whatever getLocalVersion returns into the
        // string value the map needs.
        map.put("version", "" + StringUtils.getLocalVersion(context));

        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().CHECKUPDATE, RequestUtil.getParams(map), UpdateResult.class, callBack);
    }

    /**
     * Unlike most methods here, this one always requests the loading dialog by passing true to
     * post. City and coordinates fall back to hard-coded defaults when none are stored. Longitude
     * goes under the key lon here, whereas the news requests use lng.
     */
    public void getAppIndexData(Context context, String tagId, VolleyCallBack<HomePageBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("city", PreferenceHelper.getString("city","北京市"));
        map.put("lat",PreferenceHelper.getString("latitude","40.22077"));
        map.put("lon",PreferenceHelper.getString("longitude","116.23128"));
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("tag_id", tagId);
        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().appIndex, RequestUtil.getParams(map), HomePageBean.class, callBack);
    }

    /**
     * 获取汇推荐的情报
     */
    public void getRecommendNews(boolean needsdialog, Context context, String page, VolleyCallBack<NewsListRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // News requests carry the stored SocketToken as api_token, or "0" when no token has been
        // saved.
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        map.put("city", PreferenceHelper.getString("city","北京市"));
        map.put("lat",PreferenceHelper.getString("latitude","40.22077"));
        map.put("lng",PreferenceHelper.getString("longitude","116.23128"));
        map.put("page", page);
        // The map is posted as built, without RequestUtil.getParams, and page is sent unchanged.
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newsList, map, NewsListRes.class, callBack);

    }

    //获取用户收藏的情报
    public void getLikeNews(boolean needsdialog, Context context, String page, VolleyCallBack<NewsListRes> callBack) {
        // Sends the same location, token and page parameters as getRecommendNews but posts to the
        // newMyLike endpoint.
        Map<String, String> map = new ArrayMap<>();
        map.put("city", PreferenceHelper.getString("city","北京市"));
        map.put("lat",PreferenceHelper.getString("latitude","40.22077"));
        map.put("lng",PreferenceHelper.getString("longitude","116.23128"));
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        map.put("page", page);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newMyLike, map, NewsListRes.class, callBack);

    }

    //获取用户发布的情报
    public void getMySendNews(boolean needsdialog, Context context, String page, VolleyCallBack<NewsListRes> callBack) {
        // Uses the same parameter set again and posts to the selfNews endpoint.
        Map<String, String> map = new ArrayMap<>();
        map.put("city", PreferenceHelper.getString("city","北京市"));
        map.put("lat",PreferenceHelper.getString("latitude","40.22077"));
        map.put("lng",PreferenceHelper.getString("longitude","116.23128"));
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        map.put("page", page);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().selfNews, map, NewsListRes.class, callBack);
    }

    /**
     * 获取情报详情
     */
    public void getNewsDetail(boolean needsdialog, Context context, String comment_id, String page, VolleyCallBack<NewsDetailRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        // The comment_id argument is sent under the key id.
        map.put("id", comment_id);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newsDetail, map, NewsDetailRes.class, callBack);
    }

    /**
     * 获取情报评论列表
     */
    public void getNewsDetailComment(boolean needsdialog, Context context,String comment_id, String page, VolleyCallBack<NewsDetailCommentRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        map.put("id", comment_id);
        // Uses the same id key as getNewsDetail and adds page, so the endpoint receives both the
        // item and the requested page.
        map.put("page", page);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newsDetailComment, map, NewsDetailCommentRes.class, callBack);
    }

    /**
     * 点赞或取消点赞
     */
    public void changeLikeStatus(boolean needsdialog, Context context, String coment_id, VolleyCallBack<newsLikeRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        // No like-or-unlike flag is sent: either direction sends the same token, the item under
        // moment_id, and a fixed role of "0".
        map.put("moment_id", coment_id);
        map.put("role", "0");
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newsLike, map, newsLikeRes.class, callBack);
    }

    /**
     * 添加评论
     */
    public void addNewsComment(boolean needsdialog, Context context, String coment_id, String content, VolleyCallBack<SendCommentRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        // Here the item id goes under moments_id, not the moment_id used by changeLikeStatus and
        // deleteNews. Role is again fixed at "0", and content is sent as given.
        map.put("moments_id", coment_id);
        map.put("content", content);
        map.put("role", "0");
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().addComment, map, SendCommentRes.class, callBack);
    }


    /**
     * 删除评论
     */
    public void delNewsComment(boolean needsdialog, Context context, String coment_id,VolleyCallBack<NewsBasicRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        // The id goes under comment_id, a different key from the one used for deleting a news
        // item.
        map.put("comment_id", coment_id);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().delComment, map, NewsBasicRes.class, callBack);
    }


    /**
     * 删除情报
     */
    public void deleteNews(boolean needsdialog, Context context, String coment_id,VolleyCallBack<NewsBasicRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        // Sends the id under moment_id, the same key as changeLikeStatus.
        map.put("moment_id", coment_id);
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().deleteNews, map, NewsBasicRes.class, callBack);
    }



    /**
     * 消息列表
     */
    public void getNewsMessage(boolean needsdialog, Context context,VolleyCallBack<NewsMessageRes> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The stored token is the only parameter, so the reply depends on which SocketToken is
        // saved.
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newsMessage, map, NewsMessageRes.class, callBack);

    }



    /**
     * 消息数量
     */
    public void getNewsMessageCount(boolean needsdialog, Context context, VolleyCallBack<NewsMessageCount> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Sends the same single-token request as getNewsMessage, but posts to newsMessageCount and
        // parses the reply into NewsMessageCount.
        map.put("api_token",PreferenceHelper.getString("SocketToken", "0"));
        VolleyUtil.getInstance().post(needsdialog, context, ConfigServerInterface.getIntances().newsMessageCount, map, NewsMessageCount.class, callBack);

    }

    /**
     *   上报版本号
     */
    public void getindextop(Context context, VolleyCallBack<StatusBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Sends CommonUtil.getVersionCode converted to a string, whereas checkUpdate uses
        // StringUtils.getLocalVersion.
        map.put("version", String.valueOf(CommonUtil.getVersionCode(context)));
        // Passes false, so no loading dialog is shown, and the map skips RequestUtil.getParams.
        VolleyUtil.getInstance().post(false, context, ConfigServerInterface.getIntances().getindextop, map, StatusBean.class, callBack);

    }

}
