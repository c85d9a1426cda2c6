/*
 * Plays the game through taps on the real screens and checks the result. The tests cover the
 * menu's music and sound switches, a new game in each mode, selecting and popping groups, the
 * level-end bonus, the pause dialog, retry after a failed level and game over. Tests that need a
 * known board start a game and then swap in candies with setBoard, so scores and falls follow from
 * the layout chosen. State is read from GameScreen's fields, from the board by reflection, and
 * from saved bests in Settings.prefs.
 */
package com.jallerel.popcandy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntBinaryOperator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The menu and the board, played by taps. Menu: easy, medium, hard at y 410, 310, 210. */
public class GameTest extends GameHost {
	/** Column 0 all kind 1, a pair of kind 4 at (3,4) and (4,4), the rest a 2/3 checkerboard. */
	private static final IntBinaryOperator COLUMN_AND_PAIR = (i, j) -> i == 0 ? 1
			: (i == 3 || i == 4) && j == 4 ? 4 : 2 + (i + j) % 2;

	private void pauseButton() {
		tap(410, 720);
	}

	private Actor pauseDialog() {
		return game().stage.getRoot().findActor("pause_dialog");
	}

	private void assertDigits(String digits, Group font) {
		assertEquals(digits.length(), font.getChildren().size);
		// Each digit must be the shared drawable for its character, 30 wide and 27 apart, so
		// "1000" has its digits at x 0, 27, 54 and 81.
		for (int i = 0; i < digits.length(); i++) {
			Image digit = (Image) font.getChildren().get(i);
			assertSame(Assets.scoreHashMap.get(digits.substring(i, i + 1)), digit.getDrawable());
			assertEquals(27 * i, digit.getX(), 0);
			assertEquals(30, digit.getWidth(), 0);
		}
	}

	@Test
	public void menuSwitchesSaveAndApplyMusicAndSound() {
		startGame();
		tap(110, 118);
		assertFalse(Settings.prefs.getBoolean("music_on", true));
		assertFalse(Assets.bgMusic.isPlaying());
		tap(110, 118);
		assertTrue(Settings.prefs.getBoolean("music_on", false));
		assertTrue(Assets.bgMusic.isPlaying());

		final int[] plays = { 0 };
		// A Sound that counts its play calls. Calls returning long, as play does, answer 0, and
		// all others answer null.
		Assets.button_start = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					plays[0] += method.getName().equals("play") ? 1 : 0;
					return method.getReturnType() == long.class ? 0L : null;
				});
		// With sound off, starting a game and pausing it play nothing. Once sound is back on, the
		// next easy start plays once.
		tap(190, 120);
		assertFalse(Settings.prefs.getBoolean("sound_on", true));
		tap(240, 410);
		pauseButton();
		assertEquals(0, plays[0]);
		tap(240, 280); // menu
		tap(190, 120);
		assertTrue(Settings.prefs.getBoolean("sound_on", false));
		tap(240, 410);
		assertEquals(1, plays[0]);
	}

	@Test
	public void newGameStartsEachModeAtLevelOne() throws Exception {
		// A saved hard best shows only in mode 5; the other modes show 0.
		Settings.prefs.putInteger("best_score_hard", 4321);
		Settings.prefs.flush();
		startGame();
		int[] buttons = { 410, 310, 210 };
		int textures = Texture.getNumManagedTextures();
		for (int mode = 3; mode <= 5; mode++) {
			// Seeding the random generator per mode fixes each board. Mode m must use m kinds,
			// including 1 and m.
			MathUtils.random.setSeed(mode);
			tap(240, buttons[mode - 3]);
			GameScreen game = game();
			assertEquals(mode, game.gameState.mode);
			Set<Integer> kinds = new HashSet<Integer>();
			for (CandyCube[] column : board())
				for (CandyCube candy : column)
					kinds.add(candy.value());
			assertEquals(mode, kinds.size());
			assertTrue(kinds.contains(1) && kinds.contains(mode));
			assertEquals("1", game.currentLevelLabel.getText().toString());
			assertDigits("1000", game.targetScoreLabel);
			assertEquals(mode == 5 ? "4321" : "0", game.bestScoreLabel.getText().toString());
			pauseButton();
			tap(240, 280);
			assertTrue(screen() instanceof MenuScreen);
			assertEquals(textures, Texture.getNumManagedTextures()); // the board's effects are freed
		}
	}

	@Test
	public void tapsSelectAndPopGroups() throws Exception {
		startGame();
		tap(240, 410);
		setBoard(COLUMN_AND_PAIR);
		CandyCube[][] before = board().clone();
		// board().clone() copies only the outer array, so each column is cloned as well; otherwise
		// later pops would change these copies.
		for (int i = 0; i < 9; i++)
			before[i] = before[i].clone();

		tapCell(2, 2); // a lone candy
		assertFalse(GameScreen.hasSelected);
		tapCell(3, 4);
		assertTrue(GameScreen.hasSelected);
		assertTrue(board()[3][4].value() > 7 && board()[4][4].value() > 7);
		// A group of n scores 5 n², so a pair gives 5 × 2 × 2 = 20, as the prompt says.
		assertEquals("2 candys 20 points", game().selectPrompt.getText().toString());
		assertTrue(game().stage.getActors().contains(game().selectPrompt, true));
		tap(240, 30); // off the board
		assertFalse(GameScreen.hasSelected);
		assertTrue(board()[3][4].value() < 8 && board()[4][4].value() < 8);

		// The second tap on the selected pair pops it. Each of the two columns drops by one, so
		// before[3][5] now sits at [3][4] and before[4][8] at [4][7], and the top cells are left
		// exploded.
		tapCell(3, 4);
		tapCell(4, 4);
		assertEquals(20, game().gameState.current_score);
		assertSame(before[3][5], board()[3][4]);
		assertSame(before[4][8], board()[4][7]);
		assertTrue(board()[3][8].isExplode() && board()[4][8].isExplode());

		// Column 0 is one group of nine, worth 5 × 9 × 9 = 405. The emptied column closes up, so
		// every column shifts left: before[1][0] is now at [0][0], and the last column is left all
		// exploded.
		tapCell(0, 0);
		tapCell(0, 5);
		assertEquals(20 + 5 * 81, game().gameState.current_score);
		assertSame(before[1][0], board()[0][0]);
		assertSame(before[8][8], board()[7][8]);
		for (int j = 0; j < 9; j++)
			assertTrue(board()[8][j].isExplode());
	}

	@Test
	public void levelEndCountsTheBonusThenStartsTheNextLevel() throws Exception {
		startGame();
		tap(240, 410);
		// All kind 1 but two lone candies, which are left: bonus 2000 - 20 * 2 * 2.
		setBoard((i, j) -> j == 0 && i == 0 ? 2 : j == 0 && i == 2 ? 3 : 1);
		tapCell(4, 4);
		tapCell(4, 4);
		// The group of 79 scores 5 × 79 × 79 = 31205.
		assertEquals(5 * 79 * 79, game().gameState.current_score);
		// 2.5 s is 75 frames, enough for the bonus to be added and level 2 to begin with a target
		// of 2600. The total, 31205 + 1920 = 33125, is already saved as the easy best.
		play(2.5f);
		GameScreen game = game();
		assertEquals(5 * 79 * 79 + 1920, game.gameState.current_score);
		assertEquals("2", game.currentLevelLabel.getText().toString());
		assertDigits("2600", game.targetScoreLabel);
		assertEquals(5 * 79 * 79 + 1920, Settings.prefs.getInteger("best_score_easy", 0));
		// The new level refills every cell.
		for (CandyCube[] column : board())
			for (CandyCube candy : column)
				assertFalse(candy.isExplode());
	}

	@Test
	public void pauseDialogResumesRetriesAndLeaves() throws Exception {
		startGame();
		tap(240, 410);
		setBoard(COLUMN_AND_PAIR);
		tapCell(3, 4);
		tapCell(3, 4);
		assertEquals(20, game().gameState.current_score);

		pauseButton();
		assertNotNull(pauseDialog());
		tapCell(0, 0); // the board is still while paused
		assertFalse(GameScreen.hasSelected);
		tap(240, 540); // resume
		assertNull(pauseDialog());
		// Back opens the pause dialog while playing and closes it while it shows.
		back();
		assertNotNull(pauseDialog());
		back();
		assertNull(pauseDialog());
		assertFalse(game().gameState.isPause);

		pauseButton();
		// Retry must leave the managed texture count as it found it, then restart at level 1 with
		// a score of 0 and a full board.
		int textures = Texture.getNumManagedTextures();
		tap(240, 410); // retry
		assertEquals(textures, Texture.getNumManagedTextures());
		assertNull(pauseDialog());
		assertEquals(0, game().gameState.current_score);
		assertEquals(1, game().gameState.level);
		assertFalse(board()[3][8].isExplode());

		pauseButton();
		tap(240, 280); // menu
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	public void retryAfterAFailedLevelTakesBackItsBonus() throws Exception {
		startGame();
		tap(240, 410);
		game().gameState.target_score = 100000; // out of reach: the level fails after its bonus
		setBoard((i, j) -> j == 0 && i == 0 ? 2 : j == 0 && i == 2 ? 3 : 1);
		tapCell(4, 4);
		tapCell(4, 4);
		play(2.5f);
		assertEquals(5 * 79 * 79 + 1920, game().gameState.current_score);
		// This retry sits at the same point as the pause dialog's resume.
		tap(240, 540); // retry
		assertEquals(0, game().gameState.current_score);
		assertEquals(1, game().gameState.level);
	}

	@Test
	public void gameOverSavesTheBestAndAsksOnceToSignIn() throws Exception {
		startGame();
		tap(240, 410);
		for (int round = 0; round < 2; round++) {
			// A 2/3 checkerboard with one pair of kind 1 on top: 79 candies stay, no bonus.
			setBoard((i, j) -> j == 8 && i < 2 ? 1 : 2 + (i + j) % 2);
			// Popping the top pair scores 20 and leaves no group, so the game ends; 5 s of frames
			// lets the end window appear.
			tapCell(0, 8);
			tapCell(0, 8);
			play(5f);
			assertEquals(20, Settings.prefs.getInteger("best_score_easy", 0));
			// The end window is the last actor on the stage, and its last child holds the score
			// digits.
			Group window = (Group) game().stage.getActors().peek();
			assertDigits("20", (Group) window.getChildren().peek());
			idle();
			// The Games log is never cleared, so in round two a size of 1 means nothing new was
			// sent. No leaderboard opens either, since the sign-in prompt shows only once;
			// GameHost resets PopCandy.showLoginPrompt to true before each test.
			if (round == 0) {
				assertEquals(asList("submitScore LEADERBOARD_EASY_ID_PLACEHOLDER 20"), log("Games"));
				assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
				tap(240, 540); // retry
				assertEquals(0, game().gameState.current_score);
				assertEquals(1, game().gameState.level);
			} else {
				assertEquals(1, log("Games").size());
				assertNull(shadowOf(activity).getNextStartedActivityForResult());
				tap(240, 410); // menu
				assertTrue(screen() instanceof MenuScreen);
			}
		}
		// A new activity's outbox reads the saved easy best as mode 3.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(20, again.mOutbox.getScore(3));
	}
}
