package com.renvotix.CryptotankCrack;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renvotix.nudge.Instance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Starts MainGame as the host does and plays it: frames of the main looper's clock and taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

	ActivityController<MainGame> controller;
	MainGame game;

	@Before
	public void hostMedia() {
		// The host's media player: what MediaPlayer.create needs to know of the music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	MainGame launch() {
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
		frames(1);
		return game;
	}

	/** Loads the game and waits for the menu. */
	MainGame launchToMenu() {
		launch();
		frames(10);
		return game;
	}

	void frames(int count) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * count));
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release at x, y, with frames between, as a finger gives. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(5);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(5);
	}

	void tap(Instance button) {
		tap(button.x + button.getWidth() / 2, button.y + button.getHeight() / 2);
	}

	/** A touch down and up within one frame: what a tap on the water needs. */
	void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** From the menu through the level menu into a round at that level, not yet started. */
	void startRound(int level) {
		launchToMenu();
		game.levelManager.unlockLevel(level);
		tap(game.btn_play);
		tap(game.levelManager.getLevelButtons()[level]);
	}

	/** The back key, pressed and released. */
	void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	boolean played(int soundRes) {
		return shadowOf(game.audio.sp).wasResourcePlayed(soundRes);
	}

	/** The engine's music player, which the game keeps to itself. */
	MediaPlayer music() {
		return ReflectionHelpers.getField(game.audio, "music");
	}

	Bitmap render() {
		Bitmap bitmap = Bitmap.createBitmap(game.ScreenWidth(), game.ScreenHeight(), Bitmap.Config.ARGB_8888);
		game.getWindow().getDecorView().draw(new Canvas(bitmap));
		return bitmap;
	}
}
