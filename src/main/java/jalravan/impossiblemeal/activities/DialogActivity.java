/*
 * Shows a blurred-background message box with an animated monkey head and a text taken from the
 * INTENT_TEXTE extra. A tap on the view wired to clic, or the back key, closes it with the same
 * result.
 */
package jalravan.impossiblemeal.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.impossiblemeal.R;

/**
 * Boîte de dialogue.
 */
public class DialogActivity extends JalravanActivity
{
    
    /**
     * Key under which the caller passes the message to show.
     */
    public final static String INTENT_TEXTE = "intentTexte";
    public final static String INTENT_COMMENTAIRE = "intentCommentaire";
    
    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.dialogactivity);
        TextView texte = (TextView) findViewById(R.id.texte);
        texte.setTypeface(getFont("fonts/junglefe.ttf"));
        texte.setText(getIntent().getStringExtra(INTENT_TEXTE));
        ImageView tete = (ImageView) findViewById(R.id.tetesinge);
        tete.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tetesingeanimation));
    }
    
    public void clic(View v)
    {
        // Sends the tap through onBackPressed so both ways of closing set the same result.
        onBackPressed();
    }
    
    @Override
    public void onBackPressed()
    {
        // The launching intent is returned so the caller keeps its extras.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
