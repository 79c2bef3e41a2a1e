/*
 * Splash screen whose start() hook opens HomeActivity and then finishes this activity, removing it
 * from the back stack.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.os.Bundle;

import jalravan.framework.activities.JalravanSplashActivity;

public class SplashActivity extends JalravanSplashActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void start() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
}
