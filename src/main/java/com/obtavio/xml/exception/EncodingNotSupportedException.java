package com.obtavio.xml.exception;

/**
 * Thrown for a file whose encoding is not supported. The message stays null: callers read encodingString.
 */
public class EncodingNotSupportedException extends Exception {

	public String encodingString;

	public EncodingNotSupportedException(String encoding) {
		this.encodingString = encoding;
	}
}
