package com.renvotix.nudge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;

/**
 * A picture to draw: a bitmap scaled to a width, an animated sheet of frames, or a line of text,
 * optionally centred on a filled circle.
 */
public class Sprite {

	Bitmap bitmap;
	int columns = 1, frames = 1, frameMillis = 1;
	int frameWidth, frameHeight;

	String text;
	Paint textPaint;
	int textColor;

	/** The width and height of the picture itself, without background. */
	float width, height;
	float anchorX, anchorY;
	boolean flipped = false;

	Paint backgroundPaint;
	float backgroundWidth, backgroundHeight;

	Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	/** Set anew on each draw, so that a frame allocates nothing. */
	final Rect source = new Rect();
	final RectF target = new RectF();

	public Sprite(Bitmap bitmap, float width) {
		this(bitmap, width, 1, 1, 1);
	}

	/**
	 * A sheet of frames in rows of columns; width is one frame's width. The frame shown follows
	 * the clock, one every frameMillis.
	 */
	public Sprite(Bitmap bitmap, float width, int columns, int frames, int frameMillis) {
		this.bitmap = bitmap;
		this.columns = columns;
		this.frames = frames;
		this.frameMillis = frameMillis;
		frameWidth = bitmap.getWidth() / columns;
		frameHeight = bitmap.getHeight() / ((frames + columns - 1) / columns);
		this.width = width;
		this.height = width * frameHeight / frameWidth;
	}

	public Sprite(String text, int textSize, Typeface typeface, int color) {
		this.text = text;
		textColor = color;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(typeface);
		textPaint.setColor(color);
		width = textPaint.measureText(text);
		height = textPaint.descent() - textPaint.ascent();
	}

	/** Centres the sprite on a filled circle of width by height, which becomes its size. */
	public void addBackground(int shape, int color, float width, float height) {
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(color);
		backgroundWidth = width;
		backgroundHeight = height;
	}

	/** 1 mirrors the sprite left to right. */
	public void flip(int direction) {
		flipped = direction == 1;
	}

	/** The point of the sprite that stands at the x, y it is drawn at. */
	public void setAnchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public float getWidth() {
		return backgroundPaint == null ? width : backgroundWidth;
	}

	public float getHeight() {
		return backgroundPaint == null ? height : backgroundHeight;
	}

	public void draw(Canvas canvas, float x, float y) {
		x -= anchorX;
		y -= anchorY;
		if (backgroundPaint != null) {
			target.set(x, y, x + backgroundWidth, y + backgroundHeight);
			canvas.drawOval(target, backgroundPaint);
			x += (backgroundWidth - width) / 2;
			y += (backgroundHeight - height) / 2;
		}
		if (text != null) {
			canvas.drawText(text, x, y - textPaint.ascent(), textPaint);
			return;
		}
		int frame = (int) (SystemClock.uptimeMillis() / frameMillis % frames);
		int left = frame % columns * frameWidth, top = frame / columns * frameHeight;
		canvas.save();
		if (flipped) {
			canvas.scale(-1, 1, x + width / 2, y);
		}
		source.set(left, top, left + frameWidth, top + frameHeight);
		target.set(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, source, target, bitmapPaint);
		canvas.restore();
	}
}
