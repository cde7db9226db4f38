/*
 * Holds one level's setup: starting coins, alien count, placed accessories, a shop price table and
 * per-item lock flags. The constructor replaces every field default with its arguments.
 */
package com.renvotix.CryptotankCrack;

import java.util.ArrayList;

public class LevelConfig {
	
	int initialCoins = 20;
	int numberOfAliens = 1;
	ArrayList<Accessory> LiveAccessories = new ArrayList<Accessory>();
	
	/**
	 * One row per ShopButton type, FISH at 0 through AQUARIUM at 5; each column is the price of
	 * the next purchase at that button's level.
	 */
	int[][] shop_prices = {
		{20},
		{50,100},
		{50, 50, 50, 60, 80, 100},
		{500},
		{100, 200, 500},
		{100}
	};
	
	boolean[] shop_lock = new boolean[6];
	

	public LevelConfig(int initialCoins, int numberOfAliens, ArrayList<Accessory> LiveAccessories, int[][] shop_prices, boolean[] shop_lock)
	{
		this.initialCoins = initialCoins;
		this.LiveAccessories = LiveAccessories;
		this.shop_prices = shop_prices;
		this.numberOfAliens = numberOfAliens;
		this.shop_lock = shop_lock;
	}
	
	static ArrayList<Accessory> addAccessories(Accessory ... accessory)
	{
		ArrayList<Accessory> Accessories = new ArrayList<Accessory>();
		for(int i = 0;i < accessory.length; i++)
			Accessories.add(accessory[i]);
		
		return Accessories;
	}	
}
