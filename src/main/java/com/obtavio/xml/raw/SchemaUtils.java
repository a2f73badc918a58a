/*
 * Validates an XML file against an XSD file with javax.xml.validation and returns the collected
 * problems rather than throwing for ordinary errors. Schema compile problems go to a handler
 * tagged XSD. If compilation fails, that handler is returned at once; otherwise validation
 * problems go to a second handler tagged XML, and that one is returned. Each handler keeps the raw
 * exceptions plus ParseError records deduplicated by line and message.
 */
package com.obtavio.xml.raw;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaUtils {
    /**
     * Values for the type of ErrorHandlerImpl and ParseError, telling whether a problem came from
     * the instance document or from the schema.
     */
    public static int XML = 0;
    public static int XSD = 1;
        
    public static ErrorHandlerImpl validate(File xml, File xsd) throws SAXException, IOException {
        // 1. Lookup a factory for the W3C XML Schema language
        SchemaFactory factory = 
            SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
         ErrorHandlerImpl schemaErrorHandler = new ErrorHandlerImpl(XSD);
         factory.setErrorHandler(schemaErrorHandler);

        // 2. Compile the schema.
        // Here the schema is loaded from a java.io.File.
         Schema schema = null;
         try {
        	 schema = factory.newSchema(xsd);
         }
         catch(org.xml.sax.SAXException ex) {
        	 return schemaErrorHandler;
         }

        // 3. Get a validator from the schema.
        Validator validator = schema.newValidator();
        ErrorHandlerImpl errorHandler = new ErrorHandlerImpl(XML);

        validator.setErrorHandler(errorHandler);

        // 4. Parse the document you want to check.
        StreamSource streamSource =
       	 new StreamSource(xml);
        
        // 5. Check the document
        validator.validate(streamSource);
        return errorHandler;
    }
    
	public static class ErrorHandlerImpl extends DefaultHandler {
		public ArrayList<SAXParseException> exceptions = new ArrayList<SAXParseException>();
		private final ArrayList<ParseError> errors = new ArrayList<ParseError>();
		
		int type = -1;
		
		public ErrorHandlerImpl(int type) {
			this.type = type;
		}
		
		public ArrayList<ParseError> getErrors() {
			return this.errors;
		}
	      @Override
	      public void error(SAXParseException exception) throws SAXException {
	         exceptions.add(exception);
	         addError(exception);
	      }
	      @Override
	      public void fatalError(SAXParseException exception) throws SAXException {
	         exceptions.add(exception);
	         addError(exception);
	      }
	      /**
	       * Warnings are dropped from both lists.
	       */
	      @Override
	      public void warning(SAXParseException exception) throws SAXException {
	      }
	      
	      private void addError(SAXParseException e) {
	    	  for(ParseError error:errors) {
	    		  if (e.getLineNumber() == error.line && e.getMessage().equals(error.message)) {
	    			  return;
	    		  }
	    	  }
	    	  errors.add(new ParseError(type,e.getMessage(), e.getLineNumber(), e.getColumnNumber()));
	      }
	   }
	
	public static class ParseError implements Comparable {
		public ParseError(int type, String message, int line, int column) {
			this.type = type;
			this.message = message;
			this.line = line;
			this.column = column;
		}
    	public int type = -1;
    	public String message = null;
    	public int line = -1;
    	public int column = -1;
    	public ArrayList<Integer> xsdLines = new ArrayList<Integer>();

    	/**
    	 * Orders by line only, so errors on the same line compare equal and a stable sort keeps
    	 * their insertion order. A non-ParseError argument throws ClassCastException.
    	 */
    	public int compareTo(Object o)  { 
    		ParseError b = (ParseError)o;
    		if (b.line > this.line)  
    			return -1; 
    		if (b.line < this.line)  
    			return 1; 
    		return 0; 
    	}
    }

}
