/*
 * Plays single rounds and checks the aquarium's rules. These cover the round waiting behind its
 * instructions until the first touch, food and coins sinking, settling and going away, and fish
 * hunger, growth and death. They also cover coin pickup, predator gems, shop prices and charge
 * levels, locked shop buttons, and alien waves met with the gun. To reach a state in few frames
 * the tests set fields directly (positions, hunger, coins, the alien countdown), then count frames
 * to check timings.
 */
package com.renvotix.CryptotankCrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundTest extends GameHarness {

	@Test
	public void roundStartsBehindTheInstructionsWithTheLevelsCoinsFishAndShop() {
		startRound(0);
		assertEquals(game.GAMEPLAY, game.state);
		assertTrue(game.notstarted);
		// Level index 0 starts with 20 coins, one small fish and three accessories.
		assertEquals(20, game.coins);
		assertEquals(1, game.LiveFish.size());
		assertEquals(Fish.NORMAL_SMALL, game.LiveFish.get(0).getSize());
		assertEquals(3, Configuration.LEVEL_CONFIGURATION[0].LiveAccessories.size());
		// Level 1 locks food type (1) and predator (3); the others stand left to right at the top.
		float lastX = -1;
		for (int i : new int[] {0, 2, 4, 5}) {
			assertTrue(game.shopButtons[i].x > lastX);
			lastX = game.shopButtons[i].x;
		}
		Fish fish = game.LiveFish.get(0);
		float x = fish.x, y = fish.y;
		// For 30 frames with no touch the fish stays still behind the instructions; the first
		// press starts the round.
		frames(30);
		assertTrue(x == fish.x && y == fish.y);
		press(600, 300);
		assertFalse(game.notstarted);
		frames(5);
		assertTrue(x != fish.x || y != fish.y);
	}

	@Test
	public void foodSinksSettlesAndGoesAndAHungryFishEatsIt() {
		startRound(0);
		// The first press both starts the round and drops food there.
		press(700, 400);
		assertEquals(1, game.LiveFood.size());
		press(100, 300);
		assertEquals("the food charge allows one at a time", 1, game.LiveFood.size());
		Food food = game.LiveFood.get(0);
		float y0 = food.y;
		frames(5);
		// Food falls 3 pixels a frame, so five frames give y0 + 15; after ten more frames it has
		// settled, with speedy at 0, and it goes within the next 20.
		assertEquals(y0 + 15, food.y, 0);
		frames(10);
		assertEquals(0, food.speedy, 0);
		assertTrue(game.LiveFood.contains(food));
		frames(20);
		assertTrue(game.LiveFood.isEmpty());

		Fish fish = game.LiveFish.get(0);
		while (!fish.isHungry()) {
			frames(1);
		}
		int hunger = fish.hungerCounter;
		// The food drops 100 pixels below the hungry fish; within 30 frames the fish eats it and
		// its hungerCounter rises.
		press(fish.x, fish.y + 100);
		frames(30);
		assertTrue(game.LiveFood.isEmpty());
		assertTrue(fish.hungerCounter > hunger);

		// Unfed, it dies, sinks and is removed.
		while (!fish.isDead()) {
			frames(1);
		}
		assertSame(fish.sprite, Fish.fish_sprite[fish.getSize()][Fish.DEAD][fish.currentDirection]);
		assertTrue(played(R.raw.die));
		float y = fish.y;
		frames(10);
		assertTrue(fish.y > y);
		frames(45);
		assertTrue(game.LiveFish.isEmpty());
	}

	@Test
	public void twoHungryFishAtOneFoodLeaveTheOtherFood() {
		startRound(0);
		// Starts the round and drops the far food at x 10; the fish then bought with the 20
		// starting coins gives two fish.
		press(10, 300);
		Food far = game.LiveFood.get(0);
		tap(game.shopButtons[ShopButton.FISH]);
		Food near = new Food(game, Food.FOOD1, 700, 200);
		// The near food goes in at index 0, and both fish sit on it with hungerCounter 100; after
		// five frames the near food is eaten while the far one remains.
		game.LiveFood.add(0, near);
		for (Fish fish : game.LiveFish) {
			fish.x = near.x;
			fish.y = near.y;
			fish.hungerCounter = 100;
		}
		frames(5);
		assertFalse(game.LiveFood.contains(near));
		assertTrue(game.LiveFood.contains(far));
	}

	@Test
	public void fedFishGrowAndDropCoinsThatATapCollects() {
		startRound(0);
		press(10, 300);
		Fish fish = game.LiveFish.get(0);
		while (fish.getSize() != Fish.NORMAL_LARGE) {
			// Food is dropped under the fish only when it is hungry and none is waiting, so it is
			// never starved along the way.
			if (fish.isHungry() && game.LiveFood.isEmpty()) {
				press(fish.x, 300);
			}
			frames(1);
			assertFalse(fish.isDead());
			// At lifeCounter 300 the fish is medium and its latest coin is silver; once large it
			// drops gold.
			if (fish.lifeCounter == 300) {
				assertEquals(Fish.NORMAL_MEDIUM, fish.getSize());
				assertEquals(Coin.Silver, game.LiveCoins.get(game.LiveCoins.size() - 1).getType());
			}
		}
		assertEquals(Coin.Gold, game.LiveCoins.get(game.LiveCoins.size() - 1).getType());
		Coin coin = game.LiveCoins.get(game.LiveCoins.size() - 1);
		int coins = game.coins;
		// The coin's touch box is twice its size around it.
		float side = coin.x > game.ScreenWidth() / 2 ? -0.4f : 1.4f;
		press(coin.x + coin.getWidth() * side, coin.y + coin.getHeight() / 2);
		assertEquals(coins + 20, game.coins);
		assertFalse(game.LiveCoins.contains(coin));
		assertTrue(played(R.raw.coin1) || played(R.raw.coin2) || played(R.raw.coin3) || played(R.raw.coin4));
	}

	@Test
	public void coinsSinkSettleAndGo() {
		startRound(0);
		press(10, 300);
		game.LiveCoins.add(new Coin(game, Coin.Silver, 400, 100));
		Coin coin = game.LiveCoins.get(0);
		frames(200);
		// After 200 frames the coin rests at 90% of the screen height, within one frame's
		// COIN_SPEED; it goes within 20 more frames.
		assertEquals(game.ScreenHeight() * 0.9f, coin.y, Configuration.COIN_SPEED);
		assertTrue(game.LiveCoins.contains(coin));
		frames(20);
		assertFalse(game.LiveCoins.contains(coin));
	}

	@Test
	public void predatorsDropGems() {
		// Level index 6 has the predator in its shop; with 500 coins buying one leaves 0, and it
		// joins as the second fish.
		startRound(6);
		press(10, 300);
		game.coins = 500;
		tap(game.shopButtons[ShopButton.PREDATOR]);
		assertEquals(0, game.coins);
		Fish predator = game.LiveFish.get(1);
		assertEquals(Fish.PREDATOR, predator.getSize());
		while (predator.lifeCounter < 150) {
			frames(1);
		}
		// By lifeCounter 150 the predator has dropped a gem.
		assertEquals(Coin.Gem, game.LiveCoins.get(game.LiveCoins.size() - 1).getType());
	}

	@Test
	public void shopSellsAtTheLevelsPricesAndRefusesWhenShort() {
		startRound(0);
		press(10, 300);
		ShopButton fish = game.shopButtons[ShopButton.FISH];
		// The fish costs the 20 starting coins; a second tap with none left is refused with the
		// reject sound and adds no fish.
		tap(fish);
		assertEquals(0, game.coins);
		assertEquals(2, game.LiveFish.size());
		tap(fish);
		assertEquals(2, game.LiveFish.size());
		assertTrue(played(R.raw.reject));

		ShopButton charge = game.shopButtons[ShopButton.FOOD_MULTIPLE];
		// 1290 coins pay exactly for nine charge upgrades; at the top the button shows maxSprite
		// and an empty price.
		game.coins = 1290;
		for (int i = 0; i < 9; i++) {
			tap(charge);
		}
		assertEquals(0, game.coins);
		assertTrue(charge.isMax());
		assertSame(charge.maxSprite, charge.sprite);
		assertEquals("", charge.getPriceString(0));
		// Eleven presses in open water leave ten pieces of food, the limit at charge 9.
		for (int i = 0; i < 11; i++) {
			press(100 + i * 40, 300);
		}
		assertEquals("charge 9 drops ten at once", 10, game.LiveFood.size());

		ShopButton gun = game.shopButtons[ShopButton.GUN];
		game.coins = 100;
		tap(gun);
		assertEquals(1, gun.level);
		assertEquals("$1k", game.shopButtons[ShopButton.AQUARIUM].getPriceString(1));
	}

	@Test
	public void lockedShopItemsAreNotTouchable() {
		startRound(0);
		game.coins = 1000;
		ShopButton predator = game.shopButtons[ShopButton.PREDATOR];
		// Where the locked button stands and no other does, a tap drops food instead.
		press(predator.x + 2, predator.y + 2);
		frames(10);
		assertEquals(1000, game.coins);
		assertEquals(1, game.LiveFish.size());
		assertEquals(1, game.LiveFood.size());
	}

	@Test
	public void aliensComeInWavesKillFishAndDieFromGunTaps() {
		startRound(0);
		press(10, 300);
		// A countdown of 1 runs out on the next frame: the level's wave of aliens appears and the
		// countdown restarts at 800.
		game.AlienCountdown = 1;
		frames(1);
		assertEquals(Configuration.LEVEL_CONFIGURATION[0].numberOfAliens, game.LiveAliens.size());
		assertEquals(800, game.AlienCountdown);
		Alien alien = game.LiveAliens.get(0);

		// Two renders give the attack background different alphas, so it pulses while aliens are
		// present.
		render();
		int alpha = game.attackBackground_Paint.getAlpha();
		render();
		assertNotEquals(alpha, game.attackBackground_Paint.getAlpha());

		Fish fish = game.LiveFish.get(0);
		// The alien is centred on the fish and its movement stopped, so one frame brings them
		// together and kills the fish.
		alien.x = fish.x - alien.getWidth() / 2;
		alien.y = fish.y - alien.getHeight() / 2;
		alien.stopAnimation();
		frames(1);
		assertTrue(fish.isDead());

		// Each gun tap on the alien's centre takes 10 life, from 100 down through 90, 80 … 0;
		// after the tenth tap it is removed.
		for (int i = 0; i < 10; i++) {
			assertTrue(game.LiveAliens.contains(alien));
			press(alien.x + alien.getWidth() / 2, alien.y + alien.getHeight() / 2);
			frames(1);
			assertEquals(90 - i * 10, alien.lifeCounter);
		}
		assertTrue(played(R.raw.gun));
		assertFalse(game.LiveAliens.contains(alien));
	}
}
