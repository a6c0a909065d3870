/*
 * Shows one row for each YXF account in the ResultCode extra. A tap logs in again with that
 * account's username and password through LoginAccPwdAsyTask, carrying the type, phone, code, acc
 * and pwd extras through. addItem builds the rows and is shared with LoginGameSeleAccActivity,
 * which uses the same layout.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.ui.asyTask.LoginAccPwdAsyTask;
import com.game.sdk.util.MResource;

/**
 * The YXF accounts bound to a phone number; a choice logs in with that account.
 */
public class LoginYxfSeleAccActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdentifier(this, "layout", "yxf_activity_select"));
        final Intent intent = getIntent();
        // The ResultCode must carry a non-null yxfUserList, or the loop throws.
        ResultCode code = (ResultCode) intent.getSerializableExtra("ResultCode");
        for (final YxfUserInfo user : code.yxfUserList) {
            addItem(this, user.nickname + " (" + user.username + ")").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is 1 when the extra is absent.
                    new LoginAccPwdAsyTask(user.username, user.password, LoginYxfSeleAccActivity.this, intent.getIntExtra("type", 1),
                            intent.getStringExtra("phone"), intent.getStringExtra("code"), intent.getStringExtra("acc"), intent.getStringExtra("pwd")).execute();
                }
            });
        }
    }

    /**
     * Adds one row to the account list of the choice screen.
     */
    static TextView addItem(Activity activity, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(18);
        // The padding is in pixels, while setTextSize(float) takes scaled sp units.
        item.setPadding(24, 24, 24, 24);
        ((LinearLayout) activity.findViewById(MResource.getIdentifier(activity, "id", "yxf_account_list"))).addView(item);
        // The current layout must contain yxf_account_list as a LinearLayout, or the cast fails;
        // callers therefore set the content view before adding rows.
        return item;
    }
}
