package xmleditor.misc;

import com.obtavio.xml.raw.SchemaUtils.ParseError;

import java.util.ArrayList;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects recoverable SAX errors as ParseError entries tagged with type. Warnings only go to
 * stdout, and fatal errors are rethrown, which stops parsing.
 */
public class XmlParseHandler extends DefaultHandler {
	private ArrayList<ParseError> errors = new ArrayList<ParseError>();
	int type = -1;
	
	public XmlParseHandler(int type) {
		this.type = type;
	}
	
	public void clearErrors() {
		errors.clear();
	}
	
	public void warning(SAXParseException e) throws SAXException {
		// getting noticed (but continuing with processing)
		System.out.println("warning: " + e);
	}

	public void error(SAXParseException e) throws SAXException {
		// getting noticed (but continuing with processing)
		addError(e);		
	}

	public void fatalError(SAXParseException e) throws SAXException {
		// total despair (encoding format not supported, etc.)
		System.out.println("fatalerror: " + e);
		throw e; // halt processing
	}
	
	/**
	 * Duplicates mean the same line and message, with column ignored. Of two equal errors on one
	 * line, only the first is kept.
	 */
	private void addError(SAXParseException e) {
		// Check whether we already added this error to avoid duplicates
		for (ParseError error : errors) {
			if (e.getLineNumber() == error.line && e.getMessage().equals(error.message)) {
				return;
			}
		}
		// Add error
		errors.add(new ParseError(type, e.getMessage(), e.getLineNumber(), e.getColumnNumber()));		
	}

	/**
	 * Returns the live list. It accumulates across parses until clearErrors is called.
	 */
	public ArrayList<ParseError> getErrors() {
		return errors;
	}	
}
