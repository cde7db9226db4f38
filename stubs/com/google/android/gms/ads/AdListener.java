/*
 * Stand-in for the ad network's listener: no ad network can be had here. Only the callbacks that
 * the game and com.renvotix.nudge.Screen use.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
