/*
 * Shows a series of text passages one at a time, each fading in over one second, staying about
 * three seconds, then fading out before the next one appears. The passages come from one string
 * resource, split into the textes array, and index points at the next passage to show. The two
 * AlphaAnimation listeners drive each other in a loop: the fade-in's end starts a WaitingTask,
 * whose progress callback starts the fade-out, and the fade-out's end starts the fade-in again.
 * After the last passage the loop stops and that passage stays on screen.
 */
package jalravan.impossiblemeal.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.tasks.WaitingTask;
import jalravan.impossiblemeal.R;

/**
 * Dialogue à propos.
 */
public final class AProposActivity extends JalravanActivity
{
    
    private String[] textes;
    private int index;
    private AlphaAnimation appa;
    private AlphaAnimation disp;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aproposactivity);
        // split always returns at least one element, so textes[0] exists even when the separator
        // never occurs.
        textes = this.getString(R.string.apropostexte).split("§");
        final TextView texte = (TextView) findViewById(R.id.texte);
        appa = new AlphaAnimation(0, 1);
        appa.setDuration(1000L);
        appa.setFillBefore(true);
        appa.setAnimationListener(
            new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // Picks the passage and moves index forward in one step; it stays in range
                    // because appa is only restarted while index < textes.length.
                    texte.setText(textes[index++]);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    new WaitingTask(3000)
                    {
                        @Override
                        protected void onProgressUpdate(Void... v)
                        {
                            // With three passages, index is 3 after the third fade-in, so no
                            // fade-out starts and the last text stays visible.
                            if (index < textes.length)
                            {
                                texte.startAnimation(disp);
                            }
                        }
                    }.execute();
                }
            });
        disp = new AlphaAnimation(1, 0);
        disp.setDuration(1000L);
        // Keeps the text hidden after fading out until appa starts again and sets the next
        // passage.
        disp.setFillAfter(true);
        disp.setAnimationListener(
            new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    texte.startAnimation(appa);
                }
            });
        texte.startAnimation(appa);
    }
    
    public void clic(View v)
    {
        finish();
    }
}
