/*
 * Hashes strings with SHA-256 or MD5 and writes the digest as lowercase hexadecimal through toHex,
 * and combines two strings character by character with XOR. Both hash methods encode the input
 * with the platform's default charset before digesting, so the same text can hash differently on
 * platforms with different defaults.
 */
package jalravan.framework.encryption;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryption {
	
	public static String toSHA_256(String chaine){
		MessageDigest _m;
		byte[] empreinte =  null;
		try {
			_m = MessageDigest.getInstance("SHA-256");
			// The hex text is turned back into bytes only to be rebuilt as a String on return, so
			// the result is the same 64-character hex string that toHex produced.
			empreinte = Encryption.toHex(_m.digest(chaine.getBytes())).getBytes();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return new String(empreinte);
	}
	
	public static String toMD5(String chaine) {
		MessageDigest encodedMessage = null;
		try {
			encodedMessage = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// MD5 digests are 16 bytes, so the returned hex string is always 32 characters.
		encodedMessage.update( chaine.getBytes() ) ;
		return toHex( encodedMessage.digest() );
	}
	
	public static String toHex(byte[] data) {
	StringBuilder buf = new StringBuilder();
	for (int i = 0; i < data.length; i++) {
	    // Masking after the unsigned shift keeps the nibble in 0..15 despite sign extension; for
	    // byte 0xAF (-81) the high nibble is 0xA, giving 'a', and the low nibble gives 'f', so the
	    // output is "af".
	    int halfbyte = (data[i] >>> 4) & 0x0F;
	    int two_halfs = 0;
	    // The loop body runs exactly twice per byte, high nibble first, because two_halfs++ < 1 is
	    // true only on its first test.
	    do {
	        if ((0 <= halfbyte) && (halfbyte <= 9))
	            buf.append((char) ('0' + halfbyte));
	        else
	            buf.append((char) ('a' + halfbyte - 10));
	        halfbyte = data[i] & 0x0F;
	    } while(two_halfs++ < 1);
	  }
	return buf.toString();
	}
	
	/** Sous l'alogarithme mod2, X(x_1, x_2, ..., x_n) \oplus Y(y_1, y_2, ..., y_n) = Z(x_1 \oplus y_1, x_2 \oplus y_2, ..., x_n \oplus y_n) 
	 * Ainsi, on peut éxécuter le XOR ".length" fois
	 * */
	public static String XOR(String chaine1, String chaine2){
		// A length mismatch is only logged; the loop below then stops at the shorter string, so
		// the result is as long as the shorter input.
		if(!(chaine1.length() == chaine2.length())) {
			Log.e("XOR", "Les chaÃ®nes n'ont pas la mÃªme tailles. Le XOR ne peut donc pas fonctionner.");
		}
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < chaine1.length() && i < chaine2.length(); i++){
			char c1 = chaine1.charAt(i);
			char c2 = chaine2.charAt(i);
			// Le xor s'effectue sous forme int
			int r = (int)c1 ^ (int)c2;
			// Results may be control characters; for example 'A' (65) XOR ' ' (32) gives 97, which
			// is 'a'.
			sb.append((char)r);
		}
		return sb.toString();
	}
	
}
