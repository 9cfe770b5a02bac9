package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob ad view, which no registry here serves: an empty slot
 * in the layout. loadAd keeps the request and fetches no ad.
 */
public class AdView extends View {

	public AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
