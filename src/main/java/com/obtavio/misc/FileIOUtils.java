/*
 * Writes a string to a file in the named charset, appending or truncating, and closes the writer
 * even when writing fails.
 */
package com.obtavio.misc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileIOUtils {

	public static void writeToFile(String content, File file, String encoding, boolean append) throws IOException {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, append), encoding)) {
			out.write(content);
		}
	}
}
