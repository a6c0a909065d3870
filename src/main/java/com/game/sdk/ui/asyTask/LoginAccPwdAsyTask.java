/*
 * Runs an account-and-password login request off the main thread, then sends the user on according
 * to the server's ResultCode. doInBackground builds the request JSON from the constructor's
 * credentials and SDKAppService globals, and calls GetDataImpl.pwdLogin. onPostExecute dismisses
 * the progress dialog and picks the next step. On failure it goes to LoginPhoneActivity if the
 * automatic-login flag is set, or shows a toast if not. A mobile result with yxf accounts leads to
 * a re-login or a yxf account picker, and a result with game accounts leads to GetMemkeyAsyTask or
 * a game account picker. SDKAppService.isAutomatic, gameUserid, gameUserInfo and yxfUserInfo are
 * the shared state it reads and writes.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.mainUI.LoginGameSeleAccActivity;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.ui.mainUI.LoginYxfSeleAccActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class LoginAccPwdAsyTask extends AsyncTask<Void, Void, ResultCode> {

    private static final String TAG = "-----LoginAccPwdAsyTask-----";
    /**
     * account and password are the only credentials placed in this request; acc and pwd below are
     * never sent, only forwarded.
     */
    private String account;
    private String password;
    private Activity activity;
    /**
     * Forwarded unchanged to every follow-up task and screen; the value 3 sends onPostExecute
     * straight to GetMemkeyAsyTask with its last argument true, whatever the account count or
     * automatic flag.
     */
    private int type;
    private String phone;
    private String ccode;
    /**
     * acc and pwd only reach the nested task and the picker screens, as the "acc" and "pwd"
     * extras.
     */
    private String acc;
    private String pwd;

    /**
     * The parameter code is stored as ccode; it is forwarded as the "code" extra and to
     * GetMemkeyAsyTask.
     */
    public LoginAccPwdAsyTask(String account, String password, Activity activity, int type, String phone, String code, String acc, String pwd) {
        this.account = account;
        this.password = password;
        this.activity = activity;
        this.type = type;
        this.phone = phone;
        this.ccode = code;
        this.acc = acc;
        this.pwd = pwd;
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        // Stays null if building the JSON throws or pwdLogin returns null, and onPostExecute
        // treats null as a network failure.
        ResultCode code = null;
        try {
            JSONObject json = new JSONObject();
            json.put("username", account);
            json.put("password", password);
            json.put("gameid", SDKAppService.gameid);
            json.put("agent", SDKAppService.agentid);
            json.put("device", 2 + "");
            json.put("imeil", SDKAppService.dm.imeil);
            json.put("deviceinfo", SDKAppService.dm.deviceinfo);
            json.put("version", "4.2");
            // 日志中不输出密码
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("password");
            LogUtil.getInstance(TAG).d("账号密码登录-----jsonStr = " + logJson);
            code = GetDataImpl.getInstance(activity).pwdLogin(json.toString());
            if (code != null) {
                LogUtil.getInstance(TAG).d("账号密码登录-----code = " + code.code);
                LogUtil.getInstance(TAG).d("账号密码登录-----msg = " + code.message);
                LogUtil.getInstance(TAG).d("账号密码登录-----ismobile = " + code.ismobile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode code) {
        super.onPostExecute(code);

        try {
            // An exception while dismissing is only printed, so the routing below always runs.
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code == null) {
            // A failed automatic login clears the flag before opening the phone login screen, so
            // the next attempt from there is not treated as automatic.
            if (SDKAppService.isAutomatic) {
                SDKAppService.isAutomatic = false;
                Intent login_int = new Intent(activity, LoginPhoneActivity.class);
                login_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(login_int);
            } else {
                ToastUtils.showToast(activity, Tip.NET_WORSE);
            }
        } else {
            if (code.code == 0) {
                // Only the exact string "YES" counts; a null or other ismobile value falls to the
                // game-account branch.
                if ("YES".equals(code.ismobile)) {//手机登录,选择游戏饭账号
                    if (code.yxfUserList != null && code.yxfUserList.size() > 0) {
                        if (code.yxfUserList.size() == 1) {
                            // With exactly one yxf account, this task runs again with that
                            // account's username and password and the same forwarded values, so
                            // the nested response goes through this routing again.
                            new LoginAccPwdAsyTask(code.yxfUserList.get(0).username, code.yxfUserList.get(0).password, activity, type, phone, ccode, acc, pwd).execute();
                        } else {
                            // With several yxf accounts, the whole ResultCode goes to the picker
                            // and this activity is finished.
                            Intent intent = new Intent(activity, LoginYxfSeleAccActivity.class);
                            intent.putExtra("ResultCode", code);
                            intent.putExtra("type", type);
                            setSameIntentData(intent);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        ToastUtils.showToast(activity, "游戏饭账号列表没有数据");
                    }
                } else {
                    if ( code.gameUserList != null && code.gameUserList.size() > 0) {

                        if (type == 3) {
                            if (activity != null) {
                                new GetMemkeyAsyTask(activity, code, phone, ccode, account, password, true).execute();
                            }
                        } else {
                            if (code.gameUserList.size() == 1) {//直接登录
                                if (activity != null) {
                                    // During automatic login, a server list that does not contain
                                    // the remembered game user id drops back to phone login
                                    // instead of logging in.
                                    if (SDKAppService.isAutomatic) {
                                        if (isInList(code)) {
                                            new GetMemkeyAsyTask(activity, code, phone, ccode, account, password, false).execute();
                                        } else {
                                            SDKAppService.isAutomatic = false;
                                            Intent login_int = new Intent(activity, LoginPhoneActivity.class);
                                            login_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(login_int);
                                        }
                                    } else {
                                        new GetMemkeyAsyTask(activity, code, phone, ccode, account, password, false).execute();
                                    }

                                }
                            } else {
                                if (activity != null) {
                                    if (SDKAppService.isAutomatic) {
                                        if (isInList(code)) {
                                            new GetMemkeyAsyTask(activity, code, phone, ccode, account, password, false).execute();
                                        } else {
                                            SDKAppService.isAutomatic = false;
                                            Intent login_int = new Intent(activity, LoginPhoneActivity.class);
                                            login_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(login_int);
                                        }
                                    } else {
                                        // A manual login with several game accounts lets the user
                                        // choose on the picker screen.
                                        Intent intent = new Intent(activity, LoginGameSeleAccActivity.class);
                                        intent.putExtra("ResultCode", code);
                                        intent.putExtra("type", type);
                                        setSameIntentData(intent);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    }

                                }
                            }
                        }

                    } else {
                        ToastUtils.showToast(activity, "游戏账号列表没有数据");
                    }
                }
            } else {
                // A non-zero code shows the server's message on a manual login, but silently falls
                // back to phone login on an automatic one.
                if (SDKAppService.isAutomatic) {
                    SDKAppService.isAutomatic = false;
                    Intent login_int = new Intent(activity, LoginPhoneActivity.class);
                    login_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(login_int);
                } else {
                    ToastUtils.showToast(activity, code.message);
                }
            }
        }
    }

    /**
     * Linear search for SDKAppService.gameUserid in the returned game accounts; on the first match
     * it also stores that entry and the response's yxfUserInfo into SDKAppService. Example: list
     * [A, B] with the stored id equal to B's sets gameUserInfo to B and returns true; with no
     * match the globals are left unchanged and false is returned.
     */
    private boolean isInList(ResultCode code) {
        boolean found = false;
        for (int i = 0; i < code.gameUserList.size(); i++) {
            if (code.gameUserList.get(i).gameUserid.equals(SDKAppService.gameUserid)) {
                SDKAppService.gameUserInfo = code.gameUserList.get(i);
                SDKAppService.yxfUserInfo = code.yxfUserInfo;
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Copies the four forwarded values into the extras that the picker screens receive.
     */
    private void setSameIntentData(Intent intent) {
        intent.putExtra("phone", phone);
        intent.putExtra("code", ccode);
        intent.putExtra("acc", acc);
        intent.putExtra("pwd", pwd);
    }
}
