/*
 * Shows a dialog that collects a real name and an ID card number, submits them to the server, and
 * then completes login. onCreate inflates the layout through MResource and attaches text watchers
 * that keep the submit button enabled only while both fields are filled and the ID is at least 18
 * characters. Cancelling the dialog or tapping iv_finish also calls YXFSDKManager.LoginSuccess
 * with mode 2, so login finishes whether or not the user verifies. Submitting checks the input
 * again, shows a progress dialog and runs submitIdentity. That task sends the current
 * SDKAppService.yxfUserInfo uid with the two values, and on success calls the same LoginSuccess
 * and dismisses. Only the four-argument constructor sets mActivity, which every LoginSuccess call
 * and the window setup use.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.game.sdk.SDKAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBodyIdentityDialog extends Dialog {
    private static final String TAG = "-----ShowBodyIdentityDialog-----";
    Context mContext;
    EditText username_edt;
    EditText identity_edt;
    Button btn_login;
    ImageView iv_finish;
    /**
     * Stored from the four-argument constructor; nothing else in this class reads it.
     */
    public int shut=0;
    Activity mActivity;
    public ShowBodyIdentityDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }
    public ShowBodyIdentityDialog(@NonNull Context context, @StyleRes int themeResId,int shut,Activity activity) {
        super(context, themeResId);
        this.mContext=context;
        this.shut=shut;
        this.mActivity=activity;
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context only a log line is written, no layout is set, and none of the views or
        // listeners below exist.
        if(mContext==null){
            LogUtil.getInstance(TAG).d("身份认证-----ShowBodyIdentityDialog========= ");
        }else{
            setContentView(MResource.getIdentifier(mContext,"layout","yxf_dialog_identity"));
            // Touching outside cancels the dialog, which triggers the cancel listener below.
            setCanceledOnTouchOutside(true);
            // Window setup is left to YXFSDKManager; the argument is passed through unchanged.
            YXFSDKManager.getInstance(mActivity).getDialogWindow(this,20);
            iv_finish=(ImageView)findViewById(MResource.getIdentifier(mContext,"id","iv_finish"));
            username_edt=(EditText)findViewById(MResource.getIdentifier(mContext,"id","username_edt"));
            identity_edt=(EditText)findViewById(MResource.getIdentifier(mContext,"id","identity_edt"));
            btn_login=(Button)findViewById(MResource.getIdentifier(mContext,"id","btn_login"));
            listenEditext();
           // A cancel from the back key or an outside touch still reports login through
           // LoginSuccess, the same call made after a successful verification.
           setOnCancelListener(new OnCancelListener() {
               @Override
               public void onCancel(DialogInterface dialog) {
                   YXFSDKManager.getInstance(mActivity).LoginSuccess(mActivity,2,SDKAppService.logincallBack);
                   dismiss();
               }
           });
            if (iv_finish!=null){
                iv_finish.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        YXFSDKManager.getInstance(mActivity).LoginSuccess(mActivity,2,SDKAppService.logincallBack);
                        dismiss();
                    }
                });
            }

            if (btn_login!=null){
                btn_login.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Both values are trimmed, so input made only of spaces counts as empty.
                        final String username=username_edt.getText().toString().trim();
                        final String identity=identity_edt.getText().toString().trim();
                        if (TextUtils.isEmpty(username)||TextUtils.isEmpty(identity)){
                            ToastUtils.showToast(mContext,"姓名和身份证号码不能为空");
                        }else{
                            // Lengths of 18 or more pass; there is no upper bound or character
                            // check here, and the server decides validity.
                            if (identity.length()<18){
                                ToastUtils.showToast(mContext,"身份证长度不正确");
                            }else{
                                // This progress dialog is dismissed in
                                // submitIdentity.onPostExecute, whatever the result.
                                DialogUtil.showDialog(mContext, "正在认证，请稍候...");
                                ThreadPoolManager.getInstance().addTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        new submitIdentity(username,identity).execute();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Both watchers run the same rule from opposite sides, so the button state follows whichever
     * field changed last.
     */
    private void listenEditext(){
        //第1个输入框监听
        username_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The other field's trimmed length must exceed 17: a 17-character ID keeps the
                // button disabled, and an 18th character enables it.
                if (!"".equals(s.toString()) && !"".equals(identity_edt.getText().toString().trim()) && identity_edt.getText().toString().trim().length()>17){
                    enableLoginButton();
                }else{
                    disableLoginButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //第2个输入框监听
        identity_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here the name is checked untrimmed, so a name made only of spaces still enables
                // the button; the click handler then rejects it.
                if (!"".equals(s.toString()) && !"".equals(username_edt.getText().toString()) && s.toString().trim().length()>17) {
                    enableLoginButton();
                }else{
                    disableLoginButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enabling and disabling also swap the background drawable and the text colour, so the look
     * follows the enabled state.
     */
    private void enableLoginButton(){
        if (btn_login!=null){
            btn_login.setEnabled(true);
            btn_login.setBackgroundResource(MResource.getIdentifier(mContext,"drawable","yxf_lin_shape_red"));
            btn_login.setTextColor(Color.parseColor("#35280B"));
        }
    }
    private void disableLoginButton(){
        if (btn_login!=null){
            btn_login.setEnabled(false);
            btn_login.setBackgroundResource(MResource.getIdentifier(mContext,"drawable","yxf_bt_in_gray"));
            btn_login.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
    /**
     * Posts the name and ID for the current user and, on code 0, finishes login; on failure the
     * dialog stays open for another try.
     */
    private class submitIdentity extends AsyncTask<Void, Void, ResultCode> {
        String username;
        String identity;
        private submitIdentity(String username, String identity) {
            this.username=username;
            this.identity=identity;
        }

        @Override
        protected ResultCode doInBackground(Void... voids) {
            ResultCode code = null;
            try {
                JSONObject object = new JSONObject();
                // SDKAppService.yxfUserInfo must already be set by an earlier login, since its uid
                // identifies the user.
                object.put("userId", SDKAppService.yxfUserInfo.uid);
                object.put("cardNo", identity);
                object.put("realName", username);
                LogUtil.getInstance(TAG).d("jsonObject=" + object);
                code = GetDataImpl.getInstance(mContext).submitIdentity(object.toString());
                if (code != null) {
                    LogUtil.getInstance(TAG).d("身份认证-----code = " + code.code);
                    LogUtil.getInstance(TAG).d("身份认证-----msg = " + code.message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return code;
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultCode == null) {
                // A null result means the request or JSON building failed, shown as the generic
                // network tip.
                ToastUtils.showToast(mContext, Tip.NET_WORSE);
            } else {
                if (resultCode.code == 0) {
                    ToastUtils.showToast(mContext, Tip.IDENTITY_SUCC);
                    YXFSDKManager.getInstance(mActivity).LoginSuccess(mActivity,2,SDKAppService.logincallBack);
                    dismiss();
                }else{
                    ToastUtils.showToast(mContext, resultCode.message);
                }
            }

        }
    }

}
