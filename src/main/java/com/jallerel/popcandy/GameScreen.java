/*
 * Runs one session of a 9x9 tap-to-clear candy puzzle on a 480x800 scene2d stage. show builds the
 * stage, labels and board, and sends each touch to logic. The first tap flood-selects a group of
 * equal neighbours, and a tap inside that group clears it through dismissCandy. dismissCandy
 * scores the group, drops candies down each column, closes empty columns to the left and calls
 * checkIsOver. When no pair remains, the leftover candies explode one by one against a shrinking
 * bonus, and setTotalScore then picks nextLevel or the fail window. The board, the score and the
 * selection flag are shared state that these steps read and rewrite.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GameScreen implements Screen{
 
	/**
	 * Board size; slot sizes, loops and bounds checks below are all derived from these.
	 */
	static int COLUMNS = 9;
	static int ROWS = 9;
 
	/**
	 * Width of one grid cell in stage pixels, set in the constructor from the 480-wide stage minus
	 * both side margins; height equals width, so cells are square.
	 */
	public static int slotWidth;
	public static int slotHeight;

	/**
	 * Drawn candy size is a slot minus padding on each side, leaving a gap that logic treats as a
	 * miss.
	 */
	public static int candyWidth;
	public static int candyHeight;
 
	int offset;
	/**
	 * True while a group of at least two equal candies is marked; decides whether the next tap
	 * selects or clears.
	 */
	static boolean hasSelected = false;
	 
 
	MyGameStage stage;
	Image game_over;
	Image stage_clear;
	Label remainLabel;
	Label currentScoreLabel;
	Label currentLevelLabel;
	Label bestScoreLabel;
	ImageFont targetScoreLabel;
	Game mGame;
	Label bonusLabel;
	Label selectPrompt;	
	/**
	 * Divisor for fall and slide times: a move of d pixels takes d*0.1/velocity seconds.
	 */
	int velocity = 100;
	boolean isSelected = false;
 
	/**
	 * Indexed [column][row] with row 0 at the bottom; a cleared candy stays in its cell with
	 * isExplode true and is only swapped toward the top or right.
	 */
	private CandyCube[][] candyArray;

	/**
	 * Count of candies left when the board locks up, and the countdown of those still to explode.
	 */
	int total_remain;
	int temp_remain;
	/**
	 * Tap point of the clearing touch, where the floating score labels start.
	 */
	private float current_x = 0;
	private float current_y = 0;
	/**
	 * End-of-level bonus, restarted at 2000 by initBonusLabel and cut by each leftover candy.
	 */
	private int bonus = 2000;
 
	/* Game State */
	public class GameState{
		boolean isPause = false;
		int level;
		int display_score;
		int current_score;
		int best_score;
		int current_level_score;
		int target_score;
		int mode;
		boolean stage_clear;
	} 
	
	GameState gameState;
	
	/**
	 * Set while the end-of-level explosions run; blocks the pause window.
	 */
	boolean isOver = false;
	Label.LabelStyle magentaStyle;
	Label.LabelStyle pinkStyle;
	
 
	/**
	 * Only sizes the grid and records the mode; the stage and all actors are built later in show.
	 */
	public GameScreen(Game game,int _mode){	
		mGame = game;
		candyArray = new CandyCube[COLUMNS][ROWS];
		// Integer division drops any rest, e.g. a margin of 15 gives (480-30)/9 = 50.
		slotWidth = (480-Settings.HORIZONTAL_MARGIN*2) / COLUMNS;
		slotHeight = slotWidth;
		candyWidth = slotWidth - (2 * Settings.PADDING);
		candyHeight = candyWidth;		
		gameState = new GameState();
		gameState.mode = _mode;		
	}
 
	@Override
	public void render(float delta) {
		
		// Counts the shown score toward the real one: it jumps 100 while more than 100 behind,
		// then steps 1 per frame. From 0 toward 250 the frames show 101, 202, 203 and so on up to
		// 250. A drop, as after retry, is applied at once.
		if(gameState.display_score > gameState.current_score)
			gameState.display_score = gameState.current_score;
		if(gameState.display_score < gameState.current_score - 100)
			gameState.display_score += 100;
		
		if(gameState.display_score < gameState.current_score)
			gameState.display_score++;
		
		currentScoreLabel.setText(""+gameState.display_score);
		
		stage.act();
		stage.draw();
		
		// Particles are drawn after the stage in their own batch pass, so they show on top. An
		// exploded candy is off the stage but still in candyArray, which is why its effect is
		// reached through the array.
		stage.getSpriteBatch().begin();
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){
				if(candyArray[i][j].isExplode() && candyArray[i][j].isParticleEnable()){
					candyArray[i][j].getParticleEffect().draw(stage.getSpriteBatch(),
							Gdx.graphics.getDeltaTime());
				}		
			}
		}  
		stage.getSpriteBatch().end();

	} 
 
	@Override
	public void resize(int width, int height) {
 
	}
 
	@Override
	public void show() {
		
		PopCandy.myRequestHandler.gameResume();
		
		// A new stage each time the screen is shown; it owns every actor below and receives all
		// input.
		stage = new MyGameStage(480, 800, false);
		
		Gdx.input.setInputProcessor(stage);
 
		// Added first so it is drawn beneath everything else.
		stage.addActor(new Image(Assets.main_bg));
		
		// Built now but put on the stage only once the target is reached.
		stage_clear = new Image(Assets.stageClear);
		stage_clear.setPosition(250,550);
		
		// Styles must exist before init_score, which builds its labels with pinkStyle.
		magentaStyle = new Label.LabelStyle(Assets.font, Color.MAGENTA);	
		pinkStyle = new Label.LabelStyle(Assets.font2, Color.PINK);
		init_score();
		init_candy(0);
		
		KImageButton btn_pause = new KImageButton(Assets.btn_pause);
		btn_pause.setAction(new Action(){
			@Override
			public boolean act(float delta) {
					
				if(!isOver)
					showPauseWindow();
				return true;
			}
			
		});
		btn_pause.setPosition(370, 680);
		// Back toggles the pause dialog, found through its group name, and is ignored while the
		// end-of-level explosions run.
		stage.setMyKeyAction(new MyGameStage.MyKeyAction(){
			@Override
			public void keyDownAction(int keyCode) {
				
				if(keyCode == Keys.BACK){
					if(!isOver){
						if(stage.getRoot().findActor("pause_dialog") != null){
							gameState.isPause = false;
							stage.getRoot().findActor("pause_dialog").remove();
							PopCandy.myRequestHandler.gameResume();
						}else
							showPauseWindow();
					}
				}
				
			}
			
		});
		
		stage.addActor(btn_pause);		
		// Every touch on the stage goes to logic in stage coordinates unless the game is paused.
		stage.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if(!gameState.isPause)
					logic(x,y);
				return true;
			}
			
		});
		
	}
	
	/**
	 * Pauses the game and stacks a dialog with resume, retry and menu buttons; the group is named
	 * so the Back key handler can find and remove it.
	 */
	public void showPauseWindow(){
		gameState.isPause = true;
		
		PopCandy.myRequestHandler.gamePause(0);
		final Group container = new Group();
		container.setName("pause_dialog");		
		Image pause_bg = new Image(Assets.pause_bg);
		container.addActor(pause_bg);
		Image pause_letter = new Image(Assets.pause);
		Utilities.setScreenXCenter(pause_letter);
		pause_letter.setY(650);
		container.addActor(pause_letter);
		
		KImageButton resumeButton = new KImageButton(Assets.btn_resume);
		KImageButton retryButton = new KImageButton(Assets.btn_retry);
		KImageButton menuButton = new KImageButton(Assets.btn_menu);

		Utilities.setScreenXCenter(resumeButton);
		Utilities.setScreenXCenter(retryButton);
		Utilities.setScreenXCenter(menuButton);
		
		resumeButton.setY(500);
		retryButton.setY(370);
		menuButton.setY(240);
		
		resumeButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				gameState.isPause = false;
				container.remove();
				PopCandy.myRequestHandler.gameResume();
				return true;
			}
			
		});
		
		retryButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				gameState.isPause = false;
				container.remove();
				retry();
				return true;
			}
			
		});
		
		menuButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				mGame.setScreen(new MenuScreen(mGame));
				container.remove();
				return true;
			}
			
		});
		
		container.addActor(resumeButton);
		container.addActor(retryButton);
		container.addActor(menuButton);		
		stage.addActor(container);
	}
	
	/**
	 * Shown when the final score misses the target; offers retry or menu and shows the stored best
	 * score for this mode.
	 */
	public void showFailWindow(){
		PopCandy.myRequestHandler.gamePause(2);
		Utilities.playSound(Assets.gameover);
		
		final Group container = new Group();
		Image fail_bg = new Image(Assets.pause_bg);
		container.addActor(fail_bg);
		
		Image over_letter = new Image(Assets.game_over);
		Utilities.setScreenXCenter(over_letter);
		over_letter.setY(600);
		container.addActor(over_letter);
		
		KImageButton retryButton = new KImageButton(Assets.btn_retry);
		KImageButton menuButton = new KImageButton(Assets.btn_menu);

		Utilities.setScreenXCenter(retryButton);
		Utilities.setScreenXCenter(menuButton);
		
		retryButton.setY(500);
		menuButton.setY(370);
		
		retryButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				gameState.isPause = false;
				container.remove();
				retry();
				return true;
			}
			
		});
		
		menuButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				mGame.setScreen(new MenuScreen(mGame));
				container.remove();
				return true;
			}
			
		});
		
		container.addActor(retryButton);
		container.addActor(menuButton);
		
		//HIGH SCORE
		Image high_score = new Image(Assets.high_score);
		high_score.setY(200);
		Utilities.setScreenXCenter(high_score);
		container.addActor(high_score);
		
		ImageFont bestScore = new ImageFont(Assets.scoreHashMap,4,8,0.9f);		
		// The stored best is overwritten, and the score submitted, only when it is beaten.
		if(gameState.current_score > Settings.prefs.getInteger(getModeString(), 0)){
			Settings.prefs.putInteger(getModeString(), gameState.current_score);
			Settings.prefs.flush();
			PopCandy.myRequestHandler.submitScore(gameState.current_score, gameState.mode);
		}
		bestScore.setText(""+Settings.prefs.getInteger(getModeString(), 0));
		// Centres the digits in a 150-pixel box that starts 150 pixels right of the high-score
		// image.
		bestScore.setPosition(high_score.getX()+150+(150-bestScore.getWidth())/2,high_score.getY()+35);
		container.addActor(bestScore);
		
		// Sign-in is offered once, after which the flag stays off.
		if(PopCandy.showLoginPrompt){
			PopCandy.showLoginPrompt = false;
			PopCandy.myRequestHandler.signIn(true);
		}
		
		stage.addActor(container);
	}
 
	/**
	 * Starts a session at level 1 with zero score and builds the four score labels; needs stage
	 * and pinkStyle to exist already.
	 */
	public void init_score(){

		gameState.level = 1;
		gameState.current_level_score = 0;
		gameState.display_score = gameState.current_score = 0;
		gameState.best_score = Settings.prefs.getInteger(getModeString(), 0);
		// Target for level L is 1000 + 1500(L-1) + 100(L-1)^2: level 1 needs 1000, level 2 needs
		// 2600 and level 3 needs 4400.
		gameState.target_score = 1000 + (gameState.level-1) * 1500 + (gameState.level-1)*(gameState.level-1)*100;
		
		currentLevelLabel = new Label(""+gameState.level, pinkStyle);
		// Centres the level number in a 50-pixel box starting at x 45.
		currentLevelLabel.setPosition(45+(50-currentLevelLabel.getWidth())/2, 725);
		currentScoreLabel = new Label(""+gameState.current_score, pinkStyle);

		currentScoreLabel.setPosition(152, 725);
		
		targetScoreLabel = new ImageFont(Assets.scoreHashMap,4,8,0.9f);
		targetScoreLabel.setText(""+gameState.target_score);
		targetScoreLabel.setPosition(170+(130-targetScoreLabel.getWidth())/2, 597);
		
		bestScoreLabel = new Label(""+gameState.best_score, pinkStyle);
		bestScoreLabel.setPosition(290, 725);
		
		stage.addActor(currentLevelLabel);
		stage.addActor(currentScoreLabel);
		stage.addActor(targetScoreLabel);
		stage.addActor(bestScoreLabel);
	}
	
	/**
	 * Moves to the next level's number and target and refreshes the labels; retry lowers level
	 * first, so the same call rebuilds the current level.
	 */
	public void updateLabel(){
		gameState.level++;
		gameState.current_level_score = 0;		
		gameState.target_score = 1000 + (gameState.level-1) * 1500 + (gameState.level-1)*(gameState.level-1)*100;
		// A score already at the new target shows the badge at once and marks it, so dismissCandy
		// will not replay its animation.
		if(gameState.current_score >= gameState.target_score){
			stage.addActor(stage_clear);
			gameState.stage_clear = true;
		}else{
			stage_clear.remove();
			gameState.stage_clear = false;
		}
		
		currentScoreLabel.setText(""+gameState.current_score);		
		targetScoreLabel.setText(""+gameState.target_score);
		currentLevelLabel.setText(""+gameState.level);
		bestScoreLabel.setText(""+gameState.best_score);
	}
	
	/**
	 * Replaces every cell with a new candy above the screen and lets each column fall into place,
	 * bottom row first, after delay seconds.
	 */
	public void init_candy(int delay){
		int range = gameState.level/5;
		// A selection or prompt of the last board does not carry over to the new one.
		hasSelected = false;
		hidePrompt();
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){
				// MathUtils.random(mode-1) gives 0..mode-1, so the mode is the number of kinds;
				// every fifth level shifts the kinds by one, wrapping within 1..7. E.g. mode 5 at
				// level 15 gives 3..7, which becomes 3,4,5,6,0 after % 7, so kinds 4 to 7 and 1.
				int random = ((MathUtils.random(gameState.mode-1) + range) % 7)+1;
				if(candyArray[i][j] != null)
					candyArray[i][j].dispose();
				candyArray[i][j] = new CandyCube(random);
 
				// Starts 2 + 800/slotHeight rows above its cell, and the moveBy below brings it
				// down by exactly that many slots; with 50-pixel slots that is 18 rows, a
				// 900-pixel fall over 1.5 s.
				candyArray[i][j].setPos(i,j+2+800/slotHeight);
 
				SequenceAction sAction = new SequenceAction(
						Actions.delay(delay + (j * 0.05f)), 
						Actions.moveBy(0,-(800/slotHeight+2)*slotHeight , 1.5f,Interpolation.sineIn));
				candyArray[i][j].addAction(sAction);
				stage.addActor(candyArray[i][j]);
			}
		} 
	}
 
	/**
	 * Turns a touch into selection or clearing; any tap that misses the selected group only clears
	 * the selection, so a new group needs one more tap.
	 */
	public void logic(float x, float y){
		hidePrompt();
		//if clicking out of bounds
		if(x <= Settings.HORIZONTAL_MARGIN 
				|| x >= (480-Settings.HORIZONTAL_MARGIN) 
				|| y <= Settings.BOTTOM_MARGIN 
				|| y >= (Settings.BOTTOM_MARGIN + (ROWS * slotHeight))){
 
			if(hasSelected)
				reset();
			return;
		}
 
		// Cell under the touch, counted from the bottom-left of the board.
		int subx = (int) ((x-Settings.HORIZONTAL_MARGIN)/ slotWidth);
		int suby = (int) ((y-Settings.BOTTOM_MARGIN) / slotHeight);

		//if beyond last sub-divition
		if(subx >= COLUMNS || suby >= ROWS)
			return;
 
	
		/* CHECK */
		Rectangle rectangle = new Rectangle(
				(Settings.HORIZONTAL_MARGIN+Settings.PADDING+slotWidth*subx),(Settings.BOTTOM_MARGIN+Settings.PADDING+slotHeight*suby),candyWidth,candyHeight);
		
		// Only the drawn candy counts; a tap in the padding around it acts as a miss.
		if(rectangle.contains(x, y)){
			// select marks nothing for a lone candy, so the bounce and prompt appear only for a
			// group of two or more, while the sound plays either way.
			if(!hasSelected && !candyArray[subx][suby].isExplode()){
				select(subx,suby);
				if(hasSelected)
				{
					showSelectAnim();
					showPrompt();
				}
				Utilities.playSound(Assets.select);
			}//select the first candy to line up
			else if(candyArray[subx][suby].value() > 7) {
				/* DELETE */
				setCurrentXY(x,y);
				// A value above 7 is what this class reads as selected, so a tap inside the group
				// clears it from the tapped point.
				dismissCandy();
			}
			else reset();
		}else{
			if(hasSelected)
				reset();
		}
	}
 
	/**
	 * Clears the mark from every candy whose value is above 7, the selected range used across this
	 * class.
	 */
	public void reset(){
		hasSelected = false;
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){
 
				if(candyArray[i][j].value() > 7){
					candyArray[i][j].setSelected(false);
				}
 
			}
		} 	
	}
	
	/**
	 * Flood fill from (x,y): each equal neighbour is marked and explored in turn, and the cell
	 * itself is marked only if some neighbour matches. The check before each recursion skips
	 * neighbours whose value is already 8 or more.
	 */
	public void select(int x, int y){
		
		if( (x-1 >= 0) && candyArray[x][y].isequal(candyArray[x-1][y]) ){
			candyArray[x][y].setSelected(true);
			
			if(candyArray[x-1][y].value() < 8){
				candyArray[x-1][y].setSelected(true);
				select(x-1,y);
			}
			
			hasSelected = true;
		} 
		if( (x+1 < COLUMNS) && candyArray[x][y].isequal(candyArray[x+1][y]) ){
			candyArray[x][y].setSelected(true);
			
			if(candyArray[x+1][y].value() < 8){
				candyArray[x+1][y].setSelected(true);
				select(x+1,y);
			}
			
			hasSelected = true;
		} 
		if( (y-1 >= 0) && candyArray[x][y].isequal(candyArray[x][y-1]) ){
			candyArray[x][y].setSelected(true);
			
			if(candyArray[x][y-1].value() < 8){
				candyArray[x][y-1].setSelected(true);
				select(x,y-1);
			}
			
			hasSelected = true;
		} 
		if( (y+1 < ROWS) && candyArray[x][y].isequal(candyArray[x][y+1]) ){
			candyArray[x][y].setSelected(true);
			
			if(candyArray[x][y+1].value() < 8){
				candyArray[x][y+1].setSelected(true);
				select(x,y+1);
			}
			
			hasSelected = true;
		} 
	}
	
	/**
	 * Bounces each selected candy a fifth of a slot up and back, 0.15 s each way.
	 */
	public void showSelectAnim(){
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){ 
				if(candyArray[i][j].value() > 7){
					candyArray[i][j].addAction(Actions.sequence(
							Actions.moveBy(0, slotHeight*1f/5f, 0.15f, Interpolation.swingIn),
							Actions.moveBy(0, -slotHeight*1f/5f, 0.15f, Interpolation.swingIn)
							));
				}
 
			}
		} 	
	}
 
	/**
	 * Clears the selected group and scores it, then compacts the board so candies drop down each
	 * column and empty columns close up to the left, and finally checks for the end of the level.
	 */
	public void dismissCandy(){
 
		Utilities.playSound(Assets.clear);
		
		int num = 0;
		
		//Iterate over all the candy to see if they are selected
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){
				//If any of them are, hide them
				if(candyArray[i][j].value() > 7){
					// Off the stage but left in the array, so render keeps drawing its particles
					// and the gravity pass below can find the hole.
					candyArray[i][j].explode();
					candyArray[i][j].remove();
					num++;
				}
			}// ROWS
		} //COLUMNS
		
		showCheer(num);
		// A group of n scores 5n^2, e.g. 4 candies give 80.
		gameState.current_score += num*num*5;
		gameState.current_level_score += num*num*5;
		
		int fly_num[] = new int[num];
		Label fly_num_label[] = new Label[num];
		for(int i=0;i<num;i++){
			// The floating labels show 5, 15, 25, ..., which add up to 5n^2, the points just
			// scored; for 4 candies 5+15+25+35 = 80. Each starts 0.2 s after the last and flies to
			// the score label.
			fly_num[i] = (2*i+1) * 5;
			fly_num_label[i] = new Label(""+fly_num[i], magentaStyle);		
			fly_num_label[i].setPosition(current_x, current_y);
			fly_num_label[i].addAction(Actions.
					sequence(
							Actions.delay(0.2f*(i+1)),
							Actions.moveTo(currentScoreLabel.getX(),currentScoreLabel.getY(), 0.7f, new Interpolation.Exp(5, 2)),
							Actions.fadeOut(0.2f),
							Actions.removeActor()));
			stage.addActor(fly_num_label[i]);
		}
	
		// The stage_clear flag keeps the banner from replaying on later clears in the same level.
		if(gameState.current_score >= gameState.target_score && !gameState.stage_clear){
			show_stage_clear();
			gameState.stage_clear = true;
		}
		
		int horizontal=0;
		
		for(int i=0; i<COLUMNS; i++){
			int explodeNum = 0;
			// Going bottom-up, each hole swaps with the first live candy above it, so live candies
			// end packed at the bottom and holes at the top. explodeNum ends equal to the holes in
			// the column, so ROWS means the column is empty.
			for(int j=0; j<ROWS; j++){
				if(candyArray[i][j].isExplode()){
					explodeNum++;
					CandyCube temp = candyArray[i][j];
					for(int k=j;k<ROWS;k++){
						if(!candyArray[i][k].isExplode()){
							// The live candy k-j rows up takes cell j and the hole moves to k; on
							// screen it hops 0.3 slot, then falls k-j slots over
							// (k-j)*slotHeight*0.1/velocity s, e.g. 2 slots of 50 pixels take 0.1
							// s.
							explodeNum--;
							/* logic location */
							candyArray[i][j] = candyArray[i][k];
							
							/* visual location */
							candyArray[i][j].addAction(Actions.
										sequence(
										Actions.moveBy(0, 0.3f*slotHeight, 0.05f),
										Actions.moveBy(0, -(k-j+0.3f)*slotHeight, (k-j) * slotHeight * 0.1f/velocity)
										));
							
							candyArray[i][k] = temp;

							break;
						}
					} 
				}
			}
			//move horizontal first, explodeNum is not important at this time
			if(horizontal > 0){
				// horizontal counts the empty columns already passed, so this column swaps that
				// many cells left into an empty one and slides there; an empty column adds to the
				// count only after its own shift.
				for(int j=0;j<ROWS;j++){
					CandyCube temp = candyArray[i-horizontal][j];
					candyArray[i-horizontal][j] = candyArray[i][j];
					candyArray[i-horizontal][j].addAction(Actions.
							moveBy(-horizontal*slotWidth, 0, slotWidth * horizontal * 0.1f/velocity));
					candyArray[i][j] = temp;
				}
				
			}
			if(explodeNum == ROWS)
				horizontal++;
		}
 	
		// The selection flag is cleared only after the end check.
		checkIsOver();
		hasSelected = false;
	}
	
	/**
	 * When no pair is left, explodes each leftover candy in turn, top row first and left to right,
	 * counting the bonus down, then settles the score.
	 */
	public void checkIsOver(){
		if(isOver()){
			isOver = true;
			initBonusLabel();
	
			// Delays grow 0.3 s per candy but stop at 3.3 s, so after the first ten the rest all
			// go at once.
			int delayNum = 1;
			for(int j=ROWS-1;j>=0;j--){
				for(int i=0;i<COLUMNS;i++){
					if(!candyArray[i][j].isExplode()){
						Action action = new Action(){

							@Override
							public boolean act(float delta) {
								((CandyCube)getActor()).explode();
								Utilities.playSound(Assets.clear);
								getActor().remove();
								
								// The n-th explosion takes (2n-1)*20, so after n explosions the
								// bonus is 2000 - 20n^2. Nine leftovers leave 380, and ten or more
								// leave 0; since 2000 is 20*100, the bonus lands on zero rather
								// than below.
								if(bonus > 0)
									bonus = bonus - ((total_remain - temp_remain)*2+1)*20;
								else
									bonus = 0;
								
								bonusLabel.setText("Bounds "+ bonus);
								remainLabel.setText((--temp_remain)+ " Candy Remaining");							
								
								// The last explosion settles the score.
								if(temp_remain==0)
									setTotalScore();
	
								return true;
							}
						};
						
						candyArray[i][j].addAction(Actions.sequence(Actions.delay(0.3f*delayNum), action));
						
						if (delayNum <= 10)
							delayNum++;
					} //if not exploded
				}// COLUMNS
			}//ROWS			
			
			// delayNum still at 1 means no candy was left, so the full bonus is settled at once.
			if(delayNum == 1){
				setTotalScore();
			}
		}
	}
	
	/**
	 * Shows the size and points of the current selection above the board, e.g. "5 candys 125
	 * points"; the label is built once and reused.
	 */
	public void showPrompt(){
		int num = 0;
		//Iterate over all the candy to see if they are selected
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){
				if(candyArray[i][j].value() > 7){
					num++;
				}
			}// ROWS
		} //COLUMNS		
		
		if(selectPrompt == null)
			selectPrompt = new Label(num+" candys "+num*num*5+" points",magentaStyle);		
		else
			selectPrompt.setText(num+" candys "+num*num*5+" points");
		selectPrompt.setPosition((480-selectPrompt.getWidth())/2, 520);
		stage.addActor(selectPrompt);
	}
	
	/**
	 * Does nothing before the first prompt has been built.
	 */
	public void hidePrompt(){
		if(selectPrompt != null)
			selectPrompt.remove();
	}
	
	/**
	 * Groups of 8-9, 10-11 and 12 or more get a rising cheer image and sound; smaller groups get
	 * none.
	 */
	private void showCheer(int num){
		Image cheerImage = null;
		if(num > 11){
			cheerImage = new Image(Assets.perfect);
			Utilities.playSound(Assets.syummy);
		}
		else if(num > 9){
			cheerImage = new Image(Assets.nice);
			Utilities.playSound(Assets.stasty);
		}
		else if(num > 7){
			cheerImage = new Image(Assets.great);
			Utilities.playSound(Assets.ssweet);
		}
		
		if(cheerImage != null){
			cheerImage.setOrigin(cheerImage.getWidth()/2, cheerImage.getHeight()/2);
			cheerImage.setPosition((480-cheerImage.getWidth())/2, 450);
			// Scale goes from 1 to 2 at once, then shrinks by 1.5 to 0.5 over 2 s around the
			// centred origin before fading.
			cheerImage.addAction(Actions.sequence(
					Actions.scaleBy(1, 1), 
					Actions.scaleBy(-1.5f, -1.5f,2f,Interpolation.exp10), 
					Actions.fadeOut(1f), 
					Actions.removeActor()));
			stage.addActor(cheerImage);
		}
			
	}
	
	/**
	 * Counts the leftovers and rebuilds the bonus and remaining labels, dropping any from an
	 * earlier level still on the stage.
	 */
	public void initBonusLabel(){
		total_remain = 0;
		// Each column is counted from the bottom up to its first hole; since dismissCandy packs
		// live candies at the bottom, this reaches every one.
		for(int i=0;i<COLUMNS;i++)
			for(int j=0;j<ROWS;j++)
				if(!candyArray[i][j].isExplode())
					total_remain++;
				else
					break;
				
		temp_remain = total_remain;
	
		bonus  = 2000;
		
		if(stage.getActors().contains(bonusLabel, false))
		{			
			bonusLabel.clearActions();
			bonusLabel.remove();
		}
		if(stage.getActors().contains(remainLabel, false))
		{			
			remainLabel.clearActions();
			remainLabel.remove();
		}
		bonusLabel = new Label("Bounds "+bonus,magentaStyle);
		remainLabel = new Label(total_remain + " Candy Remaining",magentaStyle);
		
		bonusLabel.setPosition((480-bonusLabel.getWidth())/2, 400);
		remainLabel.setPosition((480-remainLabel.getWidth())/2, 350);
		
		stage.addActor(bonusLabel);
		stage.addActor(remainLabel);
	}
	
	/**
	 * Removes both labels after 1 s, and the bonus label's delayed action also settles the score.
	 */
	public void setTotalScore(){
		remainLabel.addAction(Actions.sequence(
				Actions.delay(1f),
				Actions.removeActor()
				));
		bonusLabel.addAction(Actions.sequence(
				Actions.delay(1f),
				new Action(){
					
					@Override
					public boolean act(float delta) {
						getActor().remove();
						
						// The leftover bonus is added only now. The result alone decides between the
						// next level and the fail window.
						gameState.current_score = gameState.display_score = (gameState.current_score + bonus);
						gameState.current_level_score += bonus;
						
						if(gameState.current_score >= gameState.target_score)
							nextLevel();
						else
							gameOver();
	
						return true;
					}					
				}
				));
		
	}	
	
	public void gameOver(){
		showFailWindow();
	}
	
	/**
	 * Preference key for the mode's best score; modes 3, 4 and 5 match the kind counts used in
	 * init_candy, and any other mode shares the easy key.
	 */
	public String getModeString(){
		String mode_string;
		switch(gameState.mode){
		case 3:
			mode_string = "best_score_easy";
			break;
		case 4:
			mode_string = "best_score_normal";
			break;
		case 5:
			mode_string = "best_score_hard";
			break;
		default:
			mode_string = "best_score_easy";
		}
		return mode_string;
	}
	
	/**
	 * Saves a new best, slides the banner across, then builds the next level. The new candies wait
	 * 2 s, the time the banner takes, and the game resumes when it leaves.
	 */
	public void nextLevel(){
		PopCandy.myRequestHandler.gamePause(1);
		isOver = false;
		
		if(gameState.current_score > gameState.best_score){
			gameState.best_score = gameState.current_score;
			Settings.prefs.putInteger(getModeString(), gameState.current_score);
			Settings.prefs.flush();
		}
		
		Image next_level = new Image(Assets.next_level);
		// Starts just off the left edge; the first move centres it at (480-w)/2, and the second
		// carries it to x 720, past the right edge.
		next_level.setPosition(-next_level.getWidth(), 400);
		next_level.addAction(Actions.sequence(
				Actions.moveBy((next_level.getWidth()+480)/2, 0, 1.0f,Interpolation.sine),
				Actions.moveBy(next_level.getWidth()/2+480, 0, 1.0f,Interpolation.sine),
				new Action(){
					@Override
					public boolean act(float delta) {
						PopCandy.myRequestHandler.gameResume();
						return true;
					}
					
				},
				Actions.removeActor()
				));
		stage.addActor(next_level);
		
		updateLabel();
		init_candy(2);
	}
	
	/**
	 * Restarts the current level: level is lowered so updateLabel raises it back, and this level's
	 * points, bonus included, are taken off. display_score is not lowered here; render snaps it
	 * down on the next frame.
	 */
	public void retry(){
		PopCandy.myRequestHandler.gameResume();
		isOver = false;
		gameState.level--;
		gameState.current_score -= gameState.current_level_score;
		for(int i=0;i<COLUMNS;i++){
			for(int j=0;j<ROWS;j++){
				// Candies leave the stage here; init_candy then disposes and replaces them.
				candyArray[i][j].remove();
			}
		}
	
		updateLabel();
		init_candy(0);
	}	
	
	public void setCurrentXY(float x, float y){
		current_x = x;
		current_y = y;
	}

	/**
	 * setScale(1) undoes the shrink left from an earlier burst. The badge then moves to the
	 * centre, bursts from scale 1 to 4 and down to 0.7 over 2 s, and slides to its resting place.
	 */
	public void show_stage_clear(){
		Utilities.playSound(Assets.stage_clear);
		stage_clear.setScale(1);
		stage_clear.addAction(Actions.moveTo((480-stage_clear.getWidth())/2, 450));
		stage_clear.addAction(Actions.
				sequence(
				Actions.scaleBy(3, 3),
				Actions.scaleBy(-3.3f, -3.3f,2f),
				Actions.moveTo(310, 535, 1.0f)));
		stage.addActor(stage_clear);
	}
	
	/**
	 * True when no live candy has an equal neighbour; each column is scanned from the bottom and
	 * stops at its first hole, relying on the packing done in dismissCandy.
	 */
	public boolean isOver(){
		for(int i=0;i<COLUMNS;i++)
			for(int j=0;j<ROWS;j++){
				if(!candyArray[i][j].isExplode()){
					if(check(i,j))
						return false;
				}
				else
					break;
			}
		
		return true;
	}
	
	/**
	 * True if any in-bounds neighbour matches by isequal.
	 */
	public boolean check(int x, int y){
		return 	( (x-1 >= 0) && candyArray[x][y].isequal(candyArray[x-1][y]) ) || 
				( (x+1 < COLUMNS) && candyArray[x][y].isequal(candyArray[x+1][y]) ) || 
				( (y-1 >= 0) && candyArray[x][y].isequal(candyArray[x][y-1]) ) ||
				( (y+1 < ROWS) && candyArray[x][y].isequal(candyArray[x][y+1]) );
	}
	
	/**
	 * Leaving the screen frees the stage and every candy through dispose.
	 */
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
 
	/**
	 * Frees the stage and then each candy, including those already taken off the stage by
	 * explosion.
	 */
	@Override
	public void dispose() {
		stage.clear();
		stage.dispose();
		for(int i=0;i<COLUMNS;i++)
			for(int j=0;j<ROWS;j++)
				candyArray[i][j].dispose();
	}
 
}
