/*
 * A board candy drawn as a scene2d image whose int value encodes its state: the type 1 to 7 when
 * normal, type plus 7 when selected, and 0 once exploded. Matching, explosion checks and image
 * swaps all read that value, while mValue keeps the original type for reset. Each cube loads its
 * own particle effect when built, but getParticleEffect hands it out only between explode and
 * particleOver.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CandyCube extends Image 
{
	private boolean isSelected = false;
	private int value;
	private int mValue = 0;

	private boolean particleEnable = false;
	private ParticleEffect particle;
	
	private TextureRegionDrawable normal;
	private TextureRegionDrawable selected;
	
	//构造方法
	public CandyCube(int type)
	{
		value = type;
		mValue = type;
		// Type indexes Assets.candy, so it must be 1 to 7 for both candy[type] and candy[type+7]
		// to be loaded regions.
		normal = new TextureRegionDrawable(Assets.candy[value]);
		selected = new TextureRegionDrawable(Assets.candy[value+7]);
		setDrawable(normal);
		setWidth(GameScreen.candyWidth);
		setHeight(GameScreen.candyHeight);
		
		particle = new ParticleEffect();
		// The effect file follows the type: type 3 reads particle/candy3.pl and takes its images
		// from particle/.
		particle.load(Gdx.files.internal("particle/candy" + mValue + ".pl"), Gdx.files.internal("particle/"));
		particle.start();
	}
	
	// Frees the textures that this cube's effect loaded.
	public void dispose()
	{
		particle.dispose();
	}
	
	//将图标设置为选中状态
	public void setSelected(boolean select)
	{
		// The guard stops value from shifting twice: type 3 selected becomes 10, selecting again
		// leaves 10, and deselecting returns 3.
		if (isSelected != select)
		{
			isSelected = select;
			//如果设置为选中状态，则修改value值，加上7，表示选中的图像
			if (isSelected)
			{
				value += 7;
				setDrawable(selected);
			}
			else 
			{
				value -= 7;
				setDrawable(normal);
			}
		}
	}
	
	public void reset()
	{
		value = mValue;
		setDrawable(normal);	
		this.clearActions();
	}
	
	//设置位置
	public void setPos(int x, int y)
	{
		// Column x and row y become pixels: left margin plus padding plus x slot widths, and
		// bottom margin plus padding plus y slot heights.
		this.setPosition(Settings.HORIZONTAL_MARGIN + Settings.PADDING + GameScreen.slotWidth  * x, 
				 GameScreen.slotHeight * y     + Settings.BOTTOM_MARGIN + Settings.PADDING);	
	}
	
	//BlockerType
	public int value()
	{
		return value;
	}
	
	//判断BlockerType是否相等
	public boolean isequal(CandyCube t)
	{
		
		// A zero on either side never matches, so exploded cubes are left out; a normal and a
		// selected cube of one type still match because their values differ by exactly 7, as 3 and
		// 10 do.
		return (value != 0 && t.value() != 0) && 
				(value == t.value()  || Math.abs(value - t.value()) == 7 );
	}
	
	//判断是否已爆破
	public boolean isExplode()
	{
		return value == 0;
	}
	
	//获取粒子效果
	public ParticleEffect getParticleEffect()
	{
		return (particleEnable)?particle:null;
	}
	
	//判断粒子效果是否启用
	public boolean isParticleEnable()
	{
		return particleEnable;
	}
	
	public void particleOver()
	{
		if (particleEnable)
			particleEnable = !particleEnable;
	}
	
	//爆破方法
	public void explode()
	{
		// Turns on the effect until particleOver, centres it on the cube, and sets value to 0,
		// which isExplode and isequal read as empty.
		particleEnable = true;
		particle.setPosition(this.getX() + this.getWidth()/2, this.getY() + this.getHeight()/2);
		particle.setDuration(300);
		value = 0;
	}
}
