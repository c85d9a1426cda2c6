/* Stand-in for the ad SDK's exit callback: called when the player leaves the app. */
package com.jallerel.mysdk;

public interface OnExitListener {
	void onExitEvent();
}
