package com.game.sdk.domain;

import java.io.Serializable;

/**
 * A YXF account.
 */
public class YxfUserInfo implements Serializable {
    public String username;
    /**
     * Kept as the server sent it; choosing this account logs in with it.
     */
    public String password;
    public String uid;
    public String nickname;
    public String headImg;
    /**
     * True once the user has passed the real-name check.
     */
    public boolean isRealName;
}
