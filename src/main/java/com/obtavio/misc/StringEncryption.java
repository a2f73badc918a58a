package com.obtavio.misc;

/**
 * Scrambles a line of text into hex digits (ASCII only, so it survives being written and read in any
 * platform charset) and back.
 */
public class StringEncryption {

	private static final String KEY = "Obtavio-EasyXmlEditor";

	public static char[] encryptString(String text) {
		StringBuilder encrypted = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			int value = text.charAt(i) ^ KEY.charAt(i % KEY.length());
			encrypted.append(String.format("%04x", value));
		}
		return encrypted.toString().toCharArray();
	}

	/**
	 * Inverts encryptString. Text that encryptString did not make gives what can be read of it, never an exception.
	 */
	public static char[] decryptString(String encrypted) {
		String text = encrypted.trim();
		StringBuilder decrypted = new StringBuilder();
		for (int i = 0; i + 4 <= text.length(); i += 4) {
			int value;
			try {
				value = Integer.parseInt(text.substring(i, i + 4), 16);
			} catch (NumberFormatException e) {
				break;
			}
			decrypted.append((char) (value ^ KEY.charAt(decrypted.length() % KEY.length())));
		}
		return decrypted.toString().toCharArray();
	}
}
