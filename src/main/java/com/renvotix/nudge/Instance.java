package com.renvotix.nudge;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A thing on the screen: a sprite at x, y in screen coordinates that moves by its speeds and runs
 * its position and scale animations on each Update.
 */
public class Instance {

	public Sprite sprite;
	public float x, y;
	public float speedx = 0, speedy = 0;
	Screen screen;
	Animator animator;

	/** Moves the collision box's corner and shrinks it, against where the sprite is drawn. */
	float collisionLeft = 0, collisionTop = 0, collisionWidth = 0, collisionHeight = 0;

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean world) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.screen = screen;
		if (sprite != null) {
			initAnimation();
		}
	}

	public void initAnimation() {
		animator = new Animator(this);
	}

	public void Update() {
		x += speedx;
		y += speedy;
		if (animator != null) {
			animator.update();
		}
	}

	/** The sprite at its current scale, about its centre. */
	public void draw(Canvas canvas) {
		float scale = animator == null ? 1 : animator.scale / 100;
		canvas.save();
		canvas.scale(scale, scale, x - sprite.anchorX + getWidth() / 2, y - sprite.anchorY + getHeight() / 2);
		sprite.draw(canvas, x, y);
		canvas.restore();
	}

	public void animatePosition(float x, float y, float speed, Animator.AnimationReadyListener listener) {
		animator.animatePosition(x, y, speed, listener);
	}

	public void stopAnimation() {
		animator.stopAnimation();
	}

	public void animateScale(float percent, float speed) {
		animator.animateScale(percent, speed, null);
	}

	public void animateScale(float percent, float speed, Animator.AnimationReadyListener listener) {
		animator.animateScale(percent, speed, listener);
	}

	public boolean isNormalScale() {
		return animator.scale == 100;
	}

	public void setCollision_dimensions(float left, float top, float width, float height) {
		collisionLeft = left;
		collisionTop = top;
		collisionWidth = width;
		collisionHeight = height;
	}

	RectF collisionBox() {
		float left = x - sprite.anchorX + collisionLeft, top = y - sprite.anchorY + collisionTop;
		return new RectF(left, top, left + getWidth() - collisionWidth, top + getHeight() - collisionHeight);
	}

	public boolean isTouched(MotionEvent event) {
		return collisionBox().contains(event.getX(), event.getY());
	}

	public boolean CollidedWith(Instance other) {
		return RectF.intersects(collisionBox(), other.collisionBox());
	}

	public float getWidth() {
		return sprite.getWidth();
	}

	public float getHeight() {
		return sprite.getHeight();
	}

	/** Draws a text sprite's text in the given colour until unHighlight. */
	public void Highlight(int color) {
		sprite.textPaint.setColor(color);
	}

	public void unHighlight() {
		sprite.textPaint.setColor(sprite.textColor);
	}
}
