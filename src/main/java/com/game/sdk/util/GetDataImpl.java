/*
 * Sends a JSON body to one of three paths under yxf_url through OpenHttpUtils.execute and turns
 * the reply into a ResultCode. post() is the shared path for all three, and toYxfUser maps one
 * account object. Each getInstance call makes a new object.
 */
package com.game.sdk.util;

import android.content.Context;

import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.YxfUserInfo;
import com.zalrinex.open.main.OpenHttpUtils;
import com.zalrinex.sdk.framework.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Blocking calls to the YXF server (address yxf_url in the settings); call them off the main
 * thread. Each gives the parsed reply, or null when the network or the reply fails.
 */
public class GetDataImpl {
    private final Context context;

    private GetDataImpl(Context context) {
        this.context = context;
    }

    public static GetDataImpl getInstance(Context context) {
        // Keeps the application context, so the instance holds no Activity.
        return new GetDataImpl(context.getApplicationContext());
    }

    public ResultCode pwdLogin(String json) {
        return post("/login", json);
    }

    /**
     * The session of the game account named in the json.
     */
    public ResultCode getMemkey(String json) {
        return post("/memkey", json);
    }

    public ResultCode submitIdentity(String json) {
        return post("/identity", json);
    }

    private ResultCode post(String path, String json) {
        try {
            // Settings without yxf_url give an address that begins with "null", which URL rejects
            // with an IOException, so the call returns null.
            String url = CommonUtil.getSettings(context).getProperty("yxf_url") + path;
            JSONObject reply = new JSONObject(OpenHttpUtils.getInstance().execute(url, json));
            ResultCode code = new ResultCode();
            // The code field is required: getInt throws when it is absent, and the whole call
            // returns null. The opt fields give empty strings when absent.
            code.code = reply.getInt("code");
            code.message = reply.optString("message");
            code.ismobile = reply.optString("ismobile");
            code.sessionId = reply.optString("sessionId");
            // Nested objects and lists stay null when the reply lacks them, so callers check
            // before using yxfUserInfo, yxfUserList or gameUserList.
            if (reply.has("yxfUserInfo")) {
                code.yxfUserInfo = toYxfUser(reply.getJSONObject("yxfUserInfo"));
            }
            JSONArray yxfUsers = reply.optJSONArray("yxfUserList");
            if (yxfUsers != null) {
                code.yxfUserList = new ArrayList<>();
                for (int i = 0; i < yxfUsers.length(); i++) {
                    code.yxfUserList.add(toYxfUser(yxfUsers.getJSONObject(i)));
                }
            }
            JSONArray gameUsers = reply.optJSONArray("gameUserList");
            if (gameUsers != null) {
                code.gameUserList = new ArrayList<>();
                for (int i = 0; i < gameUsers.length(); i++) {
                    GameUserInfo gameUser = new GameUserInfo();
                    // Each game entry needs a gameUserid. sessionId stays null here, and
                    // GetMemkeyAsyTask fills it later.
                    gameUser.gameUserid = gameUsers.getJSONObject(i).getString("gameUserid");
                    gameUser.nickname = gameUsers.getJSONObject(i).optString("nickname");
                    code.gameUserList.add(gameUser);
                }
            }
            return code;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private YxfUserInfo toYxfUser(JSONObject json) throws JSONException {
        YxfUserInfo user = new YxfUserInfo();
        // username and uid are required. password, nickname and headImg default to empty strings,
        // and isRealName defaults to false.
        user.username = json.getString("username");
        user.password = json.optString("password");
        user.uid = json.getString("uid");
        user.nickname = json.optString("nickname");
        user.headImg = json.optString("headImg");
        user.isRealName = json.optBoolean("isRealName");
        return user;
    }
}
