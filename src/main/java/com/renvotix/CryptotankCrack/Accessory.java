/*
 * Holds the fixed scenery objects placed on the tank floor. Each instance stores only a type index
 * and a position as fractions of the screen, while the bitmaps live in one static sprite table
 * shared by every instance. generateSprites fills that table from screen resources and must run
 * before any draw call, otherwise draw reads a null entry. Instances can be created earlier, as
 * the level table in Configuration does, because the constructor touches no sprite.
 */
package com.renvotix.CryptotankCrack;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Sprite;

public class Accessory {

	/**
	 * Each constant indexes both ACCESSORY_IMG_REFERENCE and accessory_sprite, so a type outside 0
	 * to 5 fails with an array index error in draw.
	 */
	public static int PYRAMID=0,BOTTLE=1,FISH_BONES=2,ANCHOR=3,GRASS=4,MONEY=5;
	float x_percent,y_percent;
	static final int[] ACCESSORY_IMG_REFERENCE={R.drawable.pyramid,R.drawable.bottle,R.drawable.dead_fish,R.drawable.anchor,R.drawable.grass,R.drawable.money};
	static Sprite[] accessory_sprite=new Sprite[6];
	private int AccessoryType;
	
	public Accessory(int AccessoryType,float x_percent,float y_percent){
		this.AccessoryType=AccessoryType;
		this.y_percent=y_percent;
		this.x_percent=x_percent;
	}
	
	public static void generateSprites(Screen screen){	
		// Sizes are fractions of the screen width, so a 1000 pixel wide screen gives a 300 pixel
		// pyramid and an 80 pixel bottle.
		accessory_sprite[PYRAMID]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),ACCESSORY_IMG_REFERENCE[PYRAMID]),screen.ScreenWidth()*0.3f);
		accessory_sprite[BOTTLE]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),ACCESSORY_IMG_REFERENCE[BOTTLE]),screen.ScreenWidth()*0.08f);
		accessory_sprite[FISH_BONES]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),ACCESSORY_IMG_REFERENCE[FISH_BONES]),screen.ScreenWidth()*0.2f);
		accessory_sprite[ANCHOR]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),ACCESSORY_IMG_REFERENCE[ANCHOR]),screen.ScreenWidth()*0.2f);
		accessory_sprite[GRASS]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),ACCESSORY_IMG_REFERENCE[GRASS]),screen.ScreenWidth()*0.08f,3,8,400);
		accessory_sprite[MONEY]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),ACCESSORY_IMG_REFERENCE[MONEY]),screen.ScreenWidth()*0.2f);
	}
	
	public void draw(Canvas canvas,Screen screen){
		// Centres the sprite on the stored fraction: with x_percent 0.7 on a 1000 pixel screen and
		// a 200 pixel anchor, the left edge lands at 700-100=600.
		accessory_sprite[AccessoryType].draw(canvas, screen.ScreenWidth()*x_percent-accessory_sprite[AccessoryType].getWidth()/2,screen.ScreenHeight()*y_percent-accessory_sprite[AccessoryType].getHeight()/2);
	}
	
}
