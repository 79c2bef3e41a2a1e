package jalravan.framework;

import jalravan.impossiblemeal.Hote;

import java.util.function.BooleanSupplier;

/** Waits in real time (for background threads) while the main looper keeps running. */
public final class Patience {

	private Patience() {
	}

	/** Idles the main looper until the condition holds, for at most that many real milliseconds. */
	public static boolean jusqua(BooleanSupplier condition, long millis) {
		long fin = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) {
				return false;
			}
			Hote.attendre(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}
}
