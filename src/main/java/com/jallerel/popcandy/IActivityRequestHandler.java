/*
 * Declares what the game asks of its host platform: ads, exit, sign-in, score submission, pause
 * and resume notices, rating, and a sign-in UI callback.
 */
package com.jallerel.popcandy;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
	
	public void exit();
	
	public void signIn(boolean need_to_enter_leaderboard);
	
	public void submitScore(int score, int mode);
	
	public void gamePause(int type);
	
	public void gameResume();
	
	public void onSignInFailed();

	public void onSignInSucceeded();
	
	public void rate();

	public void setGameService(IGoogleGameServiceUI gameServiceUI);

}
