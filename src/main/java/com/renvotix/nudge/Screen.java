package com.renvotix.nudge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One activity holding one full-window game view. Once the view has its size, Start runs and a
 * frame loop on the main thread loads the game stage by stage through LoadElements and then calls
 * Step; every frame the view redraws through Draw.
 * Stand-ins: analytics logs the screen view instead of sending it, and the ads come from the ad
 * network stand-in in stubs/.
 */
public class Screen extends Activity {

	static final int FRAME_MILLIS = 33;

	public Activity activity;
	public Effects effects = new Effects();
	public float cameraX, cameraY;

	// Ads (a stand-in, see stubs/) and analytics (logged, not sent)
	public InterstitialAd interstitial;
	public AdRequest adRequest;
	public boolean ShowingAd = false;
	public boolean wait_dont_show_adbanner_now = false;
	public String BANNER_AD_UNIT_ID;
	String trackingId;

	int origin = 0;
	boolean debugMode = false;
	int loadingPercent = 0;
	boolean started = false;
	long lastFrameTime;
	float fps;
	Paint debugPaint = new Paint();

	GameView view;
	Handler handler = new Handler(Looper.getMainLooper());
	final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			fps = 1000f / Math.max(1, now - lastFrameTime);
			lastFrameTime = now;
			if (loadingPercent < 100) {
				loadingPercent = LoadElements(loadingPercent);
			} else {
				Step();
			}
			view.invalidate();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	class GameView extends View {

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (!started) {
				started = true;
				Start();
				handler.post(frame);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Draw(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (started) {
				onTouch(event.getX(), event.getY(), event);
			}
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		view = new GameView(this);
		setContentView(view);
		debugPaint.setColor(Color.WHITE);
		debugPaint.setTextSize(dpToPx(14));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (started) {
			handler.removeCallbacks(frame);
			handler.post(frame);
		}
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(frame);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		BackPressed();
	}

	/** Runs once, when the game view first has its size. */
	public void Start() {
	}

	/** Loads the stage that the given percent names and returns the next percent; 100 is done. */
	public int LoadElements(int loadingPercent) {
		return 100;
	}

	public int getLoadingPercent() {
		return loadingPercent;
	}

	/** One frame of the game, once loading is done. */
	public void Step() {
	}

	public void Draw(Canvas canvas) {
		if (debugMode) {
			canvas.drawText((int) fps + " fps", dpToPx(4), dpToPx(16), debugPaint);
		}
	}

	public void onTouch(float x, float y, MotionEvent event) {
	}

	public void BackPressed() {
	}

	public void Exit() {
		finish();
	}

	public int ScreenWidth() {
		return view.getWidth();
	}

	public int ScreenHeight() {
		return view.getHeight();
	}

	public float dpToPx(float dp) {
		return dp * getResources().getDisplayMetrics().density;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** Every caller uses 0: positions are measured from the top-left corner of the screen. */
	public void setOrigin(int origin) {
		this.origin = origin;
	}

	/** False when the app has no InterstitialAd_unit_id string. */
	public boolean initialiseInterstitialAd() {
		int id = getResources().getIdentifier("InterstitialAd_unit_id", "string", getPackageName());
		if (id == 0) {
			return false;
		}
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(id));
		adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		return true;
	}

	public void openInterstitialAd() {
		if (interstitial != null && interstitial.isLoaded()) {
			ShowingAd = true;
			interstitial.show();
		}
	}

	/** No banner is built. */
	public void showBanner(boolean show) {
	}

	public void initialiseAnalytics(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Records a screen view of this activity by logging it; nothing is sent. */
	public void AnalyticsView() {
		Log.i("Analytics", trackingId + ": screen view " + getClass().getName());
	}

	/** A value that rises from 0 to max and falls back again, by step on each call. */
	public static class Effects {

		float blink = 0;
		boolean rising = true;

		public float Blink(float max, float step) {
			blink += rising ? step : -step;
			if (blink >= max) {
				blink = max;
				rising = false;
			} else if (blink <= 0) {
				blink = 0;
				rising = true;
			}
			return blink;
		}
	}
}
