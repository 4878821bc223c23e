/*
 * Calls TeaCipher to encrypt or decrypt, with the key taken as the UTF-8 bytes of a given string
 * or of the fixed defaultKey. The keyed methods return null when the data is null or the cipher
 * throws. encryptWithDefaultKey returns null on a cipher failure. decryptWithDefaultKey lets any
 * cipher exception reach the caller.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class CryptoUtil {
	/**
	 * A static buffer shared by the two default-key methods and set again on every call.
	 */
	private static byte[] keyBytes = null;
	private static String defaultKey = "0000000000000000";

	public static byte[] encryptWithKey(byte[] data, String keyStr) {
		byte[] keyData = null;
		try {
			keyData = keyStr.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		if (data == null || keyData == null) {
			return null;
		}
		try {
			TeaCipher cipher = new TeaCipher();
			return cipher.encrypt(data, keyData);
		} catch (Throwable t) {
			return null;
		}
	}

	public static byte[] encryptWithDefaultKey(byte[] data) {
		try {
			keyBytes = defaultKey.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		if (keyBytes == null) {
			return null;
		}
		byte[] result = null;
		try {
			TeaCipher cipher = new TeaCipher();
			result = cipher.encrypt(data, keyBytes);
		} catch (Throwable t) {
		}
		return result;
	}

	public static byte[] decryptWithKey(byte[] data, String keyStr) {
		byte[] keyData = null;
		try {
			keyData = keyStr.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		if (data == null || keyData == null) {
			return null;
		}
		byte[] result = null;
		try {
			TeaCipher cipher = new TeaCipher();
			result = cipher.decrypt(data, keyData);
		} catch (Throwable t) {
		}
		return result;
	}

	public static byte[] decryptWithDefaultKey(byte[] data) {
		try {
			keyBytes = defaultKey.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		if (keyBytes == null) {
			return null;
		}
		TeaCipher cipher = new TeaCipher();
		return cipher.decrypt(data, keyBytes);
	}
}
