/*
 * Tests engine classes directly under Robolectric, without the game. These cover Instance position
 * and scale animations with their completion callbacks, touch and collision boxes with anchors and
 * extra dimensions, Audio's play, pause and stop states, and Screen.Effects.Blink. square() builds
 * a 20×20 Instance, and touchAt() builds an ACTION_DOWN event at a point.
 */
package com.renvotix.nudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.MotionEvent;


import com.renvotix.CryptotankCrack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

/** The engine rules that the game rests on: animations, touch and collision boxes, music states. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	static Instance square(float x, float y) {
		return new Instance(new Sprite(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 20), x, y, null, false);
	}

	static MotionEvent touchAt(float x, float y) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
	}

	@Test
	public void anAnimationReachesItsTargetAndTellsOnce() {
		Instance instance = square(0, 0);
		AtomicInteger replaced = new AtomicInteger(), ready = new AtomicInteger();
		// Starting a second animation replaces the first, whose callback never runs; the second
		// reaches (0, 30) within ten updates and calls back once.
		instance.animatePosition(100, 0, 10, replaced::incrementAndGet);
		instance.animatePosition(0, 30, 10, ready::incrementAndGet);
		for (int i = 0; i < 10; i++) {
			instance.Update();
		}
		assertEquals(0, instance.x, 0);
		assertEquals(30, instance.y, 0);
		assertEquals(0, replaced.get());
		assertEquals(1, ready.get());

		instance.animatePosition(0, 100, 10, ready::incrementAndGet);
		// One update moves y from 30 to 40; stopAnimation holds it there and the callback does not
		// fire.
		instance.Update();
		instance.stopAnimation();
		for (int i = 0; i < 10; i++) {
			instance.Update();
		}
		assertEquals(40, instance.y, 0);
		assertEquals(1, ready.get());
	}

	@Test
	public void aButtonGrowsOnPressAndActsWhenItShrinksBack() {
		Instance button = square(0, 0);
		AtomicInteger action = new AtomicInteger();
		button.animateScale(120, 5);
		button.Update();
		assertFalse(button.isNormalScale());
		for (int i = 0; i < 5; i++) {
			button.Update();
		}
		// The shrink's action does not fire on its first step, only once the scale is back to
		// normal.
		button.animateScale(100, 10, action::incrementAndGet);
		button.Update();
		assertEquals(0, action.get());
		button.Update();
		button.Update();
		assertTrue(button.isNormalScale());
		assertEquals(1, action.get());
	}

	@Test
	public void collisionBoxesFollowTheAnchorAndTheirDimensions() {
		Instance plain = square(100, 100);
		// The box spans x 100–120, so 119 lies inside and 121 lies outside.
		assertTrue(plain.isTouched(touchAt(101, 119)));
		assertFalse(plain.isTouched(touchAt(121, 110)));

		Instance grown = square(100, 100);
		// Negative dimensions grow the box by 10 on each side, to 90–130: 91 and 129 are inside,
		// and 89 is outside.
		grown.setCollision_dimensions(-10, -10, -20, -20);
		assertTrue(grown.isTouched(touchAt(91, 129)));
		assertFalse(grown.isTouched(touchAt(89, 110)));

		Instance centred = square(100, 100);
		// An anchor of (10, 10) centres the sprite on (100, 100), giving a box of 90–110.
		centred.sprite.setAnchor(10, 10);
		assertTrue(centred.isTouched(touchAt(91, 91)));
		assertFalse(centred.isTouched(touchAt(111, 111)));
		assertTrue(centred.CollidedWith(square(109, 109)));
		// A square starting at x 110 only touches the edge at 110, which does not count as a
		// collision.
		assertFalse(centred.CollidedWith(square(110, 90)));
	}

	@Test
	public void musicCarriesOnOnlyWhenPausedWhilePlaying() {
		// A 60-second duration lets the shadow player prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Audio audio = new Audio(RuntimeEnvironment.getApplication(), R.raw.music);
		MediaPlayer music = audio.music;
		// Unpausing music that was never played does not start it.
		audio.PauseMusic();
		audio.unPauseMusic();
		assertFalse(music.isPlaying());
		audio.PlayMusic();
		audio.PauseMusic();
		assertFalse(music.isPlaying());
		audio.unPauseMusic();
		assertTrue(music.isPlaying());
		audio.PauseMusic();
		// Stopping the music after a pause means unpausing no longer restarts it.
		audio.StopMusic();
		audio.unPauseMusic();
		assertFalse(music.isPlaying());
		// toggleMasterMute returns the new mute state: true, then false.
		assertTrue(audio.toggleMasterMute());
		assertFalse(audio.toggleMasterMute());
	}

	@Test
	public void blinkRisesToMaxAndFallsBackToZero() {
		Screen.Effects effects = new Screen.Effects();
		float last = 0;
		// With a step of 0.25 and a maximum of 1 the values run 0.25, 0.5, 0.75, 1, 0.75, then
		// 0.5, 0.25, 0, and then rise again to 0.25.
		for (int i = 0; i < 5; i++) {
			last = effects.Blink(1, 0.25f);
		}
		assertEquals(0.75f, last, 0.001f);
		for (int i = 0; i < 3; i++) {
			last = effects.Blink(1, 0.25f);
		}
		assertEquals(0, last, 0.001f);
		assertEquals(0.25f, effects.Blink(1, 0.25f), 0.001f);
	}
}
