package jalravan.framework.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

public final class StringUtil
{
	/**
	 * Converts a byte[] to a String. The conversion will be made with the default charset.
	 * 
	 * @param input
	 *            The byte[] to convert
	 * @return the String
	 */
	public static String bytesToString(final byte[] input)
	{
		// The result depends on the device's default charset, so it can differ between devices.
		return new String(input);
	}
	/**
	 * Converts a String to byte[]. The conversion will be made with the default charset
	 * 
	 * @param input
	 *            The string to convert
	 * @return the byte[]
	 */
	public static byte[] stringToBytes(final String input)
	{
		return input.getBytes();
	}
	/**
	 * The conversion will be made with the UTF-8 charset.
	 * 
	 * @param input
	 *            The byte[] to convert
	 * @return the String or null if the conversion failed
	 */
	public static String bytesToStringUTF8(final byte[] input)
	{
		String temp = null;
		try
		{
			// Returns null instead of throwing if the charset cannot be found, so callers must
			// check for null.
			temp = new String(input, "UTF-8");
		} catch (final UnsupportedEncodingException uee)
		{
			temp = null;
		}
		return temp;
	}
	/**
	 * The conversion will be made with the UTF-8 charset.
	 * 
	 * @param inputUTF8
	 *            The String to convert
	 * @return the byte[] or null if the conversion failed
	 */
	public static byte[] stringToBytesUTF8(final String inputUTF8)
	{
		byte[] temp = null;
		try
		{
			// A null input string is not handled here.
			temp = inputUTF8.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException uee)
		{
			temp = null;
		}
		return temp;
	}
	/**
	 * Remove the accents and accented characters from a String.
	 * 
	 * @param str
	 *            The original String
	 * @return The new String with the characters "cleared"
	 */
	public static String clearAccents(final String str)
	{
		// Work on a copy of the input, because replacements can be longer than one char and would
		// shift indexes in the original.
		final StringBuffer buffer = new StringBuffer(str);
		// Décalage entre str et buffer dû aux remplacements de plusieurs caractères
		int offset = 0;
		// Caractères ISO Latin-1
		for (int i = 0; i < str.length(); i++)
		{
			final int ascii = str.charAt(i);
			// Only chars from MIN to MAX are replaced. Every other char is copied unchanged.
			if (ascii >= MIN && ascii <= MAX)
			{
				// The table is read by position: index = char code - MIN, so entry 0 is for code
				// 192. Inserting or removing an entry shifts every mapping after it.
				final Vector<String> vector = new Vector<String>();
				String car = new String("A");
				vector.add(car);
				car = new String("A");
				vector.add(car);
				car = new String("A");
				vector.add(car);
				car = new String("A");
				vector.add(car);
				car = new String("A");
				vector.add(car);
				car = new String("A");
				vector.add(car);
				car = new String("AE");
				vector.add(car);
				car = new String("C");
				vector.add(car);
				car = new String("E");
				vector.add(car);
				car = new String("E");
				vector.add(car);
				car = new String("E");
				vector.add(car);
				car = new String("E");
				vector.add(car);
				car = new String("I");
				vector.add(car);
				car = new String("I");
				vector.add(car);
				car = new String("I");
				vector.add(car);
				car = new String("I");
				vector.add(car);
				// Codes 208 à 218 //
				car = new String("D");
				vector.add(car);
				car = new String("N");
				vector.add(car);
				car = new String("O");
				vector.add(car);
				car = new String("O");
				vector.add(car);
				car = new String("O");
				vector.add(car);
				car = new String("O");
				vector.add(car);
				car = new String("O");
				vector.add(car);
				car = new String("*");
				vector.add(car);
				car = new String("0");
				vector.add(car);
				car = new String("U");
				vector.add(car);
				car = new String("U");
				vector.add(car);
				car = new String("U");
				vector.add(car);
				car = new String("U");
				vector.add(car);
				car = new String("Y");
				vector.add(car);
				car = new String("Þ");
				vector.add(car);
				car = new String("B");
				vector.add(car);
				car = new String("a");
				vector.add(car);
				car = new String("a");
				vector.add(car);
				car = new String("a");
				vector.add(car);
				car = new String("a");
				vector.add(car);
				car = new String("a");
				vector.add(car);
				car = new String("a");
				vector.add(car);
				car = new String("ae");
				vector.add(car);
				car = new String("c");
				vector.add(car);
				car = new String("e");
				vector.add(car);
				car = new String("e");
				vector.add(car);
				car = new String("e");
				vector.add(car);
				car = new String("e");
				vector.add(car);
				car = new String("i");
				vector.add(car);
				car = new String("i");
				vector.add(car);
				car = new String("i");
				vector.add(car);
				car = new String("i");
				vector.add(car);
				car = new String("d");
				vector.add(car);
				car = new String("n");
				vector.add(car);
				car = new String("o");
				vector.add(car);
				car = new String("o");
				vector.add(car);
				car = new String("o");
				vector.add(car);
				car = new String("o");
				vector.add(car);
				car = new String("o");
				vector.add(car);
				car = new String("/");
				vector.add(car);
				car = new String("0");
				vector.add(car);
				car = new String("u");
				vector.add(car);
				car = new String("u");
				vector.add(car);
				car = new String("u");
				vector.add(car);
				car = new String("u");
				vector.add(car);
				car = new String("y");
				vector.add(car);
				car = new String("þ");
				vector.add(car);
				car = new String("y");
				vector.add(car);
				car = new String("y");
				vector.add(car);
				// The index is always within 0..63 here, because of the MIN and MAX check above.
				final String newVal = vector.get(ascii - MIN);
				buffer.replace(i + offset, i + offset + 1, newVal);
				offset += newVal.length() - 1;
			}
		}
		return buffer.toString();
	}

	/**
	 * Separate the words of a String and return an array of words.
	 *
	 * @param str The String to split
	 * @return The array of words
	 */
	public static String[] toWords(String str)
	{
		// Leading and trailing whitespace is trimmed. The tokenizer then splits on the default
		// whitespace delimiters.
		final String s = str.trim();
		final StringTokenizer st = new StringTokenizer(s);
		if (st.countTokens() < 1)
		{
			// An empty or blank string only logs this message and still returns an empty array,
			// not null.
			Log.e("UTIL", "Any words found !");
		}

		// The tokens are counted before any are consumed, so the array size matches the number of
		// loop iterations exactly.
		String[] wordTab = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens())
		{
			wordTab[i] = st.nextToken();
			i++;
		}

		return wordTab;
	}

	/**
	 * Control for ISO Latin-1
	 */
	private final static int MIN = 192, MAX = 255;
}
