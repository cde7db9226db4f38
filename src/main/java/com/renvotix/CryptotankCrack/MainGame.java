/*
 * Runs an aquarium game as one Android screen that moves between a main menu, a level menu,
 * gameplay, an exit prompt and a game-over view, all tracked in the state field. onCreate sets up
 * orientation, music, ads, analytics, the leaderboard and sound effects. Start builds the
 * size-dependent paints, the sand outline and every button. LoadElements then builds sprites one
 * batch per call, while Draw shows a loading screen until getLoadingPercent reports 100. Each
 * frame, Step advances the shared fish, food, coin and alien lists for the current state, onTouch
 * turns taps into purchases, food drops, pickups, hits and menu moves, and Draw renders from the
 * same lists. A round ends when startGameOverCountDown sets game_over; Step then calls GameOver
 * after the delay, and dead records whether the round was lost or won.
 */
package com.renvotix.CryptotankCrack;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdListener;
import com.renvotix.nudge.Animator;
import com.renvotix.nudge.Audio;
import com.renvotix.nudge.Instance;
import com.renvotix.nudge.LeaderboardManager;
import com.renvotix.nudge.LevelManager;
import com.renvotix.nudge.LoadingBar;
import com.renvotix.nudge.Rate;
import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Share;
import com.renvotix.nudge.Sprite;
import com.renvotix.nudge.Text;

import java.util.ArrayList;

/**
 * Game controller built on the Screen base class; every piece of game state lives in these fields
 * and is read and written by Step, onTouch and Draw. Step, onTouch, BackPressed and GameOver are
 * declared synchronized, Draw is not.
 */
public class MainGame extends Screen {

	

	/**
	 * Several buttons appear in more than one state: btn_sound, btn_leaderboard and
	 * btn_achievments are drawn on both the menu and the game-over view. btn_exit, btn_back and
	 * btn_restart use the same position formula, and each is drawn in a different state.
	 */
	Instance btn_play, btn_leaderboard, btn_achievments, btn_sound, btn_exit, btn_restart, btn_yes, btn_no, btn_share, btn_next_level, btn_back;

	
	/**
	 * These two sprites are swapped into btn_sound.sprite by the mute toggle; the button starts
	 * with sound_on_sprite.
	 */
	Sprite sound_off_sprite, sound_on_sprite;
	

	LoadingBar loadingBar;
	/**
	 * The loading-screen image, the centre images for a lost round and for a win with no next
	 * level, and the coin icon beside the coin counter.
	 */
	Sprite sprite_loading, sprite_game_over_dead, sprite_game_over_finished, sprite_coin_gold;

	/**
	 * Every paint is configured once in Start from resources. The colour-only paints fill
	 * full-screen overlays, and Draw rewrites the alpha of attackBackground_Paint on every frame
	 * in which aliens are present.
	 */
	Paint 	  Title_Paint = new Paint(), 
			  Instruction_Paint = new Paint(), 
			  subTitle_Paint = new Paint(), 
			  coins_paint = new Paint(),
			  sand_paint = new Paint(),
			  menu_background_Paint = new Paint(), 
			  gameover_circle_Paint =  new Paint(),
			  restart_Paint = new Paint(), 
			  game_over_loose_overlay_Paint = new Paint(),
			  game_over_win_overlay_Paint = new Paint(), 
			  Coins_background_Paint = new Paint(), 
			  attackBackground_Paint = new Paint();

	/**
	 * Audio plays the background music and owns the pool sp, from which onCreate loads the effect
	 * IDs below.
	 */
	Audio audio;
	/**
	 * These are the sound IDs returned by sp.load in onCreate; they are passed to playSoundFX.
	 */
	int sound_button, sound_success, sound_gameover, sound_reject, sound_die, sound_gun;
	/**
	 * Four variants each; the whole array goes to playRandomSoundFX when a gem or a coin is
	 * collected.
	 */
	int[] sound_gem = new int[4];
	int[] sound_coin = new int[4];

	/**
	 * Set to this in onCreate so code inside anonymous listeners can still pass the screen to the
	 * Fish, Coin, Food and Alien constructors.
	 */
	Screen screen;
	/**
	 * Outline of the sand floor, built in Start and filled by renderBackground on every loaded
	 * frame.
	 */
	Path sandpath = new Path();
	

	/**
	 * Bitmap that share renders the gameplay view into before handing it to Share.
	 */
	Bitmap screenshot;
	/**
	 * Decorations for the menu and the level menu. They are created in the first LoadElements
	 * step, so only Draw's loaded branch may use them.
	 */
	Accessory menu_anchor, menu_money;

	/**
	 * Values for state, on which Step, onTouch, BackPressed and Draw each branch. RESTART is the
	 * exit prompt shown over a frozen round.
	 */
	final int MENU = 1, GAMEPLAY = 2, GAMEOVER = 3, RESTART = 4, LEVELMENU = 5;
	/**
	 * Begins at MENU. If Start runs while state is already LEVELMENU, it reopens the level menu.
	 */
	int state = MENU;
	/**
	 * True from StartGame until the first gameplay touch. While it is set, Step keeps the round
	 * still and Draw shows the instruction overlay.
	 */
	boolean notstarted = true;
	/**
	 * Coin balance of the current round. StartGame sets it from the level's initialCoins, tapped
	 * coins add COIN_VALUE, and purchases subtract the shop price.
	 */
	int coins = 0;
	/**
	 * True when the round ended because no fish was left. Buying the aquarium sets it to false,
	 * which is the win path. GameOver unlocks levels and achievements only when it is false.
	 */
	boolean dead = false;

	/**
	 * Gives access to the leaderboard and achievements; its top score also serves as the stored
	 * value of gamesplayed.
	 */
	LeaderboardManager leaderboardmanager;
	
	/**
	 * Round count kept in step with the leaderboard top score. StartGame reads it, and GameOver
	 * adds one, submits it and then reads it back.
	 */
	int gamesplayed = 0;
	/**
	 * Counts game-over countdowns. It returns to 0 each time it reaches the
	 * ad_shows_every_X_gameovers resource and an interstitial is requested.
	 */
	int ad_counter = 0;
	

	/**
	 * Index order matters elsewhere: 0 fish, 1 food type, 2 food charge, 3 predator, 4 gun, 5
	 * aquarium.
	 */
	ShopButton[] shopButtons = new ShopButton[6];
	/**
	 * Holds the level buttons, the unlock states and the current level. The current level is the
	 * index into Configuration.LEVEL_CONFIGURATION used for shop locks, coins, aliens and
	 * accessories.
	 */
	LevelManager levelManager;

	// Game over countdown
	int gameover_counter = 0;
	/**
	 * Set by startGameOverCountDown. While it is true, Step stops updating the world and counts
	 * frames in gameover_counter, and onTouch ignores gameplay taps.
	 */
	boolean game_over = false;

	// Game objects
	ArrayList<Fish> LiveFish = new ArrayList<Fish>();
	/**
	 * Food pieces on screen. How many can be placed is limited by the FOOD_MULTIPLE shop level.
	 */
	ArrayList<Food> LiveFood = new ArrayList<Food>();
	/**
	 * Coins and gems dropped by fish. Each is removed when tapped or when its isDead reports true.
	 */
	ArrayList<Coin> LiveCoins = new ArrayList<Coin>();
	/**
	 * Aliens on screen. They kill fish they collide with and take damage from taps.
	 */
	ArrayList<Alien> LiveAliens = new ArrayList<Alien>();
	/**
	 * Frames left until the next alien wave. StartGame and every wave reset it to ALIEN_FREQUENCY.
	 */
	int AlienCountdown = 0;

	/**
	 * Sets up what does not depend on the screen size: orientation, music, the interstitial
	 * listener, the banner, analytics, the leaderboard and every sound effect. Layout that needs
	 * ScreenWidth and ScreenHeight is done in Start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize the needed vars

		screen = this;
		
		// Locks landscape orientation before anything is laid out.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setDebugMode(Configuration.DEBUG_MODE);

		// Background music
		audio = new Audio(this, R.raw.music);
		
		

		// Instantiate the interstitial ad
		if (initialiseInterstitialAd()) {
			// The listener is installed only when initialiseInterstitialAd reports success, so
			// interstitial is not touched otherwise.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
				}

				// Closing an ad requests the next one, clears ShowingAd and resumes the music. It
				// then calls GameOver, which ends the round from here as well as from the
				// countdown in Step.
				public void onAdClosed() {
					interstitial.loadAd(adRequest);
					ShowingAd = false;
					audio.unPauseMusic();
					GameOver();
				}
			});
		}

		// Ads
		BANNER_AD_UNIT_ID = getResources().getString(R.string.BannerAd_unit_id);
		// The banner starts hidden.
		showBanner(false);

		// Initialize the tracker
		initialiseAnalytics(getResources().getString(R.string.trackingId));

		// Send a screen view.
		AnalyticsView();
		
		// initialize leaderboard
		leaderboardmanager = new LeaderboardManager(this, getResources().getString(R.string.app_id), new String[] { getResources().getString(R.string.leaderboard_id) });

		// LoadSounds
	
		sound_button = audio.sp.load(activity, R.raw.button, 1);
		// Each sp.load returns a sound ID that later calls pass to playSoundFX or
		// playRandomSoundFX. Every effect is loaded with priority 1.
		sound_gameover = audio.sp.load(activity, R.raw.gameover, 1);
		sound_reject = audio.sp.load(activity, R.raw.reject, 1);
		sound_success = audio.sp.load(activity, R.raw.success, 1);
		// The four gem variants and the four coin variants fill indexes 0 to 3 of their arrays.
		sound_gem[0] =  audio.sp.load(activity, R.raw.gem1, 1);
		sound_gem[1] =  audio.sp.load(activity, R.raw.gem2, 1);
		sound_gem[2] =  audio.sp.load(activity, R.raw.gem3, 1);
		sound_gem[3] =  audio.sp.load(activity, R.raw.gem4, 1);
		sound_coin[0] =  audio.sp.load(activity, R.raw.coin1, 1);
		sound_coin[1] =  audio.sp.load(activity, R.raw.coin2, 1);
		sound_coin[2] =  audio.sp.load(activity, R.raw.coin3, 1);
		sound_coin[3] =  audio.sp.load(activity, R.raw.coin4, 1);
		
		sound_die =  audio.sp.load(activity, R.raw.die, 1);
		sound_gun =  audio.sp.load(activity, R.raw.gun, 1);
	
	}

	/**
	 * Builds every object whose size or position comes from the screen: paints, the sand path,
	 * button sprites and positions, the level manager, the shop buttons, the loading bar and the
	 * bubbles. Positions are fractions of ScreenWidth and ScreenHeight, so the layout scales with
	 * the resolution.
	 */
	@Override
	public void Start() {
		super.Start();

		setOrigin(0);

		// Load our assets

		// Load font from assets folder
		Typeface mainFont = Typeface.createFromAsset(getAssets(), "blow.ttf");
		// mainFont is used for titles, the shop and the level grid; secondaryFont is used for
		// instructions, coins, the yes/no prompt, share and next level.
		Typeface secondaryFont = Typeface.createFromAsset(getAssets(), "PrintBold.otf");

		// create the paint objects based on the assets and resources
		Title_Paint.setTextSize((int) getResources().getDimension(R.dimen.title));
		Title_Paint.setTextScaleX(1.2f);
		Title_Paint.setAntiAlias(true);
		Title_Paint.setColor(getResources().getColor(R.color.color_title));
		Title_Paint.setTypeface(mainFont);
		subTitle_Paint.setTextSize((int) getResources().getDimension(R.dimen.subtitle));
		subTitle_Paint.setAntiAlias(true);
		subTitle_Paint.setColor(getResources().getColor(R.color.color_title));
		subTitle_Paint.setTypeface(mainFont);

		Instruction_Paint.setTextSize((int) getResources().getDimension(R.dimen.instruction));
		Instruction_Paint.setAntiAlias(true);
		Instruction_Paint.setColor(getResources().getColor(R.color.color_instructions));
		Instruction_Paint.setTypeface(secondaryFont);

		coins_paint.setColor(getResources().getColor(R.color.color_price));
		coins_paint.setAntiAlias(true);
		coins_paint.setTextSize((int) getResources().getDimension(R.dimen.coins));
		coins_paint.setTypeface(secondaryFont);

		restart_Paint.setTextSize((int) getResources().getDimension(R.dimen.yes_no));
		restart_Paint.setAntiAlias(true);
		restart_Paint.setColor(getResources().getColor(R.color.color_restart_text));
		restart_Paint.setTypeface(secondaryFont);

		// Fill drawn over the whole screen behind the instruction overlay and the exit prompt.
		menu_background_Paint.setColor(getResources().getColor(R.color.color_trans_white_background));
		menu_background_Paint.setAntiAlias(true);
		
		// Base colour of the blinking alien-attack overlay; Draw replaces its alpha on every
		// frame.
		attackBackground_Paint.setColor(getResources().getColor(R.color.color_attack_background));
		attackBackground_Paint.setAntiAlias(true);
		
		Coins_background_Paint.setColor(getResources().getColor(R.color.color_coins_background));
		Coins_background_Paint.setAntiAlias(true);

		sand_paint.setColor(getResources().getColor(R.color.color_sand));
		sand_paint.setAntiAlias(true);
		
		game_over_loose_overlay_Paint.setColor(getResources().getColor(R.color.color_game_over_loose_overlay));
		game_over_loose_overlay_Paint.setAntiAlias(true);
		
		game_over_win_overlay_Paint.setColor(getResources().getColor(R.color.color_game_over_win_overlay));
		game_over_win_overlay_Paint.setAntiAlias(true);
		
		gameover_circle_Paint.setColor(getResources().getColor(R.color.color_game_over_circle));
		gameover_circle_Paint.setAntiAlias(true);
		
		
		// generate sandbottom
		float averageHeight = ScreenHeight() - ScreenHeight() * Configuration.BOTTOM_SAND_HEIGHT;
		// Resetting first means a second run of Start replaces the outline instead of appending
		// another one to the path.
		sandpath.reset();
		// The top edge starts at averageHeight on the left. It goes 5 dp lower at 20 percent of
		// the width, 8 dp higher at 70 percent, and back to averageHeight at the right edge, then
		// closes along the bottom. For a 1000 px high screen with BOTTOM_SAND_HEIGHT 0.2,
		// averageHeight is 800.
		sandpath.moveTo(0, averageHeight);
		sandpath.lineTo(ScreenWidth()*0.2f, averageHeight + dpToPx(5));
		sandpath.lineTo(ScreenWidth()*0.7f, averageHeight - dpToPx(8));
		sandpath.lineTo(ScreenWidth(), averageHeight);
		sandpath.lineTo(ScreenWidth(), ScreenHeight());
		sandpath.lineTo(0, ScreenHeight());
		

		// Create the buttons for the menu
		Sprite btn_play_sprite = new Sprite(getResources().getString(R.string.Play), (int) getResources().getDimension(R.dimen.start), mainFont, getResources().getColor(R.color.color_start));
		// The play button is a text sprite on a square background one fifth of the screen width
		// wide.
		btn_play_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 5, ScreenWidth() / 5);
		// Each Instance is created at 0,0 and moved afterwards, because its x and y are derived
		// from its own width and height.
		btn_play = new Instance(btn_play_sprite, 0, 0, this, false);
		btn_play.y = ScreenHeight() / 2 - btn_play.getHeight() / 2;
		btn_play.x = ScreenWidth() / 2 - btn_play.getWidth() / 2;
		
		Sprite btn_leaderboard_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.highscore), ScreenWidth() * 0.04f);
		btn_leaderboard_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 10, ScreenWidth() / 10);
		btn_leaderboard = new Instance(btn_leaderboard_sprite, 0, 0, this, false);
		// Leaderboard and achievements sit in the bottom row on either side of the centre. The
		// leaderboard starts 1.9 of its widths left of centre, so its right edge is 0.9 widths
		// left. Achievements starts 0.9 widths right, which leaves a 1.8-width gap around the
		// centre.
		btn_leaderboard.y = ScreenHeight() - btn_leaderboard.getHeight() * 1.4f;
		btn_leaderboard.x = ScreenWidth() / 2 - btn_leaderboard.getWidth() * 1.9f;
		
		Sprite btn_achievments_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.achievments), ScreenWidth() * 0.03f);
		btn_achievments_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 10, ScreenWidth() / 10);
		btn_achievments = new Instance(btn_achievments_sprite, 0, 0, this, false);
		btn_achievments.y = ScreenHeight() - btn_achievments.getHeight() * 1.4f;
		btn_achievments.x = ScreenWidth() / 2 + btn_achievments.getWidth() * 0.9f;
				
		sound_off_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_off), ScreenWidth() * 0.05f);
		sound_off_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 8, ScreenWidth() / 8);
		sound_on_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_on), ScreenWidth() * 0.05f);
		sound_on_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 8, ScreenWidth() / 8);
		// btn_sound starts with the on sprite; the toggle callbacks swap it according to the
		// result of toggleMasterMute.
		btn_sound = new Instance(sound_on_sprite, 0, 0, this, false);
		btn_sound.y = ScreenHeight() - btn_sound.getHeight() * 1.2f;
		// The sound button goes left of the leaderboard button and the exit button goes right of
		// achievements; both are offset from half a leaderboard width. Back and restart reuse the
		// exit x formula, so the three share one slot.
		btn_sound.x = ScreenWidth() / 2 - btn_leaderboard.getWidth()/2 - btn_sound.getWidth() * 2.8f;

		Sprite btn_exit_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.exit), ScreenWidth() * 0.05f);
		btn_exit_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 8, ScreenWidth() / 8);
		btn_exit = new Instance(btn_exit_sprite, 0, 0, this, false);
		btn_exit.y = ScreenHeight() - btn_exit.getHeight() * 1.2f;
		btn_exit.x = ScreenWidth() / 2 + btn_leaderboard.getWidth()/2 + btn_sound.getWidth() * 1.8f;
		
		Sprite btn_back_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.back), ScreenWidth() * 0.05f);
		btn_back_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 8, ScreenWidth() / 8);
		btn_back = new Instance(btn_back_sprite, 0, 0, this, false);
		btn_back.y = ScreenHeight() - btn_back.getHeight() * 1.2f;
		btn_back.x = ScreenWidth() / 2 + btn_leaderboard.getWidth()/2 + btn_sound.getWidth() * 1.8f;

		Sprite btn_restart_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.replay), ScreenWidth() * 0.05f);
		btn_restart_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 8, ScreenWidth() / 8);
		btn_restart = new Instance(btn_restart_sprite, 0, 0, this, false);
		// Restart takes its y from btn_exit's height, which matches the exit slot it occupies on
		// the game-over view.
		btn_restart.y = ScreenHeight() - btn_exit.getHeight() * 1.2f;
		btn_restart.x = ScreenWidth() / 2  + btn_leaderboard.getWidth()/2 + btn_sound.getWidth() * 1.8f;
		
		Sprite btn_yes_sprite = new Sprite(getResources().getString(R.string.Yes), (int) getResources().getDimension(R.dimen.yes_no), secondaryFont, getResources().getColor(R.color.color_restart_text));
		btn_yes = new Instance(btn_yes_sprite, 0, 0, this, false);
		btn_yes.y = ScreenHeight() * 0.55f;
		// Yes sits two of its widths left of centre and No one of its widths right of centre. Both
		// are at 55 percent of the height, under the exit question drawn at 45 percent.
		btn_yes.x = ScreenWidth() / 2 - btn_yes.getWidth() * 2;

		Sprite btn_no_sprite = new Sprite(getResources().getString(R.string.No), (int) getResources().getDimension(R.dimen.yes_no), secondaryFont, getResources().getColor(R.color.color_restart_text));
		btn_no = new Instance(btn_no_sprite, 0, 0, this, false);
		btn_no.y = ScreenHeight() * 0.55f;
		btn_no.x = ScreenWidth() / 2 + btn_no.getWidth() ;

		Sprite btn_share_sprite = new Sprite(getResources().getString(R.string.Share), (int) getResources().getDimension(R.dimen.share), secondaryFont, getResources().getColor(R.color.color_share_btn));
		btn_share = new Instance(btn_share_sprite, 0, 0, this, false);
		// Share is placed below the centre by a tenth of the width plus half its own height. That
		// clears the circle of radius ScreenWidth()/10 drawn at the centre of the game-over view.
		btn_share.y = ScreenHeight() / 2 + ScreenWidth() / 10 + btn_share.getHeight() / 2;
		btn_share.x = ScreenWidth() / 2 - btn_share.getWidth() / 2;

		Sprite btn_next_level_sprite = new Sprite(getResources().getString(R.string.Next), (int) getResources().getDimension(R.dimen.start), secondaryFont, getResources().getColor(R.color.color_start));
		btn_next_level_sprite.addBackground(1, getResources().getColor(R.color.color_buttons), ScreenWidth() / 5, ScreenWidth() / 5);
		btn_next_level = new Instance(btn_next_level_sprite, 0, 0, this, false);
		// Next level takes the same centred spot as play. On the game-over view it replaces the
		// centre circle when the next level is unlocked.
		btn_next_level.y = ScreenHeight() / 2 - btn_next_level.getHeight() / 2;
		btn_next_level.x = ScreenWidth() / 2 - btn_next_level.getWidth() / 2;
		
		
		// Create Levels
		levelManager = new LevelManager(this, Configuration.LEVEL_BUTTON_BORDER, Configuration.LEVEL_CONFIGURATION.length, mainFont, 6);
		levelManager.setBounds((int)(ScreenWidth()*0.05f), (int)(ScreenHeight()*0.15f), (int)(ScreenWidth()*0.9f), (int)(ScreenHeight()*0.8f));
		

		// Create the shop buttons: fish, food, food charge, predator, gun, aquarium
		shopButtons[ShopButton.FISH] = new ShopButton(ShopButton.FISH, mainFont, 0, 0, this);
		shopButtons[ShopButton.FOOD_TYPE] = new ShopButton(ShopButton.FOOD_TYPE, mainFont, 0, 0, this);
		shopButtons[ShopButton.FOOD_MULTIPLE] = new ShopButton(ShopButton.FOOD_MULTIPLE, mainFont, 0, 0, this);
		shopButtons[ShopButton.PREDATOR] = new ShopButton(ShopButton.PREDATOR, mainFont, 0, 0, this);
		shopButtons[ShopButton.GUN] = new ShopButton(ShopButton.GUN, mainFont, 0, 0, this);
		shopButtons[ShopButton.AQUARIUM] = new ShopButton(ShopButton.AQUARIUM, mainFont, 0, 0, this);
		
		// unlock 1st level
		levelManager.unlockLevel(0);
		
		// create loading bar
		loadingBar = new LoadingBar(this, getResources().getColor(R.color.color_LoadingBarBackground), getResources().getColor(R.color.color_LoadingBarForeground), getResources().getColor(R.color.color_LoadingBarOverlay), 0, 0);
		// The loading bar is centred horizontally at 75 percent of the height, under the Loading
		// text drawn at 65 percent.
		loadingBar.x = ScreenWidth() / 2 - loadingBar.getWidth() / 2;
		loadingBar.y = ScreenHeight() * 0.75f;
		// These sprites are built here, not in LoadElements, because Draw's loading branch uses
		// sprite_loading and loadingBar before loading completes.
		sprite_loading =  new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.buy_fish), ScreenWidth() * 0.2f);
		sprite_game_over_dead =  new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.fish_dead), ScreenWidth() * 0.12f);
		sprite_game_over_finished =  new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.buy_fish), ScreenWidth() * 0.12f);
		sprite_coin_gold =  new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.coin_gold), ScreenWidth() * 0.04f);
		
		
		//Create Bubbles
		for(int i=0; i<Bubbles.length; i++) {
			// Fills every slot of Bubbles; Step and renderBackground call each element with no
			// null check.
			Bubbles[i] = new Bubble(this);
		}
		
		// if returning from levelmenu, reshow it!
		if(state == LEVELMENU) {
			// Going through Levelmenu puts state back to LEVELMENU and reloads the level buttons.
			Levelmenu();
		}
	
	}

	/**
	 * Expects the percentage it last returned. Each call builds one batch of sprites and returns
	 * the next step, in the order 0, 30, 50, 60, 70, 80, 90, 100. A value that matches no case is
	 * returned unchanged and builds nothing. For example, a call with 30 builds the food and alien
	 * sprites and returns 50.
	 */
	@Override
	public int LoadElements(int loadingPercent) {

		// Load the elements step by step and report the progress
		switch (loadingPercent) {

		case 0:
			// Accessory sprites are generated before the two menu accessories that draw with them
			// are constructed.
			Accessory.generateSprites(this);
			menu_anchor = new Accessory(Accessory.ANCHOR, 0.7f,0.75f);
			menu_money = new Accessory(Accessory.MONEY, 0.2f,0.95f);
			loadingPercent = 30;
			break;
			
		case 30:
			Food.generateSprites(this);
			Alien.generateSprites(this);
			loadingPercent = 50;
			break;
			
		case 50:
			Coin.generateSprites(this);
			loadingPercent = 60;
			break;
			
		case 60:
			// Fish sprites are generated for arguments 1 to 4, one per call, which spreads the
			// work over four steps.
			Fish.generateFish(this, 1);
			loadingPercent = 70;
			break;
			
		case 70:
			Fish.generateFish(this, 2);
			loadingPercent = 80;
			break;
		case 80:
			Fish.generateFish(this, 3);
			loadingPercent = 90;
			break;
		case 90:
			Fish.generateFish(this, 4);
			loadingPercent = 100;
			break;	
			
		}
		
		// The bar is set on every call, including when no case matched.
		loadingBar.setProgress(loadingPercent);
		return loadingPercent;
	}

	/**
	 * Advances one frame for the current state. MENU, LEVELMENU and GAMEOVER update only their
	 * buttons and the bubbles, and RESTART updates only yes and no. GAMEPLAY moves the world only
	 * after the first tap and while game_over is false, so the exit prompt leaves the round frozen
	 * exactly where it was.
	 */
	@Override
	public synchronized void Step() {
		super.Step();

		// Update and move elements in the menu when that is the current state
		if (state == MENU) {
			btn_leaderboard.Update();
			btn_achievments.Update();
			btn_play.Update();
			btn_sound.Update();
			btn_exit.Update();
			
			// Update bubbles
			for(int i=0; i<Bubbles.length; i++) {
				Bubbles[i].Update();
			}
			
		} else if(state == LEVELMENU) {
			btn_sound.Update();
			levelManager.Update();
			btn_back.Update();
			
			// Update bubbles
			for(int i=0; i<Bubbles.length; i++) {
				Bubbles[i].Update();
			}
			
		} else if (state == GAMEPLAY) { 

			// Update and move elements in the controller when in the GAMEPLAY
			// loop
			if (!notstarted) {
				
				// Gameover countdown counter
				if(game_over) {
					// Once the round has started, the counter rises by one per frame while
					// game_over is set. Any active frame without game_over puts it back to 0.
					gameover_counter++;
				}else {
					gameover_counter = 0;
				}
				
				// we have been in gameover for some time, quit!
				if(gameover_counter > Configuration.GAME_OVER_DELAY) {
					// The round ends after more than GAME_OVER_DELAY frames of game_over; with a
					// delay of 60, GameOver runs on the 61st such frame. GameOver switches state,
					// so this branch does not run again.
					GameOver();
				}
				
				
				// While game_over is set, fish, aliens, food, coins, shop buttons and bubbles all
				// stop updating.
				if(!game_over){
					
					// Update and move the fishes
					for (int i = 0; i < LiveFish.size(); i++) {
						// Every fish updates first. Only living fish then look for food and drop
						// coins, while the collision, justDied and removal checks below also run
						// for dead fish.
						LiveFish.get(i).Update();
						if(!LiveFish.get(i).isDead()) {
							
							// go towards food if hungry
							if (LiveFish.get(i).isHungry() && LiveFood.size()>0 ) {
								
								//fish is hungry and there is food:
								
								// find nearest food
								final int food_i = LiveFish.get(i).getNearestFood(LiveFood);
								// Fish and food are captured as final references because i and
								// food_i may point at other entries by the time the callback runs.
								final Fish fish = LiveFish.get(i);
								final Food food = LiveFood.get(food_i);
								
								//animate
								if(LiveFood.get(food_i).x<LiveFish.get(i).x) {
									//LEFT
									LiveFish.get(i).currentDirection = Fish.LEFT;
								}else{
									//RIGHT
									LiveFish.get(i).currentDirection = Fish.RIGHT;
								}
								// The sprite is refreshed after the direction change, so the fish
								// faces the food before it starts moving.
								LiveFish.get(i).updateSprite();
								
								LiveFish.get(i).animatePosition(LiveFood.get(food_i).x, LiveFood.get(food_i).y, Configuration.FISH_EAT_SPEED, new Animator.AnimationReadyListener() {
									// The callback runs after the move animation, so it checks that
									// the fish and the food are still in their lists: either can be
									// removed in the meantime.
									@Override
									public void onReady() {
										//check if the fish is still alive and has this food object
										
										if(LiveFish.contains(fish) && LiveFood.contains(food)){
											// The food is eaten and removed in one step. If two
											// fish head for the same piece, the second callback
											// finds it gone and eats nothing.
											fish.eatFood(food.getType());
											LiveFood.remove(food);
										}
										
										if(LiveFish.contains(fish)){
											// moving is cleared for any fish still in the list,
											// whether or not it ate.
											fish.moving = false;
										}
										
									}
								});
								
								
							}
							
							
							// if the fish can generate a coin, generate one on the position of the fish
							int coinType = LiveFish.get(i).canGenerateCoin();
							// canGenerateCoin returns a coin type, or a negative value when no
							// coin is due. A new coin starts at the fish's position, truncated to
							// int.
							if( coinType >= 0){
								LiveCoins.add(new Coin(screen,coinType,(int)LiveFish.get(i).x,(int)LiveFish.get(i).y));
							}
							
						}
						

						// check if the monster is colliding with a fish
						for(int alien_i = 0; alien_i<LiveAliens.size(); alien_i++){
							// A living fish that touches any alien is killed and the death sound
							// plays. The isDead test skips fish that are already dead.
							if(LiveFish.get(i).CollidedWith(LiveAliens.get(alien_i))  && !LiveFish.get(i).isDead()){
								LiveFish.get(i).kill();
								audio.playSoundFX(sound_die); 
							}
						}
						// check if fish did just die:
						if(LiveFish.get(i).justDied()){
							audio.playSoundFX(sound_die); 
						}
						
						// check if fish is out of the screen when dead:
						if(LiveFish.get(i).canRemove()){
							// remove the fish:
							LiveFish.remove(i);
						}
					}
					
					// Update and move the aliens
					for (int i = 0; i < LiveAliens.size(); i++) {
						LiveAliens.get(i).Update();
						
						// remove if dead
						if(LiveAliens.get(i).isDead()){
							LiveAliens.remove(i);
						}
						
					}
					
					
					// Decrease aliencountdown and generate new alien when the time is right
					AlienCountdown--;
					// When the countdown reaches zero, the level's numberOfAliens are added at
					// once and the countdown restarts. With numberOfAliens 2 and ALIEN_FREQUENCY
					// 500, two aliens appear every 500 active frames; a level with 0 adds none.
					if(AlienCountdown<=0){
						
						// generate aliens (depending on the level)
						for(int i=0; i<Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].numberOfAliens;i++){
							LiveAliens.add(new Alien(screen));
						}

						// reset alienCountdown
						AlienCountdown = Configuration.ALIEN_FREQUENCY;
					}

					// Update and move the food
					for (int i = 0; i < LiveFood.size(); i++) {
						LiveFood.get(i).Update();
						if (LiveFood.get(i).isDead()) {
							LiveFood.remove(i);
						}
					}
					
					// Update and move the coins
					for (int i = 0; i < LiveCoins.size(); i++) {
						LiveCoins.get(i).Update();
						// LiveCoins is read again only if index i is still inside the list after
						// Update.
						if (LiveCoins.size()>i && LiveCoins.get(i).isDead()) {
							LiveCoins.remove(i);
						}
					}

					// Update the shop buttons
					for (int i = 0; i < shopButtons.length; i++) {
						shopButtons[i].Update();
					}
					
					// Update bubbles
					for(int i=0; i<Bubbles.length; i++) {
						Bubbles[i].Update();
					}
					
					// Check for the gameover
					if (LiveFish.size() == 0) {
						dead = true;
						startGameOverCountDown();
						
					} 

				}
			}


		} else if (state == GAMEOVER) {

			// update the elements on the game over screen
			btn_leaderboard.Update();
			// On the game-over view only the buttons and the bubbles animate; the round's objects
			// stay as they were.
			btn_achievments.Update();
			
			btn_restart.Update();
			btn_sound.Update();

			btn_exit.Update();

			btn_share.Update();

			btn_next_level.Update();
			
			// Update bubbles
			for(int i=0; i<Bubbles.length; i++) {
				Bubbles[i].Update();
			}
		} else if (state == RESTART) {
			
			// Update the restart/exit alert
			btn_yes.Update();
			btn_no.Update();

		}

	}

	// Try and handle back button presses
	@Override
	public synchronized void BackPressed() {
		// Back moves one level up. The menu exits, the level menu and game-over return to the
		// menu, gameplay opens the exit prompt and stops the music, and back on the prompt resumes
		// the round and the music. Leaving game-over clears wait_dont_show_adbanner_now, as
		// GameOver does.
		if (state == MENU) {

			Exit();
		} else if(state == LEVELMENU) {
			state = MENU;
		} else if (state == GAMEPLAY) {


			state = RESTART;
			audio.StopMusic();

		} else if (state == RESTART) {

			state = GAMEPLAY;
			audio.PlayMusic();

		} else if (state == GAMEOVER) {
			state = MENU;
			wait_dont_show_adbanner_now = false;

		}
	}

	// Touch event handling
	@Override
	public synchronized void onTouch(float TouchX, float TouchY, MotionEvent event) {

		// If the menu is active
		if (state == MENU) {

			// TOUCH DOWN
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// animate buttons
				if (btn_play.isTouched(event)) {
					// On the menu, touch down only scales the buttons up to 120. Play and sound
					// act on touch up, once their scale-back animation finishes.
					btn_play.animateScale(120, 5);
				}
				if (btn_sound.isTouched(event)) {
					btn_sound.animateScale(120, 8);
				}
				// Leaderboard and achievement buttons respond, and are drawn, only when the app_id
				// string resource has a non-zero length.
				if(getResources().getString(R.string.app_id).length()>0){
					if (btn_leaderboard.isTouched(event)) {
						btn_leaderboard.animateScale(120, 8);
					}
					if (btn_achievments.isTouched(event)) {
						btn_achievments.animateScale(120, 8);
					}
				}
				if (btn_exit.isTouched(event)) {
					btn_exit.animateScale(120, 8);
				}
				

			}
			// TOUCH UP
			else if (event.getAction() == MotionEvent.ACTION_UP) {

				// Both are scaled back on every touch up, even when another button was the one
				// pressed.
				btn_leaderboard.animateScale(100, 10);
				btn_achievments.animateScale(100, 10);
				
				// leaderboard button
				if(getResources().getString(R.string.app_id).length()>0){
					if (btn_leaderboard.isTouched(event)) {
						// show sound effect for clicking
						audio.playSoundFX(sound_button);
						leaderboardmanager.OpenLeaderboard(getResources().getString(R.string.leaderboard_id));
					}
	
	
					// achievement button
					if (btn_achievments.isTouched(event)) {
						// show sound effect for clicking
						audio.playSoundFX(sound_button);
						leaderboardmanager.OpenAchievements();
					}
				}

					

				// play button
				if (!btn_play.isNormalScale()) {
					btn_play.animateScale(100, 10, new Animator.AnimationReadyListener() {
						@Override
						public void onReady() {
							System.out.println("start animation finished");

							// show the rate dialog if due, otherwise open the level menu
							if(!Rate.rateWithCounter(activity)){
								Levelmenu();
							}
							
							// show sound effect for clicking
							audio.playSoundFX(sound_button);
						};
					});
				}

				// The sound toggle waits for the scale-back animation. A true result from
				// toggleMasterMute selects the off sprite.
				if (!btn_sound.isNormalScale()) {
					btn_sound.animateScale(100, 8, new Animator.AnimationReadyListener() {
						@Override
						public void onReady() {
							System.out.println("sound animation finished");

							// toggle sound
							if (audio.toggleMasterMute()) {
								btn_sound.sprite = sound_off_sprite;
							} else {
								btn_sound.sprite = sound_on_sprite;
							}

						};
					});
				}

				// Exit acts on release over the button, without waiting for an animation.
				if (btn_exit.isTouched(event)) { 

					Exit();
				}
			}
		}else if(state == LEVELMENU) {
			// TOUCH DOWN
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// animate buttons
				for(int i=0;i<levelManager.getLevelButtons().length;i++){
					// Every level button under the finger scales up, locked or not; the lock is
					// checked only when the tap completes.
					if (levelManager.getLevelButtons()[i].isTouched(event)) {
						levelManager.getLevelButtons()[i].animateScale(120, 5);
					}
				}

				if (btn_back.isTouched(event)) {
					btn_back.animateScale(120, 8);
				}
				
				
				
			}
			// TOUCH UP
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				btn_leaderboard.animateScale(100, 10);
				btn_achievments.animateScale(100, 10);

				// Play the game
				for(int i=0;i<levelManager.getLevelButtons().length;i++){
					// i_const holds the loop index for the callback, which runs after the
					// animation has finished.
					final int i_const = i;
					if (!levelManager.getLevelButtons()[i].isNormalScale()) {
						levelManager.getLevelButtons()[i].animateScale(100, 10, new Animator.AnimationReadyListener() {
							@Override
							public void onReady() {
								
								// A locked level still animates but plays the reject sound instead
								// of starting a round.
								if(!levelManager.getLevelButtons()[i_const].islocked ){
									// play at this level
									levelManager.setCurrentLevel(i_const);
									
									// start game
									StartGame();
									
									//play sound
									audio.playSoundFX(sound_button);
								}else{
									//play reject
									audio.playSoundFX(sound_reject);
								}
								
							};
						});
					}
				}

				
				// Back scales down on every touch up, and returns to the menu only when the finger
				// is released over it.
				btn_back.animateScale(100, 8);
				if (btn_back.isTouched(event)) { 
					// back to menu
					state = MENU;

					// show sound effect for clicking
					audio.playSoundFX(sound_button);
				}
				
				
			}
			
			
		} else if (state == RESTART) {

			// TOUCH DOWN
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Touch down highlights the text buttons under the finger. Touch up clears every
				// highlight and acts on the button the finger is released over.
				if (btn_no.isTouched(event)) {
					btn_no.Highlight(getResources().getColor(R.color.color_restart_text_highlight));
				}
				if (btn_yes.isTouched(event)) {
					btn_yes.Highlight(getResources().getColor(R.color.color_restart_text_highlight));
				}
				if (btn_share.isTouched(event)) {
					btn_share.Highlight(getResources().getColor(R.color.color_share_btn_highlight));
				}
			}
			// TOUCH UP
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				btn_no.unHighlight();
				btn_yes.unHighlight();

				// go back to game
				if (btn_no.isTouched(event)) {
					// No resumes the frozen round: Step picks up in GAMEPLAY where it stopped, and
					// the music plays again.
					state = GAMEPLAY;
					// show sound effect for clicking
					audio.playSoundFX(sound_button);
					audio.PlayMusic();
				}

				// go to main screen
				if (btn_yes.isTouched(event)) {
					// Yes goes to the menu without calling GameOver, so the abandoned round
					// unlocks nothing and is not counted in gamesplayed.
					state = MENU;
					// show sound effect for clicking
					audio.playSoundFX(sound_button);
					wait_dont_show_adbanner_now = false;
				}

				// share
				btn_share.unHighlight();
				// share captures the gameplay view without this prompt, because it switches state
				// to GAMEPLAY while it draws.
				if (btn_share.isTouched(event)) {
					share();
					// show sound effect for clicking
					audio.playSoundFX(sound_button);
				}
			}

		} else if (state == GAMEOVER) {
			// TOUCH DOWN
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (btn_sound.isTouched(event)) {
					btn_sound.animateScale(120, 8);
				}
				if(getResources().getString(R.string.app_id).length()>0){
					if (btn_leaderboard.isTouched(event)) {
						btn_leaderboard.animateScale(120, 8);
					}
					if (btn_achievments.isTouched(event)) {
						btn_achievments.animateScale(120, 8);
					}
				}
				if (btn_restart.isTouched(event)) {
					btn_restart.animateScale(120, 8);
				}
				if (btn_share.isTouched(event)) {
					btn_share.Highlight(getResources().getColor(R.color.color_share_btn_highlight));
				}
				// Next level highlights only after a win with the next level unlocked, which is
				// the same condition under which Draw shows it.
				if (btn_next_level.isTouched(event) && levelManager.isnextLevelUnlocked() && !dead) {
					btn_next_level.Highlight(getResources().getColor(R.color.color_share_btn_highlight));
				}

			}
			// TOUCH UP
			else if (event.getAction() == MotionEvent.ACTION_UP) {

				//toggle back animations:
				btn_leaderboard.animateScale(100, 10);
				btn_achievments.animateScale(100, 10);
				if(getResources().getString(R.string.app_id).length()>0){
					if (btn_leaderboard.isTouched(event)) {
						// show sound effect for clicking
						audio.playSoundFX(sound_button);
						leaderboardmanager.OpenLeaderboard(getResources().getString(R.string.leaderboard_id));
					}
		
		
					// achievement button
					if (btn_achievments.isTouched(event)) {
						// show sound effect for clicking
						audio.playSoundFX(sound_button);
						leaderboardmanager.OpenAchievements();
					}
				}
				
	
				
				// Same mute toggle as on the menu, run after the scale-back animation.
				if (!btn_sound.isNormalScale()) {
					btn_sound.animateScale(100, 8, new Animator.AnimationReadyListener() {
						@Override
						public void onReady() {

							// toggle sound
							if (audio.toggleMasterMute()) {
								btn_sound.sprite = sound_off_sprite;
							} else {
								btn_sound.sprite = sound_on_sprite;
							}

						};
					});
				}
				// Unlike play, restart acts on the release position rather than the scale state;
				// it always scales back first.
				btn_restart.animateScale(100, 8);
				if (btn_restart.isTouched(event)) {

					// start the game
					StartGame();
					// show sound effect for clicking
					audio.playSoundFX(sound_button);

				}

				btn_share.unHighlight();
				if (btn_share.isTouched(event)) {
					share();
					// show sound effect for clicking
					audio.playSoundFX(sound_button);
				}

				// The condition is checked again on touch up, so the button cannot start a level
				// when Draw is not showing it.
				if (levelManager.isnextLevelUnlocked() && !dead) {
					
					btn_next_level.unHighlight();
					if (btn_next_level.isTouched(event)) {
						
						// The next level becomes the current one before StartGame, which reads the
						// current level for shop locks and starting coins.
						levelManager.setCurrentLevel(levelManager.getNextLevel());
						
						// start the game
						StartGame();
						
						// show sound effect for clicking
						audio.playSoundFX(sound_button);
					}
				}

			}

		} else if (state == GAMEPLAY && !game_over) {

			// check for touch events when gameplay is active
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				 
				// Start the game when touched for the first time
				if (notstarted) {
					// The first tap only clears notstarted and then goes on through the checks
					// below, so it can already buy, collect a coin, hit an alien or drop food.
					notstarted = false;
				}

				// check for button actions
				boolean somethingClicked = false;
				for (int i = 0; i < shopButtons.length; i++) {
					// Shop slots locked for this level ignore touches. An unlocked button that is
					// touched scales up, and its purchase runs on touch up.
					if (!Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].shop_lock[i] && shopButtons[i].isTouched(event)) {
						shopButtons[i].animateScale(120, 10);
						somethingClicked = true;
					}
				}
				
				// check if a coin is clicked
				for (int i = 0; i < LiveCoins.size(); i++) {
					// A tapped coin adds COIN_VALUE for its type, plays a random gem or coin sound
					// and is removed from the list.
					if(LiveCoins.get(i).isTouched(event)){
						
						//add coins
						coins += Configuration.COIN_VALUE[LiveCoins.get(i).getType()];
						
						// play sound
						if(LiveCoins.get(i).getType() == Coin.Gem){
							audio.playRandomSoundFX(sound_gem);
						}else{
							audio.playRandomSoundFX(sound_coin);
						}
						
						
						LiveCoins.remove(i);
						
						somethingClicked = true;
					}
				}
				
				// check if an alien is clicked
				for (int i = 0; i < LiveAliens.size(); i++) {
					if(LiveAliens.get(i).isTouched(event)) {
						
						// The damage comes from GUN_HIT indexed by the gun button's shop level, so
						// each gun purchase selects the next GUN_HIT entry.
						LiveAliens.get(i).hit(Configuration.GUN_HIT[shopButtons[ShopButton.GUN].level]);
						audio.playSoundFX(sound_gun); 
						
						somethingClicked = true;
					}
				}

				// nothing was clicked and there is food charge left: place food
				if (!somethingClicked && shopButtons[ShopButton.FOOD_MULTIPLE].level >= LiveFood.size()) {

					// Place food
					if (shopButtons[ShopButton.FOOD_TYPE].level == 0) {
						// Food is placed only when the tap hit nothing else and the pieces on
						// screen do not exceed the FOOD_MULTIPLE level. At level 0 a piece drops
						// only when none is out; at level 2 up to three can be out. FOOD_TYPE
						// levels 0, 1 and 2 pick FOOD1, FOOD2 and FOOD3, and any other level
						// places nothing.
						LiveFood.add(new Food(screen, Food.FOOD1, (int) event.getX(), (int) event.getY()));

					} else if (shopButtons[ShopButton.FOOD_TYPE].level == 1) {
						LiveFood.add(new Food(screen, Food.FOOD2, (int) event.getX(), (int) event.getY()));

					} else if (shopButtons[ShopButton.FOOD_TYPE].level == 2) {
						LiveFood.add(new Food(screen, Food.FOOD3, (int) event.getX(), (int) event.getY()));

					}
				}

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				// check for button actions
				for (int i = 0; i < shopButtons.length; i++) {
					// On release, every shop button still scaled up animates back and then tries
					// its purchase in the callback.
					if (!shopButtons[i].isNormalScale()) {
						final int i_const = i;
						shopButtons[i].animateScale(100, 8, new Animator.AnimationReadyListener() {
							@Override
							public void onReady() {

								switch (i_const) {
								case ShopButton.FISH:
									// Every purchase first compares coins with getPrice for the
									// current level. With too few coins, only the reject sound
									// plays and nothing changes.
									if (coins >= shopButtons[ShopButton.FISH].getPrice(levelManager.getCurrentLevel())) {
										coins -= shopButtons[ShopButton.FISH].getPrice(levelManager.getCurrentLevel());
										// Buying a fish adds a new small fish and does not change
										// the button's level.
										LiveFish.add(new Fish(screen, Fish.NORMAL_SMALL));
										audio.playSoundFX(sound_button);
										
									} else {
										audio.playSoundFX(sound_reject);
									}
									break;

								case ShopButton.FOOD_TYPE:
									if (coins >= shopButtons[ShopButton.FOOD_TYPE].getPrice(levelManager.getCurrentLevel())) {
										coins -= shopButtons[ShopButton.FOOD_TYPE].getPrice(levelManager.getCurrentLevel());
										// buy runs only after the price is taken. The level that
										// food placement reads belongs to this button.
										shopButtons[ShopButton.FOOD_TYPE].buy();
										audio.playSoundFX(sound_button);
										
										
									} else {
										audio.playSoundFX(sound_reject);
									}
									break;

								case ShopButton.FOOD_MULTIPLE:
									if (coins >= shopButtons[ShopButton.FOOD_MULTIPLE].getPrice(levelManager.getCurrentLevel())) {
										coins -= shopButtons[ShopButton.FOOD_MULTIPLE].getPrice(levelManager.getCurrentLevel());
										shopButtons[ShopButton.FOOD_MULTIPLE].buy();
										audio.playSoundFX(sound_button);
										
									} else {
										audio.playSoundFX(sound_reject);
									}
									break;

								case ShopButton.PREDATOR:
									if (coins >= shopButtons[ShopButton.PREDATOR].getPrice(levelManager.getCurrentLevel())) {
										coins -= shopButtons[ShopButton.PREDATOR].getPrice(levelManager.getCurrentLevel());
										// A predator is added to LiveFish like any other fish, so
										// it counts toward keeping the round alive.
										LiveFish.add(new Fish(screen, Fish.PREDATOR));
										audio.playSoundFX(sound_button);
									
									} else {
										audio.playSoundFX(sound_reject);
									}
									break;
								case ShopButton.GUN:
									if (coins >= shopButtons[ShopButton.GUN].getPrice(levelManager.getCurrentLevel())) {
										coins -= shopButtons[ShopButton.GUN].getPrice(levelManager.getCurrentLevel());
										shopButtons[ShopButton.GUN].buy();
										audio.playSoundFX(sound_button);
										
									} else {
										audio.playSoundFX(sound_reject);
									}
									break;
								case ShopButton.AQUARIUM:
									if (coins >= shopButtons[ShopButton.AQUARIUM].getPrice(levelManager.getCurrentLevel())) {
										// Buying the aquarium wins the round: dead is cleared and
										// the countdown starts with the success sound. No button
										// sound plays and buy is not called.
										coins -= shopButtons[ShopButton.AQUARIUM].getPrice(levelManager.getCurrentLevel());
										dead = false;
										startGameOverCountDown();
										
									} else {
										audio.playSoundFX(sound_reject);
									}
									break;
								}

							}
						});
					}
				}

			}

		}
	}

	
	/**
	 * Resets everything for a round at the current level and switches to GAMEPLAY with notstarted
	 * set, so nothing moves until the first tap.
	 */
	public void StartGame(){
		
		// Initialize game components:
		
		// reset the buttons
		int x=0;
		for (int i = 0; i < shopButtons.length; i++) {
			// Level and sprite are reset for locked buttons too, so no upgrade carries over
			// between rounds.
			shopButtons[i].level = 0;
			shopButtons[i].updateSprite();
			
			if (!Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].shop_lock[i]) {
				// Only unlocked buttons take a slot, so locked ones leave no gap. x counts the
				// buttons placed so far, slots are 1.2 widths apart, and the first starts 0.2
				// widths in; with a width of 100 the slots start at 20, 140 and 260.
				shopButtons[i].x = x*(shopButtons[i].getWidth()*1.2f) + shopButtons[i].getWidth()*0.2f;
				shopButtons[i].y = shopButtons[i].getHeight()*0.2f;
				x++;
			}
		}
		// Create fish
		LiveFish.clear();
		// Every round starts with one small fish, so Step does not treat the empty list as an
		// immediate loss.
		LiveFish.add(new Fish(this, Fish.NORMAL_SMALL));
		
		// clear coins
		LiveCoins.clear();
		
		// clear food
		LiveFood.clear();

		// set coins
		coins = Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].initialCoins;

		// Reset the alien countdown and remove the aliens
		AlienCountdown = Configuration.ALIEN_FREQUENCY; 
		LiveAliens.clear();
		
		// reset the camera
		cameraY = 0;
		// Both camera offsets inherited from Screen are zeroed.
		cameraX = 0;
		
		// Set some variables
		notstarted = true;
		// Clearing game_over lets Step and onTouch run gameplay again. Step resets
		// gameover_counter itself on the first active frame.
		game_over = false;
		state = GAMEPLAY;
		audio.PlayMusic();

		// Stays set while a round runs; GameOver and the returns to the menu clear it.
		wait_dont_show_adbanner_now = true; 
		dead = false;

		// gamesplayed is reloaded from the leaderboard top score at the start of each round.
		gamesplayed = leaderboardmanager.getTopScore(getResources().getString(R.string.leaderboard_id));

		
	}
	
	/**
	 * Ends a round and shows the game-over view. On a win it unlocks the next level, and it
	 * unlocks an achievement when the current level index is 0, 3, 7, 11 or 15. Every call, win or
	 * loss, counts the round and submits the count as the score.
	 */
	public synchronized void GameOver() {

		audio.StopMusic();

		// Only a win, with dead false, unlocks progress.
		if (!dead) {
			
			//unlock the next level:
			levelManager.unlockNextLevel();

			if (levelManager.getCurrentLevel() == 0) {
				System.out.println("unlock level1 "); // debug
				leaderboardmanager.unlockAchievement(getResources().getString(R.string.Achievement_lvl1));
			} else if (levelManager.getCurrentLevel() == 3) {
				leaderboardmanager.unlockAchievement(getResources().getString(R.string.Achievement_lvl4));
			} else if (levelManager.getCurrentLevel() == 7) {
				leaderboardmanager.unlockAchievement(getResources().getString(R.string.Achievement_lvl8));
			} else if (levelManager.getCurrentLevel() == 11) {
				leaderboardmanager.unlockAchievement(getResources().getString(R.string.Achievement_lvl12));
			} else if (levelManager.getCurrentLevel() == 15) {
				leaderboardmanager.unlockAchievement(getResources().getString(R.string.Achievement_lvl16));
			}

		}

		
		// Counts every ended round, wins and losses. After submitting, reading the top score back
		// replaces the local count with the leaderboard's value.
		gamesplayed++;

		leaderboardmanager.updateScore(gamesplayed, true, getResources().getString(R.string.leaderboard_id));
		gamesplayed = leaderboardmanager.getTopScore(getResources().getString(R.string.leaderboard_id));

		// From here Step no longer runs the gameplay branch, so the countdown cannot call GameOver
		// again.
		state = GAMEOVER;
		wait_dont_show_adbanner_now = false;

	}
	
	
	/**
	 * Starts the end of a round. Callers set dead first, because it chooses between the game-over
	 * and success sounds. game_over is set last, after the sound and the ad check.
	 */
	public void startGameOverCountDown(){
		//inform user:
		if(dead){
			audio.playSoundFX(sound_gameover);
		}else{
			audio.playSoundFX(sound_success);
		}

		// count how often we started the game over timer
		ad_counter++;

		// all n times, try to show an ad
		if (ad_counter >= getResources().getInteger(R.integer.ad_shows_every_X_gameovers)) {

			// With ad_shows_every_X_gameovers at 3, the third, sixth and ninth countdowns request
			// an interstitial. The ad's close listener then calls GameOver as well.
			openInterstitialAd();
			ad_counter = 0;
		}

		
		//set variables
		game_over = true;
	}
	

	/**
	 * Draws the gameplay view into an off-screen ARGB_8888 bitmap the size of the screen and
	 * passes it to Share.
	 */
	public void share() {

		// Make a screenshot
		Share sharer = new Share();
		screenshot = Bitmap.createBitmap(ScreenWidth(),ScreenHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(screenshot);

		// state is set to GAMEPLAY only for the Draw call, which leaves out the exit prompt and
		// the game-over overlay, and is then restored.
		int temp_state = state;
		state = GAMEPLAY;

		this.Draw(canvas);

		state = temp_state;

		sharer.share_screenshot(this, screenshot);
	}
	
	/**
	 * The level buttons are reloaded on every entry to the level menu, including from Start.
	 */
	public void Levelmenu() {
		state = LEVELMENU;
		levelManager.loadLevels();
		
	}

	/**
	 * Once loading is complete it draws the background and then the layer for the state. GAMEPLAY,
	 * RESTART and GAMEOVER share the aquarium layer, with the prompt or game-over view drawn over
	 * it. Before that, only the loading screen is drawn. super.Draw runs last on both paths.
	 */
	@Override
	public void Draw(Canvas canvas) {

		// draw the assets on the screen

		if (getLoadingPercent() == 100) {

			// renderBackground lays down the colour, bubbles and sand under every loaded state.
			renderBackground(canvas);
			
			if (state == MENU) {

				// Draw Buttons
				menu_anchor.draw(canvas, this);
				menu_money.draw(canvas, this);
				

				btn_play.draw(canvas);
				if(getResources().getString(R.string.app_id).length()>0){
					btn_leaderboard.draw(canvas);
				}
				if(getResources().getString(R.string.app_id).length()>0){
					btn_achievments.draw(canvas);
				}
				btn_sound.draw(canvas);
				btn_exit.draw(canvas);

				// Draw the title
				canvas.drawText(getResources().getString(R.string.Title), ScreenWidth() / 2 - Title_Paint.measureText(getResources().getString(R.string.Title)) / 2, ScreenHeight() * 0.15f, Title_Paint);

				// Draw subtitle
				Rect bounds = new Rect();
				// The subtitle baseline is 10 percent of the height plus 1.5 times the title's
				// measured text height.
				Title_Paint.getTextBounds(getResources().getString(R.string.Title), 0, getResources().getString(R.string.Title).length(), bounds);
				canvas.drawText(getResources().getString(R.string.Subtitle), ScreenWidth() / 2 - subTitle_Paint.measureText(getResources().getString(R.string.Subtitle)) / 2, ScreenHeight() * 0.1f +bounds.height()*1.5f,  subTitle_Paint);

				
			} else if(state == LEVELMENU){
				
				// Draw anchors
				menu_anchor.draw(canvas, this);
				menu_money.draw(canvas, this);

				// Draw levels
				levelManager.drawLevels(canvas);
				
				// Draw the title
				canvas.drawText(getResources().getString(R.string.SelectLevel), ScreenWidth() / 2 - Title_Paint.measureText(getResources().getString(R.string.SelectLevel)) / 2, ScreenHeight() * 0.15f, Title_Paint);
				 
				// Draw level back button
				btn_back.draw(canvas);
				
			} else if (state == GAMEPLAY || state == RESTART || state == GAMEOVER) {
				
				// Draw accessories
				for (int i = 0; i < Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].LiveAccessories.size(); i++) {
					// Accessories come from the level configuration, so each level has its own
					// decorations. The draw order sets the layering: accessories, food, coins,
					// fish, aliens, then the attack overlay and the shop and coin display on top.
					Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].LiveAccessories.get(i).draw(canvas, this);
				}
				
				// Draw food
				for (int i = 0; i < LiveFood.size(); i++) {
					LiveFood.get(i).draw(canvas);
				}
				
				// Draw coins
				for (int i = 0; i < LiveCoins.size(); i++) {
					LiveCoins.get(i).draw(canvas);
				}
				
				// Draw fish
				for (int i = 0; i < LiveFish.size(); i++) {
					LiveFish.get(i).draw(canvas);
				}
				
				// Draw aliens
				for (int i = 0; i < LiveAliens.size(); i++) {
					LiveAliens.get(i).draw(canvas);
				}
				
				// Draw background overlay if there are aliens on the screen
				if(LiveAliens.size() > 0 ){
					// While aliens are present the overlay alpha is 50 plus 100 times the value of
					// effects.Blink; a Blink value of 0.5 gives an alpha of 100.
					attackBackground_Paint.setAlpha(50+(int)(effects.Blink(1, 0.02f) * 100));
					canvas.drawRect(0,0,ScreenWidth(),ScreenHeight(), attackBackground_Paint);
				}
				
				// Draw the shop buttons
				for (int i = 0; i < shopButtons.length; i++) {
					// Locked shop slots are not drawn, which matches the layout in StartGame that
					// skipped them.
					if(!Configuration.LEVEL_CONFIGURATION[levelManager.getCurrentLevel()].shop_lock[i])
						shopButtons[i].draw(canvas,levelManager.getCurrentLevel());
				}
				
				// Draw coins amount
				float coinsX = ScreenWidth()-ScreenWidth()*0.26f,
					  coinsY = ScreenHeight()*0.05f,
					  coinsHeight = ScreenHeight()*0.1f;
				// The coin box spans from 74 to 95 percent of the width and from 5 to 15 percent
				// of the height. The icon is inset by half the spare height and centred
				// vertically.
				canvas.drawRoundRect(new RectF(coinsX,coinsY,ScreenWidth()-ScreenWidth()*0.05f,coinsY+coinsHeight), 4, 4, Coins_background_Paint);
				
				sprite_coin_gold.draw(canvas, coinsX + (coinsHeight-sprite_coin_gold.getHeight())/2, coinsY + coinsHeight/2 - sprite_coin_gold.getHeight()/2);
				
				Rect bounds = new Rect();
				coins_paint.getTextBounds(getResources().getString(R.string.Coins) + coins, 0, (getResources().getString(R.string.Coins)+coins).length(), bounds);
				// The text starts 1.2 icon widths after the icon and is centred vertically by
				// adding half its measured height to the middle of the box.
				canvas.drawText(getResources().getString(R.string.Coins) + coins, coinsX + (coinsHeight-sprite_coin_gold.getHeight())/2 + sprite_coin_gold.getWidth()*1.2f, coinsY+coinsHeight/2 + bounds.height()/2, coins_paint);

				// Draw the start-instruction when the game has not started
				if (notstarted) {
					// draw menu background
					canvas.drawRect(0, 0, ScreenWidth(), ScreenHeight(), menu_background_Paint);
					
					// Draw instruction
					Text.drawText(canvas, Title_Paint, getResources().getString(R.string.Instructions), 0, ScreenHeight()*0.1f,ScreenWidth() , Layout.Alignment.ALIGN_CENTER);
					
					// Before the first tap the instructions pair a food sprite and an alien sprite
					// with their text lines at 30 and 50 percent of the height.
					Food.food_sprite[Food.FOOD3].draw(canvas, ScreenWidth()*0.15f, ScreenHeight()*0.31f);
					Text.drawText(canvas, Instruction_Paint, getResources().getString(R.string.Instruction1),0.3f * ScreenWidth(), 0.3f * ScreenHeight(), 0.8f * ScreenHeight(), Layout.Alignment.ALIGN_NORMAL);
					
					Alien.alien_sprite[Alien.LEFT].draw(canvas, ScreenWidth()*0.05f, ScreenHeight()*0.48f);
					Text.drawText(canvas, Instruction_Paint, getResources().getString(R.string.Instruction2),0.3f * ScreenWidth(), 0.5f * ScreenHeight(), 0.8f * ScreenHeight(), Layout.Alignment.ALIGN_NORMAL);
					
					
					Text.drawText(canvas, Instruction_Paint, getResources().getString(R.string.Tap_to_start), 0 , ScreenHeight()*0.75f, ScreenWidth() , Layout.Alignment.ALIGN_CENTER);
				}

				if (state == RESTART) {
					// The exit prompt is drawn over the frozen round, then the No, Yes and Share
					// buttons.
					canvas.drawRect(0, 0, ScreenWidth(), ScreenHeight(), menu_background_Paint);

					canvas.drawText(getResources().getString(R.string.exit_question), ScreenWidth() / 2 - restart_Paint.measureText(getResources().getString(R.string.exit_question)) / 2, ScreenHeight() * 0.45f, restart_Paint);

					btn_no.draw(canvas);
					btn_yes.draw(canvas);
					btn_share.draw(canvas);

				}

			}
			
			// The game-over view is drawn over the round's last frame, tinted by the loss or the
			// win overlay.
			if (state == GAMEOVER) {
				
				
				if(dead) {
					canvas.drawRect(0, 0, ScreenWidth(), ScreenHeight(),  game_over_loose_overlay_Paint);
					
					Rect bounds = new Rect();
					Title_Paint.getTextBounds(getResources().getString(R.string.game_over), 0, getResources().getString(R.string.game_over).length(), bounds);
					// The title is centred from its measured bounds: x is half the width minus
					// half the text width, and y is a sixth of the height plus half the text
					// height.
					canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth() / 2 - bounds.width()/2, ScreenHeight() / 6 + bounds.height() / 2, Title_Paint);
				}else {
					canvas.drawRect(0, 0, ScreenWidth(), ScreenHeight(),  game_over_win_overlay_Paint);
					
					Rect bounds = new Rect();
					Title_Paint.getTextBounds(getResources().getString(R.string.game_over_win), 0, getResources().getString(R.string.game_over_win).length(), bounds);
					canvas.drawText(getResources().getString(R.string.game_over_win), ScreenWidth() / 2 - bounds.width()/2, ScreenHeight() / 6 + bounds.height() / 2, Title_Paint);
				}
				
				
				// show next level button (or animation when game over because no fish is left)
				if(!dead){
					// After a win the centre shows the next-level button if the next level is
					// unlocked, otherwise a circle with the finished image. A loss always shows
					// the circle with the dead-fish image.
					if (levelManager.isnextLevelUnlocked()) {
						btn_next_level.draw(canvas);
					}else{
						canvas.drawCircle(ScreenWidth()/2, ScreenHeight()/2, ScreenWidth()/10, gameover_circle_Paint);
						sprite_game_over_finished.draw(canvas, ScreenWidth()/2-sprite_game_over_finished.getWidth()/2, ScreenHeight()/2-sprite_game_over_finished.getHeight()/2);
					}
				}else{
					canvas.drawCircle(ScreenWidth()/2, ScreenHeight()/2, ScreenWidth()/10, gameover_circle_Paint);
					sprite_game_over_dead.draw(canvas, ScreenWidth()/2-sprite_game_over_dead.getWidth()/2, ScreenHeight()/2-sprite_game_over_dead.getHeight()/2);
				}
				
				
				
				btn_restart.draw(canvas);
				if(getResources().getString(R.string.app_id).length()>0){
					btn_leaderboard.draw(canvas);
				}
				if(getResources().getString(R.string.app_id).length()>0){
					btn_achievments.draw(canvas);
				}
				btn_sound.draw(canvas);
				btn_share.draw(canvas);
				
				
			}
		} else {
			// Draw the loading Screen
			canvas.drawColor(getResources().getColor(R.color.color_background));

			// The loading screen uses only objects built in Start: the Loading text at 65 percent
			// of the height, the image at 20 percent and the bar.
			canvas.drawText(getResources().getString(R.string.Loading), ScreenWidth() / 2 - Title_Paint.measureText(getResources().getString(R.string.Loading)) / 2, ScreenHeight() * 0.65f, Title_Paint);
			
			sprite_loading.draw(canvas, ScreenWidth() / 2 - sprite_loading.getWidth() / 2, ScreenHeight() * 0.2f);
			
			loadingBar.draw(canvas);
		}

		// call super method
		super.Draw(canvas);

	}
	
	/**
	 * Five background bubbles, filled in Start. Step updates them on the menu, the level menu, the
	 * game-over view and during active gameplay.
	 */
	Bubble[] Bubbles = new Bubble[5];
	/**
	 * Draws back to front: the colour fill, then the bubbles, then the sand path, so bubbles pass
	 * behind the sand.
	 */
	public void renderBackground(Canvas canvas){
		// Draw the background 
		canvas.drawColor(getResources().getColor(R.color.color_background));
		
		// draw bubbles
		for(int i=0; i<Bubbles.length; i++) {
			Bubbles[i].draw(canvas);
		}
		
		// Draw the sand
		canvas.drawPath(sandpath, sand_paint);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the leaderboard manager after the base class has handled them.
		leaderboardmanager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Music is resumed only in GAMEPLAY, while onPause pauses it in every state.
		if (state == GAMEPLAY) {
			audio.unPauseMusic();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onPause() {
		// Music is paused before the base class pauses.
		audio.PauseMusic();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		audio.StopMusic();

		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The leaderboard manager is started and stopped together with the activity, after the
		// base class.
		leaderboardmanager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		leaderboardmanager.onStop();
	}

}
