/*
 * Acts as the SDK's front controller: doInit loads configuration, builds the HTTP helpers, wraps
 * the game's callback and starts an init chain that ends in initPlatform, which fills the platform
 * field. Until platform is set, the user, pay and role entry points either do nothing or restart
 * init, and rapid repeated calls are dropped by a shared 500 ms throttle. In debug mode
 * (appBean.isDebug()), pay and role submissions first show a confirmation dialog listing their
 * fields. The wrapped callback reports errors and analytics through httpManager and platformLog
 * before passing each result to the game. Activity lifecycle calls are forwarded to both platform
 * and platformLog.
 */
package com.zalrinex.sdk.m.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrinex.open.http.OpenHttpParams;
import com.zalrinex.open.main.OpenHttpUtils;
import com.zalrinex.sdk.framework.http.HttpCallBack;
import com.zalrinex.sdk.framework.interfaces.ResultCallback;
import com.zalrinex.sdk.framework.model.data.SdkDataManager;
import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.m.MayaMsdk;
import com.zalrinex.sdk.m.MyMsdkCallback;
import com.zalrinex.sdk.m.http.MsdkHttpManager;
import com.zalrinex.sdk.m.http.MsdkInitHttp;
import com.zalrinex.sdk.m.interfaces.MsdkCallback;
import com.zalrinex.sdk.m.interfaces.MsdkInterface;
import com.zalrinex.sdk.m.model.MAppBeanLoader;
import com.zalrinex.sdk.m.model.MConfigManager;
import com.zalrinex.sdk.m.model.MsdkBeanLoader;
import com.zalrinex.sdk.m.model.bean.MAppBean;
import com.zalrinex.sdk.m.model.bean.MsdkBean;
import com.zalrinex.sdk.m.utils.LogUtils;
import com.zalrinex.sdk.m.utils.MViewUtil;
import com.zalrinex.sdk.m.views.SplashDialog;
import com.zalrinex.sdk.m.views.UpdateView;

import java.util.HashMap;

/**
 * A single instance holds all state. doInit must run before any other method, because httpManager,
 * appBean and callback are dereferenced without null checks in several places.
 */
public class MsdkManager implements MsdkInterface {


    protected static byte[] lock = new byte[0];

    /**
     * Null until initPlatform runs. Almost every entry point tests it, and isPlatformReady
     * restarts init when it is still null.
     */
    private PlatformCore platform;//平台初始化类
    /**
     * Created in doInit and fed init, login, register and pay events from the wrapped callback,
     * plus every lifecycle call.
     */
    private PlatformLogCore platformLog;//第三方日志管理

    private Context context;
    private MsdkBean sdkConfig;
    private MAppBean appBean;
    /**
     * Holds the wrapper built by createCallback, not the game's own callback, so internal results
     * also pass through its reporting logic.
     */
    private MyMsdkCallback callback;
    private MsdkHttpManager httpManager;
    private MsdkInitHttp apiHttp;
    private long lastClickTime;
    private SplashDialog splashDialog;
    /**
     * Set on login or account-switch success and not reset anywhere in this class. On exit it
     * decides whether a "logout" event is sent first.
     */
    private boolean loggedIn = false;//登录或切换账号成功后为true
    /**
     * With initAttempt starting at 1, one full init round plus one retry is allowed. A first
     * failure raises initAttempt to 2 and retries; a second failure reports onInitFail.
     */
    private final int maxInitRetry = 2;
    /**
     * Never reset. After two failed rounds, a later initRequest triggered by isPlatformReady goes
     * straight to onInitFail if it fails again.
     */
    private int initAttempt=1;

    @Override
    public void doInit(Context context, String appKey, MyMsdkCallback callback) {
        Log.w("maya_m", "<--MsdkManager--> doInit");
        // this.context must be assigned first, because initSdkConfig passes this.context to
        // SdkDataManager.setGameKey.
        this.context = context;
        // Precondition: context must be an Activity, since initSdkConfig casts it to reach the
        // Application.
        initSdkConfig(context, appKey);
        httpManager = new MsdkHttpManager(this.context);
        apiHttp = new MsdkInitHttp(this.context);
        platformLog = new PlatformLogCore(this.context);
        createCallback(callback);
        // Must follow the httpManager assignment, because it submits the "init" event through it.
        // initRequest also needs callback to be ready for retryInit.
        initSdkRunId(context);
        initRequest(true,false);
    }

    /**
     * Each override forwards to the game's callback and adds side effects: hiding the splash,
     * reporting non-cancel errors, and logging registration, login and pay events.
     */
    private void createCallback(final MyMsdkCallback appCallback) {
        this.callback = new MyMsdkCallback() {
            @Override
            public void onInitSuccess() {
                // Both init success and init failure dismiss the splash before notifying the game,
                // so the dialog never outlives init.
                hideInitSplash();
                appCallback.onInitSuccess();
                if (null != platformLog) {
                    platformLog.onInit(context);
                }
            }

            @Override
            public void onInitFail(String msg) {
                hideInitSplash();
                reportEvent("error_init", msg);
                appCallback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(Bundle bundle) {
                loggedIn = true;
                appCallback.onLoginSuccess(bundle);
                reportLoginResult(bundle);
            }

            @Override
            public void onLoginFail(String msg) {
                // The cancel code is still forwarded to the game but is not reported as an error.
                // Any other message is reported as error_login.
                if (!"login_cancel".equals(msg)) {
                    reportEvent("error_login", msg);
                }
                appCallback.onLoginFail(msg);
            }

            @Override
            public void onUserSwitchSuccess(Bundle bundle) {
                loggedIn = true;
                appCallback.onUserSwitchSuccess(bundle);
                reportLoginResult(bundle);
            }

            @Override
            public void onUserSwitchFail(String msg) {
                if (!"switch_cancel".equals(msg)) {
                    reportEvent("error_switch", msg);
                }
                appCallback.onUserSwitchFail(msg);
            }

            @Override
            public void onPaySuccess(Bundle bundle) {
                appCallback.onPaySuccess(bundle);
                // No null check is needed here in practice, because platformLog is created in
                // doInit before any pay can reach the platform.
                platformLog.onPayFinish(bundle);
            }

            @Override
            public void onPayFail(String msg) {
                if (!"pay_cancel".equals(msg)) {
                    reportEvent("error_pay", msg);
                }
                appCallback.onPayFail(msg);
            }

            @Override
            public void onLogoutSuccess() {
                appCallback.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String msg) {
                appCallback.onLogoutFail(msg);
            }

            @Override
            public void onExitGameSuccess() {
                // If a download was started under UpdateView.notifyId, its notification is
                // cancelled on exit. Any exception is swallowed so the exit result is still
                // delivered.
                try {
                    int	unid = UpdateView.notifyId;
                    logInfo("清除下载框");
                    boolean state = MConfigManager.getUpdateStartState(context, unid+"");
                    if(state){
                        logInfo("开始下载，同时没有下载完成，需要取消通知栏");
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(unid);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // With no login in this run, the game's exit success waits until the "logout"
                // event request finishes. Success and failure both complete the exit, so a network
                // error cannot block it.
                if (!loggedIn) {
                    System.out.println("提交退出信息");
                    httpManager.submitEvent("logout", new HttpCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            appCallback.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            appCallback.onExitGameSuccess();
                        }
                    });
                } else {
                    appCallback.onExitGameSuccess();
                }
            }

            @Override
            public void onExitGameFail() {
                appCallback.onExitGameFail();
            }
        };
    }

    /**
     * is_reg defaults to false and reg_type to "normal". For example, {is_reg:true,
     * reg_type:"phone"} produces onRegister with loginType "phone" and state "success", while a
     * bundle without is_reg produces onLogin.
     */
    private void reportLoginResult(Bundle bundle) {
        boolean is_reg = false;
        String reg_type = "normal";
        if (bundle.containsKey("is_reg")) {
            is_reg = bundle.getBoolean("is_reg");
        }
        if (bundle.containsKey("reg_type")) {
            reg_type = bundle.getString("reg_type");
        }
        if (is_reg) {
            if (platformLog != null) {
                Bundle mBundle = new Bundle();
                mBundle.putString("loginType", reg_type);
                mBundle.putString("state", "success");
                platformLog.onRegister(mBundle);
            }
        } else {
            if (platformLog != null) {
                Bundle mBundle = new Bundle();
                mBundle.putString("loginType", reg_type);
                mBundle.putString("state", "success");
                platformLog.onLogin(mBundle);
            }
        }
    }

    /**
     * When platform is null, this shows a network error toast and restarts init without the splash
     * but with toasts enabled, then returns false. The caller's request is dropped, so the user
     * must try again after init completes.
     */
    private boolean isPlatformReady() {
        boolean result = false;
        if (platform == null) {
            logInfo("sdk还未初始化成功");
            showToast(CommonUtil.getStringByName("maya_tips_error_network", context));
            initRequest(false,true);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void userLogin(final Context context) {
        logInfo("userLogin");
        // Short-circuit order matters: a throttled call returns before isPlatformReady runs, so
        // rapid taps do not launch several init requests.
        if (isRapidClick() || !isPlatformReady()) {
            return;
        }
        // The "login" event is submitted on the calling thread, before the platform call is posted
        // to the main thread.
        httpManager.submitEvent("login");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                platform.userLogin(context);
            }
        });
    }

    @Override
    public void userSwitch(final Context context) {
        logInfo("userSwitch");
        if (isRapidClick() || !isPlatformReady()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                platform.userSwitch(context);
            }
        });
    }

    /**
     * Not throttled, and silently ignored before init.
     */
    @Override
    public void userLogout(Context context) {
        logInfo("userLogout");
        if (platform != null) {
            platform.userLogout(context);
        }
    }

    @Override
    public void doExitGame(final Context context) {
        logDebug("doExitGame");

        // Without a platform, this falls back to a system exit dialog whose result goes through
        // the wrapped callback, so the notification cleanup and the logout event still run.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.doExitGame(context);
                } else {
                    MViewUtil.showAndoridExit(context, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(String msg) {
                            callback.onExitGameFail();
                        }
                    });
                }
            }
        });
    }

    /**
     * Throttling is checked on the calling thread. Trimming and pay run later on the main thread,
     * and pay receives the context stored by doInit rather than this method's argument.
     */
    @Override
    public void userPay(final Context context, final HashMap<String, String> params) {
        logInfo("userPay\n" + params.toString());
        if (isRapidClick()) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.mapToMapTrim(params);
                pay(MsdkManager.this.context, params);
            }
        });
    }

    /**
     * Public and neither throttled nor moved to the main thread here. It checks readiness, then in
     * debug mode shows the order fields for confirmation before doPay.
     */
    public void pay(final Context context, final HashMap<String, String> params) {
        if (!isPlatformReady()) {
            return;
        }
        String p_money = params.get("money");
        String p_order_no = params.get("order_no");
        String p_order_name = params.get("order_name");
        String p_order_ext = params.get("order_ext");
        String p_role_id = params.get("role_id");
        String p_role_name = params.get("role_name");
        String p_role_level = params.get("role_level");
        String p_server_id = params.get("server_id");
        String p_server_name = params.get("server_name");


        if (appBean.isDebug()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("充值金额:" + p_money + "元\n")
                    .append("订单单号:" + p_order_no + "\n")
                    .append("商品名称:" + p_order_name + "\n")
                    .append("拓展数据:" + p_order_ext + "\n")

                    .append("角色 ID:" + p_role_id + "\n")
                    .append("角色名称:" + p_role_name + "\n")
                    .append("角色等级:" + p_role_level + "\n")

                    .append("服务器ID:" + p_server_id + "\n")
                    .append("服务器名:" + p_server_name + "\n");

            showDebugDialog(stringBuilder.toString(), new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    doPay(context, params);
                }

                @Override
                public void onFail(String msg) {
                    // A dialog cancel is turned into "pay_cancel", which the wrapper forwards to
                    // the game without reporting it as an error.
                    callback.onPayFail("pay_cancel");
                }
            });
        } else {
            doPay(context, params);
        }
    }

    private void doPay(Context context, HashMap<String, String> map) {
        String p_money = map.get("money");
        String p_order_no = map.get("order_no");
        String p_order_name = map.get("order_name");
        String p_role_id = map.get("role_id");
        String p_role_name = map.get("role_name");
        String p_role_level = map.get("role_level");
        String p_server_id = map.get("server_id");
        String p_server_name = map.get("server_name");
        // Eight fields are required; order_ext is optional. For example, a map missing role_level
        // fails with a message that is not a cancel code, so it is also reported as error_pay.
        if (TextUtils.isEmpty(p_money) || TextUtils.isEmpty(p_order_no) || TextUtils.isEmpty(p_order_name) || TextUtils.isEmpty(p_role_id) || TextUtils.isEmpty(p_role_name) || TextUtils.isEmpty(p_role_level) || TextUtils.isEmpty(p_server_id) || TextUtils.isEmpty(p_server_name)) {
            callback.onPayFail("支付参数为空");
        } else if (platform != null) {
            // The "pay" event is submitted only once validation passes and a platform exists.
            httpManager.submitEvent("pay");
            platform.userPay(context, map);
        }
    }

    /**
     * Same pattern as the other role methods: ignore the call before init, trim the map, copy it,
     * then optionally confirm in debug mode. Cancelling the dialog drops the call with no
     * callback.
     */
    @Override
    public void serverSelect(final HashMap<String, String> map) {
        logInfo("serverSelect\n" + map.toString());
        if (platform == null) {
            return;
        }
        CommonUtil.mapToMapTrim(map);
        // The copy is captured by the dialog callback, so later changes the caller makes to map do
        // not alter what is delivered after confirmation.
        final HashMap<String, String> params = new HashMap<>(map);
        if (appBean.isDebug()) {
            showRoleConfirm("serverSelect", params, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platform.serverSelect(params);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platform.serverSelect(params);
        }
    }

    /**
     * Same flow as serverSelect, delivering to platform.roleCreate.
     */
    @Override
    public void roleCreate(final HashMap<String, String> map) {
        logInfo("roleCreate\n" + map.toString());
        if (platform == null) {
            return;
        }
        CommonUtil.mapToMapTrim(map);
        final HashMap<String, String> params = new HashMap<>(map);
        if (appBean.isDebug()) {
            showRoleConfirm("roleCreate", params, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platform.roleCreate(params);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platform.roleCreate(params);
        }
    }

    /**
     * Same flow as serverSelect, delivering to platform.roleEnterGame.
     */
    @Override
    public void roleEnterGame(final HashMap<String, String> map) {
        logInfo("roleEnterGame\n" + map.toString());
        if (platform == null) {
            return;
        }
        CommonUtil.mapToMapTrim(map);
        final HashMap<String, String> params = new HashMap<>(map);
        if (appBean.isDebug()) {
            showRoleConfirm("roleEnterGame", params, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platform.roleEnterGame(params);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platform.roleEnterGame(params);
        }
    }

    /**
     * Same flow as serverSelect, but the dialog and log use the label "roleUpgrade".
     */
    @Override
    public void roleLevelUp(final HashMap<String, String> map) {
        logInfo("roleUpgrade\n" + map.toString());
        if (platform == null) {
            return;
        }
        CommonUtil.mapToMapTrim(map);
        final HashMap<String, String> params = new HashMap<>(map);
        if (appBean.isDebug()) {
            showRoleConfirm("roleUpgrade", params, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platform.roleLevelUp(params);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platform.roleLevelUp(params);
        }
    }

    /**
     * Same flow as serverSelect, but the dialog and log use the label "roleUpdate".
     */
    @Override
    public void roleChangeName(final HashMap<String, String> map) {
        logInfo("roleUpdate\n" + map.toString());
        if (platform == null) {
            return;
        }
        CommonUtil.mapToMapTrim(map);
        final HashMap<String, String> params = new HashMap<>(map);
        if (appBean.isDebug()) {
            showRoleConfirm("roleUpdate", params, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platform.roleChangeName(params);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platform.roleChangeName(params);
        }
    }

    /**
     * Absent keys appear as the text "null" because of string concatenation. The dialog result is
     * passed unchanged to confirmCallback.
     */
    private void showRoleConfirm(String action, HashMap<String, String> map, final MsdkCallback confirmCallback) {
        String p_role_id = map.get("role_id");
        String p_role_name = map.get("role_name");
        String p_role_level = map.get("role_level");
        String p_server_id = map.get("server_id");
        String p_server_name = map.get("server_name");
        String p_role_balance = map.get("role_balance");
        String p_role_vip = map.get("role_vip");
        String p_role_partyname = map.get("role_partyname");
        String p_role_extra = map.get("role_extra");

        StringBuilder builder = new StringBuilder();
        builder.append("提交接口:" + action + "\n");
        builder.append("角色 ID:" + p_role_id + "\n");
        builder.append("角色 名:" + p_role_name + "\n");
        builder.append("角色等级:" + p_role_level + "\n");

        builder.append("服务器ID:" + p_server_id + "\n");
        builder.append("服务器名:" + p_server_name + "\n");

        builder.append("角色余额:" + p_role_balance + "\n");
        builder.append("角色VIP:" + p_role_vip + "\n");
        builder.append("角色帮派:" + p_role_partyname + "\n");
        builder.append("拓展参数:" + p_role_extra + "\n");

        showDebugDialog("请检查以下数据是否正确:\n" + builder.toString(), new MsdkCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                confirmCallback.onSuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                confirmCallback.onFail(msg);
            }
        });
    }

    /**
     * Loads appBean, which controls the debug dialogs, and sdkConfig, whose sdkId equal to 1 turns
     * on LogUtils debug logging. That same flag then configures the open HTTP library.
     */
    private void initSdkConfig(Context context, String appKey) {
        logInfo("initConfig");
        SdkDataManager.setGameKey(this.context, appKey);
        appBean = MAppBeanLoader.load(context);
        sdkConfig = MsdkBeanLoader.load(context);
        if (sdkConfig.getSdkId() == 1) {
            LogUtils.setDebug(true);
        } else {
            LogUtils.setDebug(false);
        }

        // Throws ClassCastException if context is not an Activity.
        OpenHttpUtils.getInstance().init(((Activity)context).getApplication());
        OpenHttpParams openHttpParams=new OpenHttpParams();
        openHttpParams.setDebug(LogUtils.debug);
        OpenHttpUtils.getInstance().reset(openHttpParams);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs MsdkManager, so
     * initAction runs on that thread.
     */
    Handler initHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            httpManager.submitEvent("init_success");
            // obj is the Boolean boxed by obtainMessage in initRequest, carrying that round's
            // showSplash choice.
            boolean showSplash = (Boolean) msg.obj;
            initAction(showSplash);
        }
    };

    /**
     * requestContent runs independently and its result is only logged. The init chain is
     * requestConfig, then checkInitResult, then finishInitRequest, then the handler after 200 ms.
     * A failure at any step goes to retryInit, but only a requestConfig failure also shows a
     * toast.
     */
    private void initRequest(final boolean showSplash,boolean isShowToast) {
        logDebug("initReqeust:"+initAttempt);
        showInitSplash(showSplash);
        httpManager.requestContent(new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                logInfo(s);
            }

            @Override
            public void onFail(int code, String msg) {
                logInfo(msg);
            }
        }, false);
        httpManager.requestConfig(new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                apiHttp.checkInitResult(s, new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        apiHttp.finishInitRequest(s, new HttpCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                initHandler.sendMessageDelayed(initHandler.obtainMessage(0, showSplash), 200);
                            }

                            @Override
                            public void onFail(int i, String s) {
                                retryInit(s);
                            }
                        });
                    }

                    @Override
                    public void onFail(int i, String s) {
                        retryInit(s);
                    }
                });
            }

            @Override
            public void onFail(int i, String s) {
                showToast(s);
                retryInit(s);
            }
        }, isShowToast);
    }

    /**
     * Trace: round 1 fails, so initAttempt becomes 2 and a new round starts with the splash. If
     * round 2 fails, 2 < 2 is false, so onInitFail hides the splash and reports error_init.
     */
    private void retryInit(String error){
        if(initAttempt<maxInitRetry){
            initAttempt+=1;
            logInfo("初始化失败，请求重试:"+initAttempt);
            initRequest(true,false);
        }else{
            callback.onInitFail(error);
        }
        logDebug(error);
    }

    /**
     * A stored new-login flag skips the splash stage. Otherwise showSplash == 1 in sdkConfig
     * routes through showSplashPicture, and any other value initializes the platform directly.
     */
    private void initAction(boolean showSplash) {
        logDebug("initAction");

        if (MConfigManager.getIsNewLogin(context)) {
            initPlatform();
        } else {
            if (sdkConfig != null && sdkConfig.getShowSplash() == 1) {
                showSplashPicture(showSplash);
            } else {
                initPlatform();
            }
        }
    }

    /**
     * Synchronized because it can be reached from the handler path and from the splash end
     * callback. The config is set before doInit, and the platform receives the wrapped callback
     * with an empty second argument.
     */
    private synchronized void initPlatform() {
        logDebug("initPaltform");
        platform = MayaMsdk.getPlatform();
        platform.setPlatformConfig(sdkConfig);
        platform.doInit(context, "", callback);
    }


    //   初始化时显示Splash
    private void showInitSplash(boolean showSplash) {
        logInfo("showInitSplash:"+showSplash);
        if (this.splashDialog == null && this.context != null) {
            this.splashDialog = new SplashDialog(this.context);
            this.splashDialog.setSplashCallback(new SplashDialog.SplashCallback() {
                @Override
                public void onEnd() {
                    initPlatform();
                }
            });
        }
        // Short-circuit keeps isShowing from being evaluated when no splash is requested.
        if (showSplash && !this.splashDialog.isShowing()) {
            this.splashDialog.show();
        }
    }

    private void hideInitSplash() {
        logInfo("hideInitSplash");
        if (this.splashDialog != null && this.splashDialog.isShowing()) {
            this.splashDialog.dismiss();
        }
    }

    //    显示图片
    private void showSplashPicture(boolean showPicture) {
        logInfo("showInitSplashWithPicture");
        if (showPicture) {
            if (this.splashDialog != null && this.splashDialog.isShowing()) {
                this.splashDialog.showPicture();
            }
        } else if (this.splashDialog != null && this.splashDialog.getSplashCallback() != null) {
            this.splashDialog.getSplashCallback().onEnd();
        }
    }

    /**
     * Lifecycle methods forward to whichever of platform and platformLog exist, so calls made
     * before init are safely skipped.
     */
    @Override
    public void onStart() {
        logInfo("onStart");
        if (platform != null) {
            platform.onStart();
        }
        if (platformLog != null) {
            platformLog.onStart();
        }
    }

    @Override
    public void onRestart() {
        logInfo("onRestart");
        if (platform != null) {
            platform.onRestart();
        }
        if (platformLog != null) {
            // A restart is reported to platformLog as onStart.
            platformLog.onStart();
        }
    }

    @Override
    public void onResume() {
        logInfo("onResume");
        if (platform != null) {
            platform.onResume();
        }
        if (platformLog != null) {
            platformLog.onResume();
        }
    }

    @Override
    public void onPause() {
        logInfo("onPause");
        if (platform != null) {
            platform.onPause();
        }
        if (platformLog != null) {
            platformLog.onPause();
        }
    }

    @Override
    public void onStop() {
        logInfo("onStop");
        if (platform != null) {
            platform.onStop();
        }
        if (platformLog != null) {
            platformLog.onStop();
        }
    }

    @Override
    public void onDestroy() {
        logInfo("onDestroy");
        if (platform != null) {
            platform.onDestroy();
        }
        if (platformLog != null) {
            platformLog.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logInfo("onActivityResult");
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
        if (platformLog != null) {
            platformLog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logInfo("onConfigurationChanged");
        if (platform != null) {
            platform.onConfigurationChanged(newConfig);
        }
        if (platformLog != null) {
            platformLog.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logInfo("onNewIntent");
        if (platform != null) {
            platform.onNewIntent(intent);
        }
        if (platformLog != null) {
            platformLog.onNewIntent(intent);
        }
    }

    /**
     * Unlike the other entry points it has no null check, so it requires init to have completed.
     */
    @Override
    public void openUserNameAuth(Context context, boolean openAuth) {
        platform.openUserNameAuth(context, openAuth);
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Always posts rather than running inline, even on the main thread, so the runnable executes
     * after the calling method returns.
     */
    public void runOnMainThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * The timestamp is updated even on rejected calls. For example, calls at 1000, 1300 and 1700
     * ms are accepted, rejected and rejected, because each gap is measured from the previous call.
     * One timestamp is shared by login, switch and pay.
     */
    private boolean isRapidClick() {
        long cur = System.currentTimeMillis();
        if (cur - this.lastClickTime > 500) {
            this.lastClickTime = cur;
            return false;
        }
        logDebug("玩家快速点击了，或者CP调用接口太过频繁");
        this.lastClickTime = cur;
        return true;
    }

    private void logInfo(String msg) {
        LogUtils.info("MsdkManager", msg);
    }

    /**
     * Writes the same message at both info and debug level.
     */
    private void logDebug(String msg) {
        LogUtils.info("MsdkManager", msg);
        LogUtils.debug("MsdkManager", msg);
    }

    /**
     * The negative button labelled as confirm reports onSuccess with an empty Bundle, and the
     * positive one labelled as cancel reports onFail. setCancelable(false) forces one of the two
     * choices.
     */
    private void showDebugDialog(String text, final MsdkCallback resultCallback) {
        new AlertDialog.Builder(context).setTitle("Debug模式").setMessage("正式出包时，请关闭debug模式\n在assets/mayaGame.ini,设置debug=0! \n" + text)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resultCallback.onSuccess(new Bundle());
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resultCallback.onFail("取消");
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Used by the wrapped callback for every non-cancel failure, with the event name identifying
     * the operation.
     */
    protected void reportEvent(String event, String msg) {
        httpManager.reportError(event, msg);
    }

    private void initSdkRunId(Context context) {
        // The run ID is the MD5 of the device ID joined with the current time in milliseconds, so
        // each doInit produces a new one before the "init" event is sent.
        SdkDataManager.setSdkRunID(context, CommonUtil.Md5(CommonUtil.getMobileDevId(context) + System.currentTimeMillis()));
        httpManager.submitEvent("init");
    }
}
