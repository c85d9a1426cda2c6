package com.jallerel.mysdk;

/** Stand-in for the ad SDK's banner positions. */
public enum AdBannerType {
	CENTER_BOTTOM
}
