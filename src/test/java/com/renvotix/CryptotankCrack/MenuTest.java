/*
 * Checks the main menu through the game activity: the play button opens the level menu, except
 * that on every fifth press it shows a rate dialog instead, until the player rates or refuses. It
 * also covers the level grid, in which only the first level is open, the sound toggle, music
 * following the round and the app's pause and resume, and the leaderboard and achievements
 * dialogs. The play() helper returns to the menu after each visit to the level menu, so that
 * counted presses all start from the same state. dialog() reads the latest alert dialog that
 * Robolectric recorded.
 */
package com.renvotix.CryptotankCrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;

import com.renvotix.nudge.LevelManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends GameHarness {

	/** Play from the menu; back to the menu again when it opened the level menu. */
	boolean play() {
		tap(game.btn_play);
		// The state is read right after the tap: when the rate dialog appears instead, the state
		// stays MENU, as the first test asserts, so back() must not be sent.
		boolean levelMenu = game.state == game.LEVELMENU;
		if (levelMenu) {
			back();
		}
		return levelMenu;
	}

	AlertDialog dialog() {
		// Robolectric keeps the latest dialog even after it is dismissed, so this can return a
		// closed dialog; it is null until some dialog has been shown in the test.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void playOpensTheLevelMenuOrTheRateDialogWhenDue() {
		launchToMenu();
		// Four presses reach the level menu and raise no dialog; the fifth press shows the rate
		// dialog and stays on the menu.
		for (int i = 0; i < 4; i++) {
			assertTrue(play());
		}
		assertNull(dialog());
		assertFalse(play());
		assertEquals(game.MENU, game.state);
		assertTrue(dialog().isShowing());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One frame lets the click's work run before the started activity is read.
		frames(1);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + game.getPackageName(), store.getDataString());
		// After rating, ten more presses all reach the level menu, so the dialog never returns.
		for (int i = 0; i < 10; i++) {
			assertTrue("rated: never asked again", play());
		}
	}

	@Test
	public void laterAsksAgainAndNeverDoesNot() {
		launchToMenu();
		for (int i = 0; i < 4; i++) {
			play();
		}
		assertFalse(play());
		// The neutral button restarts the count: four more presses reach the level menu and the
		// fifth asks again.
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		frames(1);
		for (int i = 0; i < 4; i++) {
			assertTrue(play());
		}
		assertFalse(play());
		// The negative button stops the asking for good, so the next ten presses all reach the
		// level menu.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(1);
		for (int i = 0; i < 10; i++) {
			assertTrue(play());
		}
		// Neither the neutral nor the negative path starts the store intent.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void levelMenuPlaysUnlockedLevelsAndRejectsLockedOnes() {
		launchToMenu();
		tap(game.btn_play);
		LevelManager.LevelButton[] levels = game.levelManager.getLevelButtons();
		assertEquals(16, levels.length);
		assertFalse(levels[0].islocked);
		for (int i = 1; i < 16; i++) {
			assertTrue(levels[i].islocked);
			// Sixteen buttons in rows of six: indices 6 and 12 begin a new row, so their x drops
			// below that of the button before them; every other index stands to the right of its
			// predecessor.
			assertTrue("rows of six", i % 6 == 0 ? levels[i].x < levels[i - 1].x : levels[i].x > levels[i - 1].x);
		}
		// Tapping a locked level keeps the level menu open and plays the reject sound.
		tap(levels[1]);
		assertEquals(game.LEVELMENU, game.state);
		assertTrue(played(R.raw.reject));
		tap(game.btn_back);
		assertEquals(game.MENU, game.state);
		tap(game.btn_play);
		tap(levels[0]);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(0, game.levelManager.getCurrentLevel());
	}

	@Test
	public void soundButtonMutesAndUnmutes() {
		launchToMenu();
		tap(game.btn_sound);
		assertSame(game.sound_off_sprite, game.btn_sound.sprite);
		// Clearing the sound pool's record means played() sees only the sounds made after muting.
		shadowOf(game.audio.sp).clearPlayed();
		tap(game.btn_play);
		assertFalse(played(R.raw.button));
		back();
		tap(game.btn_sound);
		assertSame(game.sound_on_sprite, game.btn_sound.sprite);
		tap(game.btn_play);
		assertTrue(played(R.raw.button));
	}

	@Test
	public void musicPlaysInARoundPausesWithTheAppAndStopsWhenItEnds() {
		startRound(0);
		MediaPlayer music = music();
		assertTrue(music.isPlaying());
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
		back();
		// Going back ends the round and stops the music; a later pause and resume of the app must
		// not start it again.
		assertFalse(music.isPlaying());
		controller.pause().resume();
		assertFalse("stopped music stays stopped", music.isPlaying());
	}

	@Test
	public void leaderboardAndAchievementsOpenFromTheMenu() {
		launchToMenu();
		tap(game.btn_leaderboard);
		// The leaderboard dialog's message holds the leaderboard id followed by a score of 0.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains(game.getString(R.string.leaderboard_id) + ": 0"));
		dialog().dismiss();
		tap(game.btn_achievments);
		assertTrue(dialog().isShowing());
		assertEquals("Achievements", shadowOf(dialog()).getTitle().toString());
	}
}
