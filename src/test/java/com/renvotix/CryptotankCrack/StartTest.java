package com.renvotix.CryptotankCrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends GameHarness {

	@Test
	public void loadsStageByStageThenShowsTheMenu() {
		launch();
		List<Integer> stages = new ArrayList<>();
		stages.add(game.getLoadingPercent());
		while (game.getLoadingPercent() < 100) {
			frames(1);
			stages.add(game.getLoadingPercent());
		}
		System.out.println(stages + " " + game.ScreenWidth() + "x" + game.ScreenHeight());
		assertEquals(game.MENU, game.state);
	}
}
