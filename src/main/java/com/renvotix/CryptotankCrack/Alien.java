/*
 * Drives an enemy that roams the upper middle of the tank until its life runs out. Each Update
 * starts a new random move only when no move is running, turns the sprite toward the target and
 * hands the motion to animatePosition, whose ready callback clears the moving flag. hit lowers
 * life and also clears that flag, so the next Update picks a fresh target. generateSprites must be
 * called before the constructor, which reads the LEFT sprite.
 */
package com.renvotix.CryptotankCrack;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.renvotix.nudge.Animator;
import com.renvotix.nudge.Instance;
import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Sprite;

public class Alien extends Instance {

	public static int LEFT=0,RIGHT=1;
	int lifeCounter,currentDirection;
	static Sprite[] alien_sprite=new Sprite[2];
	Screen screen;
	boolean moving=false;
	
	public Alien(Screen screen){
		super(alien_sprite[LEFT],(int)(Math.random()*screen.ScreenWidth()),(int)(Math.random()*screen.ScreenHeight()),screen,false);
		this.screen=screen;
		lifeCounter=Configuration.ALIEN_LIFE;
		currentDirection=LEFT;
	}

	
	
	public static void generateSprites(Screen screen){	
		alien_sprite[LEFT]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),R.drawable.alien),screen.ScreenWidth()*Configuration.ALIEN_SIZE,3,8,400);
		// LEFT is the same image as RIGHT, flipped.
		alien_sprite[LEFT].flip(1);
		alien_sprite[RIGHT]=new Sprite(BitmapFactory.decodeResource(screen.getResources(),R.drawable.alien),screen.ScreenWidth()*Configuration.ALIEN_SIZE,3,8,400);
	}
	
	
	@Override
	public void Update(){
		super.Update();
		if(moving==false){
			moving=true;
			int targetx,targety;
			targetx=(int)(Math.random()*screen.ScreenWidth());
			// Targets fall between a quarter and half of the height: on an 800 pixel screen,
			// random*200+200 gives 200 to 400.
			targety=(int)(Math.random()*screen.ScreenHeight()*0.25+screen.ScreenHeight()*0.25);
			if(targetx<x){
				currentDirection=LEFT;
			}else{
				currentDirection=RIGHT;
			}
			updateSprite();
			super.animatePosition(targetx, targety, Configuration.ALIEN_SPEED, new Animator.AnimationReadyListener(){
				@Override
				public void onReady(){
					moving=false;
				}
			});
		}
		
	}
	
	public void updateSprite(){
		sprite=alien_sprite[currentDirection];
	}
	
	/**
	 * Resetting moving makes the alien change course on its next Update; with ALIEN_LIFE 100 and a
	 * hit of 10 it dies after ten hits.
	 */
	public void hit(int hit){
		lifeCounter-=hit;
		moving=false;
	}
	
	public boolean isDead(){
		return (lifeCounter<=0);
	}
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
	}
	
	
}
