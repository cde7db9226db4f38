/*
 * Models one aquarium fish: a shared static sprite table indexed by size, state and direction,
 * plus per-fish counters that drive growth, wandering, hunger, death and coin output. generateFish
 * must be called for sizes 1 to 4 before any Fish is built, with size 4 last, because the
 * constructor reads the table and the size 4 call anchors every entry. Each Update advances
 * lifeCounter, grows non-predators, starts a new random swim when the last one has ended, and
 * drains hungerCounter, which then picks the state sprite. Callers feed fish with eatFood, poll
 * isDead, justDied, canRemove and canGenerateCoin, and use getNearestFood to pick a target.
 */
package com.renvotix.CryptotankCrack;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.renvotix.nudge.Animator;
import com.renvotix.nudge.Instance;
import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Sprite;

import java.util.ArrayList;

public class Fish extends Instance{

	//sizes
	static public int NORMAL_SMALL=0;
	static public int NORMAL_MEDIUM=1;
	static public int NORMAL_LARGE=2;
	/**
	 * These size values are 0-based rows of fish_sprite, while generateFish takes 1 to 4 for the
	 * same rows.
	 */
	static public int PREDATOR =3;

	//directions
	static public int LEFT=0;
	static public int RIGHT=1;

	//status
	static public int ALIVE=0;
	static public int HUNGRY=1;
	static public int DEAD=2;

	//fish different images
	static public int FISH_IMG_NORMAL=0;
	static public int FISH_IMG_NORMAL_HUNGRY=1;
	static public int FISH_IMG_NORMAL_DEAD=2;

	/**
	 * Predator images sit at indexes 3 to 5 of FISH_IMG_REFERENCE, after the three normal-fish
	 * images.
	 */
	static public int FISH_IMG_PREDATOR=3;
	static public int FISH_IMG_PREDATOR_HUNGRY=4;
	static public int FISH_IMG_PREDATOR_DEAD=5;

	//references for getting the images
	static final int FISH_IMG_REFERENCE[]={	
		R.drawable.fish,
		R.drawable.fish_hungry,
		R.drawable.fish_dead,

		R.drawable.predator,
		R.drawable.predator_hungry,
		R.drawable.predator_dead
		};

	//four different sizes, 3 different states (alive, hungry, dead), and 2 directions (left, right)
	static Sprite[][][] fish_sprite=new Sprite[4][3][2];

	
	/**
	 * Counts Update calls since construction; growth thresholds and coin timing are both read from
	 * it.
	 */
	int lifeCounter;


	/**
	 * True while a swim animation is running; the animation's onReady listener clears it so the
	 * next Update picks a new target.
	 */
	boolean moving = false;
	
	/**
	 * Baseline for the hungry percentages; eatFood resets it to the new hunger total, so the
	 * thresholds scale with the last meal.
	 */
	int maxHungerCounter=Configuration.FISH_HUNGER_COUNTER[Food.FOOD1];
	/**
	 * Decremented once per Update even after death, so it keeps falling below zero: 0 or less
	 * means dead, -50 or less means removable.
	 */
	int hungerCounter;
	Screen screen;

	int currentDirection;
	int currentSize;
	int currentState;

	/**
	 * Starts at the screen centre, facing LEFT and ALIVE, using the row for the given 0-based
	 * size, which generateFish must already have filled.
	 */
	public Fish(Screen screen, int size) {
		super(fish_sprite[size][ALIVE][LEFT], screen.ScreenWidth()/2, screen.ScreenHeight()/2, screen, false);
		this.screen = screen;

		//initalize the default fish
		hungerCounter = Configuration.FISH_HUNGER_COUNTER[Food.FOOD1];
		currentDirection=LEFT;

		currentSize=size;
		currentState=ALIVE;

	}

	/**
	 * Fills one size row, where size 1 maps to row 0 and size 4 to the predator row; any other
	 * value leaves the table untouched. Each row holds three states times two directions, and the
	 * RIGHT entries are separate decodes of the same images passed through flip(1).
	 */
	static public void generateFish(Screen screen, int size){
		if(size==1){
			fish_sprite[NORMAL_SMALL][ALIVE][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_SMALL,3,8,400);
			fish_sprite[NORMAL_SMALL][HUNGRY][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_SMALL,3,8,400);
			fish_sprite[NORMAL_SMALL][DEAD][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_SMALL);

			fish_sprite[NORMAL_SMALL][ALIVE][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_SMALL,3,8,400);
			fish_sprite[NORMAL_SMALL][ALIVE][RIGHT].flip(1);
			fish_sprite[NORMAL_SMALL][HUNGRY][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_SMALL,3,8,400);
			fish_sprite[NORMAL_SMALL][HUNGRY][RIGHT].flip(1);
			fish_sprite[NORMAL_SMALL][DEAD][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_SMALL);
			fish_sprite[NORMAL_SMALL][DEAD][RIGHT].flip(1);

		}
		else if(size==2){
			fish_sprite[NORMAL_MEDIUM][ALIVE][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_MEDIUM,3,8,400);
			fish_sprite[NORMAL_MEDIUM][HUNGRY][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_MEDIUM,3,8,400);
			fish_sprite[NORMAL_MEDIUM][DEAD][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_MEDIUM);

			fish_sprite[NORMAL_MEDIUM][ALIVE][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_MEDIUM,3,8,400);
			fish_sprite[NORMAL_MEDIUM][ALIVE][RIGHT].flip(1);
			fish_sprite[NORMAL_MEDIUM][HUNGRY][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_MEDIUM,3,8,400);
			fish_sprite[NORMAL_MEDIUM][HUNGRY][RIGHT].flip(1);
			fish_sprite[NORMAL_MEDIUM][DEAD][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_MEDIUM);
			fish_sprite[NORMAL_MEDIUM][DEAD][RIGHT].flip(1);
		}
		else if(size==3){
			fish_sprite[NORMAL_LARGE][ALIVE][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_LARGE,3,8,400);
			fish_sprite[NORMAL_LARGE][HUNGRY][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_LARGE,3,8,400);
			fish_sprite[NORMAL_LARGE][DEAD][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_LARGE);

			fish_sprite[NORMAL_LARGE][ALIVE][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_LARGE,3,8,400);
			fish_sprite[NORMAL_LARGE][ALIVE][RIGHT].flip(1);
			fish_sprite[NORMAL_LARGE][HUNGRY][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_LARGE,3,8,400);
			fish_sprite[NORMAL_LARGE][HUNGRY][RIGHT].flip(1);
			fish_sprite[NORMAL_LARGE][DEAD][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_NORMAL_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_LARGE);
			fish_sprite[NORMAL_LARGE][DEAD][RIGHT].flip(1);
		}
		//predator
		else if(size==4){
			
			fish_sprite[PREDATOR][ALIVE][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_PREDATOR]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_PREDATOR,3,8,400);
			fish_sprite[PREDATOR][HUNGRY][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_PREDATOR_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_PREDATOR,3,8,400);
			fish_sprite[PREDATOR][DEAD][LEFT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_PREDATOR_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_PREDATOR);

			fish_sprite[PREDATOR][ALIVE][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_PREDATOR]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_PREDATOR,3,8,400);
			fish_sprite[PREDATOR][ALIVE][RIGHT].flip(1);
			fish_sprite[PREDATOR][HUNGRY][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_PREDATOR_HUNGRY]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_PREDATOR,3,8,400);
			fish_sprite[PREDATOR][HUNGRY][RIGHT].flip(1);
			fish_sprite[PREDATOR][DEAD][RIGHT]=new Sprite(
					BitmapFactory.decodeResource(screen.getResources(),FISH_IMG_REFERENCE[FISH_IMG_PREDATOR_DEAD]), 
					screen.ScreenWidth()*Configuration.FISH_SIZE_PREDATOR);
			fish_sprite[PREDATOR][DEAD][RIGHT].flip(1);
			
			

			// Runs only in the size 4 branch and touches every entry of all four rows, so the rows
			// for sizes 1 to 3 must already exist or a null sprite is dereferenced. Each sprite is
			// anchored at half its width and height.
			for(int x=0;x<fish_sprite.length;x++)
				for(int y=0;y<fish_sprite[0].length;y++)
					for(int z=0;z<fish_sprite[0][0].length;z++)
						fish_sprite[x][y][z].setAnchor(
								fish_sprite[x][y][z].getWidth()/2, 
								fish_sprite[x][y][z].getHeight()/2);
		}
	}

	/**
	 * The super call runs first, so movement from the current animation is applied before this
	 * frame's growth, steering and hunger updates.
	 */
	public void Update(){
		super.Update();

		lifeCounter++;
		

		if (!isDead()){

			if(currentSize!=PREDATOR){
				// Large is tested before medium because lifeCounter only rises; once past the
				// large time the medium branch would otherwise win again.
				if(lifeCounter >= Configuration.FISH_LARGE_TIME)
				{
					currentSize =  NORMAL_LARGE;
					updateSprite();
				}
				else if(lifeCounter >= Configuration.FISH_MEDIUM_TIME)
				{
					currentSize = NORMAL_MEDIUM;
					updateSprite();
				}
			}
			
			
			// A new target is chosen only after the previous animatePosition has reported ready,
			// so at most one swim runs per fish.
			if(!moving)
			{
				moving = true;
				int x = (int) (Math.random() * screen.ScreenWidth()); 

				// The target y is limited to the top 75% of the screen height; x may be anywhere
				// across the width.
				int y = (int)(Math.random() * screen.ScreenHeight()*.75f);
				// The facing is picked by comparing the target with the current x before the
				// sprite is swapped, so the fish faces where it swims.
				if(x<this.x){
					currentDirection=LEFT;
				}
				else{
					currentDirection=RIGHT;
				}
				updateSprite();
				animatePosition(x, y, Configuration.FISH_NORMAL_SPEED, new Animator.AnimationReadyListener(){

					@Override
					public void onReady() {
						moving=false;
					}

				});
			}
		}

		else
		{
			//fish are dead
			speedy = Configuration.FISH_DEAD_SPEED;
			// A dead fish drops at FISH_DEAD_SPEED and any running swim animation is stopped.
			stopAnimation();
			
			


		}
		
		
		// The state is recomputed after the decrement, so a fish at 1 shows DEAD on this same
		// Update.
		hungerCounter--;
		if(hungerCounter>0){
			// The sprite switches to HUNGRY below 40% of the max, not at isHungry's 50%, so a fish
			// between the two counts as hungry but still looks ALIVE.
			if(this.isGoingTODie()){
				currentState=HUNGRY;
				updateSprite();
			}
			else{
				currentState=ALIVE;
				updateSprite();
			}
		}
		else{
			currentState=DEAD;
			updateSprite();
		}
		
		
	}

	public void updateSprite(){
		// Reads all three current fields, so callers must update size, state or direction first
		// and then call this.
		sprite=fish_sprite[currentSize][currentState][currentDirection];
	}


	public boolean isDead() {
		return hungerCounter<=0;
	}
	
	/**
	 * True only while the counter is exactly 0, i.e. from the kill or last decrement until the
	 * next Update moves it to -1.
	 */
	public boolean justDied(){
		return hungerCounter==0;
	}

	/**
	 * The guard keeps an already negative counter from jumping back to 0, which would restart the
	 * canRemove countdown and make justDied true again.
	 */
	public void kill(){
		if(!isDead()){
			hungerCounter=0;
		}
	}
	
	public boolean canRemove(){
		// Reached 50 Updates after the counter hits 0, giving time for the dead sprite to sink
		// before removal.
		return hungerCounter <= -50;
	}

	public boolean isHungry(){
		// With a max of 1000, isHungry turns true below 500, while isGoingTODie below turns true
		// under 400.
		if(hungerCounter<maxHungerCounter*.50f){
			return true;
		}
		else{
			return false;
		}
	}
	public boolean isGoingTODie(){
		if(hungerCounter<maxHungerCounter*.4f){
			return true;
		}
		else{
			return false;
		}
	}

	public int getSize() {
		return currentSize;
	}
	
	/**
	 * Returns -1 unless lifeCounter is an exact multiple of the frequency; small fish never pay,
	 * medium pay silver, large gold and predators a gem. With a frequency of 100, a large fish at
	 * lifeCounter 300 returns Coin.Gold and at 301 returns -1.
	 */
	public int canGenerateCoin(){
		
		if( ( lifeCounter % Configuration.FISH_GENERATE_COIN_FREQUENCY ) != 0 ) 
			return -1;
		if(currentSize==NORMAL_MEDIUM)
			return Coin.Silver;
		if(currentSize==NORMAL_LARGE)
			return Coin.Gold;
		if(currentSize==PREDATOR)
			return Coin.Gem;
		else
			return -1; 	
		
	}


	public int getNearestFood(ArrayList<Food> LiveFood) {

		int nearest_i=0;
		int nearest_distance=10000000;

		for(int i=0;i<LiveFood.size();i++){
			// Uses Manhattan distance truncated to an int; on a tie the earlier index is kept
			// because the comparison is strict.
			int distance=(int) (Math.abs(LiveFood.get(i).x-x)+Math.abs(LiveFood.get(i).y-y));
			if(nearest_distance>distance){
				nearest_distance=distance;
				nearest_i=i;
			}
		}

		// An empty list returns index 0, so callers must check the list size before using the
		// result.
		return nearest_i;

	}

	/**
	 * Adds the food type's value to the remaining hunger and makes that sum the new max. A fish at
	 * 300 eating a food worth 1000 ends at 1300 with a max of 1300, so it next counts as hungry
	 * below 650.
	 */
	public void eatFood(int type) {
		hungerCounter+=Configuration.FISH_HUNGER_COUNTER[type];
		maxHungerCounter=hungerCounter;
	}



	

	public void draw(Canvas canvas){
		super.draw(canvas);
		

	}	

}
