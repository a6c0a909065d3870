package com.game.sdk.domain;

import java.io.Serializable;

/**
 * A game account of a YXF account.
 */
public class GameUserInfo implements Serializable {
    public String gameUserid;
    public String nickname;
    /**
     * Empty until GetMemkeyAsyTask stores the session from the memkey reply.
     */
    public String sessionId;
}
