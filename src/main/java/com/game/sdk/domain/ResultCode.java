package com.game.sdk.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A reply of the YXF server.
 */
public class ResultCode implements Serializable {
    /**
     * 0 means success. Any other value comes with a message that the screens show as a toast.
     */
    public int code;
    public String message;
    /**
     * "YES" when the login was by phone number: then yxfUserList holds its accounts.
     */
    public String ismobile;
    public List<YxfUserInfo> yxfUserList;
    public List<GameUserInfo> gameUserList;
    public YxfUserInfo yxfUserInfo;
    public String sessionId;
}
