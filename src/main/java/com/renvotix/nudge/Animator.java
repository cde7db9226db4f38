package com.renvotix.nudge;

/**
 * The position and scale animations of one Instance. Each runs towards its target by a fixed step
 * an update and then tells its listener once; a new call replaces the running one.
 */
public class Animator {

	public interface AnimationReadyListener {
		void onReady();
	}

	Instance instance;

	boolean moving = false;
	float targetX, targetY, moveSpeed;
	AnimationReadyListener moveListener;

	/** In percent of the sprite's size. */
	float scale = 100;
	boolean scaling = false;
	float targetScale, scaleSpeed;
	AnimationReadyListener scaleListener;

	Animator(Instance instance) {
		this.instance = instance;
	}

	void animatePosition(float x, float y, float speed, AnimationReadyListener listener) {
		targetX = x;
		targetY = y;
		moveSpeed = speed;
		moveListener = listener;
		moving = true;
	}

	void animateScale(float percent, float speed, AnimationReadyListener listener) {
		targetScale = percent;
		scaleSpeed = speed;
		scaleListener = listener;
		scaling = true;
	}

	void stopAnimation() {
		moving = false;
	}

	void update() {
		if (moving) {
			float dx = targetX - instance.x, dy = targetY - instance.y;
			float distance = (float) Math.hypot(dx, dy);
			if (distance <= moveSpeed) {
				instance.x = targetX;
				instance.y = targetY;
				moving = false;
				ready(moveListener);
			} else {
				instance.x += dx / distance * moveSpeed;
				instance.y += dy / distance * moveSpeed;
			}
		}
		if (scaling) {
			if (Math.abs(targetScale - scale) <= scaleSpeed) {
				scale = targetScale;
				scaling = false;
				ready(scaleListener);
			} else {
				scale += Math.signum(targetScale - scale) * scaleSpeed;
			}
		}
	}

	private static void ready(AnimationReadyListener listener) {
		if (listener != null) {
			listener.onReady();
		}
	}
}
