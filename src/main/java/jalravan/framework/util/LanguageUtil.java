/*
 * Classes the user's language as FRENCH or OTHER. It compares the language code of the
 * configuration locale, or of the default locale when that is null, with Locale.FRENCH, so a
 * locale such as fr_CA also counts as French.
 */
package jalravan.framework.util;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

	public enum Language {
		FRENCH,
		OTHER
	}

	// Langue de l'utilisateur, d'après la locale de la configuration
	@SuppressWarnings("deprecation")
	public static Language getUserLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}

		return Locale.FRENCH.getLanguage().equals(locale.getLanguage()) ? Language.FRENCH : Language.OTHER;
	}
}
