package com.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.ui.dialog.ShowBodyIdentityDialog;
import com.game.sdk.util.MResource;
import com.yaoyue.release.ICallback;
import com.yaoyue.release.model.UserInfoModel;
import com.zalrinex.sdk.framework.utils.CommonUtil;

import java.util.Properties;

/**
 * Entry of the YXF account screens: game and agent ids from the settings, device info, and the
 * end of a login.
 */
public class YXFSDKManager {
    /**
     * Built by the first getInstance call only; the Activity passed to later calls is ignored.
     */
    private static YXFSDKManager instance;

    /**
     * Fills the shared ids and device info. The ids are null when the settings lack them or failed
     * to load.
     */
    private YXFSDKManager(Activity activity) {
        Properties settings = CommonUtil.getSettings(activity);
        SDKAppService.gameid = settings.getProperty("game_id");
        SDKAppService.agentid = settings.getProperty("agent_id");
        DeviceMsg dm = new DeviceMsg();
        dm.imeil = CommonUtil.getMobileDevId(activity);
        dm.deviceinfo = Build.MODEL + " Android " + Build.VERSION.RELEASE;
        SDKAppService.dm = dm;
    }

    /**
     * Synchronized, so two first calls cannot build two managers and fill SDKAppService twice.
     */
    public static synchronized YXFSDKManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new YXFSDKManager(activity);
        }
        return instance;
    }

    /**
     * Makes the dialog as wide as the screen less the margin (dp) on each side.
     */
    public void getDialogWindow(Dialog dialog, int margin) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a screen 1080 px wide at density 3 with a 20 dp margin gives 1080 - 2 * 60
        // = 960 px.
        params.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels
                - 2 * CommonUtil.dip2px(dialog.getContext(), margin);
        window.setAttributes(params);
    }

    /**
     * Mode 1 comes after the welcome animation: a user without the real-name check gets the
     * identity dialog first. Mode 2 comes after that dialog. The login ends by handing the game
     * account's session to the channel's callback.
     */
    public void LoginSuccess(Activity activity, int mode, ICallback callback) {
        // Needs yxfUserInfo to be set, which GetMemkeyAsyTask does. Mode 1 with a checked user,
        // and mode 2, go on to the callback.
        if (mode == 1 && !SDKAppService.yxfUserInfo.isRealName) {
            new ShowBodyIdentityDialog(activity, MResource.getIdentifier(activity, "style", "yxf_dialog_style"), 0, activity).show();
            return;
        }
        // Turns the automatic login back on, so the next opening of the login screen may log in
        // without typing.
        SDKAppService.isAutomatic = true;
        UserInfoModel userInfo = new UserInfoModel();
        userInfo.sessionId = SDKAppService.gameUserInfo.sessionId;
        userInfo.pid = SDKAppService.agentid;
        userInfo.appId = SDKAppService.gameid;
        activity.finish();
        callback.loginSuccess(userInfo);
    }
}
