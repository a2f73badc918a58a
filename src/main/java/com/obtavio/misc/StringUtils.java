package com.obtavio.misc;

public class StringUtils {

	public static boolean equalsNullSafe(String text1, String text2) {
		return text1 == null ? text2 == null : text1.equals(text2);
	}

	/**
	 * Replaces every occurrence of search literally, not as a regular expression.
	 */
	public static String replaceAllNoRegex(String text, String search, String replacement) {
		return text.replace(search, replacement);
	}
}
