/*
 * Stand-in for the remote log service's configuration (tracker): kept as given, nothing is sent.
 */
package com.tds.common.tracker;

import android.content.Context;

public class TdsTrackerConfig {
    public int trackerType;
    public String accessKeyId;
    public String accessKeySecret;
    public String endPoint;
    public String projectName;
    public String logStore;
    public int sdkVersion;
    public String sdkVersionName;
    public Context context;

    public static class Builder {
        private final TdsTrackerConfig config = new TdsTrackerConfig();

        public Builder withTrackerType(int trackerType) {
            config.trackerType = trackerType;
            return this;
        }

        public Builder withAccessKeyId(String accessKeyId) {
            config.accessKeyId = accessKeyId;
            return this;
        }

        public Builder withAccessKeySecret(String accessKeySecret) {
            config.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder withEndPoint(String endPoint) {
            config.endPoint = endPoint;
            return this;
        }

        public Builder withProjectName(String projectName) {
            config.projectName = projectName;
            return this;
        }

        public Builder withLogStore(String logStore) {
            config.logStore = logStore;
            return this;
        }

        public Builder withSdkVersion(int sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withSdkVersionName(String sdkVersionName) {
            config.sdkVersionName = sdkVersionName;
            return this;
        }

        public TdsTrackerConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
