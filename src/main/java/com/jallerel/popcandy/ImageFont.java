/*
 * Draws a string as a row of pooled images, one per character, each drawable looked up by that
 * character in the supplied map. setText frees the current children back to the pool before taking
 * one image per character, so redrawing a score reuses images.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

//图像字体类，用图片显示字符串中的每个字符
public class ImageFont extends Group {
	//使用Pool,避免频繁new操作
	public class ImagePool extends Pool<PoolableClass.PoolImage>
	{
		/**
		 * Pool starts with initialCapacity free slots and keeps at most max freed objects.
		 */
		public ImagePool(int initialCapacity, int max)
		{
			super(initialCapacity, max);
		}

		@Override
		protected PoolableClass.PoolImage newObject() 
		{
			return new PoolableClass.PoolImage();
		}
		
	}
	
	private ImagePool imagePool;
	private HashMap<String, TextureRegionDrawable> mCharacterHashMap;
	private float horizontalSpace = 1;
	
	//构造方法，需要提供存储字符图像的HashMap
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap, int initialCapacity, int max)
	{
		mCharacterHashMap = characterHashMap;
		imagePool = new ImagePool(initialCapacity, max);
	}
	
	//水平间隔参数 
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap, int initialCapacity, int max, float value )
	{
		this(characterHashMap, initialCapacity, max);
		setHorizontalSpace(value);
	}
	
	//设置字体间距
	public void setHorizontalSpace(float value)
	{
		horizontalSpace = value;
	}
	
	//设置显示的文字
	public void setText(String value)
	{
		clearChildrenDeeply();
		int offsetX = 0;
		for (int i = 0; i < value.length(); i++)
		{
			Image image = imagePool.obtain();
			image.setDrawable(mCharacterHashMap.get((value.charAt(i) + "")));
			image.setPosition(offsetX,0);
			// offsetX is an int, so the sum is truncated: a 15-wide image with spacing 1.1 moves
			// 16, not 16.5. With spacing 1, "42" in 20-wide digits sits at 0 and 20, width 40.
			offsetX += image.getWidth() * horizontalSpace;
			addActor(image);
		}
		this.setWidth(offsetX);
	}
	
	//回收已有子元素
	public void clearChildrenDeeply()
	{
		// Every child is cast to the pooled image type, so only images taken from imagePool may be
		// added to this group.
		Actor[] objs = getChildren().begin();
		for (int i = 0; i < getChildren().size; i++)
		{
			imagePool.free((PoolableClass.PoolImage)objs[i]);
		}
		
		getChildren().end();
		
		clearChildren();
	}

	@Override
	public boolean remove()
	{
		imagePool.clear();
		return super.remove();
	}
	
	
}
