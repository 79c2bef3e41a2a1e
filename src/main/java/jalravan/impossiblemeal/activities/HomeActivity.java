/*
 * Home screen that wires the three main buttons to boutons, reflects and toggles the sound
 * preferences, and plays background music only while the screen is visible. On each start it
 * builds an IMAdapter and lets it report loading progress through a Handler, which shows or
 * dismisses a progress dialog. Every three seconds a "who am I" icon is rocked left and right by
 * animations that chain through their end callbacks, counted with nbRotate. The options menu opens
 * about, market, share and link screens, and the back key leaves for one of two screens depending
 * on getClosingAction.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.ads.AdView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.jalravan.Jalravan;
import jalravan.framework.presentation.PresentationActivity;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.custom.Bouton;
import jalravan.impossiblemeal.custom.BoutonListener;
import jalravan.impossiblemeal.custom.ProgressDialog;
import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.util.GestionPub;

public class HomeActivity extends JalravanActivity
{

    /**
     * Menu ids start at Menu.FIRST and go up by one; their order in the menu comes from the order
     * of the menu.add calls, not from these values.
     */
    private final static int MENU_APROPOS = Menu.FIRST;
    private final static int MENU_APPLIS = MENU_APROPOS + 1;
    private final static int MENU_NOTER = MENU_APPLIS + 1;
    private final static int MENU_PARTAGER = MENU_NOTER + 1;
    private final static int MENU_MICHEL = MENU_PARTAGER + 1;
    /**
     * Number of left rotations in one rocking cycle; see whoAmIRotateRight.
     */
    private final static int NB_ROTATION = 3;
    private ImageView icWhoAmI;
    private Animation anim;
    /**
     * Counts left rotations done in the current cycle; reset to 1 each time a cycle starts.
     */
    private int nbRotate = 1;
    /**
     * Built again on each onStart; the loading Handler callbacks close the adapter built with them.
     */
    private IMAdapter ima;
    private ProgressDialog d;
    private final Handler animHandler = new Handler();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeactivity);
        GestionPub.gestionPub((AdView) findViewById(R.id.adView));
        final BoutonListener listener = new BoutonListener()
        {

            @Override
            public void onBoutonClick(View actif)
            {
                boutons(actif);
            }
        };
        // Only these three Bouton views report to boutons through the listener; the sound icons
        // reach boutons some other way.
        int[] boutons = new int[]
                {
                    R.id.btnplay, R.id.btnquiz, R.id.btnword
                };
        for (int i = 0; i < boutons.length; i++)
        {
            Bouton b = (Bouton) findViewById(boutons[i]);
            b.setBoutonlistener(listener);
            b.setFont("fonts/junglefe.ttf");
        }
        ImageView sons = (ImageView) findViewById(R.id.sons);
        ImageView musique = (ImageView) findViewById(R.id.musique);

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
            // Music only starts if the saved preference allows it; onResume starts it too.
            GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.impossiblemeal);
        }
        else
        {
            musique.setImageResource(R.drawable.musiquedesactivee);
        }
        icWhoAmI = (ImageView) findViewById(R.id.ic_qui_suis_je);
        startAnim();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Message codes from the adapter: 1 shows a progress dialog, 2 closes the adapter and
        // dismisses that dialog, 3 closes the adapter without touching a dialog.
        final IMAdapter adapter = new IMAdapter(this);
        Handler h = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case IMAdapter.HANDLER_LOAD_STARTED:
                        d = new ProgressDialog(HomeActivity.this, R.string.chargement);
                        d.show();
                        break;
                    case IMAdapter.HANDLER_LOAD_COMPLETED:
                        adapter.close();
                        d.dismiss();
                        break;
                    case IMAdapter.HANDLER_ALREADY_LOADED:
                        adapter.close();
                        break;
                }
            }
        };
        ima = adapter;
        ima.loadIfNotLoaded(h);
    }

    @Override
    public void onPause()
    {
        // Stops music whenever the screen leaves the foreground, so it never plays behind other
        // activities.
        GameManager.getInstance(this).getSoundManager().stopperMusique();
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.impossiblemeal);
        super.onResume();
    }

    /**
     * Donne des appels à faire selon le bouton pressé.
     * @param v la vue activée.
     */
    public void boutons(final View v)
    {
        ima = null;
        switch (v.getId())
        {
            case R.id.musique:
            case R.id.sons:
                gererSons(v.getId());
                break;
            case R.id.btnword:
                startActivity(new Intent(this, PresentationActivity.class));
                break;
            case R.id.btnplay:
                // The sound is started before switching screens so it plays during the change.
                GameManager.getInstance(this).getSoundManager().jouerSon(R.raw.elephant);
                startActivity(new Intent(HomeActivity.this, SelectionNiveauActivity.class));
                break;
            case R.id.btnquiz:
                startActivity(new Intent(this, PubActivity.class));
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
            musique = (musique) ? false : true;
            ImageView achanger = (ImageView) findViewById(R.id.musique);
            GameManager.getInstance(this).getSoundManager().setPrefs(sons, musique);
            if (musique)
            {
                achanger.setImageResource(R.drawable.musiqueactivee);
                GameManager.getInstance(this).getSoundManager().jouerMusique(R.raw.impossiblemeal);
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
            achanger.setImageResource((sons) ? R.drawable.sonsactives : R.drawable.sonsdesactives);
        }
    }

    @Override
    public void onDestroy()
    {
        animHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // getClosingAction comes from JalravanActivity and picks which screen is shown on exit;
        // this screen finishes either way.
        if (getClosingAction())
        {
            startActivity(new Intent(this, PresentationActivity.class));
        }
        else
        {
            startActivity(new Intent(this, PromotionActivity.class));
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        menu.add(Menu.NONE, MENU_APROPOS, Menu.NONE, R.string.apropos).setIcon(R.drawable.information);
        menu.add(Menu.NONE, MENU_NOTER, Menu.NONE, R.string.noter).setIcon(R.drawable.android);
        menu.add(Menu.NONE, MENU_APPLIS, Menu.NONE, R.string.jalravan).setIcon(R.drawable.plus);
        menu.add(Menu.NONE, MENU_PARTAGER, Menu.NONE, R.string.partager).setIcon(R.drawable.facebook);
        menu.add(Menu.NONE, MENU_MICHEL, Menu.NONE, R.string.musique).setIcon(R.drawable.michel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENU_APROPOS:
                startActivity(new Intent(this, AProposActivity.class));
                break;
            case MENU_APPLIS:
                startActivity(new Intent(this, PresentationActivity.class));
                break;
            case MENU_NOTER:
                // goMarket and goURL come from JalravanActivity.
                goMarket(Jalravan.IMPOSSIBLE_MEAL, false);
                break;
            case MENU_PARTAGER:
                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.setType("text/plain");
                msg.putExtra(Intent.EXTRA_TEXT, getString(
                        R.string.facebookpub, Jalravan.getMarketUrl(2, false)));
                startActivity(Intent.createChooser(msg, getString(R.string.continueravec)));
                break;
            case MENU_MICHEL:
                goURL("http://www.facebook.com/pages/example-artist/000000000000000");
                break;
        }
        // Returning true for every item marks all selections as handled, including unknown ids.
        return true;
    }

    
    /**
     * Posts itself again every time it runs, so a rocking cycle starts every three seconds until
     * onDestroy removes it.
     */
    private void startAnim()
    {
        animHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // Needed because the previous cycle ends with nbRotate at NB_ROTATION.
                nbRotate = 1;
                whoAmIRotateLeft();
                startAnim();
            }
        }, 3000);
    }

    private void whoAmIRotateLeft()
    {
        whoAmIRotateRight();
        anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.ico_rotate_left);
        anim.setAnimationListener(new Animation.AnimationListener()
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
                // Counted when a left turn ends; with NB_ROTATION 3 a cycle runs left, right,
                // left, right, left, then the restore step.
                nbRotate++;
                whoAmIRotateRight();
            }
        });
        icWhoAmI.startAnimation(anim);
    }

    private void whoAmIRotateRight()
    {
        anim = AnimationUtils.loadAnimation(this, R.anim.ico_rotate_right);
        anim.setAnimationListener(new Animation.AnimationListener()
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
                // Another left turn follows until nbRotate reaches NB_ROTATION, then whoAmIRestore
                // ends the cycle.
                if (nbRotate < NB_ROTATION)
                {
                    whoAmIRotateLeft();
                }
                else
                {
                    whoAmIRestore();
                }
            }
        });
        icWhoAmI.startAnimation(anim);
    }

    private void whoAmIRestore()
    {
        // Same left animation, but with no listener, so the chain stops here until startAnim
        // begins the next cycle.
        anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.ico_rotate_left);
        icWhoAmI.startAnimation(anim);
    }

    /**
     * Opens the address in the qsj_url string resource with whatever app handles ACTION_VIEW.
     */
    public void downloadWhoAmI(View v)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getResources().getString(R.string.qsj_url)));
        startActivity(intent);
    }
}
