/*
 * Account and password login screen. It either waits for the button or, when
 * SDKAppService.isAutomatic is on and yxf_login holds an account, logs in straight away with the
 * saved account, password and game account id. Both paths end in login(), which shows the progress
 * dialog and runs LoginAccPwdAsyTask.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.SDKAppService;
import com.game.sdk.ui.asyTask.LoginAccPwdAsyTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToastUtils;

/**
 * Account and password login. With the automatic login on and an account saved, it logs in with
 * that account at once.
 */
public class LoginPhoneActivity extends Activity {
    private EditText accountEdt;
    private EditText passwordEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdentifier(this, "layout", "yxf_activity_login"));
        accountEdt = (EditText) findViewById(MResource.getIdentifier(this, "id", "yxf_account_edt"));
        passwordEdt = (EditText) findViewById(MResource.getIdentifier(this, "id", "yxf_password_edt"));
        findViewById(MResource.getIdentifier(this, "id", "yxf_login_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = accountEdt.getText().toString().trim();
                String password = passwordEdt.getText().toString().trim();
                // Both fields are trimmed first, so input made only of whitespace counts as empty
                // and no request is sent.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(LoginPhoneActivity.this, "账号和密码不能为空");
                } else {
                    login(account, password);
                }
            }
        });
        SharedPreferences saved = getSharedPreferences("yxf_login", MODE_PRIVATE);
        String account = saved.getString("account", null);
        // Auto login needs both the flag and a saved account. The saved gameUserid goes into
        // SDKAppService so the later game-account choice can match it.
        if (SDKAppService.isAutomatic && account != null) {
            SDKAppService.gameUserid = saved.getString("gameUserid", null);
            // A missing saved password becomes an empty string rather than null.
            login(account, saved.getString("password", ""));
        } else {
            // With the flag off, a later onCreate in this process also shows the form, until
            // YXFSDKManager.LoginSuccess sets the flag true again.
            SDKAppService.isAutomatic = false;
        }
    }

    private void login(String account, String password) {
        // The dialog cannot be cancelled, so it stays up until DialogUtil.dismissDialog runs.
        DialogUtil.showDialog(this, "正在登录...");
        new LoginAccPwdAsyTask(account, password, this, 1, "", "", account, password).execute();
    }
}
