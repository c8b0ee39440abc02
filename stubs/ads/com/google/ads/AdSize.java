/*
 * Stand-in for the advert banner SDK's AdSize (an ad service, not rebuilt here): only the banner
 * size that the screens ask for.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int g_width_dp;
	final int g_height_dp;

	private AdSize(int width_dp, int height_dp) {
		g_width_dp = width_dp;
		g_height_dp = height_dp;
	}
}
