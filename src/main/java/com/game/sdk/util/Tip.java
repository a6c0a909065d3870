/*
 * Fixed texts for toasts on the account screens.
 */
package com.game.sdk.util;

public class Tip {
    public static final String NET_WORSE = "网络不给力，请稍后再试";
    public static final String IDENTITY_SUCC = "实名认证成功";
}
