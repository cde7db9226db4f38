/*
 * Plays whole rounds through the harness and checks what ending a round does: losing and
 * restarting, winning through every level with its unlocks and achievements, the interstitial
 * cadence, the back-key quit dialog, and the screenshot that is shared.
 */
package com.renvotix.CryptotankCrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

public class GameOverTest extends GameHarness {

	/** Buys the level-ending item; the game-over countdown then runs out. */
	void win() {
		// Sets coins to exactly the price at the current level, so the tap can afford the item.
		game.coins = game.shopButtons[ShopButton.AQUARIUM].getPrice(game.levelManager.getCurrentLevel());
		tap(game.shopButtons[ShopButton.AQUARIUM]);
		// 21 frames of 33 ms each, about 693 ms of the main looper's clock.
		frames(21);
	}

	int circlePixel(Bitmap screen) {
		// Samples below the centre by a ninth-ish of the width; on a 440-wide screen that is 440 /
		// 11 = 40 pixels down.
		return screen.getPixel(game.ScreenWidth() / 2, game.ScreenHeight() / 2 + game.ScreenWidth() / 11);
	}

	@Test
	public void noFishLeftLosesAndRestartReplaysTheLevel() {
		startRound(0);
		press(10, 300);
		// Runs frames until the round ends; if it never ended, the test would not finish.
		while (game.state == game.GAMEPLAY) {
			frames(1);
		}
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(game.dead);
		assertTrue(played(R.raw.gameover));
		Bitmap screen = render();
		assertEquals(game.getColor(R.color.color_game_over_circle), circlePixel(screen));
		int water = screen.getPixel(game.ScreenWidth() / 2, game.ScreenHeight() / 4);
		// Red above blue where the water is drawn shows the lose overlay.
		assertTrue("red lose overlay", Color.red(water) > Color.blue(water));
		assertEquals(1, game.gamesplayed);
		assertEquals(1, game.leaderboardmanager.getTopScore(game.getString(R.string.leaderboard_id)));
		assertTrue(game.levelManager.getLevelButtons()[1].islocked);

		tap(game.btn_restart);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(0, game.levelManager.getCurrentLevel());
		assertEquals(1, game.LiveFish.size());
		assertEquals(20, game.coins);
	}

	@Test
	public void winsUnlockTheNextLevelAndAchievementsUpToTheLast() {
		startRound(0);
		press(10, 300);
		// Fifteen wins walk levels 0 to 14, each unlocking the next, and leave the round on level
		// 15.
		for (int level = 0; level < 15; level++) {
			win();
			assertEquals(game.GAMEOVER, game.state);
			assertFalse(game.dead);
			assertFalse(game.levelManager.getLevelButtons()[level + 1].islocked);
			tap(game.btn_next_level);
			assertEquals(game.GAMEPLAY, game.state);
			assertEquals(level + 1, game.levelManager.getCurrentLevel());
			press(10, 300);
		}
		assertTrue(played(R.raw.success));
		win();
		assertEquals(16, game.gamesplayed);
		// False because currentLevel + 1 equals the button count, so the next-level button must
		// leave the game-over screen up.
		assertFalse(game.levelManager.isnextLevelUnlocked());
		assertEquals(game.getColor(R.color.color_game_over_circle), circlePixel(render()));
		tap(game.btn_next_level);
		assertEquals(game.GAMEOVER, game.state);

		tap(game.btn_achievments);
		String achievements = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The stored set comes back through a TreeSet, so the ids sort as strings and "12" and
		// "16" come before "4".
		assertEquals("Won level 1\nWon level 12\nWon level 16\nWon level 4\nWon level 8", achievements);
		back();
		assertEquals(game.MENU, game.state);
		assertFalse(game.isFinishing());

		// Unlocked levels stay unlocked after a new launch.
		controller.pause().stop().destroy();
		launchToMenu();
		tap(game.btn_play);
		for (int level = 0; level < 16; level++) {
			assertFalse(game.levelManager.getLevelButtons()[level].islocked);
		}
	}

	@Test
	public void everyThirdGameOverShowsAnAdWhoseClosingShowsTheGameOver() {
		startRound(0);
		press(10, 300);
		int every = game.getResources().getInteger(R.integer.ad_shows_every_X_gameovers);
		for (int i = 1; i <= every; i++) {
			game.coins = game.shopButtons[ShopButton.AQUARIUM].getPrice(0);
			tap(game.shopButtons[ShopButton.AQUARIUM]);
			// Only the purchase that reaches the configured count ends the round at once.
			assertEquals("game over at once only through the ad", i == every, game.state == game.GAMEOVER);
			frames(21);
			assertEquals(game.GAMEOVER, game.state);
			tap(game.btn_restart);
			press(10, 300);
		}
		assertEquals(0, game.ad_counter);
		assertFalse(game.ShowingAd);
		assertTrue("the next ad is loaded", game.interstitial.isLoaded());
	}

	@Test
	public void backInARoundAsksWhetherToLeave() {
		startRound(0);
		press(10, 300);
		MediaPlayer music = music();
		back();
		assertEquals(game.RESTART, game.state);
		assertFalse(music.isPlaying());
		Fish fish = game.LiveFish.get(0);
		float x = fish.x, y = fish.y;
		frames(10);
		// An unchanged position after ten frames, with zero tolerance, shows the round is frozen.
		assertEquals("paused", x, fish.x, 0);
		assertEquals(y, fish.y, 0);
		back();
		assertEquals(game.GAMEPLAY, game.state);
		assertTrue(music.isPlaying());
		back();
		tap(game.btn_no);
		assertEquals(game.GAMEPLAY, game.state);
		assertTrue(music.isPlaying());
		back();
		tap(game.btn_yes);
		assertEquals(game.MENU, game.state);
	}

	/**
	 * Adds up the channels of every eighth pixel in each direction, enough to compare two images
	 * for overall lightness.
	 */
	static long brightness(Bitmap bitmap) {
		long sum = 0;
		for (int x = 0; x < bitmap.getWidth(); x += 8) {
			for (int y = 0; y < bitmap.getHeight(); y += 8) {
				int pixel = bitmap.getPixel(x, y);
				sum += Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
			}
		}
		return sum;
	}

	@Test
	public void shareOffersAPngOfThePlayfield() throws Exception {
		startRound(0);
		press(10, 300);
		back();
		// Taken while the quit dialog is drawn over the playfield.
		Bitmap onScreen = render();
		tap(game.btn_share);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		Bitmap shot;
		// Reading the URI goes through the provider's openFile, so this decodes the file that was
		// actually shared.
		try (InputStream png = game.getContentResolver().openInputStream(uri)) {
			shot = BitmapFactory.decodeStream(png);
		}
		assertEquals(game.ScreenWidth(), shot.getWidth());
		assertEquals(game.ScreenHeight(), shot.getHeight());
		// A brighter shot than the screen with the dialog shows the dialog is not in the picture.
		assertTrue("no quit dialog over it", brightness(shot) > brightness(onScreen));
	}
}
