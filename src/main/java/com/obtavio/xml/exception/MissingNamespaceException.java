package com.obtavio.xml.exception;

import org.jdom2.Element;

/**
 * Thrown, if no namespace is provided for a prefix.
 */
public class MissingNamespaceException extends Exception {

	public MissingNamespaceException(Element element) {
		super("Missing namespace declaration for a prefix in " + element);
	}
}
