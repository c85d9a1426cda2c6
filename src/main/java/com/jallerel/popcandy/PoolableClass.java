/*
 * Holds a scene2d Image that a libGDX Pool can reuse. When the pool takes one back, reset stops
 * its running actions and puts it at 0,0, but it keeps its drawable and size.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;

public class PoolableClass {
	// An Image that ImageFont pools; it takes the size of the drawable it is given.
	public static class PoolImage extends Image implements Pool.Poolable {
		@Override
		public void setDrawable(Drawable drawable) {
			super.setDrawable(drawable);
			// A null drawable clears the image but keeps its old size.
			if (drawable != null)
				setSize(drawable.getMinWidth(), drawable.getMinHeight());
		}

		@Override
		public void reset() {
			clearActions();
			setPosition(0, 0);
		}
	}
}
