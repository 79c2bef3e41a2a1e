/*
 * Tells whether the device has a connected network, from the active NetworkInfo of
 * ConnectivityManager; when there is no active network it returns false.
 */
package jalravan.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HTTPUtil {

	// Vrai si un réseau est connecté (permission ACCESS_NETWORK_STATE requise)
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
