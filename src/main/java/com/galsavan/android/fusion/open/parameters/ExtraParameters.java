/*
 * Carries one report of the player's role, set once in the constructor and read back by getters;
 * toString prints every field for logging.
 */
package com.galsavan.android.fusion.open.parameters;

/**
 * 角色数据: what the game reports about the player's role; the data type says which moment it is
 * (2 and 3 are reported to the channel).
 */
public class ExtraParameters {
    private int dataType;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;

    /**
     * Role level and server id are Strings and no field is checked, so null or empty values pass
     * through unchanged.
     */
    public ExtraParameters(int dataType, String roleId, String roleLevel, String roleName,
                           String serverId, String serverName) {
        this.dataType = dataType;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    @Override
    public String toString() {
        // Null fields print as null, because string concatenation turns a null reference into that
        // text.
        return "ExtraParameters{dataType=" + dataType + ", roleId=" + roleId + ", roleLevel=" + roleLevel
                + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
