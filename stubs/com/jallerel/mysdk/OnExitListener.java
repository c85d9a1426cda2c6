package com.jallerel.mysdk;

/** Stand-in for the ad SDK's exit callback: called when the player leaves the app. */
public interface OnExitListener {
	void onExitEvent();
}
