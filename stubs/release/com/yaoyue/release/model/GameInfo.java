/*
 * Stand-in for the channel's release SDK, which is not available here.
 */
package com.yaoyue.release.model;

/**
 * The game's role as the release SDK receives it.
 */
public class GameInfo {
    public String roleId;
    public String roleLevel;
    public String roleName;
    public String serverId;
    public String zoneId;
    public String zoneName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
