/*
 * Robolectric tests of MainActivity's Android side, each run on the fresh activity that GameHost
 * starts. They cover the layout, the wake lock, ad SDK calls, Play Games sign-in and score
 * submission, the store link, leaving with back, and music across pause and resume. Outcomes are
 * read mostly from ShadowLog messages under the tags SDK, Games and candystar, and from shadows of
 * started activities and dialogs. Tests that tap the menu call startGame first.
 */
package com.jallerel.popcandy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.StandInGLThread;
import com.google.android.gms.games.Games;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class ActivityTest extends GameHost {
	@Test
	public void startPutsTheGameUnderTheAdsAndLoadsTheSavedBests() {
		// The content view's first child is the root. It holds the GL view first and the ad layout
		// second, and the ad layout fills the whole root.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
		assertSame(activity.layout, root.getChildAt(1));
		assertEquals(root.getWidth(), activity.layout.getWidth());
		assertEquals(root.getHeight(), activity.layout.getHeight());
		assertTrue(log("SDK").containsAll(asList("init()", "showFullScreen()")));
		// The wake lock is held from start-up and released when the activity pauses.
		assertTrue(activity.mWakeLock.isHeld());
		controller.pause();
		assertFalse(activity.mWakeLock.isHeld());

		// This writes straight into the "Candy" shared preferences behind Settings.prefs, then
		// builds a second activity so that its outbox loads the value as the mode 5 best.
		activity.getSharedPreferences("Candy", 0).edit().putInt("best_score_hard", 700).commit();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(700, again.mOutbox.getScore(5));
	}

	@Test
	public void signInStateReachesTheGame() {
		// hasLogin is static on PopCandy, so it follows whichever callback came last.
		activity.onSignInSucceeded();
		assertTrue(PopCandy.hasLogin);
		activity.onSignInFailed();
		assertFalse(PopCandy.hasLogin);
	}

	@Test
	public void leaderboardButtonSignsInSubmitsTheBestsAndOpensTheLeaderboards() {
		// Mode 4 has no best, so only modes 3 and 5 are expected. The menu tap at 270,120 connects
		// at once, submits both bests in mode order and opens the leaderboards with request code
		// 5001.
		activity.mOutbox.setScore(3, 100);
		activity.mOutbox.setScore(5, 300);
		startGame();
		tap(270, 120);
		idle();
		assertTrue(activity.isSignedIn());
		assertEquals(asList("submitScore LEADERBOARD_EASY_ID_PLACEHOLDER 100",
				"submitScore LEADERBOARD_HARD_ID_PLACEHOLDER 300"), log("Games"));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5001, started.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, started.intent.getAction());
	}

	@Test
	public void leaderboardWithoutSignInShowsTheAlert() {
		// Message 3 asks for the leaderboards. With no client connected, an alert is shown
		// instead, and idle() runs the message and the dialog.
		activity.handler.sendEmptyMessage(3);
		idle();
		assertEquals(activity.getString(R.string.leaderboards_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void submitScoreKeepsTheHigherBestAndSendsIt() {
		// The lower second score leaves the best at 500. Before sign-in nothing reaches the Games
		// log, and the failure is logged under candystar instead.
		activity.submitScore(500, 4);
		activity.submitScore(300, 4);
		assertEquals(500, activity.mOutbox.getScore(4));
		assertTrue(log("candystar").contains("error message=GoogleApiClient is not connected yet."));
		assertTrue(log("Games").isEmpty());

		// After sign-in, a lower score still sends the stored best, 500. A score of 0 for mode 3,
		// which has no best, sends nothing.
		activity.beginUserInitiatedSignIn();
		ShadowLog.clear();
		activity.submitScore(300, 4);
		activity.submitScore(0, 3);
		assertEquals(asList("submitScore LEADERBOARD_NORMAL_ID_PLACEHOLDER 500"), log("Games"));
	}

	@Test
	public void gameEventsReachTheAdSdk() {
		ShadowLog.clear();
		activity.showAds(true);
		idle();
		activity.gamePause(0);
		activity.gamePause(0);
		activity.gamePause(2);
		activity.gamePause(2);
		activity.gamePause(1);
		activity.gameResume();
		// Only the first seven SDK calls are checked. After the ad request come two rounds of
		// gamePause followed by one of the two full-screen ad calls, then gamePause and gameAgain.
		// pass_count starts at 0 because GameHost resets it.
		List<String> calls = log("SDK");
		assertEquals("requestAd(BANNER_AD_ID_PLACEHOLDER, FULL_AD_ID_PLACEHOLDER, CENTER_BOTTOM)", calls.get(0));
		List<String> fullAd = asList("gameAd()", "showFullAd()");
		assertEquals("gamePause()", calls.get(1));
		assertTrue(fullAd.contains(calls.get(2)));
		assertEquals("gamePause()", calls.get(3));
		assertTrue(fullAd.contains(calls.get(4)));
		assertEquals(asList("gamePause()", "gameAgain()"), calls.subList(5, 7));
		assertEquals(1, MainActivity.pass_count);
	}

	@Test
	public void rateOpensTheStorePage() {
		startGame();
		tap(360, 120);
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jallerel.popcandy", started.getDataString());
	}

	@Test
	public void backOnTheMenuExitsThroughTheSdk() {
		startGame();
		// Back pressed on the menu goes through the SDK's exit and kills the process.
		back();
		assertTrue(log("SDK").contains("exit()"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void musicFollowsTheAppWhileOn() throws Exception {
		startGame();
		assertTrue(Assets.bgMusic.isPlaying());
		// Pause waits for a GL frame, so framesDuring draws it from another thread. The music
		// stops with the app and plays again after resume and one frame.
		StandInGLThread.framesDuring(activity, controller::pause);
		assertFalse(Assets.bgMusic.isPlaying());
		controller.resume();
		frame();
		assertTrue(Assets.bgMusic.isPlaying());

		tap(110, 118); // music off
		// Once music is switched off, resuming the app leaves it stopped.
		StandInGLThread.framesDuring(activity, controller::pause);
		controller.resume();
		frame();
		assertFalse(Assets.bgMusic.isPlaying());
	}
}
