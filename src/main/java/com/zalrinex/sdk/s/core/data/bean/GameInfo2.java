/*
 * A value holder for one recommended game. Its name, type, icon address and link address are set
 * once in the constructor and read back unchanged through getters; there are no setters.
 */
package com.zalrinex.sdk.s.core.data.bean;

/**
 * A recommended game shown in the exit dialog.
 */
public class GameInfo2 {
    private String name;
    private String type;
    private String iconUrl;
    private String url;

    public GameInfo2(String name, String type, String iconUrl, String url) {
        this.name = name;
        this.type = type;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
