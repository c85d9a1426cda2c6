/*
 * An image with an on and an off drawable, set through setOn, whose clicks are passed to a
 * ChangeAction.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Two-state image. A click does not flip the state by itself; the action must call setOn.
 */
public class KCheckButton extends Image 
{
	Drawable touchup;
	Drawable touchdown;
	private boolean on;
	ChangeAction action;
	
	public interface  ChangeAction{
		public abstract void doSomething();
	}

	/**
	 * With one region both states look the same, so only the flag changes.
	 */
	public KCheckButton(TextureAtlas.AtlasRegion imageUp) 
	{
		this(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageUp));
	}
	
	public KCheckButton(TextureAtlas.AtlasRegion imageUp,TextureAtlas.AtlasRegion imageDown )
	{
		this(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageDown));
	}
	
	public void setOn(boolean isOn) 
	{
		this.on = isOn;
		// On shows the up image and off shows the down image.
		this.setDrawable(on ? touchup : touchdown);
	}
	
	public boolean getOn(){
		return on;
	}
	
	public void setAction(ChangeAction mAction){
		action = mAction;
	}

	/**
	 * It shows imageUp at first while on is still false, until setOn is called.
	 */
	public KCheckButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp);
		this.touchup = imageUp;
		this.touchdown = imageDown;

		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				// setAction must be called before the first click, as the listener calls action
				// directly.
				action.doSomething();
			}
		});
	}

}
