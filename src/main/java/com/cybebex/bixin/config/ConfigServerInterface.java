/*
 * Holds the server address, shared flags and one URL string per endpoint. BASE_COM_URL is static
 * final, so it is fixed when the class loads; a system property set later is not seen. The
 * endpoint strings are instance fields, computed once when getIntances creates the shared
 * instance, so callers read them as getIntances().LOGIN and so on. The static flags and currChat
 * are plain mutable fields, shared by all code in the process.
 */
package com.cybebex.bixin.config;

import com.cybebex.bixin.BuildConfig;

/**
 * Server addresses and app-wide flags. Every endpoint is BASE_COM_URL followed by the field's name.
 */
public class ConfigServerInterface {

    /**
     * The one server setting (system property "bixin.server").
     */
    public static final String BASE_COM_URL = System.getProperty("bixin.server", "http://localhost:8866/");

    /**
     * Preference key counting the sends of verification codes.
     */
    public static final String NUMVALIDATION = "NUMVALIDATION";

    /**
     * uid of the shop whose chat is open.
     */
    public static int currChat;

    /**
     * Shared static flags, false until some code sets them.
     */
    public static boolean isPay;
    public static boolean isOrder;
    public static boolean isyuyue;
    public static boolean isyuyueVip;

    private static ConfigServerInterface instance;

    /**
     * Creates the shared instance on first use and returns that same one afterwards.
     */
    public static ConfigServerInterface getIntances() {
        if (instance == null) {
            instance = new ConfigServerInterface();
        }
        return instance;
    }

    /**
     * True only in debug builds.
     */
    public boolean isDebug = BuildConfig.DEBUG;

    /**
     * Page codes read by CommonWebViewAct: user agreement and privacy policy.
     */
    public String YHXY = "2";
    /**
     * Like YHXY, a code passed to the web page screen, not a URL.
     */
    public String YSZC = "3";

    public String ADDMYADDRESS = BASE_COM_URL + "ADDMYADDRESS";
    public String ADDRESSLIST = BASE_COM_URL + "ADDRESSLIST";
    public String ALIPASYNOTIFY = BASE_COM_URL + "ALIPASYNOTIFY";
    public String APPOINTOP = BASE_COM_URL + "APPOINTOP";
    public String APPORDER = BASE_COM_URL + "APPORDER";
    public String BINDPHONE = BASE_COM_URL + "BINDPHONE";
    public String CALLORDERPHONE = BASE_COM_URL + "CALLORDERPHONE";
    public String CANCELCOMPLAINT = BASE_COM_URL + "CANCELCOMPLAINT";
    public String CHECKUPDATE = BASE_COM_URL + "CHECKUPDATE";
    public String CITYS = BASE_COM_URL + "CITYS";
    public String CODE = BASE_COM_URL + "CODE";
    public String CREATE_REWARD_ORDER = BASE_COM_URL + "CREATE_REWARD_ORDER";
    public String DELCOMMENT = BASE_COM_URL + "DELCOMMENT";
    public String DELETEADDRESS = BASE_COM_URL + "DELETEADDRESS";
    public String DELORDER = BASE_COM_URL + "DELORDER";
    public String DistributionActivityRule = BASE_COM_URL + "DistributionActivityRule";
    public String EVALUTE = BASE_COM_URL + "EVALUTE";
    public String FOUNDPWD = BASE_COM_URL + "FOUNDPWD";
    public String FWBZ = BASE_COM_URL + "FWBZ";
    public String GETLABLE = BASE_COM_URL + "GETLABLE";
    public String GETORDERLOG = BASE_COM_URL + "GETORDERLOG";
    public String GET_SHOP_INFO = BASE_COM_URL + "GET_SHOP_INFO";
    public String KTHY = BASE_COM_URL + "KTHY";
    public String LOGIN = BASE_COM_URL + "LOGIN";
    public String LOGIN_BY_PHONE = BASE_COM_URL + "LOGIN_BY_PHONE";
    public String MODIFYPWD = BASE_COM_URL + "MODIFYPWD";
    public String MSGDETAILLIST = BASE_COM_URL + "MSGDETAILLIST";
    public String MYCOMMENT = BASE_COM_URL + "MYCOMMENT";
    public String NEW_REGISTERAGREEMENT = BASE_COM_URL + "NEW_REGISTERAGREEMENT";
    public String ORDERINFONEW = BASE_COM_URL + "ORDERINFONEW";
    public String ORDERLIST = BASE_COM_URL + "ORDERLIST";
    public String PABX = BASE_COM_URL + "PABX";
    public String PHOTO_VALIDATION = BASE_COM_URL + "PHOTO_VALIDATION";
    public String PLACEORDER = BASE_COM_URL + "PLACEORDER";
    public String PUSH_TOP = BASE_COM_URL + "PUSH_TOP";
    public String Problem = BASE_COM_URL + "Problem";
    public String REFUNDINSTRUCTION = BASE_COM_URL + "REFUNDINSTRUCTION";
    public String REGISTER = BASE_COM_URL + "REGISTER";
    public String RONG_GET_INFO = BASE_COM_URL + "RONG_GET_INFO";
    public String SAVESERVICEORDER = BASE_COM_URL + "SAVESERVICEORDER";
    public String SERVICE = BASE_COM_URL + "SERVICE";
    public String SERVICECENTRE = BASE_COM_URL + "SERVICECENTRE";
    public String SERVICE_FILTRATE = BASE_COM_URL + "SERVICE_FILTRATE";
    public String SHRZ = BASE_COM_URL + "SHRZ";
    public String SWHZ = BASE_COM_URL + "SWHZ";
    public String SYSTEMMSG = BASE_COM_URL + "SYSTEMMSG";
    public String TIMESELECTOR = BASE_COM_URL + "TIMESELECTOR";
    public String TLISTINFO = BASE_COM_URL + "TLISTINFO";
    public String UPLOAD_IMAGE = BASE_COM_URL + "UPLOAD_IMAGE";
    public String UPORDERNUMBER = BASE_COM_URL + "UPORDERNUMBER";
    public String USERCOMPLAINTS = BASE_COM_URL + "USERCOMPLAINTS";
    public String USERINFO = BASE_COM_URL + "USERINFO";
    public String VIP_LEVEL = BASE_COM_URL + "VIP_LEVEL";
    public String XB = BASE_COM_URL + "XB";
    public String YORDERINFO = BASE_COM_URL + "YORDERINFO";
    public String aboutus_path = BASE_COM_URL + "aboutus_path";
    public String addComment = BASE_COM_URL + "addComment";
    public String allProject = BASE_COM_URL + "allProject";
    public String appIndex = BASE_COM_URL + "appIndex";
    public String certificate = BASE_COM_URL + "certificate";
    public String changeFollowStatus = BASE_COM_URL + "changeFollowStatus";
    public String chatGoodsInfo = BASE_COM_URL + "chatGoodsInfo";
    public String confirm_arrive = BASE_COM_URL + "confirm_arrive";
    public String coupon_evn = BASE_COM_URL + "coupon_evn";
    public String coupon_receive = BASE_COM_URL + "coupon_receive";
    public String currentFollowStatus = BASE_COM_URL + "currentFollowStatus";
    public String delComment = BASE_COM_URL + "delComment";
    public String deleteNews = BASE_COM_URL + "deleteNews";
    public String get_coupon_path = BASE_COM_URL + "get_coupon_path";
    public String get_new_user_coupon_path = BASE_COM_URL + "get_new_user_coupon_path";
    public String getindextop = BASE_COM_URL + "getindextop";
    public String getusertype = BASE_COM_URL + "getusertype";
    public String home = BASE_COM_URL + "home";
    public String myEvaluate = BASE_COM_URL + "myEvaluate";
    public String myFans = BASE_COM_URL + "myFans";
    public String myFollow = BASE_COM_URL + "myFollow";
    public String newMyLike = BASE_COM_URL + "newMyLike";
    public String newsDetail = BASE_COM_URL + "newsDetail";
    public String newsDetailComment = BASE_COM_URL + "newsDetailComment";
    public String newsLike = BASE_COM_URL + "newsLike";
    public String newsList = BASE_COM_URL + "newsList";
    public String newsMessage = BASE_COM_URL + "newsMessage";
    public String newsMessageCount = BASE_COM_URL + "newsMessageCount";
    public String receive_new_user = BASE_COM_URL + "receive_new_user";
    public String reminderPath = BASE_COM_URL + "reminderPath";
    public String selfNews = BASE_COM_URL + "selfNews";
    public String sendNews = BASE_COM_URL + "sendNews";
    public String serviceEvaluate = BASE_COM_URL + "serviceEvaluate";
    public String serviceGoodsDetail = BASE_COM_URL + "serviceGoodsDetail";
    public String submitInfo = BASE_COM_URL + "submitInfo";
    public String techAboutUs = BASE_COM_URL + "techAboutUs";
    public String techEvaluate = BASE_COM_URL + "techEvaluate";
    public String techList = BASE_COM_URL + "techList";
}
