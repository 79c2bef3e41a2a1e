/*
 * Stand-in for the ad service's banner view: the real ad service is not rebuilt here. It is a View
 * that layouts can hold and that the screens build, and it keeps the last request it was given
 * instead of fetching an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest requete;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Activity activity, AdSize taille, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		requete = request;
	}

	public AdRequest getLastRequest() {
		return requete;
	}

	public void destroy() {
		requete = null;
	}
}
