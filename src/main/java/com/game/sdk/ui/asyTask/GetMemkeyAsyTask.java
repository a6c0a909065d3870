/*
 * Finishes a YXF login for one game account. The constructor picks the account from the server
 * reply, and doInBackground asks GetDataImpl.getMemkey for its session off the main thread. Back
 * on the main thread, onPostExecute either toasts the error or stores the session, the YXF user
 * and the chosen game account in SDKAppService and in the yxf_login preferences, then shows
 * ShowLoginAnimDialog. Any DialogUtil progress dialog is closed on every outcome.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the session of the chosen game account, keeps the account for the automatic login and
 * shows the welcome animation.
 */
public class GetMemkeyAsyTask extends AsyncTask<Void, Void, ResultCode> {
    private Activity acTivity;
    private ResultCode code;
    private String account;
    private String password;
    private GameUserInfo gameUser;

    /**
     * The game account is the one of SDKAppService.gameUserid when the list holds it, else the
     * first; firstAccount takes the first at once.
     */
    public GetMemkeyAsyTask(Activity acTivity, ResultCode code, String phone, String ccode, String account, String password, boolean firstAccount) {
        this.acTivity = acTivity;
        this.code = code;
        this.account = account;
        this.password = password;
        // Starts from the first entry; gameUserList must be non-null and non-empty, or this line
        // throws.
        gameUser = code.gameUserList.get(0);
        for (GameUserInfo user : code.gameUserList) {
            // With firstAccount false, the last entry whose id equals SDKAppService.gameUserid
            // wins. For example, ids [a, b] with saved id b pick b, while a saved id c keeps a.
            // With firstAccount true the pick never changes.
            if (!firstAccount && user.gameUserid.equals(SDKAppService.gameUserid)) {
                gameUser = user;
            }
        }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", code.yxfUserInfo.uid);
            json.put("gameUserid", gameUser.gameUserid);
            json.put("gameid", SDKAppService.gameid);
            // Blocks on the network. A null from getMemkey means the request or its reply failed,
            // and that null flows on to onPostExecute.
            return GetDataImpl.getInstance(acTivity).getMemkey(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error here also yields null, so the user sees the same network tip as for a
            // failed request.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Closed before the branches so the dialog goes away on every outcome.
        DialogUtil.dismissDialog();
        if (result == null) {
            ToastUtils.showToast(acTivity, Tip.NET_WORSE);
        } else if (result.code != 0) {
            ToastUtils.showToast(acTivity, result.message);
        } else {
            // The session is put on the chosen game user before it is shared, because
            // YXFSDKManager.LoginSuccess reads sessionId from SDKAppService.gameUserInfo.
            gameUser.sessionId = result.sessionId;
            SDKAppService.gameUserInfo = gameUser;
            SDKAppService.yxfUserInfo = code.yxfUserInfo;
            SDKAppService.gameUserid = gameUser.gameUserid;
            // Saved so LoginPhoneActivity can log in again without typing; the stored gameUserid
            // lets the next run pick the same game account.
            acTivity.getSharedPreferences("yxf_login", Context.MODE_PRIVATE).edit()
                    .putString("account", account)
                    .putString("password", password)
                    .putString("gameUserid", gameUser.gameUserid)
                    .apply();
            new ShowLoginAnimDialog(acTivity, MResource.getIdentifier(acTivity, "style", "yxf_dialog_style"), acTivity).show();
        }
    }
}
