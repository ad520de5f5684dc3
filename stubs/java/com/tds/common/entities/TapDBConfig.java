/*
 * Stand-in for the common library's TapDBConfig: the analytics settings handed to TapDB.
 */
package com.tds.common.entities;

public class TapDBConfig {
    private boolean enable;
    private String channel;
    private String gameVersion;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
