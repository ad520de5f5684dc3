/*
 * Stand-in for the engine bridge's @BridgeParam: the JSON key of an argument, and the element
 * class of an array argument.
 */
package com.tds.common.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BridgeParam {
    String value();

    Class<?> arrayClz() default Object.class;
}
