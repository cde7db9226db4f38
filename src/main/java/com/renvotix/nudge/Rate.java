package com.renvotix.nudge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Asks the player, now and then, to rate the game in the store. */
public class Rate {

	/** The first ask comes on this many calls, and again every this many while it is put off. */
	static final int ASK_EVERY = 5;

	/**
	 * Counts the call; when a rating is due and the player has neither rated nor declined, shows
	 * the rate dialog and returns true.
	 */
	public static boolean rateWithCounter(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
		int counter = preferences.getInt("counter", 0) + 1;
		preferences.edit().putInt("counter", counter).apply();
		if (counter % ASK_EVERY != 0 || preferences.getBoolean("done", false)) {
			return false;
		}
		new AlertDialog.Builder(activity)
				.setMessage("Enjoying the game? Please rate it.")
				.setPositiveButton("Rate now", (dialog, which) -> {
					preferences.edit().putBoolean("done", true).apply();
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("Never", (dialog, which) -> preferences.edit().putBoolean("done", true).apply())
				.show();
		return true;
	}
}
