package com.zalrinor.common.android;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
