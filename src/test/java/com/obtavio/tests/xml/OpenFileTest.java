/*
 * Checks that XmlUtilsCommon.openFile reports the encoding that a file's byte order mark or
 * declaration gives, and reads the root text intact. write puts an optional mark ahead of the
 * encoded text in a temporary file, and assertOpens opens that file and compares both parts of the
 * returned pair. Files saved by IOUtils.writeToFile must open back the same way.
 */
package com.obtavio.tests.xml;

import com.obtavio.misc.Pair;
import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.exception.EncodingNotSupportedException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.jdom2.Document;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Files opened as the program opens them (XmlUtilsCommon.openFile), in the encoding that their byte order mark or
 * XML declaration gives, and written back.
 */
public class OpenFileTest extends TestEnv {

	private static final String TEXT = "\u00e4\u00f6\u00fc\u20ac";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(int[] bom, String xml, String encoding) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b : bom) {
			bytes.write(b);
		}
		// getBytes with UTF-16BE or UTF-16LE writes no mark of its own, so the only mark in the
		// file is the one passed in.
		bytes.write(xml.getBytes(encoding));
		File file = folder.newFile();
		Files.write(file.toPath(), bytes.toByteArray());
		return file;
	}

	private void assertOpens(String encoding, String text, File file) throws Exception {
		Pair<String, Document> opened = XmlUtilsCommon.openFile(file, null);
		Assert.assertEquals(encoding, opened.getFirst());
		Assert.assertEquals(text, opened.getSecond().getRootElement().getText());
	}

	@Test
	public void testEncodings() throws Exception {
		assertOpens("UTF-8", TEXT, write(new int[] {0xEF, 0xBB, 0xBF}, "<r>" + TEXT + "</r>", "UTF-8"));
		assertOpens("UTF-16BE", TEXT, write(new int[] {0xFE, 0xFF}, "<r>" + TEXT + "</r>", "UTF-16BE"));
		// The mark is little-endian but the declaration names UTF-16, and openFile must report
		// that declared name.
		assertOpens("UTF-16", TEXT, write(new int[] {0xFF, 0xFE}, "<?xml version='1.0' encoding='UTF-16'?><r>" + TEXT
				+ "</r>", "UTF-16LE"));
		assertOpens("ISO-8859-1", "\u00e4", write(new int[0], "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><r>\u00e4</r>",
				"ISO-8859-1"));
	}

	@Test
	public void testWriteAndOpen() throws Exception {
		Document document = XmlUtilsCommon.createEmptyDocument("r");
		document.getRootElement().setText(TEXT);
		for (String encoding : new String[] {"UTF-16", "ISO-8859-1"}) {
			File file = folder.newFile();
			IOUtils.writeToFile(document, file, encoding);
			assertOpens(encoding, TEXT, file);
		}
	}

	/** The program's message needs the encoding and no exception message (JPanelFile.getErrorForFileOpenException). */
	@Test
	public void testUnsupportedEncoding() throws Exception {
		try {
			XmlUtilsCommon.openFile(write(new int[0], "<?xml version='1.0' encoding='Shift_JIS'?><r/>", "UTF-8"), null);
			Assert.fail();
		} catch (EncodingNotSupportedException ex) {
			// Only the declared name, exactly as written, is expected back, with no message.
			Assert.assertNull(ex.getMessage());
			Assert.assertEquals("Shift_JIS", ex.encodingString);
		}
	}
}
