/*
 * Turns a byte stream into a Reader whose charset comes from a leading byte order mark, else from
 * defaultEncoding, or the platform charset if that is null. Up to four bytes are peeked through a
 * pushback stream, and all reading then goes to one InputStreamReader.
 */
package com.obtavio.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads a stream as text: a byte order mark (UTF-8, UTF-16BE/LE, UTF-32BE/LE) is skipped and gives the charset,
 * otherwise the default encoding is used.
 */
public class UnicodeReader extends Reader {

	private static final int BOM_SIZE = 4;

	private final InputStreamReader reader;

	public UnicodeReader(InputStream in, String defaultEncoding) throws IOException {
		PushbackInputStream stream = new PushbackInputStream(in, BOM_SIZE);
		byte[] bom = new byte[BOM_SIZE];
		int read = stream.read(bom, 0, BOM_SIZE);
		int b0 = bom[0] & 0xFF, b1 = bom[1] & 0xFF, b2 = bom[2] & 0xFF, b3 = bom[3] & 0xFF;
		String encoding = defaultEncoding;
		int bomLength = 0;
		// Four-byte marks are tested first because FF FE 00 00 begins with the UTF-16LE mark FF FE
		// and would otherwise be taken for it.
		if (read >= 4 && b0 == 0x00 && b1 == 0x00 && b2 == 0xFE && b3 == 0xFF) {
			encoding = "UTF-32BE";
			bomLength = 4;
		} else if (read >= 4 && b0 == 0xFF && b1 == 0xFE && b2 == 0x00 && b3 == 0x00) {
			encoding = "UTF-32LE";
			bomLength = 4;
		} else if (read >= 3 && b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
			encoding = "UTF-8";
			bomLength = 3;
		} else if (read >= 2 && b0 == 0xFE && b1 == 0xFF) {
			encoding = "UTF-16BE";
			bomLength = 2;
		} else if (read >= 2 && b0 == 0xFF && b1 == 0xFE) {
			encoding = "UTF-16LE";
			bomLength = 2;
		}
		// With no mark, e.g. text "AB", read is 2 and bomLength 0, so both bytes go back and stay
		// text; an empty stream reads -1 and nothing is unread.
		if (read > bomLength) {
			stream.unread(bom, bomLength, read - bomLength);
		}
		reader = encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding);
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		return reader.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
