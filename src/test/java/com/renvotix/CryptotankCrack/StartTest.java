/*
 * Checks launch: loading stands at 50% at first and then rises by 10 each frame to 100 while the
 * state stays MENU, with the loading bar drawn in proportion. After loading, the menu buttons are
 * drawn in the button colour and the bubbles rise. Both the exit button and back finish the
 * activity. One analytics screen view is logged when the activity is created.
 */
package com.renvotix.CryptotankCrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.renvotix.nudge.LoadingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends GameHarness {

	int barPixel(Bitmap screen, float fraction) {
		LoadingBar bar = game.loadingBar;
		// The pixel is taken at the given fraction of the bar's width, two pixels below its top
		// edge.
		return screen.getPixel((int) (bar.x + bar.getWidth() * fraction), (int) bar.y + 2);
	}

	@Test
	public void loadingBarFillsStageByStageThenTheMenuShows() {
		launch();
		assertEquals(50, game.getLoadingPercent());
		Bitmap half = render();
		// At 50% the pixel at 40% of the bar is filled and the one at 60% is not, so their colours
		// differ.
		int filled = barPixel(half, 0.4f), empty = barPixel(half, 0.6f);
		assertNotEquals(filled, empty);
		List<Integer> stages = new ArrayList<>();
		while (game.getLoadingPercent() < 100) {
			assertEquals(game.MENU, game.state);
			if (game.getLoadingPercent() == 90) {
				// By 90% the pixel at 60% has taken the filled colour.
				assertEquals(filled, barPixel(render(), 0.6f));
			}
			frames(1);
			stages.add(game.getLoadingPercent());
		}
		assertEquals(Arrays.asList(60, 70, 80, 90, 100), stages);

		Bitmap menu = render();
		int buttons = game.getColor(R.color.color_buttons);
		assertEquals(buttons, menu.getPixel((int) game.btn_play.x + 10, (int) (game.btn_play.y + game.btn_play.getHeight() / 2)));
		assertEquals(buttons, menu.getPixel((int) game.btn_leaderboard.x + 5, (int) (game.btn_leaderboard.y + game.btn_leaderboard.getHeight() / 2)));
		float y = game.Bubbles[0].y;
		frames(1);
		// A bubble already above the top (y < 0) may wrap around, so that case is accepted too.
		assertTrue("bubbles rise", game.Bubbles[0].y < y || y < 0);
	}

	@Test
	public void exitButtonClosesTheGame() {
		launchToMenu();
		tap(game.btn_exit);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backOnTheMenuClosesTheGame() {
		launchToMenu();
		back();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aScreenViewIsRecordedOnCreate() {
		launch();
		List<ShadowLog.LogItem> views = ShadowLog.getLogsForTag("Analytics");
		assertEquals(1, views.size());
		assertTrue(views.get(0).msg.contains(MainGame.class.getName()));
		assertTrue(views.get(0).msg.contains(game.getString(R.string.trackingId)));
	}
}
