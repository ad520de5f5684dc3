/*
 * Stand-in for the engine bridge's @BridgeService: the name under which the engine calls it.
 */
package com.tds.common.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeService {
    String value();
}
