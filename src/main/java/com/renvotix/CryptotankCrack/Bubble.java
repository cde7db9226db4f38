/*
 * Animates a decorative bubble that rises from the bottom of the screen and recycles itself once
 * it leaves the top, drawn as a plain circle with no sprite.
 */
package com.renvotix.CryptotankCrack;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.renvotix.nudge.Instance;
import com.renvotix.nudge.Screen;

public class Bubble extends Instance{

	Paint paint=new Paint();
	Screen screen;
	float radius;

	
	public Bubble(Screen screen){
		super(null,(int)(Math.random()*screen.ScreenWidth()),screen.ScreenHeight(),screen,false);
		radius=(float)(Math.random()*screen.ScreenWidth()*0.03f);
		paint.setColor(screen.getResources().getColor(R.color.color_bubbles));
		paint.setAntiAlias(true);
		// The int cast of 3 to 8 gives an upward speed of 3 to 7 pixels per step.
		speedy=-(int)(3+Math.random()*5);
		this.screen=screen;
	}
	
	@Override
	public void Update(){
		super.Update();
		// Waits until the whole circle is above the top, then respawns it below the bottom with a
		// new x and radius.
		if(y<-radius){
			y=screen.ScreenHeight()+radius*2;
			x=(int)(Math.random()*screen.ScreenWidth());
			radius=(float)(Math.random()*screen.ScreenWidth()*0.03f);
			}
	}
	
	@Override
	public void draw(Canvas canvas){
		canvas.drawCircle(x, y, radius, paint);
	}
	
}
