package com.renvotix.CryptotankCrack;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.renvotix.nudge.Instance;
import com.renvotix.nudge.Screen;
import com.renvotix.nudge.Sprite;


/**
 * A shop button whose type selects a row of images and prices, and whose level counts purchases
 * made so far. buy raises level until the image row is used up, and from then on the shared MAX
 * sprite replaces the icon and no price is drawn.
 */
public class ShopButton extends Instance{
	
	public static final int FISH = 0;
	public static final int FOOD_TYPE = 1;
	public static final int FOOD_MULTIPLE = 2;
	public static final int PREDATOR = 3;
	public static final int GUN = 4;
	public static final int AQUARIUM = 5;
	
	static final int MAX_IMG=R.drawable.max;
	
	int type = 0;
	int level = 0;
	Screen screen;
	Paint textPaint = new Paint();
	Sprite maxSprite;
	
	public ShopButton(int type, Typeface fontType,float x, float y, Screen screen) {
		super(null, x, y, screen, false);
		this.screen = screen;
		this.type = type;
		this.updateSprite();
		this.initAnimation();
		
		// The price text is sized to a quarter of the button sprite's height, which updateSprite
		// has just set.
		textPaint.setTextSize(sprite.getHeight()/4);
        textPaint.setAntiAlias(true);
        textPaint.setColor(screen.getResources().getColor(R.color.color_price));
        
        textPaint.setTypeface(fontType);
		
        int spriteSize = (int)(screen.ScreenWidth() *Configuration.SHOP_BUTTON_SIZE);
		maxSprite = new Sprite(BitmapFactory.decodeResource(screen.getResources(),MAX_IMG),spriteSize*.5f);
		maxSprite.addBackground(1,screen.getResources().getColor(R.color.color_buttons), spriteSize, spriteSize);

	}
	
	public void buy()
	{
		if(!this.isMax())
		{
			level++;
			this.updateSprite();
		}
	}
	
	public void updateSprite()
	{
		if(this.isMax())
		{
			sprite = maxSprite;
		}
		else
		{
			int spriteSize = (int)(screen.ScreenWidth() *Configuration.SHOP_BUTTON_SIZE);
			// Each non-max update decodes a fresh bitmap for the current level; the icon is drawn
			// at half the button size on a full-size background.
			sprite = new Sprite(BitmapFactory.decodeResource(screen.getResources(), Configuration.SHOP_IMG_REFERENCE[type][level]), spriteSize*.5f);
			sprite.addBackground(1,screen.getResources().getColor(R.color.color_buttons),spriteSize, spriteSize);
		}
	}	
	
	public int getPrice(int level)
	{
		// The parameter selects the game level in LEVEL_CONFIGURATION, while this.level selects
		// the column for this button's purchase count; the price row must be at least as long as
		// the image row that isMax checks.
		return this.isMax() ? 0 : Configuration.LEVEL_CONFIGURATION[level].shop_prices[type][this.level];
	}
	
	public String getPriceString(int level)
	{
		if(this.isMax())
			return "";
		
		int price = getPrice(level);
		// Thousands are shown with integer division, so 1500 prints as "$1k" and 500 as "$500".
		if(price>=1000)
			return "$"+price/1000+"k";
		else
			return "$"+price;
	}

	public boolean isMax() {
		// Max once level reaches the length of this type's image row, so a type with three images
		// allows three purchases.
		return Configuration.SHOP_IMG_REFERENCE[type].length<=level;
	}

	public void draw(Canvas canvas, int level) { 
		super.draw(canvas);
		if(!this.isMax() && textPaint!= null)
		{
			Rect bounds = new Rect();
			textPaint.getTextBounds(getPriceString(level), 0, getPriceString(level).length(), bounds);

			// The price is centred horizontally and placed around 78% of the button's height,
			// measured from its top edge.
			canvas.drawText(getPriceString(level), 
					x+this.getWidth()/2-bounds.width()/2, 
					y+this.getHeight()*.78f+bounds.height()/2, 
					textPaint);
		}
	}

}
