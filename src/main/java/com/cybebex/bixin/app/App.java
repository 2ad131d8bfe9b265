package com.cybebex.bixin.app;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.cybebex.bixin.im.module.ChatReceiver;
import com.cybebex.bixin.map.LocationService;
import com.cybebex.bixin.module.home.bean.StatusBean;
import com.cybebex.bixin.module.self.model.NotificationResutl;
import com.cybebex.bixin.net.JSONUtils;
import com.cybebex.bixin.utils.ActivityManager;
import com.cybebex.bixin.utils.MediaPlayerHelper;
import com.cybebex.bixin.utils.NotifyManagerUtils;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.klog.L;
import com.cybebex.bixin.wxapi.OauthLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class App extends MultiDexApplication {
    private static App instance;
    public static String wxPayType = "";
    private final String TAG = getClass().getSimpleName();

    /**
     * 0 until setCode is called.
     */
    private int code;
    private List<Activity> acts = new ArrayList<>();
    public Vibrator mVibrator;
    public LocationService locationService;
    /**
     * 微信登陆监听器
     */
    public OauthLoginListener listener;

    /**
     * Throws IllegalStateException until onCreate has stored the instance, so getContext also
     * fails if called before then.
     */
    public static App getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate only records the instance; the SDKs below stay uninitialized until initOther is
        // called.
        instance = this;
        registerReceiver(new ChatReceiver(), new IntentFilter("com.bixin.chatreceiver"));

    }

    /**
     * Needs onCreate to have run first. Each call registers another lifecycle callback and starts
     * another push thread.
     */
    public void initOther() {
        SDKInitializer.initialize(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        locationService = LocationService.getInstance();
        //获取震动服务
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        // Push setup and the second crash-report init run on a background thread, so the handlers
        // may not be set when initOther returns.
        new Thread(() -> {
            initUmeng();
            CrashReport.initCrashReport(getApplicationContext());
        }).start();

        // Observers get events even while their lifecycle is inactive, and channels are kept after
        // their last observer goes.
        LiveEventBus.config().lifecycleObserverAlwaysActive(true).autoClear(false);

        initPushChannel();


        registerActivityLifecycleCallbacks(new ActivityManager());
    }

    private void initPushChannel() {

        // Vendor channels register on the calling thread, unlike the push setup above.
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        HuaWeiRegister.register(this);

        VivoRegister.register(this);
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }

    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        final PushAgent mPushAgent = PushAgent.getInstance(this);//先初始化，再设置handler
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                L.a(msg.custom);
                // A custom click action parses the same JSON payload and shows a local
                // notification built from it.
                NotificationResutl resutl = JSONUtils.readJSONToObject(msg.custom, NotificationResutl.class);
                NotifyManagerUtils.getInstance().showNotification(resutl);
            }
        };

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Handles custom messages. Playback and the pay dialog are posted to the main
                // looper so they run on the UI thread whatever thread delivers the message.
                new Handler(getMainLooper()).post(() -> {
                    //自定义消息的点击统计
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    Log.e("-----", "接收到通知消息" + msg.toString());

                    NotificationResutl resutl = JSONUtils.readJSONToObject(msg.custom, NotificationResutl.class);
                    // Each stype from 1 to 7 selects one sound asset. Only 6 also shows the pay
                    // hint dialog, and any other value is ignored.
                    if (resutl.getStype() == 3) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "order_cancel.mp3");

                    } else if (resutl.getStype() == 1) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "complaint.mp3");

                    } else if (resutl.getStype() == 2) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "newcomment.mp3");

                    } else if (resutl.getStype() == 4) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "withdrawdeposit.mp3");

                    } else if (resutl.getStype() == 5) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "paysuccess.mp3");

                    } else if (resutl.getStype() == 6) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "place_pay.mp3");
                        NotifyManagerUtils.getInstance().showPayHintDialog(resutl);
                    } else if (resutl.getStype() == 7) {
                        MediaPlayerHelper.getInstance().playAsset(getContext(), "new_order.mp3");
                    } else {

                    }


                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                 return super.getNotification(context, uMessage);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //消息处理
        mPushAgent.setMessageHandler(messageHandler);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                PreferenceHelper.putString("deviceid", deviceToken);
                Log.e("-----", "" + (deviceToken));
            }

            @Override
            public void onFailure(String errCode, String errDesc) {

            }
        });
        mPushAgent.setNotificationPlaySound(2);
        mPushAgent.setNotificationPlayVibrate(2);
        mPushAgent.onAppStart();


    }


    public void addActivity(Activity activity) {

        // The list holds strong references, so each added activity stays referenced until
        // removeActivity is called for it.
        acts.add(activity);
    }

    public void removeActivity(Activity activity) {

        acts.remove(activity);
    }

    /**
     * Null until setStatus is called.
     */
    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
