/*
 * Converts between density-independent pixels and screen pixels, using the display density from a
 * Context or one the caller already holds.
 */
package jalravan.framework.util;

import android.content.Context;

public class DimUtils {

	// "Convertisseur" de dp en px
	public static int dipToPixels(Context context, int dipValue) {
		// Adding 0.5 before the int cast rounds positive results to nearest, so 5 dp at density
		// 1.5 gives 7.5 + 0.5 = 8 px.
		return (int) (dipValue * getDensity(context) + 0.5f);
	}

	public static int dipToPixels(float density, int dipValue) {
		return (int) (dipValue * density + 0.5f);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int pixelsToDp(int pixel, Context c) {
		float logicalDensity = c.getResources().getDisplayMetrics().densityDpi;
		// Divides by densityDpi / 160 and truncates without rounding, so 100 px at 240 dpi gives
		// 100 / 1.5 = 66.67, returned as 66.
		int dp = (int) (pixel / (logicalDensity / 160.f));
		return dp;

	}
}
