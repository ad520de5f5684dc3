package com.tapsdk.bootstrap.entities;

/**
 * The result of a successful init.
 */
public class TapSdkInitResult {
}
