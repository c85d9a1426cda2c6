/*
 * A scene2d Stage that, after normal key handling, also passes every key-down code to an optional
 * MyKeyAction callback and returns the stage's own result unchanged.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class MyGameStage extends Stage {
	interface MyKeyAction {
		public void keyDownAction(int keyCode);
	}

	private MyKeyAction myKeyAction;

	public MyGameStage(int width, int height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

	public void setMyKeyAction(MyKeyAction keyAction) {
		myKeyAction = keyAction;
	}

	@Override
	public boolean keyDown(int keyCode) {
		boolean ret = super.keyDown(keyCode);
		if (myKeyAction != null) {
			myKeyAction.keyDownAction(keyCode);
		}
		return ret;
	}
}
