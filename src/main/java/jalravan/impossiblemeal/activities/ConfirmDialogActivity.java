/*
 * A modal yes/no dialog that shows a question passed in its launch intent and reports the choice
 * through the activity result. It also has the same two sound toggles as the home screen, reading
 * and writing their state through the shared GameManager sound manager. The back key is ignored,
 * so the dialog only closes through the yes or no button. The result sends back the same intent
 * that started the dialog, so the caller gets its own extras again.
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
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.SoundManager;

/**
 * A simple dialog box with two choices.
 */
public class ConfirmDialogActivity extends JalravanActivity
{
    
    /**
     * Codes start at RESULT_FIRST_USER so they never equal RESULT_OK or RESULT_CANCELED, which a
     * caller also receives if the dialog is closed some other way.
     */
    public static final int RESULT_OUI = RESULT_FIRST_USER;
    public static final int RESULT_NON = RESULT_OUI + 1;
    public static final String INTENT_TEXTE = "intentTexte";
    
    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.confirmdialogactivity);
        TextView texte = (TextView) findViewById(R.id.texte);
        texte.setTypeface(getFont("fonts/junglefe.ttf"));
        // The question comes from the INTENT_TEXTE extra; if the caller leaves it out, the text
        // view stays empty.
        texte.setText(getIntent().getStringExtra(INTENT_TEXTE));
        TextView btnOui = (TextView) findViewById(R.id.boutonoui);
        TextView btnNon = (TextView) findViewById(R.id.boutonnon);
        btnOui.setTypeface(getFont("fonts/junglefe.ttf"));
        btnNon.setTypeface(getFont("fonts/junglefe.ttf"));
        
        ImageView tete = (ImageView) findViewById(R.id.tetesinge);
        tete.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tetesingeanimation));

        ImageView sons = (ImageView) findViewById(R.id.sons);
        ImageView musique = (ImageView) findViewById(R.id.musique);

        // Icons start from the saved preferences so they match what the sound manager will
        // actually do.
        if (GameManager.getInstance(this).getSoundManager().getSonsActives())
        {
            sons.setImageResource(R.drawable.sonsactives);
        }
        else
        {
            sons.setImageResource(R.drawable.sonsdesactives);
        }
        if (GameManager.getInstance(this).getSoundManager().getMusiqueActivee())
        {
            musique.setImageResource(R.drawable.musiqueactivee);
            // Resumes music at once, using -1 where HomeActivity passes a track resource.
            GameManager.getInstance(this).getSoundManager().jouerMusique(SoundManager.LAST);
        }
        else
        {
            musique.setImageResource(R.drawable.musiquedesactivee);
        }
    }
    
    /**
     * Left empty so the user has to answer with one of the two buttons.
     */
    @Override
    public void onBackPressed()
    {
    }
    
    /**
     * Click handler for the yes, no and sound views; ids not listed here do nothing.
     */
    public void bouton(View v)
    {
        switch (v.getId())
        {
            case R.id.boutonoui:
                // Passes back the launching intent so the caller can tell which question this
                // answer belongs to.
                setResult(RESULT_OUI, getIntent());
                finish();
                break;
            case R.id.musique:
            case R.id.sons:
                gererSons(v.getId());
                break;
            case R.id.boutonnon:
                setResult(RESULT_NON, getIntent());
                finish();
                break;
        }
    }
    /**
     * Gere la moitie de la gestion des sons. La voici :
     * 1- Modifier les donnes de soundmanager
     * 2- Modifier le drawable du sons ou de la musique.
     * @param id l'id du clic.
     */
    private void gererSons(int id)
    {
        boolean sons = GameManager.getInstance(this).getSoundManager().getSonsActives();
        boolean musique = GameManager.getInstance(this).getSoundManager().getMusiqueActivee();
        if (id == R.id.musique)
        {
            // Flips only the toggled flag; the other is re-saved unchanged, because setPrefs
            // always takes both values.
            musique = (musique) ? false : true;
            ImageView achanger = (ImageView) findViewById(R.id.musique);
            GameManager.getInstance(this).getSoundManager().setPrefs(sons, musique);
            if (musique)
            {
                achanger.setImageResource(R.drawable.musiqueactivee);
                GameManager.getInstance(this).getSoundManager().jouerMusique(SoundManager.LAST);
            }
            else
            {
                achanger.setImageResource(R.drawable.musiquedesactivee);
            }
        }
        else
        {
            sons = (sons) ? false : true;
            ImageView achanger = (ImageView) findViewById(R.id.sons);
            GameManager.getInstance(this).getSoundManager().setPrefs(sons, musique);
            // Sound effects only change the saved flag and the icon; no sound is started or
            // stopped here.
            achanger.setImageResource((sons) ? R.drawable.sonsactives : R.drawable.sonsdesactives);
        }
    }
}
