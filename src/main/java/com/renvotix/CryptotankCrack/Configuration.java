package com.renvotix.CryptotankCrack;

public class Configuration {
	
	static final int LEVEL_BUTTON_BORDER=20;//distance between the number items in the levels screen
	static final float SHOP_BUTTON_SIZE=0.08f;//size of the buttons in the shop
	static final int ALIEN_FREQUENCY=800;//number of steps between two alien waves
	/**
	 * ALIEN_SIZE is multiplied by screen width in Alien.generateSprites: 0.2 on a 1080px wide
	 * screen gives 216.
	 */
	static final float ALIEN_SIZE=0.2f,BOTTOM_SAND_HEIGHT=0.15f;//height of the sand-like floor
	/**
	 * COIN_SIZE is likewise scaled by screen width in Coin.generateSprites.
	 */
	static final float FOOD_SIZE=0.03f,COIN_SIZE=0.05f,FISH_SIZE_SMALL=0.05f,FISH_SIZE_MEDIUM=0.1f,FISH_SIZE_LARGE=0.13f,FISH_SIZE_PREDATOR=0.14f;//different size configurations for the fishes and coins and foods
	/**
	 * Coins stop once y passes ScreenHeight*(1-0.1), e.g. 720 on an 800px screen.
	 */
	static final float BOTTOM_BORDER=0.1f;//distance of the fish swim area from the bottom of the screen.
	static final boolean DEBUG_MODE=false;

	//***********************************SPEED*********************************************//
	static final int COIN_SPEED=3;//speed which coins move to the bottom of the screen
	static final int FISH_NORMAL_SPEED=5;//swim speed of fishes
	static final int FOOD_SPEED=3;//speed which food falls to the bottom of the screen (before they hit the sand)
	static final int FISH_EAT_SPEED=10;//speed which fishes move to the food to eat them.
	static final int FISH_DEAD_SPEED=3;//speed which dead fishes flot downwards

	//*********************************CONSTANT GAME VALUES******************************//
	static final int FISH_GENERATE_COIN_FREQUENCY=150;//number of steps of life between two coins of a fish
	/**
	 * FISH_MEDIUM_TIME is derived as half the large time: 300.
	 */
	static final int FISH_LARGE_TIME=600,FISH_MEDIUM_TIME=FISH_LARGE_TIME/2;//number of steps till fish grow to size medium/large
	/**
	 * Alien's constructor assigns it to lifeCounter; Alien.isDead turns
	 * true once hits bring it to 0 or below.
	 */
	static final int ALIEN_LIFE=100;//how much energy the alien has to be killed - larger values = harder to kill
	static final int GAME_OVER_DELAY=20;//number of steps till the game over screen shows.
	
	static final int ALIEN_SPEED=3;
	/**
	 * Three entries, one per fish type.
	 */
	static final int [] FISH_HUNGER_COUNTER={200,400,600};//number of steps of the three types of fishes till their hunger bar is full and the fish dies. largest=most patient
	/**
	 * Indexed by Coin.Silver, Coin.Gold and Coin.Gem (0, 1, 2), so order and length must match
	 * Coin's types.
	 */
	static final int [] COIN_VALUE={10,20,100};//value of the three coin types: silver, gold, gem
	/**
	 * Six rows. Every LevelConfig below follows this layout: its int[][] has row lengths 1, 2, 9,
	 * 1, 3, 1 and its boolean[] has six flags, one per row. Keep those shapes in step when adding
	 * or removing an item here.
	 */
	static final int[][] SHOP_IMG_REFERENCE=  //images for the items in the store, grouped by item category
		{
			{R.drawable.buy_fish},//default types
			{R.drawable.food2,R.drawable.food3},//food types after the first food
			{R.drawable.buy_food1,R.drawable.buy_food2,R.drawable.buy_food3,R.drawable.buy_food4,R.drawable.buy_food5,R.drawable.buy_food6,R.drawable.buy_food7,R.drawable.buy_food8,R.drawable.buy_food9},
			{R.drawable.buy_predator},
			{R.drawable.buy_gun1,R.drawable.buy_gun2,R.drawable.buy_gun3},
			{R.drawable.buy_aquarium},
		};
	
	static final int[] GUN_HIT={10,20,30,50};
	
    /**
     * Accessory constructors only store type and position, so they can be built in this static
     * initializer before any sprite exists; positions are sprite centres as screen fractions.
     * Across the sixteen entries the first LevelConfig argument stays 20 and the second is 1 until
     * the last four, which use 2, 3, 3 and 4. The last row's single value ranges from 500 to 90000
     * and does not always rise. The first two entries set flags 1 and 3, the next four only flag
     * 3, and the rest none.
     */
    static final LevelConfig LEVEL_CONFIGURATION[]=
    	{
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.ANCHOR,0.7f,0.75f ), new Accessory(Accessory.BOTTLE,0.2f,0.90f ), new Accessory(Accessory.GRASS,0.4f,0.8f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,400},{500}},new boolean[]{false,true,false,true,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.ANCHOR,0.7f,0.75f ), new Accessory(Accessory.GRASS,0.4f,0.8f), new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{1000}},new boolean[]{false,true,false,true,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.FISH_BONES,0.6f,0.9f ), new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{2000}},new boolean[]{false,false,false,true,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.PYRAMID,0.7f,0.75f), new Accessory(Accessory.MONEY,0.2f,0.95f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{4000}},new boolean[]{false,false,false,true,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.GRASS,0.7f,0.86f),new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{5000}},new boolean[]{false,false,false,true,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.MONEY,0.1f,0.95f),new Accessory(Accessory.MONEY,0.4f,0.97f),new Accessory(Accessory.MONEY,0.8f,0.94f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{6000}},new boolean[]{false,false,false,true,false,false}),
    		
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.ANCHOR,0.7f,0.75f ), new Accessory(Accessory.BOTTLE,0.2f,0.90f ), new Accessory(Accessory.GRASS,0.4f,0.8f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,400},{10000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.ANCHOR,0.7f,0.75f ), new Accessory(Accessory.GRASS,0.4f,0.8f), new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{15000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.FISH_BONES,0.6f,0.9f ), new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{20000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.PYRAMID,0.7f,0.75f), new Accessory(Accessory.MONEY,0.2f,0.95f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{30000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.GRASS,0.7f,0.86f),new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{40000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,1,LevelConfig.addAccessories(new Accessory(Accessory.MONEY,0.1f,0.95f),new Accessory(Accessory.MONEY,0.4f,0.97f),new Accessory(Accessory.MONEY,0.8f,0.94f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{80000}},new boolean[]{false,false,false,false,false,false}),
      		
    		new LevelConfig(20,2,LevelConfig.addAccessories(new Accessory(Accessory.ANCHOR,0.7f,0.75f ), new Accessory(Accessory.BOTTLE,0.2f,0.90f ), new Accessory(Accessory.GRASS,0.4f,0.8f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,400},{40000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,3,LevelConfig.addAccessories(new Accessory(Accessory.ANCHOR,0.7f,0.75f ), new Accessory(Accessory.GRASS,0.4f,0.8f), new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{50000}},new boolean[]{false,false,false,false,false,false}),
    		new LevelConfig(20,3,LevelConfig.addAccessories(new Accessory(Accessory.FISH_BONES,0.6f,0.9f ), new Accessory(Accessory.GRASS,0.2f,0.85f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{80000}},new boolean[]{false,false,false,false,false,false}),
      		new LevelConfig(20,4,LevelConfig.addAccessories(new Accessory(Accessory.PYRAMID,0.7f,0.75f), new Accessory(Accessory.MONEY,0.2f,0.95f)),new int[][]{{20},{50,100},{50,50,50,60,80,100,200,300,400},{500},{100,200,500},{90000}},new boolean[]{false,false,false,false,false,false}),
    	};
	
}
