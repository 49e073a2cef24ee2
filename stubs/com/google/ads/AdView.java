/*
 * Stand-in for the ad SDK's AdView: a plain, empty view that can be laid out, shown and hidden.
 * It serves no ads; loadAd does nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
