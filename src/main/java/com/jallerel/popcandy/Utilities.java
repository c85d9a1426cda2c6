/*
 * Two helpers for screens: one centres an actor across the stage and one plays an effect only
 * while the saved switch allows it.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Utilities {
	// Centres the actor on the 480 wide stage.
	public static void setScreenXCenter(Actor actor) {
		actor.setX((480 - actor.getWidth()) / 2);
	}

	// Plays the effect unless the sound switch is off.
	public static void playSound(Sound sound) {
		// A key that was never saved counts as on, so sounds play before the switch is ever
		// touched.
		if (Settings.prefs.getBoolean("sound_on", true))
			sound.play();
	}
}
