/*
 * Root libGDX Game. The constructor stores the platform request handler in a static field and
 * registers itself for sign-in updates. create starts at LoadingScreen, and pause and resume stop
 * or restart the background music when the saved music setting is on.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;

public class PopCandy extends Game implements IGoogleGameServiceUI {
	public static PopCandy game;
	public static IActivityRequestHandler myRequestHandler;

	public PopCandy(IActivityRequestHandler handler) {
		// Static, so screens reach the platform through PopCandy.myRequestHandler.
		myRequestHandler = handler;
		handler.setGameService(this);
	}

	@Override
	public void create() {
		game = this;
		setScreen(new LoadingScreen(this));
		Texture.setEnforcePotImages(false);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	@Override
	public void resume() {
		super.resume();

		// Skipped while Assets.bgMusic is still null.
		if (Settings.prefs.getBoolean("music_on", true) && Assets.bgMusic != null
				&& !Assets.bgMusic.isPlaying()) {
			Assets.bgMusic.setLooping(true);
			Assets.bgMusic.setVolume(1.0f);
			Assets.bgMusic.play();
		}
	}

	@Override
	public void pause() {
		super.pause();

		if (Settings.prefs.getBoolean("music_on", true) && Assets.bgMusic != null
				&& Assets.bgMusic.isPlaying()) {
			Assets.bgMusic.pause();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		Assets.dispose();
	}
FPSLogger fps;
	public static boolean hasLogin = false;
	public static boolean showLoginPrompt = true;

	@Override
	public void updateUI(boolean isShow) {
		// A shown sign-in button means the player is not signed in, so hasLogin is set to its
		// opposite.
		hasLogin = !isShow;
	}
}
