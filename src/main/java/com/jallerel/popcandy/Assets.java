/*
 * Holds the textures, sounds, music and fonts the game uses in public static fields, all loaded
 * through one shared AssetManager. load only queues the files; the manager must then be updated
 * until it reports them loaded, and only after that do getLoading, getGameAtlas, getMusic and
 * getFont copy the loaded objects into the fields. Until its get method has run, a field stays
 * null and an array keeps null slots. getMultRegion fills an array from numbered atlas regions,
 * and dispose releases the manager and the loaded objects.
 */
package com.jallerel.popcandy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * 游戏资源加载类
 * 加载程序使用到的各种资源
 * */
public class Assets {
	//图集
	//loading图集
	public static TextureAtlas loadingAtlas;
	//游戏主要图集
	public static TextureAtlas game_items;
	//按钮图集
	public static TextureAtlas anniuAtlas;
	//以下为游戏loading资源
	public static TextureAtlas.AtlasRegion[] loading = new TextureAtlas.AtlasRegion[4];
	public static TextureAtlas.AtlasRegion menu_bg;
	public static TextureAtlas.AtlasRegion zhezhao;

	//以下为游戏主题资源
	public static TextureAtlas.AtlasRegion[] candy = new TextureAtlas.AtlasRegion[15];
	public static TextureAtlas.AtlasRegion main_bg;
	public static TextureAtlas.AtlasRegion great;
	public static TextureAtlas.AtlasRegion nice;
	public static TextureAtlas.AtlasRegion perfect;
	public static TextureAtlas.AtlasRegion stageClear;
	public static TextureAtlas.AtlasRegion game_over;
	public static TextureAtlas.AtlasRegion high_score;
	public static TextureAtlas.AtlasRegion next_level;
	public static TextureAtlas.AtlasRegion pause;
	public static TextureAtlas.AtlasRegion title;
	//保存分数字体像的HashMap
	public static HashMap<String, TextureRegionDrawable> scoreHashMap = new HashMap<String, TextureRegionDrawable>();
	
	//游戏按钮
	public static TextureAtlas.AtlasRegion[] btn_easy = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_medium = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_hard = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_gplus = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_leadboard = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_menu = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_pause = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_rate = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_resume = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_retry = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_music = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_sound = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion pause_bg;

	//音效资源
	//背景音乐
	public static Music bgMusic;
	public static Sound button_start;
	public static Sound clear;
	public static Sound gameover;
	public static Sound landing;
	public static Sound select;
	public static Sound stage_clear;
	public static Sound ssweet;
	public static Sound stasty;
	public static Sound syummy;
	
	//字体资源
	public static BitmapFont font;
	public static BitmapFont font2;
	
	//游戏资源统一调度管理器
	public static AssetManager assetManager = new AssetManager();
	
	//将游戏资源加入加载队列
	public static void load()
	{
		// LoadingScreen polls isLoaded for this path and builds its progress display once it is
		// ready, so getLoading can run while the rest of the queue is still loading.
		assetManager.load("tupian1.txt", TextureAtlas.class);
		assetManager.load("tupian2.txt", TextureAtlas.class);
		assetManager.load("tupian3.txt",TextureAtlas.class);
		assetManager.load("fonts/font.fnt", BitmapFont.class);
		assetManager.load("fonts/font2.fnt", BitmapFont.class);
		// Audio goes into the same manager, so one update loop covers images, fonts and sounds.
		loadMusic();
	}
	
	//加载音乐
	public static void loadMusic()
	{
		assetManager.load("sound/logo.mp3", Music.class);
		assetManager.load("sound/button_start.mp3", Sound.class);
		assetManager.load("sound/clear.mp3", Sound.class);
		assetManager.load("sound/gameover.mp3", Sound.class);
		assetManager.load("sound/landing.mp3", Sound.class);
		assetManager.load("sound/select.mp3", Sound.class);
		assetManager.load("sound/stage_clear.mp3", Sound.class);
		assetManager.load("sound/sweet.mp3", Sound.class); 
		assetManager.load("sound/tasty.mp3", Sound.class);
		assetManager.load("sound/yummy.mp3", Sound.class);
	
	}
	
	//获取Loading部分资源
	public static void getLoading()
	{
		// Needs only tupian1.txt to be loaded; AssetManager.get on an asset that is not loaded yet
		// throws.
		loadingAtlas = assetManager.get("tupian1.txt");
		// Fills loading[0..3] from regions named "loading" with indexes 0 to 3; LoadingScreen's
		// progress bar reads slots 0 to 2.
		getMultRegion(loadingAtlas, loading, "loading", 4);
		menu_bg = loadingAtlas.findRegion("menu_bg");
		zhezhao = loadingAtlas.findRegion("zhezhao");
	}
	
	//获取图集
	public static void getGameAtlas()
	{
		int i;
		// Also fills scoreHashMap with keys "0" to "9", each wrapping the "score" region of that
		// index, so ImageFont can draw a number digit by digit.
		game_items = assetManager.get("tupian2.txt");
		// Seven candy types go to candy[1..7] for the normal image and candy[8..14] for the
		// selected one, both from atlas index i+1, and slot 0 stays null. For i = 2, candy index 3
		// lands in candy[3] and candy_selected index 3 in candy[10], which is why CandyCube adds 7
		// for its selected image.
		for (i = 0; i < 7; i++)
		{
			 candy[i+1] = game_items.findRegion("candy", i+1);
			 candy[i+8] = game_items.findRegion("candy_selected", i+1);
		}
		main_bg = game_items.findRegion("main_bg");
		great = game_items.findRegion("great");
		nice = game_items.findRegion("nice");
		perfect = game_items.findRegion("perfect");
		stageClear = game_items.findRegion("stage_clear");
		game_over = game_items.findRegion("game_over");
		high_score = game_items.findRegion("high_score");
		next_level = game_items.findRegion("next_level");
		pause = game_items.findRegion("pause");
		title = game_items.findRegion("title");

		//获取分数字符的图像
		for (i = 0; i < 10 ; i++)
			scoreHashMap.put(i+"", new TextureRegionDrawable(game_items.findRegion("score", i)));
	

		// Each btn_ array gets regions 0 and 1 of its name, the layout KImageButton's varargs
		// constructor reads as up and down images.
		anniuAtlas = assetManager.get("tupian3.txt");
		pause_bg = anniuAtlas.findRegion("pause_bg");
		getMultRegion(anniuAtlas, btn_easy,"btn_easy",2);
		getMultRegion(anniuAtlas, btn_hard,"btn_hard",2);
		getMultRegion(anniuAtlas, btn_medium,"btn_medium",2);
		getMultRegion(anniuAtlas, btn_gplus,"btn_gplus",2);
		getMultRegion(anniuAtlas, btn_leadboard,"btn_leadboard",2);
		getMultRegion(anniuAtlas, btn_menu,"btn_menu",2);
		getMultRegion(anniuAtlas, btn_pause,"btn_pause",2);
		getMultRegion(anniuAtlas, btn_rate,"btn_rate",2);
		getMultRegion(anniuAtlas, btn_resume,"btn_resume",2);
		getMultRegion(anniuAtlas, btn_retry,"btn_retry",2);
		getMultRegion(anniuAtlas, btn_sound,"btn_sound",2);
		getMultRegion(anniuAtlas, btn_music,"btn_music",2);
	}
	
	//获取音乐
	public static void getMusic()
	{
		// logo.mp3 was queued as Music, so it is streamed rather than held in memory like the
		// Sound clips.
		bgMusic = assetManager.get("sound/logo.mp3");
		button_start = assetManager.get("sound/button_start.mp3");
		clear = assetManager.get("sound/clear.mp3");
		gameover = assetManager.get("sound/gameover.mp3");
		landing = assetManager.get("sound/landing.mp3");
		select = assetManager.get("sound/select.mp3");
		stage_clear = assetManager.get("sound/stage_clear.mp3");
		ssweet = assetManager.get("sound/sweet.mp3");
		stasty = assetManager.get("sound/tasty.mp3");
		syummy = assetManager.get("sound/yummy.mp3");
	}
	
	//获取字体
	public static void getFont()
	{
		font = assetManager.get("fonts/font.fnt", BitmapFont.class);
		font2 = assetManager.get("fonts/font2.fnt", BitmapFont.class);
	}
	
	//获取后缀名相同的Region
	public static void getMultRegion(TextureAtlas mAtlas, TextureAtlas.AtlasRegion[] mRegion, String mName, int mNum)
	{
		// Offset 0 puts region index i into slot i.
		getMultRegion(mAtlas, mRegion, mName, mNum, 0);
	}
	
	//获取后缀名相同的Region
	public static void getMultRegion(TextureAtlas mAtlas, TextureAtlas.AtlasRegion[] mRegion, String mName, int mNum, int offset)
	{
		// Slot i gets region mName with index i + offset: for offset 1 and mNum 3, indexes 1, 2
		// and 3 go into slots 0, 1 and 2. The array needs at least mNum slots, and a region the
		// atlas lacks leaves null, since findRegion returns null then.
		for (int i = 0; i < mNum; i++)
			mRegion[i] = mAtlas.findRegion(mName,i+offset);
	}

	/**
	 * Expects getLoading, getGameAtlas, getMusic and getFont to have run, because it calls dispose
	 * on the fields they set; clear unloads everything the manager tracks before the manager
	 * itself is disposed.
	 */
	public static void dispose() {
		assetManager.clear();
		assetManager.dispose();
		loadingAtlas.dispose();
		game_items.dispose();
		anniuAtlas.dispose();
		bgMusic.dispose();
		font.dispose();
		font2.dispose();
	}
}
