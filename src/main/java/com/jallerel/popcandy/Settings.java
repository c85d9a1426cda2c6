/*
 * Static placement constants for the board, plus one Preferences handle that the whole game reads
 * and writes.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Board layout and the saved settings. prefs is the "Candy" file that MainActivity's
 * AccomplishmentsOutbox loads, so the bests saved here are the ones it submits.
 */
public class Settings {
	public static final int HORIZONTAL_MARGIN = 15;
	public static final int PADDING = 2;
	// The 9x9 board of 50px slots ends at 60 + 450 = 510, below the prompt at 520.
	public static final int BOTTOM_MARGIN = 60;

	/**
	 * Opened when Settings is first used, so Gdx.app must already be set by then.
	 */
	public static Preferences prefs = Gdx.app.getPreferences("Candy");
}
