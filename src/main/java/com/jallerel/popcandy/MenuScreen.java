/*
 * Builds the menu stage each time the screen is shown and disposes it when the screen is hidden.
 * Buttons either switch the Game to a GameScreen or go through PopCandy.myRequestHandler for
 * rating, leaderboard sign-in and exit. The music and sound toggles are saved in Settings.prefs,
 * and the music setting is applied to the background track at once.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Main menu. The easy, medium and hard buttons start a GameScreen in mode 3, 4 and 5.
 */
public class MenuScreen implements Screen {
	Game game;
	MyGameStage stage;
	/**
	 * Positions are in the 480x800 stage space. The difficulty buttons sit 100 apart below 470: easy at
	 * 370, medium at 270, hard at 170.
	 */
	public int BTN_HEIGHT = 100, FIRST_BUTTON_Y = 470;

	public MenuScreen(Game game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * A column of ten tinted copies of the explode particle, each scaled about its centre, growing
	 * from 0.03 at y 0 to 0.30 at y 180; every instance loads its own Texture.
	 */
	class Firework extends Group {
		public Firework(Color color) {
			Texture explode = new Texture(Gdx.files.internal("particle_explode.png"));
			for (int i = 0; i < 10; i++) {
				Image img = new Image(explode);
				img.setColor(color);
				img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
				img.setScale(0.03f * (i+1));
				img.setY(i*20);
				addActor(img);
			}
		}
	}

	@Override
	public void show() {
		// A 480x800 stage with keepAspectRatio false stretches this space to the screen, and the
		// stage becomes the input processor for touches and keys.
		stage = new MyGameStage(480, 800, false);
		PopCandy.myRequestHandler.showAds(true);
		PopCandy.myRequestHandler.gameResume();
		Gdx.input.setInputProcessor(stage);
		Image bg_img = new Image(Assets.menu_bg);
		// Added first, so it draws behind everything else.
		stage.addActor(bg_img);

		Image title = new Image(Assets.title);
		// A 300-wide title lands at x 90.
		title.setPosition((480 - title.getWidth()) / 2, 550);
		stage.addActor(title);
		KImageButton btn_easy = new KImageButton(Assets.btn_easy);
		KImageButton btn_medium = new KImageButton(Assets.btn_medium);
		KImageButton btn_hard = new KImageButton(Assets.btn_hard);
		KImageButton btn_rate = new KImageButton(Assets.btn_rate);
		KImageButton btn_leadboard = new KImageButton(Assets.btn_leadboard);

		Utilities.setScreenXCenter(btn_easy);
		Utilities.setScreenXCenter(btn_medium);
		Utilities.setScreenXCenter(btn_hard);
		btn_easy.setY(FIRST_BUTTON_Y - BTN_HEIGHT);
		btn_medium.setY(FIRST_BUTTON_Y - BTN_HEIGHT * 2);
		btn_hard.setY(FIRST_BUTTON_Y - BTN_HEIGHT * 3);
		// Rate, leaderboard and the two toggles share a bottom row near y 80.
		btn_rate.setPosition(320, 80);
		btn_leadboard.setPosition(230, 80);

		// modes: 3 = easy, 4 = normal, 5 = hard
		btn_easy.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new GameScreen(game, 3));
				return true;
			}
		});
		btn_medium.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new GameScreen(game, 4));
				return true;
			}
		});
		btn_hard.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				game.setScreen(new GameScreen(game, 5));
				return true;
			}
		});

		btn_rate.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				PopCandy.myRequestHandler.rate();
				return true;
			}
		});

		btn_leadboard.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Passing true makes MainActivity open the leaderboards once sign-in succeeds.
				PopCandy.myRequestHandler.signIn(true);
				return true;
			}
		});

		stage.addActor(btn_easy);
		stage.addActor(btn_medium);
		stage.addActor(btn_hard);
		stage.addActor(btn_rate);
		stage.addActor(btn_leadboard);

		final KCheckButton btn_music = new KCheckButton(Assets.btn_music[0],
				Assets.btn_music[1]);
		// Both settings default to on when they have never been saved.
		boolean music_on = Settings.prefs.getBoolean("music_on", true);
		btn_music.setOn(music_on);
		btn_music.setAction(new KCheckButton.ChangeAction() {
			@Override
			public void doSomething() {
				// The callback flips the state itself, then persists it with flush before starting
				// or stopping the music.
				btn_music.setOn(!btn_music.getOn());
				Settings.prefs.putBoolean("music_on", btn_music.getOn());
				Settings.prefs.flush();
				if (btn_music.getOn()) {
					if (!Assets.bgMusic.isPlaying()) {
						Assets.bgMusic.setLooping(true);
						Assets.bgMusic.setVolume(1.0f);
						Assets.bgMusic.play();
					}
				} else {
					if (Assets.bgMusic.isPlaying()) {
						Assets.bgMusic.pause();
						Assets.bgMusic.stop();
					}
				}
			}
		});
		// Applies the saved setting on every show, so returning to the menu restarts the looping
		// music if it is on and stopped.
		if (music_on) {
			if (!Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.setLooping(true);
				Assets.bgMusic.setVolume(1.0f);
				Assets.bgMusic.play();
			}
		} else {
			if (Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.pause();
				Assets.bgMusic.stop();
			}
		}
		btn_music.setPosition(70, 78);
		stage.addActor(btn_music);

		final KCheckButton btn_sound = new KCheckButton(Assets.btn_sound[0],
				Assets.btn_sound[1]);
		boolean sound_on = Settings.prefs.getBoolean("sound_on", true);
		btn_sound.setOn(sound_on);
		btn_sound.setAction(new KCheckButton.ChangeAction() {
			@Override
			public void doSomething() {
				// Only the flag is stored; this screen plays no sounds itself.
				btn_sound.setOn(!btn_sound.getOn());
				Settings.prefs.putBoolean("sound_on", btn_sound.getOn());
				Settings.prefs.flush();
			}
		});
		btn_sound.setPosition(150, 80);
		stage.addActor(btn_sound);

		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {

			@Override
			public void keyDownAction(int keyCode) {
				// Back on the menu leaves the app through the SDK's exit flow.
				if (keyCode == Keys.BACK) {
					PopCandy.myRequestHandler.exit();
				}
			}
		});

	}

	@Override
	public void hide() {
		// Because the stage is disposed here, render must not run again until the next show
		// rebuilds it.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
