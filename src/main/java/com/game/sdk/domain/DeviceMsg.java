/*
 * Device id and model text that YXFSDKManager fills for SDKAppService.
 */
package com.game.sdk.domain;

public class DeviceMsg {
    public String imeil;
    public String deviceinfo;
}
