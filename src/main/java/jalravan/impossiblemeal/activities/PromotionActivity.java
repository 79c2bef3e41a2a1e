/*
 * Framework advertisement screen whose bottom banner is an AdMob view, loaded on creation and
 * destroyed with the activity.
 */
package jalravan.impossiblemeal.activities;

import android.os.Bundle;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jalravan.framework.advertisement.JalravanAdvertisementActivity;

public final class PromotionActivity extends JalravanAdvertisementActivity {
	private AdView pub;
	
	@Override
	public void onCreate(Bundle bundle) {
		// Built before super.onCreate so that pub exists when loadBottomBanner is asked for it.
		pub = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		super.onCreate(bundle);
		
		AdRequest adRequest = new AdRequest();
		pub.loadAd(adRequest);
	}
	
	@Override
	protected View loadBottomBanner() {
		return pub;
	}
	
	@Override
	protected void onDestroy() {
		pub.destroy();
		super.onDestroy();
	}

	@Override
	protected int excludeThisApp() {
		return 0;
	}

}
