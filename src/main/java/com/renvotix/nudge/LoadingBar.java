package com.renvotix.nudge;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A bar in the background colour, filled to the progress in the foreground colour, with the overlay colour over it. */
public class LoadingBar {

	public float x, y;
	float width, height;
	int progress = 0;
	Paint background = new Paint(), foreground = new Paint(), overlay = new Paint();

	public LoadingBar(Screen screen, int backgroundColor, int foregroundColor, int overlayColor, float x, float y) {
		this.x = x;
		this.y = y;
		width = screen.ScreenWidth() * 0.5f;
		height = screen.ScreenHeight() * 0.04f;
		background.setColor(backgroundColor);
		foreground.setColor(foregroundColor);
		overlay.setColor(overlayColor);
	}

	public float getWidth() {
		return width;
	}

	/** In percent, 0 to 100. */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void draw(Canvas canvas) {
		canvas.drawRect(x, y, x + width, y + height, background);
		canvas.drawRect(x, y, x + width * progress / 100, y + height, foreground);
		canvas.drawRect(x, y, x + width, y + height, overlay);
	}
}
