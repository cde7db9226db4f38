/*
 * Swing's threads turn mouse events into small arrays in a concurrent queue. The test thread
 * drains that queue each pass, advances Robolectric's paused main looper by the wall time that has
 * passed, and renders the game with any showing dialog painted over it. It stores that frame in a
 * volatile field for the panel to paint. The loop ends when the window closes or the activity
 * finishes, or after four seconds when there is no display. Input and output share one geometry:
 * the same centring offsets from left() and top() are subtracted in deliver() and added in
 * image(), so clicks land on what is drawn.
 */
package com.renvotix.CryptotankCrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The start (README): the host's part for MainGame under Robolectric. With a display it shows the
 * game in a window, the main looper following the wall clock; mouse press, drag and release are
 * touches, a right click is the back key. Without one it runs a few seconds and writes
 * target/screen.png.
 */
public class Play extends GameHarness {

	/**
	 * Each entry is {action, x, y} in window pixels. The action is a MotionEvent action, or -1 for
	 * a right click. Swing's event thread adds entries, and only the test thread removes them.
	 */
	final ConcurrentLinkedQueue<int[]> input = new ConcurrentLinkedQueue<>();
	/**
	 * Volatile because the window-closing callback sets this on Swing's thread while the loop
	 * reads it on the test thread.
	 */
	volatile boolean closed = false;
	volatile BufferedImage frame;

	@Test
	public void play() throws Exception {
		boolean window = System.getenv("DISPLAY") != null;
		// The headless property is set before any window is built, since AWT reads it when it
		// first needs a graphics environment.
		System.setProperty("java.awt.headless", String.valueOf(!window));
		launch();
		JFrame jframe = window ? show() : null;
		// end matters only without a window: it allows 4000 ms of wall time.
		long last = System.currentTimeMillis(), end = last + 4000;
		while (!closed && !game.isFinishing() && (window || System.currentTimeMillis() < end)) {
			for (int[] e; (e = input.poll()) != null; ) {
				deliver(e);
			}
			long now = System.currentTimeMillis();
			// Feeding the real elapsed time to idleFor keeps game timers on the wall clock; for
			// example, a 15 ms sleep plus rendering gives about 16–20 ms per pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			frame = image();
			if (jframe != null) {
				jframe.repaint();
			}
			// The sleep gives up the processor between passes, so the loop runs at most about 60
			// times a second.
			Thread.sleep(15);
		}
		if (jframe != null) {
			jframe.dispose();
		} else {
			ImageIO.write(frame, "png", new File("target/screen.png"));
		}
	}

	JFrame show() {
		JPanel panel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				g.drawImage(frame, 0, 0, null);
			}
		};
		// The panel matches the game's screen size, so window pixels map one to one onto game
		// coordinates.
		panel.setPreferredSize(new java.awt.Dimension(game.ScreenWidth(), game.ScreenHeight()));
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A right-button press is encoded as -1 so that deliver() turns it into back; its
				// release is dropped at mouseReleased, so no lone ACTION_UP follows.
				input.add(new int[] {e.getButton() == MouseEvent.BUTTON3 ? -1 : MotionEvent.ACTION_DOWN, e.getX(), e.getY()});
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				input.add(new int[] {MotionEvent.ACTION_MOVE, e.getX(), e.getY()});
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON3) {
					input.add(new int[] {MotionEvent.ACTION_UP, e.getX(), e.getY()});
				}
			}
		};
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
		JFrame jframe = new JFrame(game.getString(R.string.Title));
		jframe.add(panel);
		jframe.pack();
		jframe.setResizable(false);
		jframe.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closed = true;
			}
		});
		jframe.setVisible(true);
		return jframe;
	}

	/** A dialog that the game shows stands over it and takes the input. */
	Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	void deliver(int[] e) {
		Dialog dialog = dialog();
		// A negative action cancels a showing dialog, or else sends back to the game.
		if (e[0] < 0) {
			if (dialog != null) {
				dialog.cancel();
			} else {
				back();
			}
			return;
		}
		// While a dialog shows it takes every touch, so the game underneath gets none.
		View target = dialog != null ? dialog.getWindow().getDecorView() : game.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// The event's down time and event time are the same.
		MotionEvent event = MotionEvent.obtain(now, now, e[0], e[1] - left(target), e[2] - top(target), 0);
		target.dispatchTouchEvent(event);
		// The event goes back to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	int left(View view) {
		// The view is taken to be centred on the screen. For example, with a screen 1280 wide and
		// a dialog 800 wide the offset is 240, so a click at x 300 reaches the dialog at x 60. A
		// view as wide as the screen gets 0.
		return (game.ScreenWidth() - view.getWidth()) / 2;
	}

	int top(View view) {
		return (game.ScreenHeight() - view.getHeight()) / 2;
	}

	BufferedImage image() {
		// The dialog's decor view is drawn onto the game's bitmap at the same offset that
		// deliver() subtracts.
		Bitmap bitmap = render();
		Dialog dialog = dialog();
		if (dialog != null) {
			View view = dialog.getWindow().getDecorView();
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(left(view), top(view));
			view.draw(canvas);
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// TYPE_INT_RGB ignores the alpha byte of the ARGB pixels.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return image;
	}
}
