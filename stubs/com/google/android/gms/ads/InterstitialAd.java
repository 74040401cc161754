// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which cannot be had
// here: there is no ad network, so an ad never loads and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
