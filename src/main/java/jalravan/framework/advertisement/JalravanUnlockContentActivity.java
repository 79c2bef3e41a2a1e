/*
 * Shows the promoted apps that can unlock content and reports whether one of them is installed.
 * onCreate builds applis from Jalravan.getApplisPub(), drops the id passed as "intentExclude", and
 * shows the list through the inner adapter; tapping a row calls goMarket for that app. onResume
 * checks the installed apps again each time the screen comes back and sets debloque, the message
 * and the button label, then refreshes the ticks. quitter returns RESULT_OK only when debloque was
 * true at the last resume, and RESULT_CANCELED otherwise.
 */
package jalravan.framework.advertisement;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jalravan.framework.R;
import jalravan.framework.activities.JalravanActivity;
import jalravan.framework.jalravan.Jalravan;

import java.util.Arrays;

/**
 * Contenu débloqué par l'installation d'une appli Jalravan : tant qu'aucune des applis proposées
 * n'est installée, l'écran ne rend que RESULT_CANCELED ; dès qu'une l'est, "continuer" rend RESULT_OK.
 */
public class JalravanUnlockContentActivity extends JalravanActivity {

	private int[] applis;
	private boolean debloque;
	private TextView texte;
	private Button quitter;
	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equasoftunlockcontentactivity);
		texte = (TextView) findViewById(R.id.texte);
		quitter = (Button) findViewById(R.id.quitter);

		// Les applis proposées, sauf celle qui demande le déblocage.
		int exclue = getIntent().getIntExtra("intentExclude", -1);
		int[] applisPub = Jalravan.getApplisPub();
		// Filters in place: n counts the ids kept, then the array is trimmed to n. With promoted
		// ids {3, 7, 9} and exclue 7, applis ends as {3, 9}. Without the extra, exclue is -1, so
		// an id is dropped only if it equals -1.
		int n = 0;
		applis = new int[applisPub.length];
		for (int appli : applisPub) {
			if (appli != exclue) {
				applis[n++] = appli;
			}
		}
		applis = Arrays.copyOf(applis, n);

		adapter = new AppliAdapter();
		ListView liste = (ListView) findViewById(R.id.liste);
		liste.setAdapter(adapter);
		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goMarket(applis[position], false);
			}
		});
	}

	/**
	 * Revient souvent du market : l'installation est vérifiée à chaque reprise.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reset before the loop so that an app removed since the last resume locks the screen
		// again; one installed app in applis is enough to set it.
		debloque = false;
		for (int appli : applis) {
			debloque |= estInstallee(appli);
		}
		texte.setText(getIntent().getStringExtra(debloque ? "intentTextFin" : "intentTextDebut"));
		quitter.setText(debloque ? R.string.continuer : R.string.plustard);
		adapter.notifyDataSetChanged();
	}

	public void quitter(View v) {
		setResult(debloque ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	/**
	 * An app counts as installed when the package manager knows its package name;
	 * NameNotFoundException means it is absent.
	 */
	private boolean estInstallee(int appli) {
		try {
			getPackageManager().getPackageInfo(Jalravan.getAppPackageName(appli), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private class AppliAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return applis.length;
		}

		@Override
		public Object getItem(int position) {
			return applis[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are not recycled: each call inflates a new row and ignores convertView.
			View v = LayoutInflater.from(JalravanUnlockContentActivity.this)
					.inflate(R.layout.equasoftunlockcontentactivity_item, parent, false);
			((ImageView) v.findViewById(R.id.icone)).setImageResource(Jalravan.getIconResource(applis[position]));
			((TextView) v.findViewById(R.id.nom)).setText(Jalravan.getAppName(applis[position]));
			// Checked again for each row, so after notifyDataSetChanged in onResume the tick
			// follows the current install state.
			v.findViewById(R.id.tick).setVisibility(estInstallee(applis[position]) ? View.VISIBLE : View.INVISIBLE);
			return v;
		}
	}
}
