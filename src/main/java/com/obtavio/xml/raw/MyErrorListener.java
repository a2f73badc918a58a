/*
 * Collects the localized message of every warning, error and fatal error from javax.xml.transform
 * processing into one list, without rethrowing, so the caller checks getErrors() afterwards.
 */
package com.obtavio.xml.raw;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

public class MyErrorListener implements ErrorListener {
	private List<String> errors = new ArrayList<String>();
	public void warning(TransformerException exception) throws TransformerException {
		errors.add(exception.getLocalizedMessage());
	}

	public void error(TransformerException exception) throws TransformerException {
		errors.add(exception.getLocalizedMessage());
	}
	
	public void fatalError(TransformerException exception) throws TransformerException {
		errors.add(exception.getLocalizedMessage());
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getErrors() {
		return errors;
	}

}
