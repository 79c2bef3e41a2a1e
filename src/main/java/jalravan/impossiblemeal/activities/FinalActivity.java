/*
 * End screen that shows an ad banner, a message and running confetti. Closing it, by back key or
 * button, stops the confetti and moves on to PubActivity instead of returning to the previous
 * screen.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.views.ConfettiView;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.gamecore.util.GestionPub;

public final class FinalActivity extends JalravanActivity
{

    private ConfettiView confetti;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalactivity);
        GestionPub.gestionPub((AdView) findViewById(R.id.adView));
        final TextView message = (TextView) findViewById(R.id.message);
        message.setTypeface(getFont("fonts/junglefe.ttf"));
        confetti = (ConfettiView) findViewById(R.id.confetti);
        // The confetti animation runs until close calls stop.
        confetti.start(120);
    }

    @Override
    public void onBackPressed()
    {
        // The view argument is never used, so null is fine here.
        close(null);
    }

    public void close(View v)
    {
        // Stops the confetti before leaving so it doesn't keep running after the activity is gone.
        confetti.stop();
        startActivity(new Intent(this, PubActivity.class));
        finish();
    }
}
