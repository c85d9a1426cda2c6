package com.jallerel.popcandy;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
