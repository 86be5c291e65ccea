// Stand-in for the AdMob banner (not served here): a banner-high view that keeps the unit id and
// the lifecycle state that the app hands it, and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private String state;

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

	public String getAdUnitId() { return adUnitId; }

	public void setAdSize(AdSize adSize) { this.adSize = adSize; }

	public void loadAd(AdRequest request) { state = "loaded"; }

	public void pause() { state = "paused"; }

	public void resume() { state = "resumed"; }

	public void destroy() { state = "destroyed"; }

	public String getState() { return state; }
}
