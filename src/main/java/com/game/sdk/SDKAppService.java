package com.game.sdk;

import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.YxfUserInfo;
import com.yaoyue.release.ICallback;

/**
 * State of the YXF account screens, shared while a login runs.
 */
public class SDKAppService {
    public static String gameid;
    public static String agentid;
    public static DeviceMsg dm;
    /**
     * True while the saved account may log in without typing.
     */
    public static boolean isAutomatic = true;
    /**
     * The game account to pick at the next login. It is set from the saved login and by a choice
     * on the game account list.
     */
    public static String gameUserid;
    public static GameUserInfo gameUserInfo;
    public static YxfUserInfo yxfUserInfo;
    public static ICallback logincallBack;
}
