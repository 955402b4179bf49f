package com.neusoft.schedule;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
