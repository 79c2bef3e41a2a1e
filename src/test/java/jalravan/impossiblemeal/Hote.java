package jalravan.impossiblemeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import jalravan.impossiblemeal.gamecore.GameManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need of Robolectric as the game's host: media it can play, a fresh GameManager,
 * the passing of time on the main looper and the next screen a screen starts.
 */
public final class Hote {

	private Hote() {
	}

	/** To call before each test: the sounds are known to the host, GameManager starts again. */
	public static void preparer() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		try {
			Field gm = GameManager.class.getDeclaredField("gm");
			gm.setAccessible(true);
			gm.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void attendre(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the main looper run until the screen has started another one, for at most that long (real time). */
	public static Intent suivante(Activity ecran, long millis) {
		long fin = System.currentTimeMillis() + millis;
		Intent suivante;
		while ((suivante = shadowOf(ecran).getNextStartedActivity()) == null && System.currentTimeMillis() < fin) {
			attendre(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return suivante;
	}

	public static <T extends Activity> T ouvrir(Class<T> ecran, Intent intent) {
		return Robolectric.buildActivity(ecran, intent).setup().get();
	}
}
