/*
 * Stand-in for the advert banner SDK's AdView (an ad service, not rebuilt here): a plain empty
 * box of the banner's size that loads and shows no advert.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final int g_width;
	private final int g_height;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		// Converts dp to pixels; for example, 320 dp at density 2 gives 640 px.
		float _density = activity.getResources().getDisplayMetrics().density;
		g_width = (int) (size.g_width_dp * _density);
		g_height = (int) (size.g_height_dp * _density);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Does nothing here, while the SDK's AdView fetches an advert over the network and shows it in
	 * the view.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize lets an exact parent size override the banner size and caps it at an at-most
		// limit.
		setMeasuredDimension(resolveSize(g_width, widthMeasureSpec), resolveSize(g_height, heightMeasureSpec));
	}
}
