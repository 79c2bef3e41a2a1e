/*
 * Data access over the niveaux and pubs tables that IMOpenHelper creates and fills. Each query
 * method opens the database through the helper, runs raw SQL built by concatenating its integer
 * arguments, and closes it again. getLevel splits the stored text columns on '#', '@' and '§' to
 * build the arrays Level takes.
 */
package jalravan.impossiblemeal.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import jalravan.impossiblemeal.C;
import jalravan.impossiblemeal.gamecore.Level;

public class IMAdapter {
	
    private IMOpenHelper openHelper;
    private SQLiteDatabase database;
    
    public static final int HANDLER_LOAD_STARTED = 1;
	public static final int HANDLER_LOAD_COMPLETED = 2;
	public static final int HANDLER_ALREADY_LOADED = 3;
	
    /**
     * Creates an adapter.
     * When the database is created (first application launch), data of the asset niveaux/niveaux.im is loaded in database.
     * @param context The application context.
     */
    public IMAdapter(Context context) {
		// Raising C.BDD_VERSION makes onUpgrade drop and reload every table, which resets scores
		// and unlocks.
		openHelper = new IMOpenHelper(context, C.BDD_NOM, null, C.BDD_VERSION);
	}
	
    /**
     * Setting the handler before opening lets the helper report through it. A first open runs
     * onCreate and sends LOAD_STARTED then LOAD_COMPLETED; otherwise onOpen sends ALREADY_LOADED.
     * The database stays open afterwards.
     */
    public void loadIfNotLoaded(Handler h) {
    	openHelper.setDatabaseHandler(h);
    	open();
    }
    
    /**
     * Returns one entry per niveaux row in cursor order, since there is no ORDER BY. Each entry
     * takes the score, and a debloque value of "o" becomes true.
     */
    public LevelStruct[] getDebloques() {
    	open();
    	Cursor c;
    	c = database.rawQuery("SELECT score, debloque FROM niveaux", null);
    	LevelStruct[] tab = new LevelStruct[c.getCount()];
    	int i = 0;
    	// The do-while reads the first row unconditionally, so the table must hold at least one
    	// row.
    	c.moveToFirst();
    	do {
    		tab[i++] = new LevelStruct(c.getInt(c.getColumnIndex("score")), c.getString(c.getColumnIndex("debloque")).equals("o"));
    	} while (c.moveToNext());
    	c.close();
    	close();
    	return tab;
    }
    
    /**
     * Stores the higher of the old and new scores and returns true only for a strict improvement.
     * For example, with 120 stored, 150 stores 150 and returns true, while 120 keeps 120 and
     * returns false. The row must exist.
     */
    public boolean updateLevel(int niveau, int score) {
    	open();
    	Cursor c = database.rawQuery("SELECT score FROM niveaux WHERE niveau="+niveau, null);
    	c.moveToFirst();
    	int ancienScore = c.getInt(c.getColumnIndex("score"));
    	boolean meilleurScore = score > ancienScore;
    	c.close();
    	database.execSQL("UPDATE niveaux SET score="+max(score, ancienScore)+" WHERE niveau="+niveau);
    	close();
    	return meilleurScore;
    }
    
    /**
     * Looks the row up by the niveau column but builds Level with the row's _id. Returns null when
     * no row matches.
     */
    public Level getLevel(int niveau) {
    	Level level = null;
    	open();
    	Cursor c = database.rawQuery("SELECT * FROM niveaux WHERE niveau="+niveau, null);
    	if (c.moveToFirst()) {
    		int num = c.getInt(c.getColumnIndex("_id"));
    		int temps = c.getInt(c.getColumnIndex("temps"));
    		int type = c.getInt(c.getColumnIndex("type"));
    		int typeFruit = c.getInt(c.getColumnIndex("typefruit"));
    		String serial = c.getString(c.getColumnIndex("data"));
    		String serialNuages = c.getString(c.getColumnIndex("datanuages"));
    		String serialBonus = c.getString(c.getColumnIndex("databonus"));
    		level = new Level(num, temps, type, typeFruit, parserPaniers(serial), parserNuages(serialNuages), parserBonus(serialBonus));
    		c.close();
    		close();
    	} else {
    		c.close();
    		close();
    	}
    	return level;
    }
    
    /**
     * Sets debloque to 'o' and returns true only if the row was 'n' before. A level above the row
     * count, one already at 'o', or a missing row returns false.
     */
    public boolean debloquer(int level) {
    	if (level <= compterNiveaux()) {
	    	open();
	    	boolean etaitdebloque = true;
	    	Cursor c = database.rawQuery("SELECT debloque FROM niveaux WHERE debloque='n' AND niveau="+level, null);
	    	if (c.getCount() == 0)
	    		etaitdebloque = true;
	    	else
	    		etaitdebloque = false;
			c.close();
	    	if (!etaitdebloque)
	    		database.execSQL("UPDATE niveaux SET debloque='o' WHERE niveau="+level);
	    	close();
	    	if (!etaitdebloque)
	    		return true;
    	}
    	return false;
    }
    
    public int compterNiveaux() {
    	open();
    	Cursor c = database.rawQuery("SELECT debloque FROM niveaux", null);
    	int n = c.getCount();
    	c.close();
    	close();
    	return n;
    }
	
    /**
     * Expects at least 30 '#'-separated groups of at least 4 '§'-separated integers. Fewer throws;
     * extra ones are ignored.
     */
    private int[][] parserPaniers(String serial) {
    	int[][] paniers = new int[30][4];
		String[] data = serial.split("#");
		for (int pan = 0; pan < 30; pan++) {
			String[] params = data[pan].split("§");
			for (int param = 0; param < 4; param++) {
				paniers[pan][param] = Integer.parseInt(params[param]);
			}
		}
		return paniers;
    }
    
    /**
     * Returns null for strings of length 0 or 1. Otherwise it returns one row of 3 integers per
     * '@'-separated group, and parserBonus does the same with 2.
     */
    private int[][] parserNuages(String serial) {
    	int[][] nuages = null;
    	if (serial.length() > 1) {
    		String[] temp = serial.split("@");
    		nuages = new int[temp.length][3];
    		for (int i = 0; i < temp.length; i++) {
    			String[] parties = temp[i].split("§");
    			nuages[i][0] = Integer.parseInt(parties[0]);
    			nuages[i][1] = Integer.parseInt(parties[1]);
    			nuages[i][2] = Integer.parseInt(parties[2]);
    		}
    	}
		return nuages;
    }
    
    private int[][] parserBonus(String serial) {
    	int[][] bonus = null;
    	if (serial.length() > 1) {
    		String[] temp = serial.split("@");
    		bonus = new int[temp.length][2];
    		for (int i = 0; i < temp.length; i++) {
    			String[] parties = temp[i].split("§");
    			bonus[i][0] = Integer.parseInt(parties[0]);
    			bonus[i][1] = Integer.parseInt(parties[1]);
    		}
    	}
		return bonus;
    }
	
    public int getAdType(int level) {
    	open();
    	int pub;
    	Cursor c = database.rawQuery("SELECT pub FROM pubs WHERE niveau="+level, null);
    	c.moveToFirst();
    	pub = c.getInt(c.getColumnIndex("pub"));
    	c.close();
    	close();
    	return pub;
    }
    
    public void setAdCompleted(int level) {
    	open();
    	database.execSQL("UPDATE pubs SET pub=0 WHERE niveau="+level);
    	close();
    }
    
    private static int max(int a, int b) {
    	return a > b? a : b;
    }
    
    private void open() {
    	database = openHelper.getReadableDatabase();
    }
    
    public void close() {
    	database.close();
    }
    
}
