/*
 * Drives asset loading and shows its progress. The constructor queues everything with Assets.load,
 * show creates the stage, and each render advances the AssetManager. Once tupian1.txt is in, it
 * adds background, overlay and progress bar; once all assets are in, it fills Assets and calls
 * setScreen with MenuScreen, which hides this screen and disposes its stage.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

//游戏Loading界面
public class LoadingScreen implements Screen {
	Image bgmain;
	Image loading;
	boolean hasLoaded = false;
	Stage stage;
	ProgressBar progressBar;
	Image title;
	Game game;

	public LoadingScreen(Game mGame)
	{
		game = mGame;
		Assets.load();
	}
	
	public class ProgressBar extends Actor{
		
		
		/**
		 * These fields hide Actor's own position and size; draw and act use only these, set
		 * through setPos and setBarSize.
		 */
		float width,height,x,y,mProgress;
		
		/**
		 * jindutiao is a copy, so act's width changes leave Assets.loading[1] alone.
		 */
		TextureRegion kuang = new TextureRegion(Assets.loading[0]);
		TextureRegion jindutiao = new TextureRegion(Assets.loading[1]); 
		TextureRegion word = Assets.loading[2];
		
		public ProgressBar(){
			setSize(kuang.getRegionWidth(), kuang.getRegionHeight());
			setBarSize(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			batch.draw(kuang,x, y, kuang.getRegionWidth(), kuang.getRegionHeight());
			batch.draw(jindutiao, x, y+4, jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
			batch.draw(word, x+90, y+30, word.getRegionWidth(), word.getRegionHeight());
		}
		
		/**
		 * Cutting the region width rather than the drawn size crops the bar instead of squeezing
		 * it: a 300-wide bar at progress 0.5 shows its left 150 pixels.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			//进度条宽度随加载进度变化
			jindutiao.setRegionWidth((int)(width * mProgress));
		}
	
		public void setProgress(float mValue){
			mProgress = mValue;
		}
		
		public void setPos(float mx, float my){
			x = mx;
			y = my;
		}
		
		public void setBarSize(float mx, float my){
			width = mx;
			height = my;
		}
	}
	
	@Override
	public void render(float delta) {
		// update returns true once every queued asset is loaded; hasLoaded lets the switch to
		// MenuScreen happen only once.
		if (Assets.assetManager.update() && !hasLoaded)
		{
			hasLoaded = true;
			Assets.getGameAtlas();
			Assets.getMusic();
			Assets.getFont();
			game.setScreen(new MenuScreen(game));
			// hide() has disposed this screen's stage.
			return;
		}
		else if (Assets.assetManager.isLoaded("tupian1.txt") && bgmain == null)
		{
			// Runs once tupian1.txt is loaded, while other assets may still be pending; bgmain is
			// then non-null, so it does not repeat.
			Assets.getLoading();
			bgmain = new Image(Assets.menu_bg);
			stage.addActor(bgmain);
			stage.addActor(new Image(Assets.zhezhao));
			
			progressBar = new ProgressBar();
			progressBar.setPos(70.0f, 100.0f);
	
			stage.addActor(progressBar);
		}
		
		// progressBar stays null until the branch above has run.
		if (progressBar != null)
			progressBar.setProgress(Assets.assetManager.getProgress());
				
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// render uses this stage, so show must run before the first render; 480 by 800 sets the
		// coordinates that setPos uses.
		stage = new Stage(480.0f, 800.0f, false);

	}

	@Override
	public void hide() {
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
