package jalravan.impossiblemeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import jalravan.impossiblemeal.data.IMAdapter;
import jalravan.impossiblemeal.gamecore.GameManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need of Robolectric as the game's host: media it can play, a fresh GameManager,
 * the passing of time on the main looper and the next screen a screen starts.
 */
public final class Hote {

	private Hote() {
	}

	/** To call before each test: the sounds (an hour long, so looping music stays quiet) are known to the host, GameManager starts again. */
	public static void preparer() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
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

	/** Whether nothing is left on the main looper for later: what a thread of an earlier test posts for now does not count. */
	public static boolean rienAVenir() {
		Duration suivante = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		return suivante.isZero() || suivante.toMillis() <= SystemClock.uptimeMillis();
	}

	/** Lets the main looper run until the condition holds (background threads too), for at most that long (real time). */
	public static boolean jusqua(BooleanSupplier condition, long millis) {
		long fin = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) {
				return false;
			}
			attendre(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** Lets the main looper run until the screen has started another one, for at most that long (real time). */
	public static Intent suivante(Activity ecran, long millis) {
		Intent[] suivante = new Intent[1];
		jusqua(() -> (suivante[0] = shadowOf(ecran).getNextStartedActivity()) != null, millis);
		return suivante[0];
	}

	/** Loads the levels from the asset as the game's first start does, and waits for the end. */
	public static IMAdapter chargerLesNiveaux() {
		List<Integer> recus = new CopyOnWriteArrayList<>();
		IMAdapter ima = new IMAdapter(RuntimeEnvironment.getApplication());
		ima.loadIfNotLoaded(new Handler(Looper.getMainLooper(), m -> recus.add(m.what)));
		if (!jusqua(() -> recus.contains(IMAdapter.HANDLER_LOAD_COMPLETED) || recus.contains(IMAdapter.HANDLER_ALREADY_LOADED), 10000)) {
			throw new AssertionError("levels not loaded: " + recus);
		}
		ima.close();
		return ima;
	}

	/** A finger down and up at that place in the view, as the player touches it: only a clickable view answers. */
	public static void toucher(View vue, float x, float y) {
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		attendre(100);
	}

	public static <T extends Activity> T ouvrir(Class<T> ecran, Intent intent) {
		return Robolectric.buildActivity(ecran, intent).setup().get();
	}
}
