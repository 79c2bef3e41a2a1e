package jalravan.framework.util;

import jalravan.framework.encryption.Encryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The framework's Encryption, StringUtil and DimUtils calls. */
@RunWith(RobolectricTestRunner.class)
public class OutilsTest {

	@Test
	public void empreintesSha256EtMd5() throws NoSuchAlgorithmException {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Encryption.toSHA_256("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.toMD5("abc"));
		// A digest starting with a zero byte keeps its 32 digits.
		assertEquals("0f2e65784adc8a1b4dc66ab8b097e97d", Encryption.toMD5("jalravan"));
		// Non-ASCII text: the digest of all its bytes (in the platform charset), as for SHA-256.
		String accents = "crème brûlée";
		assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(accents.getBytes()))),
				Encryption.toMD5(accents));
	}

	@Test
	public void hexEtXor() {
		assertEquals("3fa500", Encryption.toHex(new byte[] { 0x3F, (byte) 0xA5, 0 }));
		assertEquals("ab", Encryption.XOR("AB", "  "));
		// Unequal lengths: the shorter one decides.
		assertEquals("a", Encryption.XOR("AB", " "));
	}

	@Test
	public void accentsEffacesEtMotsSepares() {
		assertEquals("Elephant y Þ þ", StringUtil.clearAccents("Éléphant ÿ Þ þ"));
		assertArrayEquals(new String[] { "un", "deux", "trois" }, StringUtil.toWords("  un  deux\ttrois\n"));
		assertArrayEquals(new String[0], StringUtil.toWords("   "));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dpEtPxALaDensiteDeLHote() {
		// hdpi: 1.5 px per dp, 240 dpi.
		assertEquals(5, DimUtils.dipToPixels(RuntimeEnvironment.getApplication(), 3));
		assertEquals(66, DimUtils.pixelsToDp(100, RuntimeEnvironment.getApplication()));
	}
}
