/*
 * Stand-in for the sign-in SDK's regions.
 */
package com.taptap.sdk;

public enum RegionType {
    CN, IO
}
