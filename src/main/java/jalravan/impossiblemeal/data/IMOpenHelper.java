/*
 * SQLiteOpenHelper that creates the niveaux and pubs tables and fills them on a background thread
 * from a gzipped text asset. A Handler set with setDatabaseHandler receives LOAD_STARTED and
 * LOAD_COMPLETED around that load, or ALREADY_LOADED when an existing database is opened.
 * wasLoading separates the two cases, since onOpen also runs right after onCreate. A version
 * change drops both tables and runs creation again.
 */
package jalravan.impossiblemeal.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import jalravan.impossiblemeal.C;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class IMOpenHelper extends SQLiteOpenHelper {
	
	private static final String CREATION_TABLE = "CREATE TABLE niveaux(_id INTEGER PRIMARY KEY AUTOINCREMENT,niveau INTEGER,temps INTEGER,type INTEGER,typefruit INTEGER,data TEXT NOT NULL, datanuages TEXT NOT NULL, databonus TEXT NOT NULL, debloque VARCHAR(1), score INTEGER)";
	private static final String CREATION_TABLE_PUB = "CREATE TABLE pubs(_id INTEGER PRIMARY KEY AUTOINCREMENT,niveau INTEGER, pub INTEGER);";
	private static final String SUPPRESSION_BDD = "DROP TABLE IF EXISTS niveaux";
	private static final String SUPPRESSION_BDD_PUB = "DROP TABLE IF EXISTS pubs";
	
	private static final String SOURCE_NIVEAUX = "niveaux/niveaux.im";
	
	/**
	 * Field positions within each ';'-separated line of the asset.
	 */
	private static final int NIVEAU = 0;
	private static final int TEMPS = 1;
	private static final int TYPE = 2;
	private static final int TYPE_FRUIT = 3;
	private static final int DATA = 4;
	private static final int DATA_NUAGES = 5;
	private static final int DATA_BONUS = 6;
	
	private Handler handler;
	private boolean wasLoading;
	private Context context;
	
	public IMOpenHelper(Context context, String nom, SQLiteDatabase.CursorFactory cursorFactory, int version) {
		super(context, nom, cursorFactory, version);
		this.context = context;
	}
	
	public void setDatabaseHandler(Handler databaseHandler) {
		handler = databaseHandler;
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Only onCreate sets wasLoading and nothing resets it, so after a creation this helper
		// sends no ALREADY_LOADED on later opens.
		if (handler != null && !wasLoading)
			handler.sendEmptyMessage(IMAdapter.HANDLER_ALREADY_LOADED);
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		wasLoading = true;
		db.execSQL(CREATION_TABLE);
		db.execSQL(CREATION_TABLE_PUB);
		// The inserts run on a new thread using the db passed here, so onCreate returns with the
		// tables still empty before loading ends.
		new Thread() {
			@Override
			public void run() {
				load(db);
			}
		}.start();
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(SUPPRESSION_BDD);
		db.execSQL(SUPPRESSION_BDD_PUB);
		onCreate(db);
	}
	
	private void load(SQLiteDatabase db) {
		if (handler != null)
			handler.sendEmptyMessage(IMAdapter.HANDLER_LOAD_STARTED);
		GZIPInputStream gzip = null;
		try {
			gzip = new GZIPInputStream(context.getAssets().open(SOURCE_NIVEAUX));
		} catch (IOException e) {
			// Ne peut arriver.
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(gzip), 8192);
		ContentValues values = new ContentValues();
		try {
			String line;
			boolean flagFirst = true;
			while ((line = br.readLine()) != null) {
				values.clear();
				String[] niveau = line.split(";");
				values.put("niveau", niveau[NIVEAU]);
				values.put("temps", niveau[TEMPS]);
				values.put("type", niveau[TYPE]);
				values.put("typefruit", niveau[TYPE_FRUIT]);
				values.put("data", niveau[DATA]);
				values.put("datanuages", niveau[DATA_NUAGES]);
				values.put("databonus", niveau[DATA_BONUS]);
				// Only the asset's first line is stored with debloque 'o'; every other level
				// starts at 'n' with score 0.
				values.put("debloque", flagFirst ? "o" : "n");
				values.put("score", 0);
				flagFirst = false;
				db.insert("niveaux", null, values);
			} 
			br.close();
		} catch (IOException e) {
			// Ne peut arriver.
		}
		// Inserts one pubs row per C.PUBS entry, with niveau numbered from 1.
		for (int i = 0; i < C.PUBS.length; i++) {
			values.clear();
			values.put("niveau", i+1);
			values.put("pub", C.PUBS[i]);
			db.insert("pubs", null, values);
		}
		if (handler != null)
			handler.sendEmptyMessage(IMAdapter.HANDLER_LOAD_COMPLETED);
	}
	
}
