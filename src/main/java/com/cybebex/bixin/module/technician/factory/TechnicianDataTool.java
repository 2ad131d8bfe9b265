/*
 * Lazily created singleton that builds the request parameters for the technician, shop and service
 * screens and hands each request to VolleyUtil. Every method fills a map of string parameters,
 * picks an endpoint from ConfigServerInterface and passes a result bean class together with the
 * caller's VolleyCallBack. Several methods take the user id, city and coordinates from
 * PreferenceHelper, while others take them as arguments. Some pass the map through
 * RequestUtil.getParams and others send it as built. All requests are posts except in
 * getServiceEvaluate, which uses get.
 */
package com.cybebex.bixin.module.technician.factory;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.home.bean.FaqBean;
import com.cybebex.bixin.module.home.bean.ServiceFiltrateBean;
import com.cybebex.bixin.module.home.bean.StartPhotoValidationBean;
import com.cybebex.bixin.module.shop.model.PlaceOrderResult;
import com.cybebex.bixin.module.technician.model.BusinessAboutBean;
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean;
import com.cybebex.bixin.module.technician.model.CertificateBean;
import com.cybebex.bixin.module.technician.model.NewServiceBean;
import com.cybebex.bixin.module.technician.model.ServiceEvaluateBean;
import com.cybebex.bixin.module.technician.model.ServiceGoodsBean;
import com.cybebex.bixin.module.technician.model.ServiceProjectBean;
import com.cybebex.bixin.module.technician.model.ShopInfoResult;
import com.cybebex.bixin.module.technician.model.TechnicianListBean;
import com.cybebex.bixin.module.technician.model.VipLevelResult;
import com.cybebex.bixin.net.RequestUtil;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.net.VolleyUtil;
import com.cybebex.bixin.utils.PreferenceHelper;

import java.util.Map;

/**服务实现类：
 *    封装接口请求逻辑和参数；
 */

public class TechnicianDataTool {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static TechnicianDataTool instance;
    /**
     * Private, so instances come only from getInstance.
     */
    private TechnicianDataTool(){

    }
    public static TechnicianDataTool getInstance(){
        // Checked once without a lock as the common fast path, then again inside the lock, so two
        // threads that both saw null create only one instance.
        if (instance==null){
            synchronized (TechnicianDataTool.class){
                if (instance==null){
                    instance=new TechnicianDataTool();
                }
            }
        }
        return instance;
    }

    /**
     *  获取店铺信息数据
     */
    public void getShopInfo(boolean isLoad, Context context, String shop_address_id, VolleyCallBack<ShopInfoResult> callBack) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The stored user id and coordinates default to empty strings when absent, and the city
        // defaults to the fixed name 北京市.
        params.put("uid", PreferenceHelper.getString("uid", ""));
        params.put("city", PreferenceHelper.getString("city", "北京市"));
        params.put("lat", PreferenceHelper.getString("latitude", ""));
        params.put("lng", PreferenceHelper.getString("longitude", ""));
        params.put("shop_address_id", shop_address_id);
        // The map goes through RequestUtil.getParams before posting; isLoad is passed on to
        // VolleyUtil unchanged.
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().GET_SHOP_INFO,
                RequestUtil.getParams(params), ShopInfoResult.class, callBack);
    }

    /**
     *  获取所有项目信息
     */
    public void getAllProject(boolean isLoad, Context context,String shop_address_id,VolleyCallBack<ServiceProjectBean> callBack) {
        // Sends the same stored user and location parameters as getShopInfo, to the all-projects
        // endpoint, with ServiceProjectBean as the result type.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("uid", PreferenceHelper.getString("uid", ""));
        params.put("city", PreferenceHelper.getString("city", "北京市"));
        params.put("lat", PreferenceHelper.getString("latitude", ""));
        params.put("lng", PreferenceHelper.getString("longitude", ""));
        params.put("shop_address_id", shop_address_id);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().allProject,
                RequestUtil.getParams(params), ServiceProjectBean.class,callBack);
    }

    /**
     * 技师详情  评论
     */
    public void getTechEvaluate(boolean isLoad, Context context, String shop_address_id,
                                String lv, String page, String per, VolleyCallBack<BusinessEvaluateBean> callBack) {
        // page and per arrive as strings, so the caller formats the page number and page size. The
        // map is posted as built, without RequestUtil.getParams.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("shop_address_id", shop_address_id);
        params.put("lv", lv);
        params.put("page", page);//页码
        params.put("per", per);//每页显示个数
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().techEvaluate, params, BusinessEvaluateBean.class, callBack);
    }

    /**
     *  技师——关于
     */
    public void getTechAboutUs(boolean isLoad, Context context,String shop_address_id, VolleyCallBack<BusinessAboutBean> callBack) {
        // Only shop_address_id is sent, and the map is posted as built.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("shop_address_id", shop_address_id);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().techAboutUs,
                params, BusinessAboutBean.class, callBack);
    }

    /**
     *  技师
     *  商家——证书
     */
    public void getTechCertificate(boolean isLoad, Context context,String s_uid, VolleyCallBack<CertificateBean> callBack) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Sends the s_uid argument rather than a shop address id.
        params.put("s_uid", s_uid);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().certificate,
                params, CertificateBean.class, callBack);
    }

    /**
     * 服务列表
     */
    public void getNewServiceList(Context context, String tp, String pid, String state
            , String per, String sort, String pageNum, String keywords
            , String stype, String auth, String label, VolleyCallBack<NewServiceBean> callBack) {

        // Always posts with isLoad true, while most methods here take that flag from the caller.
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("uid", PreferenceHelper.getString("uid",""));
        params.put("city", PreferenceHelper.getString("city", "北京市"));
        params.put("lat", PreferenceHelper.getString("latitude",""));
        // Longitude goes under the key "lon" here, while the other location requests in this class
        // use "lng".
        params.put("lon", PreferenceHelper.getString("longitude", ""));

        params.put("per", per);
        params.put("state", state);
        params.put("sort", sort);
        params.put("pid", pid);

        // The page number goes under the key "n".
        params.put("n", pageNum);
        params.put("tp", tp);

        //搜索keyword
        params.put("keywords", keywords);
        //筛选
        params.put("s_type", stype);
        params.put("shop_auth", auth);
        params.put("shop_label", label);

        VolleyUtil.getInstance().post(true, context,  ConfigServerInterface.getIntances().SERVICE,
                RequestUtil.getParams(params), NewServiceBean.class, callBack);
    }
    /**
     * 获取技师／商家  列表
     */
    public void getTechnicianList(boolean isLoad, Context context, String city,
                                  String lat, String lng, String auth, String label, String sort, String page,
                                  VolleyCallBack<TechnicianListBean> callBack) {
        // The location comes from the arguments rather than from PreferenceHelper.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("city", city);//城市
        params.put("lat", lat);//纬度
        params.put("lng", lng);//经度
        params.put("shop_auth", auth);
        params.put("shop_label", label);
        params.put("sort", sort);
        params.put("page", page);//分页
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().techList,
                RequestUtil.getParams(params), TechnicianListBean.class, callBack);
    }

    /**
     * 获取技师／商家 列表     —— 周边店铺
     */
    public void getNearTechnicianList(boolean isLoad, Context context, String city,
                                  String lat, String lng, String sort, String page,
                                  VolleyCallBack<TechnicianListBean> callBack) {
        // Uses the same endpoint as getTechnicianList but does not send shop_auth or shop_label.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("city", city);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("sort", sort);
        params.put("page", page);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().techList,
                RequestUtil.getParams(params), TechnicianListBean.class, callBack);
    }

    // 用户——获取VIP详情和折扣
    public void getVipLevel(boolean isLoad, Context context, String uid, VolleyCallBack<VipLevelResult> callBack) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The user id is a parameter here, whereas placeOrder reads it from PreferenceHelper.
        params.put("uid", uid);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().VIP_LEVEL,
                RequestUtil.getParams(params), VipLevelResult.class,
                callBack);
    }

    /**
     * 服务模块——“服务详情”
     */
    public void getServiceGoodsDetail(boolean isLoad, Context context, String uid, String shop_id, VolleyCallBack<ServiceGoodsBean> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The shop_id argument is sent under the key "id".
        params.put("id", shop_id);
        params.put("uid", uid);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().serviceGoodsDetail, params,
                ServiceGoodsBean.class, callBack);
    }

    /**
     * 服务模块——“服务详情”——评论
     */
    public void getServiceEvaluate(boolean isLoad, Context context, String shop_id, String per, VolleyCallBack<ServiceEvaluateBean> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The shop_id argument is sent under the key "sid" through VolleyUtil.get, the only get
        // request in this class.
        params.put("sid", shop_id);
        params.put("per", per);
        VolleyUtil.getInstance().get(isLoad, context, ConfigServerInterface.getIntances().serviceEvaluate, params,
                ServiceEvaluateBean.class, callBack);
    }

    /**
     * 去下单
     */
    public void placeOrder(boolean isLoad, Context context, String sid, String fid,String shop_address_id, VolleyCallBack<PlaceOrderResult> callBack){
        ArrayMap<String, String> params = new ArrayMap<>();
        // Uses the stored uid, empty when absent, together with the sid, fid and shop address id
        // from the caller.
        params.put("uid", PreferenceHelper.getString("uid",""));
        params.put("sid",sid);
        params.put("fid",fid);
        params.put("shop_address_id",shop_address_id);
        VolleyUtil.getInstance().post(isLoad, context, ConfigServerInterface.getIntances().APPORDER,
                RequestUtil.getParams(params), PlaceOrderResult.class, callBack);
    }

    /**
     * 获取照片验证开关状态
     */
    public void isStartImageValidation(Context context,VolleyCallBack<StartPhotoValidationBean> callBack) {
        // No parameters are sent, and isLoad is fixed to true.
        ArrayMap<String, String> params = new ArrayMap<>();
        VolleyUtil.getInstance().post(true, context,  ConfigServerInterface.getIntances().PHOTO_VALIDATION,
                params, StartPhotoValidationBean.class, callBack);
    }

    /**
     * 筛选总类接口获取
     */
    public void getServiceFiltrate(Context context, VolleyCallBack<ServiceFiltrateBean> callBack) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Like isStartImageValidation, it sends an empty map with isLoad true.
        VolleyUtil.getInstance().post(true, context,  ConfigServerInterface.getIntances().SERVICE_FILTRATE,
                params, ServiceFiltrateBean.class, callBack);
    }
    /**
     * 常见问题
     */
    public void getProblem(Context con,String type, VolleyCallBack<FaqBean> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The type argument goes under the key "type_id" and is posted as built with isLoad true.
        params.put("type_id", type);
        VolleyUtil.getInstance().post(true, con,  ConfigServerInterface.getIntances().Problem,
                params, FaqBean.class, callBack);
    }

}
