/*
 * Stand-in for the sign-in SDK's configuration.
 */
package com.taptap.sdk;

public class LoginSdkConfig {
    public RegionType regionType = RegionType.CN;
}
