/*
 * Compile-time constant debug switch, set to false; changing it needs a recompile.
 */
package com.neusoft.schedule.utils;

public class LoggerConfig {

    /**
     * 開発者向け
     */
    public static final boolean DEBUG = false;

}
