package com.obtavio.xml.raw;

import com.obtavio.consumer.Global;
import com.obtavio.misc.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;

import xml.LogHandler;

public class FileUtils {
	
	/**
	 * Name of helper element, which must be removed of course.
	 */
	public static String HELPER_ELEMENT = "helperElement";
	

	
	/**
	 * Reads the beginning of the file and returns a pair of strings. The first one is the
	 * encoding found by the byte order mark of the XML file, the second value is the encoding of the XML declaration.
	 * 
	 * @param aFile
	 * @return
	 * @throws Exception
	 */
	public static Pair<String,String> getEncodingsOfXmlFile( File aFile) throws Exception {
		
		/*
		 * The first bytes are read one by one and each byte is added as a character
		 * to a string, so a byte order mark stays visible at the start of the string.
		 */
		final int maxLength = 200;
		final int maxLengthEncoding = 195;
		String fileContents = "";
		
		
		
		FileInputStream fis = new FileInputStream( aFile.getAbsolutePath());
		BufferedInputStream bis = new BufferedInputStream( fis);
		
		bis.mark( maxLength); // set the mark position
		int i;
		int pos = 0;
		try {
			while( (i=bis.read())!= -1) {
				fileContents += (char)i;
				
				if( pos++ >= maxLengthEncoding) {
					break;
				}
			}
		} catch (IOException e) {
			throw e;
		}
		finally{
			// close the file
			fis.close();
			bis.close();
		}
		
		if( fileContents.equals( "")) {
			throw new Exception( "Empty document, ignored.");
		}
		
		String APPFcharset = null;
		int ignoreBytes = 0;
		String appf = fileContents;
		
		
		if( appf.startsWith( "\u00FE\u00FF")) {
			APPFcharset = "UTF-16BE";
			ignoreBytes = 2;
		}
		else if( appf.startsWith( "\u00FF\u00FE")) {
			APPFcharset = "UTF-16LE";
			ignoreBytes = 2;
		}
		else if( appf.startsWith( "\u00EF\u00BB\u00BF")) {
			APPFcharset = "UTF-8";
			ignoreBytes = 3;
		}
		else if( appf.startsWith( "\u0000<\u0000?")) {
			APPFcharset = "UTF-16BE";
		}
		else if( appf.startsWith( "<\u0000?\u0000")) {
			APPFcharset = "UTF-16LE";
		}
		else if( appf.startsWith( "\u004C\u006F\u00A7\u0094")) {
			APPFcharset = "Cp037";
		}
		
		String decodedStart = null;
		
		String tmpAPPFcharset = APPFcharset;
		if( tmpAPPFcharset == null) {
			tmpAPPFcharset = "ISO-8859-1";
		}
		
		try {
	            decodedStart = new String( appf.substring( ignoreBytes).getBytes( "iso-8859-1"), tmpAPPFcharset);
	        } catch( Exception e) {
	            throw e;
	        }
	        String xmlDecl = null;
	        int startXml = decodedStart.indexOf( "<?xml");

	        if( startXml != -1) {
	            int endXml = decodedStart.indexOf( "?>");

	            if( endXml != -1) {
	                xmlDecl = decodedStart.substring( startXml, endXml); 
	            }
	        }

	        String xmlEncoding = null;

	        if( xmlDecl != null) {
	            String regex = "encoding\\s*=\\s*([\"'])([A-Za-z][A-Za-z0-9._\\-]*)\\1";
	            Pattern pattern = Pattern.compile( regex);
	            Matcher matcher = pattern.matcher( xmlDecl);

	            boolean matches = matcher.find();

	            if( matches) {
	                try {
	                    xmlEncoding = matcher.group( 2);
	                } catch( Exception e) {
	                    LogHandler.error( "XML Deklaration invalid", e);
	                }
	            }
	        }

	        final Pair<String,String> pair = new Pair<String,String>( APPFcharset, xmlEncoding);

	        return pair;
	}
	
	
	
	
	
	
	/**
	 * 
	 * Returns the document, that is it's source code as String.
	 * 
	 * @return
	 */
	public static String getDocumentAsText( Document document, String encoding) {
		return IOUtils.getXmlOutputter( Global.appSpecific.getLineSeparator(), encoding).outputString( document);
	}

	public static Document getDocumentMustExist( File file) {
	 
	    Document ret = null;
	    SAXBuilder builder = new SAXBuilder(false);
	    IOUtils.prepareSAXBuilder( builder);
	  
	    try {
	        ret = builder.build(file.getAbsoluteFile());
	    }
	    catch (JDOMException xx) {
	        Global.appSpecific.errorWithMessageBox( xx);
	    }
	    catch (IOException xx) {
	        Global.appSpecific.errorWithMessageBox( xx);
	    }

	    return ret;
	}
	
	
	public static Document getDocumentThrowsException( File file) throws JDOMException, IOException {
	 
	    SAXBuilder builder = new SAXBuilder(false);
	    IOUtils.prepareSAXBuilder( builder);
	  
	    Document parsedDocument = builder.build(file.getAbsoluteFile());
	    
	    return parsedDocument;
	}
	
	/**
	 * Returns the document. If the file does not exist, it is first written with a document
	 * that only has the given default root element.
	 * <p>
	 * If an error occurred, the method using Global.appSpecific errorWithMessageBox().
	 * 
	 * @param file
	 * @return
	 */
	public static Document getDocumentUTF8( File file, String defaultRootElement) {
	    
	    try{
	        if (!file.exists()) {
	            final Document doc = FileUtils.createEmptyDocument( defaultRootElement);
	            
	            IOUtils.writeToFile(doc, file.getAbsoluteFile(), "UTF-8");
	        }
	    }catch (IOException xx) {
		    Global.appSpecific.errorWithMessageBox( xx);
		}

		/*
		 * Eventually now the file must exist
		 */
	    return getDocumentMustExist( file);
	}

	
	
	
	public static Pair<String,Document> getTextAsDocument(String textContent) {

		/**
		 * The document, that should be created.
		 */
		Document document = null;

		StringReader sr = new StringReader( textContent);
		/**
		 * The pair, which function returns.
		 */
		Pair<String,Document> ret = new Pair<String,Document>();

        SAXBuilder builder = new SAXBuilder(false);
        IOUtils.prepareSAXBuilder( builder);
        
        
        try {
	        document = builder.build( sr);
	    } 
        catch (Throwable xx) {
	        ret.setFirst(xx.getMessage());
        } finally {
			sr.close();
		}
        
        ret.setSecond(document);
	    
	    
	    return ret;	
	}
	
	
	
	
	
	/**
	 * Method tries to parse the given text into a document and returns the parsed document.
	 * <h2>Possible errors</h2>
	 * There are several ways, how the process of parsing the text can be messed up:
	 * <ul>
	 * <li>There are quotes, which are not closed in the node's content. The content can only be in quotes because of
	 * attribute values but then it's false, so the parser will throw an exception.</li>
	 * <li>There are more than one root elements such as <root/><root2/></li>
	 * </ul>
	 * 
	 * @param fullText text to parse
	 * @param targetElement node that should receive the changes, if the node has namespaces in it's ancestor tree
	 * 
	 * @return
	 */
	public static Pair<String,Document> tryToParseText( String fullText, Element targetElement) {
		Pair<String,Document> parseResult = null;
		
		
		/* check for null value, because null is no valid input for this function */
		if( fullText==null) {
			return null;
		}
		
		
		boolean hasXmlStartChar = fullText.indexOf( '<')!=-1;
		
		/* prepend an XML declaration if missing */
		String textToParse1 = fullText;
		
		if(!textToParse1.trim().startsWith( "<?xml")) {
			textToParse1 = "<?xml version=\"1.0\"?>\n"+textToParse1;
		}
		
		
		
		/**
		 * 1st Try:
		 * 
		 * Try to parse the text as hole document.
		 */
		parseResult = getTextAsDocument( textToParse1);
		if(parseResult.getSecond()!=null) {
			return parseResult;
		}
		
		
		
		/**
		 * 2nd Try:
		 * 
		 * Try to enclose the text within an helper root element and parse it again.
		 */
		
		/* 2 modify the text */
		int endOfXmlTag = textToParse1.indexOf( "?>");
		String textToParse2 = textToParse1;
		if(hasXmlStartChar) {
			
			
			textToParse2 = textToParse1.substring( 0, endOfXmlTag+2) + 
					"<"+HELPER_ELEMENT+">" + 
					textToParse1.substring( endOfXmlTag+2) + 
					"</"+HELPER_ELEMENT+">";
		}
		
		parseResult = getTextAsDocument( textToParse2);
		
		if(parseResult.getSecond()!=null) {
			return parseResult;
		}
		
		
		/**
		 * 3rd Try:
		 * 
		 * Correct name space information in the case an element ancestor defines a name space
		 * and after inserting content it is unknown, which namespace prefix is used. 
		 */
		
		if(targetElement!=null) {
			
			ArrayList<Namespace> namespaces = NamespaceUtils.getAllNamespaces( targetElement);
			
			StringBuffer sb = new StringBuffer();
			
			endOfXmlTag = textToParse1.indexOf( "?>");
			
			if(hasXmlStartChar) {
				
				
				sb.append( textToParse1.substring( 0, endOfXmlTag+2));
				sb.append( "<" + HELPER_ELEMENT + " ");
				
				for ( Namespace ns : namespaces ) {
					
					if(ns.getPrefix().length()==0) {
						if(ns.getURI().length()>0) {
							sb.append( " xmlns=\"" + ns.getURI()+"\"");
						}
					}
					else{
						sb.append( " xmlns:"+ns.getPrefix()+"=\""+ns.getURI()+"\"");
					}
					
				}
				sb.append( ">"+textToParse1.substring( endOfXmlTag+2)+"</"+HELPER_ELEMENT+">");
				
			}
			
			parseResult = getTextAsDocument( sb.toString());
			
		}

		return parseResult;

	}
	
	
	
	
	
	
	public static Document createEmptyDocument(String defaultRootElement) {
		Document doc = new Document(new Element(defaultRootElement));
		return doc;
	}
	
	public static Document createEmptyDocument( Element rootElement) {
		Document doc = new Document( rootElement);
		return doc;
	}
	
	public static Document createAbsolutelyEmptyDocument() {
		Document doc = new Document( );
		return doc;
	}
	
}
