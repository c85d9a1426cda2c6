/*
 * Hosts the libGDX game on Android and answers its requests for ads, rating, exit, sign-in and
 * leaderboards. The game view and a full-size ad overlay are stacked in one layout, and the SDK
 * draws ads into the overlay. Calls that arrive from the game's render thread and touch Android UI
 * are posted to a Handler bound to the main thread. Best scores for modes 3, 4 and 5 are cached in
 * AccomplishmentsOutbox, loaded from preferences at creation, raised by submitScore, and sent to
 * Play Games leaderboards on each submit and on every successful sign-in.
 */
package com.jallerel.popcandy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.games.Games;
import com.jallerel.mysdk.AdBannerType;
import com.jallerel.mysdk.OnExitListener;
import com.jallerel.mysdk.SDK;

public class MainActivity extends BaseGameActivity implements
		IActivityRequestHandler {
	Context mContext;
	private final String url = "https://play.google.com/store/apps/details?id=com.jallerel.popcandy";
	RelativeLayout layout;
	public static final String bannerAd = "BANNER_AD_ID_PLACEHOLDER";
	public static final String fullAd = "FULL_AD_ID_PLACEHOLDER";
	SDK sdk;
	/**
	 * Screen-dim wake lock, acquired in onResume and released in onPause, so it is held only while
	 * the activity is in the foreground.
	 */
	PowerManager.WakeLock mWakeLock;
	/**
	 * pause_count and fail_count only move between 0 and 1 and drive the every-second-time
	 * full-screen ad in gamePause; being static, they survive recreation of the activity.
	 */
	static int pause_count = 0;
	static int pass_count = 0;
	static int fail_count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		RelativeLayout relativeLayout = new RelativeLayout(this);
		setContentView(relativeLayout);
		// PopCandy's constructor registers this activity both as its request handler and as the
		// receiver of sign-in UI updates.
		View gameView = initializeForView(new PopCandy(this), true);
		relativeLayout.addView(gameView);
		// mOutbox already exists here because field initializers run before onCreate; this
		// restores the cached bests, or 0 for modes never saved.
		mOutbox.loadLocal(mContext);
		// ad init
		layout = new RelativeLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The overlay is added after the game view, so it draws on top of it.
		relativeLayout.addView(layout, params);
		sdk = new SDK(this, layout);
		sdk.init();
		sdk.showFullScreen();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"candy star");

	}

	// type: 0 = pause, 1 = pass, 2 = fail
	@Override
	public void gamePause(int type) {
		// For type 0, the first pause raises pause_count to 1 and calls sdk.gamePause; the second
		// calls showFullAd and resets the count to 0, so a full ad shows on every second pause.
		// Type 2 follows the same cycle, and type 1 always takes the plain sdk.gamePause path.
		switch (type) {
		case 0:
			if (pause_count == 1) {
				showFullAd();
				pause_count = 0;
			} else {
				pause_count++;
				sdk.gamePause();
			}
			break;
		case 1:
			pass_count++;
			sdk.gamePause();
			break;
		case 2:
			if (fail_count == 1) {
				showFullAd();
				fail_count = 0;
			} else {
				fail_count++;
				sdk.gamePause();
			}
			break;

		default:
			break;
		}
	}

	public void showFullAd() {
		// random(1) yields 0 or 1 with equal chance, choosing between the two ad calls.
		int rand = MathUtils.random(1);
		if (rand == 0)
			sdk.gameAd();
		else
			sdk.showFullAd();
	}

	@Override
	public void gameResume() {
		sdk.gameAgain();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWakeLock.acquire();
		sdk.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWakeLock.release();
		sdk.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sdk.onDestroy();
	}

	/**
	 * Not calling super suppresses the default finish; MenuScreen maps the back key to exit()
	 * instead.
	 */
	@Override
	public void onBackPressed() {
	}

	public final int COUNT_2 = 1;
	public final int COUNT_3 = 2;

	// mode: 3 = easy, 4 = normal, 5 = hard
	class AccomplishmentsOutbox {
		int best_score_easy = 0;
		int best_score_normal = 0;
		int best_score_hard = 0;

		boolean isEmpty() {
			return best_score_easy == 0 && best_score_normal == 0
					&& best_score_hard == 0;
		}

		public int getScore(int mode) {
			switch (mode) {
			case 3:
				return best_score_easy;
			case 4:
				return best_score_normal;
			case 5:
				return best_score_hard;
			default:
				return best_score_easy;
			}

		}

		public void setScore(int mode, int score) {
			switch (mode) {
			case 3:
				best_score_easy = score;
				break;
			case 4:
				best_score_normal = score;
				break;
			case 5:
				best_score_hard = score;
				break;
			default:
				best_score_easy = score;
				break;
			}

		}

		public void saveLocal(Context context) {
			SharedPreferences prefs = context.getSharedPreferences("Candy", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("best_score_easy", best_score_easy);
			editor.putInt("best_score_normal", best_score_normal);
			editor.putInt("best_score_hard", best_score_hard);
			editor.commit();
		}

		public void loadLocal(Context context) {
			SharedPreferences prefs = context.getSharedPreferences("Candy", Context.MODE_PRIVATE);
			best_score_easy = prefs.getInt("best_score_easy", 0);
			best_score_normal = prefs.getInt("best_score_normal", 0);
			best_score_hard = prefs.getInt("best_score_hard", 0);
		}
	}

	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	final String TAG = "candystar";

	@Override
	public void rate() {
		handler.sendEmptyMessage(RATE);
	}

	@Override
	public void exit() {
		sdk.exit(new OnExitListener() {

			@Override
			public void onExitEvent() {
				// Kills the whole process once the SDK reports its exit event.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

	}

	/**
	 * Falls back to the easy leaderboard for unknown modes, matching AccomplishmentsOutbox.
	 */
	public String getLeaderboard(int mode) {
		switch (mode) {
		case 3:
			return getString(R.string.leaderboard_easy);
		case 4:
			return getString(R.string.leaderboard_normal);
		case 5:
			return getString(R.string.leaderboard_hard);
		default:
			return getString(R.string.leaderboard_easy);
		}
	}

	@Override
	public void submitScore(int score, int mode) {
		// Keeps the higher score: with 120 cached, submitting 90 leaves 120, and 120 is sent
		// again.
		if (score > mOutbox.getScore(mode)) {
			mOutbox.setScore(mode, score);
		}
		Log.e(TAG, "submit to google ---->");
		try {
			// Scores of 0 are not sent; any exception from the submit call is logged and dropped.
			if (mOutbox.getScore(mode) > 0)
				Games.Leaderboards.submitScore(getApiClient(),
						getLeaderboard(mode), mOutbox.getScore(mode));
		} catch (Exception e) {
			Log.e(TAG, "error message=" + e.getMessage());
		}
	}

	IGoogleGameServiceUI iGoogleGameServiceUI;

	@Override
	public void setGameService(IGoogleGameServiceUI iGoogleGameServiceUI) {
		this.iGoogleGameServiceUI = iGoogleGameServiceUI;
	}

	private final int SHOW_ADS = 1;
	private final int RATE = 2;
	private final int SHOW_LEADERBOARD = 3;
	/**
	 * Created without a Looper while the activity is constructed on the main thread, so messages
	 * sent from the render thread are handled on the UI thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS:
				sdk.requestAd(bannerAd, fullAd, AdBannerType.CENTER_BOTTOM);
				break;
			case RATE:
				Intent myIntent = new Intent();
				myIntent.setData(Uri.parse(url));

				myIntent.setAction(Intent.ACTION_VIEW);
				mContext.startActivity(myIntent);
				break;
			case SHOW_LEADERBOARD:
				if (isSignedIn()) {
					// 5001 is the request code for the combined leaderboards screen.
					startActivityForResult(
							Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),
							5001);
				} else {
					showAlert(getString(R.string.leaderboards_not_available));
				}
				break;
			}
		}
	};

	@Override
	public void signIn(boolean need_to_enter_leaderboard) {
		// Stays set until onSignInSucceeded opens the leaderboards once and clears it; a failed
		// sign-in leaves it set.
		enterAfterSignIn = need_to_enter_leaderboard;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because signIn is called from the game thread.
				beginUserInitiatedSignIn();
			}
		});
	}

	boolean enterAfterSignIn = false;

	@Override
	public void onSignInFailed() {
		// setShowSignInButton reaches PopCandy.updateUI, so failure marks the game as not logged
		// in and success marks it as logged in.
		setShowSignInButton(true);
	}

	@Override
	public void onSignInSucceeded() {
		setShowSignInButton(false);
		// Every sign-in pushes all three stored bests; a mode still at 0 is skipped.
		submitScore(mOutbox.best_score_easy, 3);
		submitScore(mOutbox.best_score_normal, 4);
		submitScore(mOutbox.best_score_hard, 5);
		if (enterAfterSignIn) {
			enterAfterSignIn = false;
			handler.sendEmptyMessage(SHOW_LEADERBOARD);
		}
	}

	@Override
	public void showAds(boolean show) {
		handler.sendEmptyMessage(SHOW_ADS);
	}

	public void setShowSignInButton(boolean isShow) {
		if (iGoogleGameServiceUI != null) {
			iGoogleGameServiceUI.updateUI(isShow);
		}
	}
}
