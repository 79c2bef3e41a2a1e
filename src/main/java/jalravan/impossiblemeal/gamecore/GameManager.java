/*
 * Holds the single SoundManager, the life count and the current level number, reached through
 * getInstance; the Context given on the first call builds the SoundManager, and Contexts passed
 * later are ignored.
 */
package jalravan.impossiblemeal.gamecore;

import android.content.Context;

public final class GameManager {
	private SoundManager soundManager;
	private int vies;
	private static GameManager gm;
	private int niveau;
	
	private GameManager(Context ctx)
	{
		soundManager = new SoundManager(ctx);
	}
	
	public void commencerPartie()
	{
		// Lives stay at 0 from construction until this runs.
		vies = 9;
	}
	
	public int perdreVie()
	{
		return --vies;
	}
	
	public int gagnerVie()
	{
		return ++vies;
	}
	
	public int getVies()
	{
		return vies;
	}
	
	public static GameManager getInstance(Context ctx)
	{
		if (gm == null)
			gm = new GameManager(ctx);
		return gm;
	}
	
	public void nettoyer()
	{
		soundManager.nettoyer();
	}
	
	public SoundManager getSoundManager()
	{
		return soundManager;
	}
	
	public void setNiveau(int n)
	{
		niveau = n;
	}
	
	public int getNiveau()
	{
		return niveau;
	}
}
