package com.renvotix.nudge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the games service: sign-in, online leaderboards and achievements can't be had here.
 * Best scores and unlocked achievements are kept on the device and shown in plain dialogs.
 */
public class LeaderboardManager {

	Activity activity;
	SharedPreferences preferences;

	public LeaderboardManager(Activity activity, String appId, String[] leaderboardIds) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("games_" + appId, Context.MODE_PRIVATE);
	}

	/** Keeps the best score submitted under the leaderboard id. */
	public void updateScore(int score, boolean immediate, String leaderboardId) {
		if (score > getTopScore(leaderboardId)) {
			preferences.edit().putInt("score_" + leaderboardId, score).apply();
		}
	}

	/** 0 before any score. */
	public int getTopScore(String leaderboardId) {
		return preferences.getInt("score_" + leaderboardId, 0);
	}

	/** The unlocked achievement ids, sorted. */
	Set<String> achievements() {
		return new TreeSet<>(preferences.getStringSet("achievements", new TreeSet<String>()));
	}

	public void unlockAchievement(String achievementId) {
		Set<String> unlocked = achievements();
		unlocked.add(achievementId);
		preferences.edit().putStringSet("achievements", unlocked).apply();
	}

	public void OpenLeaderboard(String leaderboardId) {
		new AlertDialog.Builder(activity).setTitle("Leaderboard").setMessage(leaderboardId + ": " + getTopScore(leaderboardId)).setPositiveButton(android.R.string.ok, null).show();
	}

	public void OpenAchievements() {
		new AlertDialog.Builder(activity).setTitle("Achievements").setMessage(String.join("\n", achievements())).setPositiveButton(android.R.string.ok, null).show();
	}

	/** No connection to make. */
	public void onStart() {
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
