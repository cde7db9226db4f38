/*
 * A food pellet that sinks at FOOD_SPEED until it crosses the bottom border, then stays put and
 * counts down 20 Updates before isDead reports true. generateSprites must run before the first
 * Food is built, because the constructor reads the static sprite array.
 */
package com.renvotix.CryptotankCrack;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.renvotix.nudge.Instance;
import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Sprite;

public class Food extends Instance{
	public static int FOOD1 = 0;
	public static int FOOD2 = 1;
	public static int FOOD3 = 2;

	static final int  FOOD_IMG_REFERENCE[]={
		R.drawable.food1,
		R.drawable.food2,
		R.drawable.food3
	};
	static Sprite[] food_sprite = new Sprite[3];

	private int foodType;
	private int lifeCounter = 20;
	Screen screen;

	public Food(Screen screen, int foodType, int x, int y) {
		// The given point is treated as the pellet's centre; half the sprite width and height are
		// subtracted to get the top-left position.
		super(food_sprite[foodType], x-food_sprite[foodType].getWidth()/2, y-food_sprite[foodType].getHeight()/2, screen, false);
		this.screen = screen;
		this.foodType = foodType;
		speedy=Configuration.FOOD_SPEED;
	}

	static public void generateSprites(Screen screen){
		food_sprite[FOOD1] = new Sprite(
				BitmapFactory.decodeResource(screen.getResources(),FOOD_IMG_REFERENCE[FOOD1]),
				screen.ScreenWidth()*Configuration.FOOD_SIZE
				);
		food_sprite[FOOD2] = new Sprite(
				BitmapFactory.decodeResource(screen.getResources(),FOOD_IMG_REFERENCE[FOOD2]),
				screen.ScreenWidth()*Configuration.FOOD_SIZE
				);
		food_sprite[FOOD3] = new Sprite(
				BitmapFactory.decodeResource(screen.getResources(),FOOD_IMG_REFERENCE[FOOD3]),
				screen.ScreenWidth()*Configuration.FOOD_SIZE
				);
	}
	public void Update(){
		super.Update();
		// With a screen height of 1000 and a border fraction of 0.1, the pellet stops once y
		// passes 900, and from then on each Update removes one tick of life.
		if(y>screen.ScreenHeight()-screen.ScreenHeight()*Configuration.BOTTOM_BORDER){
			speedy=0;
			lifeCounter--;
		}
	}
	public boolean isDead() {
		
		return lifeCounter<=0;
	}
	public int getType() {
		return foodType;
	}
	public void draw(Canvas canvas){
		super.draw(canvas);

	}

}
