/*
 * Stand-in for the channel's release SDK, which is not available here.
 */
package com.yaoyue.release.model;

/**
 * The signed-in user: the session the SDK server checks, the platform id and the app id.
 */
public class UserInfoModel {
    public String sessionId;
    public String pid;
    public String appId;
}
