/*
 * Stand-in for the ad network's request: no ad network can be had here, so a request carries
 * nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
