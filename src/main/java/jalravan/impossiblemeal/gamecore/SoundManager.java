/*
 * Plays one-shot sound effects and a single looping music track through MediaPlayer. Both are
 * gated by two on/off flags that are read from SharedPreferences at construction, each defaulting
 * to on, and written back by setPrefs. Each sound effect gets a fresh player that releases itself
 * on completion. The music player is kept in mpm so it can be stopped, replaced by jouerMusique or
 * released by nettoyer.
 */
package jalravan.impossiblemeal.gamecore;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public final class SoundManager {
	private boolean sonsActives;
	private boolean musiqueActivee;
	private Context context;
	private MediaPlayer mpm;
	private MediaPlayer mps;
	public static final int LAST = -1;
	private int last;
	private static final String PREFS_SON = "PREFS_SON";
	private static final String PREFS_SON_ACTIVE = "PREFS_SON_ACTIVE";
	private static final String PREFS_MUSIQUE_ACTIVEE = "PREFS_MUSIQUE_ACTIVEE";
	
	public SoundManager(Context context)
	{
		this.context = context;	
		loadSoundPrefs();
	}
	
	public void setPrefs(boolean sonsActives, boolean musiqueActivee)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SON, 0);
		SharedPreferences.Editor editor = prefs.edit();
		this.sonsActives = sonsActives;
		this.musiqueActivee = musiqueActivee;
		editor.putBoolean(PREFS_SON_ACTIVE,sonsActives);
		editor.putBoolean(PREFS_MUSIQUE_ACTIVEE,musiqueActivee);
		// commit writes synchronously, so the new flags are stored before the music check below.
		editor.commit();
		
		// Turning music off only stops the player; it is released by the next jouerMusique or by
		// nettoyer.
		if (!this.musiqueActivee)
		{
			if (mpm != null)
			{
				if (mpm.isPlaying())
					mpm.stop();
			}
		}
	}
	
	public boolean getSonsActives()
	{
		return sonsActives;
	}
	
	public boolean getMusiqueActivee()
	{
		return musiqueActivee;
	}
	
	public void jouerSon(int son)
	{
		if (this.sonsActives)
		{
			// A new player per call lets sounds overlap; mps only holds the latest one.
			mps = MediaPlayer.create(context, son);
			mps.setOnCompletionListener(new OnCompletionListener());
			mps.start();
		}
	}
	
	public void jouerMusique(int musique)
	{
		// Passing LAST replays the id stored by the previous call that named a track; any other id
		// is stored for that purpose.
		if (musique == LAST)
			musique = this.last;
		else
			this.last = musique;

		if (mpm != null)
		{
			// The old player is stopped if it was still playing, and released either way.
			if (mpm.isPlaying())
			{
				mpm.stop();
			}
			mpm.release();
			mpm = null;
		}
		
		if (this.musiqueActivee)
		{
			mpm = MediaPlayer.create(context, musique);
			mpm.setLooping(true);
			mpm.start();
		}
	}
	
	public void stopperMusique()
	{
		if (mpm != null)
		{
			if (mpm.isPlaying())
				mpm.stop();
		}
	}
	
	public void nettoyer()
	{
		if (mpm != null)
		{
			if (mpm.isPlaying())
				mpm.stop();
			mpm.release();
			mpm = null;
		}
	}
	
	private class OnCompletionListener implements MediaPlayer.OnCompletionListener
	{
		@Override
		public void onCompletion(MediaPlayer mp) {
			// le son est terminé, on libère les ressources
			mp.release();
		}
		
	}
	
	private void loadSoundPrefs()
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_SON, 0);
		this.sonsActives = prefs.getBoolean(PREFS_SON_ACTIVE, true);
		this.musiqueActivee = prefs.getBoolean(PREFS_MUSIQUE_ACTIVEE, true);
	}

}
