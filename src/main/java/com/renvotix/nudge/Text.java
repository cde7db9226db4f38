package com.renvotix.nudge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class Text {

	/** Draws the text wrapped to width, its first line's top at x, y. */
	public static void drawText(Canvas canvas, Paint paint, String text, float x, float y, float width, Layout.Alignment alignment) {
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), new TextPaint(paint), (int) width).setAlignment(alignment).build();
		canvas.save();
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.restore();
	}
}
