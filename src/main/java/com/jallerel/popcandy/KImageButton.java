/*
 * An image button that shows its pressed drawable while touched and, when released over itself,
 * plays the button sound and adds the stored Action to itself. setDisable swaps in a disabled
 * image and stops the swaps and the action until setEnable brings back the up image.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class KImageButton extends Image
{   
	Action action = null;
	boolean enable = true;
	Drawable touchup;
	Drawable touchdown;
	
	public void setAction(Action mAction){
		action = mAction;
	}
	
	public void setDisable(TextureRegion image){
		enable = false;
		this.setDrawable(new TextureRegionDrawable(image));
	}
	
	public void setEnable(){
		enable = true;
		this.setDrawable(touchup);
	}
   
	public KImageButton(TextureAtlas.AtlasRegion imageUp) 
	{
		this(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageUp));
	}
	
	/**
	 * Uses regions 0 and 1 as up and down and ignores any more; a call with a single region picks
	 * the one-region constructor, since Java prefers the non-varargs overload.
	 */
	public KImageButton(TextureAtlas.AtlasRegion... image) 
	{
		this(new TextureRegionDrawable(image[0]), new TextureRegionDrawable(image[1]));
	}
	
	
	public KImageButton(TextureAtlas.AtlasRegion imageUp,TextureAtlas.AtlasRegion imageDown)
	{
		this(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageDown));
	}

	public KImageButton(Drawable imageUp, Drawable imageDown) 
	{
		super(imageUp);
		this.touchup = imageUp;
		this.touchdown = imageDown;
		this.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event,float x,float y,int pointer,int button)
			{
				super.touchDown(event, x, y, pointer, button);
				if(enable) setDrawable(touchdown);
				// Returning true claims the touch, so this listener also gets the drag and the
				// release that follow.
				return true;
				
			}
			@Override
			public void touchDragged(InputEvent event,float x,float y,int pointer)
			{
				super.touchDragged(event, x, y, pointer);
				if(enable){
					// hit takes local coordinates and returns null once the pointer leaves the
					// bounds, so dragging off shows the up image and dragging back shows the
					// pressed one.
					Actor rec = hit(x, y, true);
					if(rec!=null) setDrawable(touchdown);
					else setDrawable(touchup);
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				if(enable){
					Actor rec = hit(x, y, true);
					if (rec != null && action != null)
					{
						Utilities.playSound(Assets.button_start);
						// The action runs during this actor's act, not at once; a release outside
						// only restores the up image.
						addAction(action);
					}
					 setDrawable(touchup);
				}
			}
		});
	}
}
