package com.zalrinex.sdk.s.core.config;

/**
 * Page addresses of the SDK, filled from the init config of the SDK server.
 */
public class SdkUrlConfig {
    /**
     * Each stays null until finishInitRequest has run, and each becomes an empty string when its
     * field is absent.
     */
    public static String exitAdImageUrl;
    public static String exitAdLinkUrl;
    public static String giftUrl;
    public static String bbsUrl;
    public static String userCenterUrl;
    public static String messageUrl;
    public static String customerServiceUrl;
    public static String moreGamesUrl;
}
