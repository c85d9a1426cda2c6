/* Stand-in for the ad SDK's banner positions. */
package com.jallerel.mysdk;

public enum AdBannerType {
	CENTER_BOTTOM
}
