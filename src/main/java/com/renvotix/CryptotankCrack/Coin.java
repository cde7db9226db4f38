/*
 * Represents a collectible that sinks after it is spawned at a point, then lies on the floor for a
 * fixed number of steps before expiring. The constructor centres the sprite on the given point and
 * reads the static sprite table, so generateSprites must run first. Update handles both the
 * falling and the countdown; callers poll isDead to remove the coin and use getType to look up its
 * value in Configuration.COIN_VALUE.
 */
package com.renvotix.CryptotankCrack;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.renvotix.nudge.Instance;
import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Sprite;

public class Coin extends Instance{

	/**
	 * These values index COIN_IMG_REFERENCE, coin_sprite and Configuration.COIN_VALUE alike.
	 */
	public static int Silver=0,Gold=1,Gem=2;
	static final int[] COIN_IMG_REFERENCE={R.drawable.coinsilver,R.drawable.coingold,R.drawable.gem};
	static Sprite[] coin_sprite=new Sprite[3];
	/**
	 * Counts only after the coin has landed; 100 steps on the floor before isDead turns true.
	 */
	private int lifeCounter=100;
	Screen screen;
	private int coinType;
	
	public Coin(Screen screen,int ftype,int x,int y){
		super(coin_sprite[ftype],x-coin_sprite[ftype].getWidth()/2,y-coin_sprite[ftype].getHeight()/2,screen,false);
		this.screen=screen;
		this.coinType=ftype;
		speedy=Configuration.COIN_SPEED;
		setCollision_dimensions(-sprite.getWidth()/2, -sprite.getHeight()/2, -sprite.getWidth(), -sprite.getHeight());
	}
	
	
	public static void generateSprites(Screen screen){	
		coin_sprite[Silver]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),COIN_IMG_REFERENCE[Silver]),screen.ScreenWidth()*Configuration.COIN_SIZE);
		coin_sprite[Gold]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),COIN_IMG_REFERENCE[Gold]),screen.ScreenWidth()*Configuration.COIN_SIZE);
		coin_sprite[Gem]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),COIN_IMG_REFERENCE[Gem]),screen.ScreenWidth()*Configuration.COIN_SIZE,3,6,400);
	}
	
	@Override
	public void Update(){
		super.Update();
		// With BOTTOM_BORDER 0.1 on a 1000 pixel screen, the coin stops once y passes 900 and then
		// decrements each step.
		if(y>screen.ScreenHeight()-screen.ScreenHeight()*Configuration.BOTTOM_BORDER){
			speedy=0;
			lifeCounter--;
		}
	}
	
	public boolean isDead(){
		return (lifeCounter<=0);
	}

	/**
	 * Index into Configuration.COIN_VALUE, so a gold coin is worth 20 and a gem 100.
	 */
	public int getType(){
		return coinType;
	}
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
	}
	
}
