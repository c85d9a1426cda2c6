/*
 * Base of the Robolectric tests. Before each test it resets the statics that a test would
 * otherwise leave behind, starts MainActivity, and reopens Settings.prefs through the new app.
 * Tests then call startGame to create the game and run it to the menu. From there they drive it
 * only through these helpers: tap and back send events to the activity, and frame and play draw
 * frames on the test thread through StandInGLThread, so every game update happens inside those
 * calls. board and setBoard reach the private candyArray of the current GameScreen by reflection.
 */
package com.jallerel.popcandy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.StandInGLThread;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host of the tests and the start: MainActivity on Robolectric with a 480x800 game view at 0,0,
 * its GL thread played through StandInGLThread. Stage y is 800 minus screen y.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameHost {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startActivity() {
		// Every media file reports a length of 1000 ms with no preparation delay, so music and
		// sounds can be prepared and played on the host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Statics outlive a test in the sandbox.
		Assets.assetManager = new AssetManager();
		GameScreen.hasSelected = false;
		// ActivityTest asserts pass_count, so the counters must start from zero in every test.
		MainActivity.pause_count = MainActivity.pass_count = MainActivity.fail_count = 0;
		PopCandy.showLoginPrompt = true;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		// Settings.prefs may still hold the preferences of an earlier test's app, so it is
		// reopened through this activity's Gdx.app.
		Settings.prefs = Gdx.app.getPreferences("Candy");
	}

	/** Creates the game and plays frames until the menu shows; returns each screen shown. */
	protected List<Screen> startGame() {
		StandInGLThread.start(activity);
		List<Screen> shown = new ArrayList<Screen>();
		shown.add(screen());
		// This runs up to 2000 frames, each after the 34 ms sleep in play(0), so about 68 s at
		// most. Only a change of screen adds an entry to the list.
		for (int i = 0; i < 2000 && !(screen() instanceof MenuScreen); i++) {
			play(0);
			if (screen() != shown.get(shown.size() - 1))
				shown.add(screen());
		}
		frame(); // the menu's first frame
		return shown;
	}

	protected Screen screen() {
		return PopCandy.game.getScreen();
	}

	protected GameScreen game() {
		return (GameScreen) screen();
	}

	protected CandyCube[][] board() throws Exception {
		Field field = GameScreen.class.getDeclaredField("candyArray");
		field.setAccessible(true);
		return (CandyCube[][]) field.get(game());
	}

	/** Replaces the board by candies of kind(column, row), row 0 at the bottom. */
	protected void setBoard(IntBinaryOperator kind) throws Exception {
		CandyCube[][] board = board();
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++) {
				// Each old candy leaves the stage before its replacement joins, so no old candy
				// stays drawn or can be hit.
				board[i][j].remove();
				board[i][j] = new CandyCube(kind.applyAsInt(i, j));
				board[i][j].setPos(i, j);
				game().stage.addActor(board[i][j]);
			}
	}

	protected void tapCell(int column, int row) {
		// Cell centres are 50 apart, starting at x 40 and y 85 for column 0 and row 0. For
		// example, tapCell(3, 4) taps 190,285.
		tap(40 + 50 * column, 85 + 50 * row);
	}

	protected void idle() {
		// Runs the work posted to the main thread, such as handler messages, dialogs and started
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	protected void frame() {
		StandInGLThread.frame(activity);
	}

	/** Frames for about that many seconds of game time, at 30 frames a second. */
	protected void play(float seconds) {
		// The do-while always draws at least one frame. play(0) draws 1, and play(2.5f) draws 75,
		// since the loop stops when i reaches 2.5 × 30.
		int i = 0;
		do {
			try {
				// Real time passes between frames, so each frame's delta is about 1/30 s.
				Thread.sleep(34);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			frame();
		} while (++i < seconds * 30);
	}

	/** A tap at stage coordinates. */
	protected void tap(float x, float y) {
		// libGDX hands queued input to the game on the next frame, so each event gets a frame, and
		// one more frame follows the release.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Screen y is flipped because the view sits at 0,0 and is 800 high: stage y 410 becomes
		// screen y 390.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 800 - y, 0));
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
		frame();
	}
}
