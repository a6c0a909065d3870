/*
 * Lists each game account from the ResultCode extra as a row. A tap records that account's id in
 * SDKAppService.gameUserid and starts GetMemkeyAsyTask with firstAccount false, so the task
 * matches exactly the tapped account. The phone, code, acc and pwd extras are passed through
 * unchanged.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.ui.asyTask.GetMemkeyAsyTask;
import com.game.sdk.util.MResource;

/**
 * The game accounts of a YXF account; a choice logs in with that game account.
 */
public class LoginGameSeleAccActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdentifier(this, "layout", "yxf_activity_select"));
        final Intent intent = getIntent();
        // The extra must hold a ResultCode with a non-null gameUserList, or the loop throws.
        final ResultCode code = (ResultCode) intent.getSerializableExtra("ResultCode");
        for (final GameUserInfo user : code.gameUserList) {
            LoginYxfSeleAccActivity.addItem(this, user.nickname + " (" + user.gameUserid + ")").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the task is built, because the task's constructor matches against
                    // this id.
                    SDKAppService.gameUserid = user.gameUserid;
                    new GetMemkeyAsyTask(LoginGameSeleAccActivity.this, code, intent.getStringExtra("phone"), intent.getStringExtra("code"),
                            intent.getStringExtra("acc"), intent.getStringExtra("pwd"), false).execute();
                }
            });
        }
    }
}
