/*
 * Builds a grid of numbered level buttons and keeps which levels are unlocked in the "levels"
 * preferences file, one boolean per zero-based index. setBounds creates the buttons and then reads
 * the stored state into them, so it must run before loadLevels, unlockLevel, unlockNextLevel or
 * isnextLevelUnlocked; until then the button array is empty and any index into it throws.
 * currentLevel is set by the caller, and the next-level methods look one past it.
 */
package com.renvotix.nudge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Numbered level buttons in a grid, each locked until unlocked; what is unlocked is kept on the
 * device.
 */
public class LevelManager {

	static final int UNLOCKED_COLOR = 0xFF2E7D32, LOCKED_COLOR = 0xFF616161;

	/**
	 * Holds both sprites and swaps between them, so locking changes the picture without making a
	 * new Instance.
	 */
	public static class LevelButton extends Instance {

		public boolean islocked = true;
		Sprite unlockedSprite, lockedSprite;

		LevelButton(Sprite unlockedSprite, Sprite lockedSprite, float x, float y, Screen screen) {
			// Starts with the locked sprite, so a button looks locked until setLocked says
			// otherwise.
			super(lockedSprite, x, y, screen, false);
			this.unlockedSprite = unlockedSprite;
			this.lockedSprite = lockedSprite;
		}

		void setLocked(boolean locked) {
			islocked = locked;
			// Both sprites get backgrounds of the same size in setBounds, so swapping them leaves
			// the touch box unchanged.
			sprite = locked ? lockedSprite : unlockedSprite;
		}
	}

	Screen screen;
	int border, count, columns;
	Typeface typeface;
	int currentLevel = 0;
	LevelButton[] levelButtons = new LevelButton[0];
	SharedPreferences preferences;

	public LevelManager(Screen screen, int border, int count, Typeface typeface, int columns) {
		this.screen = screen;
		this.border = border;
		this.count = count;
		this.typeface = typeface;
		this.columns = columns;
		preferences = screen.getSharedPreferences("levels", Context.MODE_PRIVATE);
	}

	/** Lays the buttons out in rows of columns inside the area, border pixels apart. */
	public void setBounds(int x, int y, int width, int height) {
		// Rounds up: 10 levels in 4 columns give 13 / 4 = 3 rows.
		int rows = (count + columns - 1) / columns;
		// The largest square that fits both ways. With width 400, height 300, border 10, 4 columns
		// and 3 rows, the candidates are (400 - 30) / 4 = 92.5 and (300 - 20) / 3 ≈ 93.3, so size
		// is 92.5.
		float size = Math.min((width - border * (columns - 1)) / (float) columns, (height - border * (rows - 1)) / (float) rows);
		levelButtons = new LevelButton[count];
		for (int i = 0; i < count; i++) {
			String number = String.valueOf(i + 1);
			Sprite unlocked = new Sprite(number, (int) (size * 0.4f), typeface, Color.WHITE);
			unlocked.addBackground(1, UNLOCKED_COLOR, size, size);
			Sprite locked = new Sprite(number, (int) (size * 0.4f), typeface, Color.LTGRAY);
			locked.addBackground(1, LOCKED_COLOR, size, size);
			// i % columns gives the column and i / columns the row, so with 4 columns, i = 5 sits
			// one step right and one step down.
			levelButtons[i] = new LevelButton(unlocked, locked, x + i % columns * (size + border), y + i / columns * (size + border), screen);
		}
		// The new buttons all start locked, so the stored state has to be applied again.
		loadLevels();
	}

	public LevelButton[] getLevelButtons() {
		return levelButtons;
	}

	/** Reads the stored state into the buttons. */
	public void loadLevels() {
		for (int i = 0; i < levelButtons.length; i++) {
			// A missing key reads as false, so a level with nothing stored stays locked.
			levelButtons[i].setLocked(!preferences.getBoolean("level" + i, false));
		}
	}

	public void unlockLevel(int level) {
		// Writes the preference in the background and updates the button at once; the level must
		// be below levelButtons.length.
		preferences.edit().putBoolean("level" + level, true).apply();
		levelButtons[level].setLocked(false);
	}

	public void unlockNextLevel() {
		if (currentLevel + 1 < count) {
			unlockLevel(currentLevel + 1);
		}
	}

	/** False after the last level. */
	public boolean isnextLevelUnlocked() {
		// The bound check comes first, so the last level never indexes past the array.
		return currentLevel + 1 < count && !levelButtons[currentLevel + 1].islocked;
	}

	public int getNextLevel() {
		return currentLevel + 1;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int level) {
		currentLevel = level;
	}

	public void Update() {
		for (LevelButton button : levelButtons) {
			button.Update();
		}
	}

	public void drawLevels(Canvas canvas) {
		for (LevelButton button : levelButtons) {
			button.draw(canvas);
		}
	}
}
