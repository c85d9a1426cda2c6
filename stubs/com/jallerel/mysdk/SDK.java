/*
 * Stand-in for the ad SDK: it shows no ads and reaches no ad server; each call logs its name and
 * arguments under the tag "SDK". exit hands on to its listener.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.Arrays;

public class SDK {
	static final String TAG = "SDK";

	public SDK(Activity activity, RelativeLayout layout) {
		log("SDK", activity.getClass().getSimpleName());
	}

	private static void log(String call, Object... args) {
		String list = Arrays.toString(args);
		Log.i(TAG, call + "(" + list.substring(1, list.length() - 1) + ")");
	}

	public void init() {
		log("init");
	}

	public void showFullScreen() {
		log("showFullScreen");
	}

	public void requestAd(String bannerId, String fullId, AdBannerType type) {
		log("requestAd", bannerId, fullId, type);
	}

	public void gamePause() {
		log("gamePause");
	}

	public void gameAgain() {
		log("gameAgain");
	}

	public void gameAd() {
		log("gameAd");
	}

	public void showFullAd() {
		log("showFullAd");
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void exit(OnExitListener listener) {
		log("exit");
		listener.onExitEvent();
	}
}
