/*
 * Reads a whole text file into one string and forwards null-safe string equality to StringUtils.
 */
package com.obtavio.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class Utils {

	public static boolean equalsNullSafe(String text1, String text2) {
		return StringUtils.equalsNullSafe(text1, text2);
	}

	/**
	 * Reads the text file in the given encoding (null: the platform's) and joins its lines with lineSeparator.
	 */
	public static String getFile(File file, String encoding, String lineSeparator) throws IOException {
		Charset charset = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
			String line;
			// readLine strips line breaks, so the separator goes only between lines: lines "a" and
			// "b" with "\n" give "a\nb", and a final line break in the file is not kept.
			while ((line = reader.readLine()) != null) {
				if (text.length() > 0) {
					text.append(lineSeparator);
				}
				text.append(line);
			}
		}
		return text.toString();
	}
}
