package com.zalrinor.user;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
