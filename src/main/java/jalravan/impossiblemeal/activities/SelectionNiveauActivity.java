/*
 * Lists levels from IMAdapter.getDebloques with a tick or lock, the best score and a medal. Only
 * unlocked rows are enabled. A tap stores the chosen level in GameManager and opens LevelActivity.
 * onResume rebuilds the list so that new scores and unlocks show, then scrolls to the last
 * unlocked level.
 */
package jalravan.impossiblemeal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import jalravan.framework.activities.JalravanActivity;
import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.R;
import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.data.LevelStruct;
import jalravan.impossiblemeal.gamecore.GameManager;
import jalravan.impossiblemeal.gamecore.util.GestionPub;

public final class SelectionNiveauActivity extends JalravanActivity {
	
    private ListView liste;
    
	@Override
    public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.selectionniveauactivity);
		
		GestionPub.gestionPub((AdView) findViewById(R.id.adView));
		
		TextView titre = (TextView) findViewById(R.id.titre);
		titre.setTypeface(getFont("fonts/junglefe.ttf"));
		
		liste = (ListView) findViewById(R.id.liste);
		
		liste.setAdapter(new NiveauAdapter(new IMAdapter(this).getDebloques()));
		
		liste.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					
					// List positions start at 0 and levels at 1.
					GameManager.getInstance(SelectionNiveauActivity.this).setNiveau(pos+1);
					startActivity(new Intent(SelectionNiveauActivity.this,LevelActivity.class));
				}
			}
		);
    }
    
    @Override
    public void onResume() {
    	// Reloaded on every resume so results saved by a finished game appear on return.
    	final LevelStruct[] scores = new IMAdapter(this).getDebloques();
    	liste.setAdapter(new NiveauAdapter(scores));
    	
    	final int i = getDernierDebloque(scores);
    	// Posted so setSelection runs after the list has taken the new adapter.
    	liste.post(
			new Runnable() {    		
				@Override
				public void run() {
					liste.setSelection(i);
				}
			}
		);
    	
    	
		super.onResume();
    }
    
    private class NiveauAdapter extends BaseAdapter {
    	private LevelStruct[] debloques;
    	public NiveauAdapter(LevelStruct[] debloques) {
    		this.debloques = debloques;
    	}
    	
		@Override
		public int getCount() {
			return debloques.length;
		}

		@Override
		public Object getItem(int pos) {
			return debloques[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int i, View contentView, ViewGroup group) {
			
			View v = LayoutInflater.from(SelectionNiveauActivity.this).inflate(R.layout.selectionniveauactivity_item, group, false);
			ImageView image = (ImageView) v.findViewById(R.id.image);
			TextView niveau = (TextView) v.findViewById(R.id.niveau);
			TextView score = (TextView) v.findViewById(R.id.score);
			ImageView medaille = (ImageView) v.findViewById(R.id.medaille);
			
			// The first row uses the top background and the last the bottom one; a list of one row
			// gets the top background.
			if(i == 0) v.setBackgroundResource(R.drawable.listitembackgroundhaut);
			else if(i == getCount()-1) v.setBackgroundResource(R.drawable.listitembackgroundbas);
			else v.setBackgroundResource(R.drawable.listitembackgroundmilieu);
			
			// Same thresholds as the results screen: 4500 is gold, 2500 bronze, and 2000 shows no
			// medal.
			int sc = debloques[i].score;
			if(sc >= C.SEUIL_OR) {
				medaille.setImageResource(R.drawable.gold);
			} else if(sc >= C.SEUIL_ARGENT) {
				medaille.setImageResource(R.drawable.silver);
			} else if(sc > C.SEUIL_BRONZE) {
				medaille.setImageResource(R.drawable.bronze);
			}
			
			image.setImageResource(debloques[i].debloque ? R.drawable.tick : R.drawable.lock);
			niveau.setText(getString(R.string.niveau2,i+1));
			score.setText(getString(R.string.meilleurscore, sc));
			
			return v;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return debloques[position].debloque;
		}
	}
    
    /**
     * Scans from the end and returns the highest unlocked index, or 0 if none is unlocked.
     * Example: flags true, true, false give 1.
     */
    private int getDernierDebloque(LevelStruct[] liste) {
    	int i;
    	for(i = liste.length-1; i>=0;i--) {
    		if(liste[i].debloque) {
    			return i;
    		}
    	}
    	return 0;
    }
}
