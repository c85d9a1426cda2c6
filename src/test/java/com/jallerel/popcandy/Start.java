/*
 * Runs the game from launch to the menu on the host and prints the class name of each screen
 * shown, one per line.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Screen;

import org.junit.Test;

/** The start (README): MainActivity on the host, played until the menu shows, each screen printed. */
public class Start extends GameHost {
	@Test
	public void start() {
		for (Screen screen : startGame())
			System.out.println(screen.getClass().getSimpleName());
	}
}
