/*
 * Builds request bodies for the account, address, order, message, coupon and follow screens and
 * posts them through the shared VolleyUtil singleton, mostly to endpoint addresses read from
 * ConfigServerInterface. Each request method fills a fresh map from its arguments and from values
 * stored in PreferenceHelper, mainly "uid", and "SocketToken" for the follow calls. It then names
 * the class the reply is parsed into and hands the caller's VolleyCallBack on, so these methods
 * return nothing and results arrive only through the callback. Most bodies go through
 * RequestUtil.getParams first; the rest, including the coupon, home, upload and follow calls, post
 * the map as built. The verification-code requests also add an MD5 sign computed over their
 * key-sorted parameters.
 */
package com.cybebex.bixin.module.self.factory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.collection.ArrayMap;

import com.cybebex.bixin.base.BaseResponse;
import com.cybebex.bixin.base.BaseResponse2;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.module.home.bean.BannerData;
import com.cybebex.bixin.module.home.bean.CodeUrlBean;
import com.cybebex.bixin.module.home.bean.StytemMsgListReulst;
import com.cybebex.bixin.module.home.bean.SystemMsgResult;
import com.cybebex.bixin.module.home.bean.TListDetailResult;
import com.cybebex.bixin.module.home.bean.TokenReulst;
import com.cybebex.bixin.module.home.bean.TypeBean;
import com.cybebex.bixin.module.self.model.AboutUsBean;
import com.cybebex.bixin.module.self.model.AddressListResult;
import com.cybebex.bixin.module.self.model.AgreementBean;
import com.cybebex.bixin.module.self.model.CommentResult;
import com.cybebex.bixin.module.self.model.CooperateBean;
import com.cybebex.bixin.module.self.model.CouponListBean;
import com.cybebex.bixin.module.self.model.LabelResult;
import com.cybebex.bixin.module.self.model.NewUserCouponBean;
import com.cybebex.bixin.module.self.model.OrderDtailInfoResult;
import com.cybebex.bixin.module.self.model.PayResult;
import com.cybebex.bixin.module.self.model.PuushTopResult;
import com.cybebex.bixin.module.self.model.RecommendedBean;
import com.cybebex.bixin.module.self.model.RegisterResult;
import com.cybebex.bixin.module.self.model.ResonResult;
import com.cybebex.bixin.module.self.model.ServiceCentreResult;
import com.cybebex.bixin.module.self.model.ServiceOrderResult;
import com.cybebex.bixin.module.self.model.UpOrderResult;
import com.cybebex.bixin.module.self.model.UserResult;
import com.cybebex.bixin.module.self.model.YOrderDetailResult;
import com.cybebex.bixin.module.technician.model.BusinessEvaluateBean;
import com.cybebex.bixin.module.technician.model.ChangeFollowStatus;
import com.cybebex.bixin.module.technician.model.ChatGoofsInfoBean;
import com.cybebex.bixin.module.technician.model.FileUpLoadBean;
import com.cybebex.bixin.module.technician.model.MyFansBean;
import com.cybebex.bixin.module.technician.model.UserFollowBean;
import com.cybebex.bixin.net.RequestUtil;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.net.VolleyUtil;
import com.cybebex.bixin.utils.Md5Util;
import com.cybebex.bixin.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps no per-request state: every method builds its own map, so one shared instance can serve
 * all screens.
 */
public class SelfDataTool {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static SelfDataTool instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SelfDataTool() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops a second thread that was waiting on the lock from building another
     * object.
     */
    public static SelfDataTool getInstance() {
        if (instance == null) {
            synchronized (SelfDataTool.class) {
                if (instance == null) {
                    instance = new SelfDataTool();
                }
            }
        }
        return instance;
    }

    /**
     * These three strings are the values callers pass as the type argument of getCode and
     * getCodeNew, sent to the server under the key "type".
     */
    public static String smsType_Login = "logon_account";
    public static String smsType_binding_mobile = "binding_mobile";
    public static String smsType_reset = "reset_password";

    /**
     * 手机号验证码登录
     */
    public void loginByPhone(boolean isShowDialog, Context context, String mobile, String verify_code, String device_token, VolleyCallBack<UserResult> callBack) {
        // A plain HashMap is enough here because this body is not signed, so key order has no
        // effect.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verify_code", verify_code);
        map.put("device_token", device_token);
        // The device and login_type values are fixed, so every phone login identifies itself as an
        // Android client login.
        map.put("device", "android");
        map.put("login_type", "client");
        // The reply is parsed into UserResult and delivered only through callBack.
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().LOGIN_BY_PHONE, RequestUtil.getParams(map), UserResult.class, callBack);
    }

    /**
     * 注册协议
     */
    public void getAgreement(boolean isShowDialog, Context context, VolleyCallBack<AgreementBean> callBack) {
        // The map is empty but still goes through RequestUtil.getParams, so whatever that helper
        // adds is the whole body.
        HashMap<String, String> map = new HashMap<>();
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().NEW_REGISTERAGREEMENT, RequestUtil.getParams(map), AgreementBean.class, callBack);
    }

    /**
     * 验证码
     *
     * @param type smsType_Login/smsType_binding_mobile/smsType_reset
     */
    public void getCodeNew(String url, boolean isShowDialog, Context context, String mobile, String type, String app_verify, VolleyCallBack<BaseResponse2> callBack) {
        // A TreeMap keeps the keys in sorted order, so when the sign is computed the entries are
        // app_verify, mobile and type in that order, whatever order they were put in.
        Map<String, String> map = new TreeMap<>();

        map.put("mobile", mobile);
        map.put("type", type);
        map.put("app_verify", app_verify);
        // The sign is computed from the three entries present at this point and put last, so it is
        // not part of its own input; any field put after this line would be sent but not covered
        // by the sign.
        map.put("sign", Md5Util.newInterfaceSign(map));

        // The address is BASE_COM_URL followed by the caller's url, so url must be a path relative
        // to that base rather than a full address.
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().BASE_COM_URL + url, RequestUtil.getParams(map), BaseResponse2.class, callBack);
    }

    /**
     * 验证码图形
     */
    public void getCodeUrl(Context context, VolleyCallBack<CodeUrlBean> callBack) {
        // Posts an empty body without RequestUtil.getParams and always shows the loading dialog,
        // since there is no isShowDialog argument.
        Map<String, String> map = new ArrayMap<>();
        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().CODE, map, CodeUrlBean.class, callBack);
    }

    /**
     * 验证码
     *
     * @param type smsType_Login/smsType_binding_mobile/smsType_reset
     */
    public void getCode(String url, boolean isShowDialog, Context context, String mobile, String type, VolleyCallBack<BaseResponse> callBack) {
        // Same signed flow as getCodeNew, but the reply is parsed as BaseResponse instead of
        // BaseResponse2 and there is no app_verify argument.
        Map<String, String> map = new TreeMap<>();

        map.put("mobile", mobile);
        map.put("type", type);
        // app_verify is sent empty but still takes part in the sign, so the signed key set matches
        // getCodeNew exactly.
        map.put("app_verify", "");
        map.put("sign", Md5Util.newInterfaceSign(map));

        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().BASE_COM_URL + url, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 找回密码
     */
    public void getFoundPwd(boolean isShowDialog, Context context, String mobile, String code, String n_password, String s_password, VolleyCallBack<BaseResponse> callBack) {
        // An ArrayMap is used because this body carries no sign, so key order does not matter.
        Map<String, String> map = new ArrayMap<>();

        map.put("mobile", mobile);
        map.put("code", code);
        map.put("n_password", n_password);
        // n_password and s_password are both forwarded as given; any check that they match is left
        // to the caller or the server.
        map.put("s_password", s_password);

        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().FOUNDPWD, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 修改密码
     */
    public void modifyPwd(boolean isShowDialog, Context context, String old_password, String new_password, String confirm_password, VolleyCallBack<BaseResponse> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The user id comes from stored preferences and falls back to an empty string when nothing
        // is stored, so callers should only use this after login.
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("old_password", old_password);
        map.put("new_password", new_password);
        map.put("confirm_password", confirm_password);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().MODIFYPWD, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 登录接口
     **/
    public void loginNew(boolean isShowDialog, Context context, String deviceToken, String username, String password, VolleyCallBack<UserResult> callBack) {
        // The keys here are camelCase (deviceToken), unlike the device_token key in loginByPhone;
        // each endpoint expects its own spelling, so the two cannot be unified without changing
        // the server.
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceToken", deviceToken);
        map.put("username", username);
        map.put("password", password);

        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().LOGIN, RequestUtil.getParams(map), UserResult.class, callBack);
    }

    /**
     * 注册接口
     */
    public void register(boolean isShowDialog, Context context, String deviceToken, String mobile, String code, String password, VolleyCallBack<RegisterResult> callBack) {
        // Registration sends deviceToken alongside the credentials, and the reply is parsed into
        // RegisterResult.
        Map<String, String> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        map.put("deviceToken", deviceToken);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().REGISTER, RequestUtil.getParams(map), RegisterResult.class, callBack);
    }

    /**
     * @param op   1：查看用户信息(无个人信息修改) 2：修改用户信息
     * @param head 头像
     */
    public void getUserInfo(boolean isShowDialog, Context context, String head, String nick, String sex, String op, VolleyCallBack<RegisterResult> callBack) {
        // One endpoint serves both reading and editing: with op "1" the nick, sex and head values
        // are sent but, per the parameter doc, no change is made.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("op", op);
        map.put("nick", nick);
        map.put("sex", sex);
        map.put("head", head);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().USERINFO, RequestUtil.getParams(map), RegisterResult.class, callBack);
    }

    /**
     * 修改昵称
     */
    public void modifyName(boolean isShowDialog, Context context, String head, String nick, String sex, VolleyCallBack<BaseResponse> callBack) {
        // Uses the same USERINFO endpoint as getUserInfo with op fixed to "2", but parses the
        // reply as BaseResponse rather than RegisterResult.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("op", "2");
        map.put("nick", nick);
        map.put("sex", sex);
        map.put("head", head);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().USERINFO, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 修改性别
     */
    public void modifySex(boolean isShowDialog, Context context, String sex, VolleyCallBack<BaseResponse> callBack) {
        // Sends only uid, op and sex, so nick and head are left out of this edit request.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("op", "2");
        map.put("sex", sex);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().USERINFO, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 获取地址列表
     */
    public void getAddressList(boolean isShowDialog, Context context, String page, String pageCount, VolleyCallBack<AddressListResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        // Paging maps pageCount to the key "per" and page to "n", so swapping the two arguments
        // would ask for the wrong page size.
        map.put("per", pageCount);
        map.put("n", page);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().ADDRESSLIST, RequestUtil.getParams(map), AddressListResult.class, callBack);
    }

    /**
     * 新增地址
     */
    public void addAddress(boolean isShowDialog, Context context, String location, String province, String city, String area, String address, String lon, String lat, String uname, String phone, String is_default, String w_id, VolleyCallBack<BaseResponse> callBack) {
        // Every address field is forwarded as a string, including lon, lat and is_default, and uid
        // is taken from preferences rather than from the caller.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("address", address);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("uname", uname);
        map.put("phone", phone);
        map.put("is_default", is_default);
        map.put("w_id", w_id);
        // location is put last, but ArrayMap keys have no required order here because this body is
        // not signed.
        map.put("location", location);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().ADDMYADDRESS, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 删除地址
     */
    public void delAddress(boolean isShowDialog, Context context, String id, VolleyCallBack<BaseResponse> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("id", id);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().DELETEADDRESS, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 订单详情
     */
    public void getOrderInfo2(boolean isShowDialog, Context context, String uid, String id, String tp, VolleyCallBack<OrderDtailInfoResult> callBack) {
        // The body is built from the order id alone and posted to ORDERINFONEW, with the reply
        // parsed into OrderDtailInfoResult.
        Map<String, String> map = new ArrayMap<>();
        map.put("order_id", id);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().ORDERINFONEW, RequestUtil.getParams(map), OrderDtailInfoResult.class, callBack);
    }

    /**
     * 投诉
     *
     * @param content 投诉内容
     * @param type    退款原因
     */
    public void sendComplaintsNew(boolean isShowDialog, Context context, String order_id, String uid, String shop_uid, String type, String content, String complaint_img, VolleyCallBack<BaseResponse> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("order_id", order_id);
        // Here uid and shop_uid come from the caller, unlike most methods in this class, which
        // read uid from preferences.
        map.put("uid", uid);
        map.put("shop_uid", shop_uid);
        map.put("complaint_img", complaint_img);
        map.put("type", type);
        map.put("content", content);
        // refund is always "1" for complaints sent through this method.
        map.put("refund", "1");
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().USERCOMPLAINTS, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 上传图片
     *
     * @param img_data base64IMg
     */
    public void uploadImage(boolean isShowDialog, Context context, String uptype, String img_data, VolleyCallBack<FileUpLoadBean> callBack) {
        // The image goes out under "file_data" and the upload kind under "up_type", and the map is
        // posted without RequestUtil.getParams.
        Map<String, String> map = new ArrayMap<>();
        map.put("file_data", img_data);
        map.put("up_type", uptype);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().UPLOAD_IMAGE, map, FileUpLoadBean.class, callBack);
    }

    /**
     * 确认送达
     */
    public void sendConfirmArrive(boolean isShowDialog, Context context, String order_id, VolleyCallBack<BaseResponse2> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("order_id", order_id);

        // Confirms delivery by order id only and parses the reply as BaseResponse2.
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().confirm_arrive, RequestUtil.getParams(map), BaseResponse2.class, callBack);

    }

    /**
     * 一键提醒
     *
     * @param order_id 订单ID
     */
    public void sendReminderPost(Context context, String order_id, VolleyCallBack<BaseResponse2> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The loading dialog is always shown.
        map.put("order_id", order_id);

        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().reminderPath, RequestUtil.getParams(map), BaseResponse2.class, callBack);
    }

    /**
     * 获取标签
     */
    public void getLable(boolean isShowDialog, Context context, String order_id, VolleyCallBack<LabelResult> callBack) {
        // Labels are requested for one order together with the stored uid.
        Map<String, String> map = new ArrayMap<>();
        map.put("order_id", order_id);
        map.put("uid", PreferenceHelper.getString("uid", ""));
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().GETLABLE, RequestUtil.getParams(map), LabelResult.class, callBack);
    }

    /**
     * 先约后买订单详情
     */
    public void getYOrderInfo(boolean isShowDialog, Context context, String id, VolleyCallBack<YOrderDetailResult> callBack) {
        // Fetches the detail record by id for the stored uid and parses it into
        // YOrderDetailResult.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("id", id);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().YORDERINFO, RequestUtil.getParams(map), YOrderDetailResult.class, callBack);
    }

    /**
     * 置顶
     */
    public void pushTop(boolean isShowDialog, Context context, String id, String z_type, String cutfee, String cen, VolleyCallBack<PuushTopResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("id", id);                        // 记录id
        // z_type is passed through unchanged; its accepted values are decided by the server.
        map.put("z_type", z_type);
        map.put("cutfee", cutfee);                // 置顶费用
        map.put("cen", cen);                    // 用时（小时）
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().PUSH_TOP, RequestUtil.getParams(map), PuushTopResult.class, callBack);
    }

    /**
     * 采用未登录接口
     * 约详情
     */
    public void getTListDetail(boolean isShowDialog, Context context, String id, VolleyCallBack<TListDetailResult> callBack) {
        // Only the record id is sent, with no uid, which matches the not-logged-in use noted in
        // the doc comment.
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().TLISTINFO, RequestUtil.getParams(map), TListDetailResult.class, callBack);
    }

    /**
     * 绑定手机
     */
    public void bindPhone(boolean isShowDialog, Context context, String mobile, String mcode, VolleyCallBack<ResonResult> callBack) {
        // The code entered by the user goes out under the key "mcode", not "code" as in
        // registration.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("mobile", mobile);
        map.put("mcode", mcode);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().BINDPHONE, RequestUtil.getParams(map), ResonResult.class, callBack);
    }

    /**
     * 用户评论列表
     */
    public void getCommentList(boolean isShowDialog, Context context, String per, String n, VolleyCallBack<CommentResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        // Same paging keys as getAddressList: per is the page size and n is the page number.
        map.put("per", per);
        map.put("n", n);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().MYCOMMENT, RequestUtil.getParams(map), CommentResult.class, callBack);
    }

    /**
     * 删除评论
     */
    public void delComment(boolean isShowDialog, Context context, String id, VolleyCallBack<BaseResponse> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Deletion sends only the comment id and no uid.
        map.put("id", id);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().DELCOMMENT, RequestUtil.getParams(map), BaseResponse.class, callBack);
    }

    /**
     * 聊天列表uid异常重新获取token
     */
    public void reToken(boolean isShowDialog, Context context, VolleyCallBack<TokenReulst> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The chat-token request is built from three stored values: uid, the stored "username"
        // sent as nickname, and the stored "head"; each becomes an empty string when missing.
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("nickname", PreferenceHelper.getString("username", ""));
        map.put("head", PreferenceHelper.getString("head", ""));
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().RONG_GET_INFO, RequestUtil.getParams(map), TokenReulst.class, callBack);
    }

    /**
     * 系统消息
     */
    public void systemMsg(boolean isShowDialog, Context context, VolleyCallBack<SystemMsgResult> callBack) {
        // Message summary for the stored uid only; the reply is SystemMsgResult.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().SYSTEMMSG, RequestUtil.getParams(map), SystemMsgResult.class, callBack);
    }

    /**
     * @param op 消息类型：1：订单提醒，2：钱包提醒，3：新人提醒，4：系统通知,6：优惠劵
     * @param n  页码
     */
    public void msgDetailsList(boolean isShowDialog, Context context, String op, String n, VolleyCallBack<StytemMsgListReulst> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        // The op argument goes out under the key "type" and n under "page", so the server keys
        // differ from the parameter names.
        map.put("type", op);
        map.put("page", n);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().MSGDETAILLIST, RequestUtil.getParams(map), StytemMsgListReulst.class, callBack);
    }

    /**
     * 服务中心
     */
    public void serviceCentre(boolean isShowDialog, Context context, VolleyCallBack<ServiceCentreResult> callBack) {
        // Service centre data for the stored uid, parsed into ServiceCentreResult.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().SERVICECENTRE, RequestUtil.getParams(map), ServiceCentreResult.class, callBack);
    }

    /**
     * 保存会员服务订单
     */
    public void saveServiceOrder(boolean isShowDialog, Context context, String last_time, String userPhone, String nikeName, String fee, String type, VolleyCallBack<ServiceOrderResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("last_time", last_time);
        map.put("fee", fee);
        map.put("type", type);
        // source is "Android " followed by getAppVersion's result; when no version name is
        // available it becomes "Android " with a trailing space.
        map.put("source", "Android " + getAppVersion(context));
        // The remark is built from the stored "username" and "phone" preferences, each wrapped in
        // braces; a missing value leaves the braces empty.
        map.put("remark", "用户{" + PreferenceHelper.getString("username", "") + "}购买会员,联系电话为{" + PreferenceHelper.getString("phone", "") + "}");
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().SAVESERVICEORDER, RequestUtil.getParams(map), ServiceOrderResult.class, callBack);
    }

    /**
     * Sends an order number with the stored uid and parses the reply into UpOrderResult.
     */
    public void upOrderNumber(boolean isShowDialog, Context context, String order_number, VolleyCallBack<UpOrderResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("order_number", order_number);
        map.put("uid", PreferenceHelper.getString("uid", ""));
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().UPORDERNUMBER, RequestUtil.getParams(map), UpOrderResult.class, callBack);
    }

    /**
     * Creates a reward payment: the id argument goes out as order_id and shopId as shop_id, and
     * the reply is parsed into PayResult.
     */
    public void createRewardOrder(boolean isShowDialog, Context context, String id, String shopId, String amount, String label_id, VolleyCallBack<PayResult> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("order_id", id);
        map.put("shop_id", shopId);
        map.put("amount", amount);
        map.put("label_id", label_id);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().CREATE_REWARD_ORDER, RequestUtil.getParams(map), PayResult.class, callBack);
    }


    /**
     * Reads this app's own version name from the PackageManager and never returns null: a null or
     * empty name, or a package lookup failure, all give an empty string.
     */
    public String getAppVersion(Context context) {
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // A null versionName (the field may be unset) and an empty one both fall through to
            // the empty-string return below.
            if (versionName != null && versionName.length() > 0)
                return versionName;
            return "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached only after NameNotFoundException, when versionName still holds its initial empty
        // string.
        return versionName;
    }

    /**
     * 关于我们
     */
    public void getAboutUs(Context context, VolleyCallBack<AboutUsBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The body carries a single fixed route value under "s" and is posted without
        // RequestUtil.getParams.
        map.put("s", "/Home/NewUser/aboutusJson");
        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().aboutus_path, map, AboutUsBean.class, callBack);
    }

    /**
     * 可领取优惠券
     *
     * @param type 0-是查可领取的优惠券,1是用户自己可用的优惠券
     * @param gid  发型师ID
     */
    public void getCouponList(Context context, String type, String gid, VolleyCallBack<CouponListBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("type", type);
        map.put("gid", gid);
        // Runs without the loading dialog and posts the map without RequestUtil.getParams; type
        // selects between claimable and already-owned coupons as described above.
        VolleyUtil.getInstance().post(false, context, ConfigServerInterface.getIntances().get_coupon_path, map, CouponListBean.class, callBack);
    }

    /**
     * 新人优惠券
     */
    public void getNewUserCouponList(Context context, VolleyCallBack<NewUserCouponBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // An empty body with the dialog always shown; the reply shares NewUserCouponBean with
        // getCouponEvn.
        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().get_new_user_coupon_path, map, NewUserCouponBean.class, callBack);
    }

    /**
     * 首页数据
     */
    public void getNewHome2020(Context context, String city, VolleyCallBack<BannerData> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("city", city);
        // Home data is requested for the stored uid and the given city with no loading dialog, so
        // the screen is not blocked while it loads.
        VolleyUtil.getInstance().post(false, context, ConfigServerInterface.getIntances().home, map, BannerData.class, callBack);
    }

    /**
     * 浮层信息
     */
    public void getCouponEvn(Context context, VolleyCallBack<NewUserCouponBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        // Reuses NewUserCouponBean for the overlay reply and always shows the dialog.
        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().coupon_evn, map, NewUserCouponBean.class, callBack);
    }

    /**
     * 领取新人优惠券
     */
    public void receiveNewUser(Context context, VolleyCallBack<BaseResponse2> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        // Claims the new-user coupon for the stored uid and shows the dialog while the request
        // runs.
        VolleyUtil.getInstance().post(true, context, ConfigServerInterface.getIntances().receive_new_user, map, BaseResponse2.class, callBack);
    }

    /**
     * 领取优惠券
     *
     * @param cid 优惠劵 ID
     */
    public void receiveCoupon(Context context, String cid, VolleyCallBack<BaseResponse2> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("cid", cid);
        // Claims one coupon by cid without a dialog; the reply is BaseResponse2.
        VolleyUtil.getInstance().post(false, context, ConfigServerInterface.getIntances().coupon_receive, map, BaseResponse2.class, callBack);
    }

    /**
     * 商家入驻
     */
    public void submitInfo(Context context, String name, String mobile, VolleyCallBack<CooperateBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The contact name goes out under the key "username", and no uid is sent.
        map.put("username", name);
        map.put("mobile", mobile);
        VolleyUtil.getInstance().post(false, context, ConfigServerInterface.getIntances().submitInfo, map, CooperateBean.class, callBack);
    }

    /**
     * 查看商家评论
     */
    public void getTechEvaluate(boolean isShowDialog, Context context, String page, String per, VolleyCallBack<BusinessEvaluateBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Paging here uses "page" and "per", not the "n" key used by the older list methods.
        map.put("uid", PreferenceHelper.getString("uid", ""));
        map.put("page", page);
        map.put("per", per);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().myEvaluate, map, BusinessEvaluateBean.class, callBack);
    }

    /**
     * 获取推荐码
     */
    public void getImagePath(boolean isShowDialog, Context context, String url, VolleyCallBack<RecommendedBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The caller supplies the full address, bypassing ConfigServerInterface, and the body is
        // an empty map.
        VolleyUtil.getInstance().post(isShowDialog, context, url, map, RecommendedBean.class, callBack);
    }

    /**
     * 获取商品信息
     */
    public void getGoodsInfo(boolean isShowDialog, Context context, String shopAddressId, VolleyCallBack<ChatGoofsInfoBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Looks up goods by shop address id and parses the reply into ChatGoofsInfoBean.
        map.put("shop_address_id", shopAddressId);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().chatGoodsInfo, map, ChatGoofsInfoBean.class, callBack);
    }

    /**
     * 获取当前uid关注状态
     */
    public void getLikeStatus(boolean isShowDialog, Context context, String uid, VolleyCallBack<UserFollowBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The follow calls authenticate with the stored "SocketToken" sent as api_token rather
        // than with the stored uid; it is an empty string when nothing has been saved.
        map.put("api_token", PreferenceHelper.getString("SocketToken", ""));
        // This uid is the other user whose follow status is asked for, passed in by the caller
        // rather than read from preferences.
        map.put("uid", uid);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().currentFollowStatus, map, UserFollowBean.class, callBack);
    }

    /**
     * 改变关注状态
     */
    public void changeFollowStatus(boolean isShowDialog, Context context, String follow_uid, VolleyCallBack<ChangeFollowStatus> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token", PreferenceHelper.getString("SocketToken", ""));
        // Only the target user id is sent, so whether the status turns on or off depends on the
        // server's current state.
        map.put("follow_uid", follow_uid);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().changeFollowStatus, map, ChangeFollowStatus.class, callBack);
    }

    /**
     * 我的关注列表
     */
    public void myFollow(boolean isShowDialog, Context context, String page, VolleyCallBack<MyFansBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // myFollow and myFans build the same body and both parse into MyFansBean; only the
        // endpoint differs.
        map.put("api_token", PreferenceHelper.getString("SocketToken", ""));
        map.put("page", page);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().myFollow, map, MyFansBean.class, callBack);
    }

    /**
     * 我的粉丝列表
     */
    public void myFans(boolean isShowDialog, Context context, String page, VolleyCallBack<MyFansBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("api_token", PreferenceHelper.getString("SocketToken", ""));
        map.put("page", page);
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().myFans, map, MyFansBean.class, callBack);
    }

    /**
     * 获取用户身份
     */
    public void getUserType(boolean isShowDialog, Context context, VolleyCallBack<TypeBean> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Asks the server for the stored user's type, with the map posted directly rather than
        // through RequestUtil.getParams.
        map.put("uid", PreferenceHelper.getString("uid", ""));
        VolleyUtil.getInstance().post(isShowDialog, context, ConfigServerInterface.getIntances().getusertype, map, TypeBean.class, callBack);
    }
}
