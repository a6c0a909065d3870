package com.zalrinex.sdk.s.core;

import android.content.Context;

import com.zalrinex.sdk.m.interfaces.MLoginCallback;

/**
 * What the game registers for the float menu's switch-account row.
 */
public class SdkGlobals {
    /**
     * Both stay null until the game sets them.
     */
    public static Context gameContext;
    public static MLoginCallback userSwitchCallback;
}
