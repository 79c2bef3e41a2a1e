/*
 * Reads a whole file into memory. It copies chunks of up to bufferSize bytes into a
 * ByteArrayOutputStream until read returns -1, and closes the input stream in finally even when
 * reading fails.
 */
package jalravan.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Lit tout le fichier, par blocs de bufferSize octets.
	 */
	public static ByteArrayOutputStream readToByteBuffer(File file, int bufferSize) throws IOException {
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[bufferSize];
			int lus;
			while ((lus = in.read(buffer)) != -1) {
				sortie.write(buffer, 0, lus);
			}
		} finally {
			in.close();
		}

		return sortie;
	}
}
