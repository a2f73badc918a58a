/*
 * Serializes JDOM content and documents to text or files and reads XML files back into documents.
 * readFile takes the encodings found by FileUtils.getEncodingsOfXmlFile, prefers the declared one
 * over the byte order mark one, checks it against SUPPORTED_ENCODINGS, and parses through a
 * UnicodeReader with a SAXBuilder set up by prepareSAXBuilder. openFile calls readFile and, when
 * it throws, reads the file as plain text and hands it to FileUtils.tryToParseText. Output uses an
 * XMLOutputter whose Format comes either from Global.appSpecific or from getPrettyFormat.
 */
package com.obtavio.xml.raw;

import com.obtavio.consumer.Global;
import com.obtavio.io.UnicodeReader;
import com.obtavio.misc.Pair;
import com.obtavio.misc.Utils;
import com.obtavio.xml.exception.EncodingNotSupportedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.channels.FileLock;

import org.jdom2.CDATA;
import org.jdom2.Comment;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.ProcessingInstruction;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class IOUtils {

	/**
	 * readFile compares against these names ignoring case; a name outside this list makes readFile
	 * throw EncodingNotSupportedException, and repeated entries do not change the outcome.
	 */
	private static String[] SUPPORTED_ENCODINGS = 
		new String[] {
			"UTF-8",
			"ISO-8859-1",
			"ISO-8859-2",
			"ISO-8859-3",
			"ISO-8859-4",
			"ISO-8859-5",
			"ISO-8859-6",
			"ISO-8859-7",
			"ISO-8859-8",
			"ISO-8859-9",
			"ISO-8859-11",
			"ISO-8859-13",
			"ISO-8859-15",
			"Windows-1250",
			"Windows-1251",
			"Windows-1252",
			"Windows-1253",
			"Windows-1254",
			"Windows-1255",
			"Windows-1256",
			"Windows-1257",
			"Windows-1258",
			"KOI8-R",
			"GB18030",
			"Big5",
			"TIS-620",
			"ISO-2022-JP",
			"ISO-2022-KR",
			"US-ASCII",
			"ISO-8859-11",
			"ASCII",
			"UTF-16",
			"UTF-16BE",
			"UTF-16LE"
		};
		
		
		
	/**
	 * Converts the given content into text.
	 * 
	 * @param content
	 * @param encoding
	 * @return
	 * @throws IOException
	 */
	public static String getAsText(Content content, String encoding) throws IOException {
		StringWriter out = new StringWriter();
		XMLOutputter outputter = getXmlOutputter( Global.appSpecific.getLineSeparator(), encoding);
		
		// Only these five content types are written; any other Content, such as an EntityRef,
		// leaves the writer empty and an empty string is returned.
		if( content instanceof Element) {
			outputter.output( (Element)content, out);	
		}
		else if ( content instanceof CDATA) {
			outputter.output( (CDATA)content, out);
		}
		else if ( content instanceof Text) {
			outputter.output( (Text)content, out);
		}
		else if ( content instanceof Comment) {
			outputter.output( (Comment)content, out);
		}
		else if ( content instanceof ProcessingInstruction) {
			outputter.output( (ProcessingInstruction)content, out);
		}
		
		
		return out.toString();
	}
	
	

	public static void writeToFile(Document document, File file, String encoding) throws FileNotFoundException, IOException {
		
		    FileOutputStream fos = null;
		    FileLock fileLock = null;
		    OutputStreamWriter out = null;

		    
		    // The two-argument getXmlOutputter does not use its first argument, so this line
		    // separator value has no effect on the output.
		    XMLOutputter outputter = getXmlOutputter( System.getProperty( Global.appSpecific.getLineSeparator()), encoding);
		    
		    try {
		        fos = new FileOutputStream(file);
		        // The exclusive channel lock is held for the whole write and released in the
		        // finally block.
		        fileLock = fos.getChannel().lock();
		        // With a null encoding the writer uses the platform default charset, while the
		        // outputter format still receives null.
		        if (encoding == null) {
		            out = new OutputStreamWriter(fos);
		        }
		        else{
		            out = new OutputStreamWriter(fos, encoding);		            
		        }
		        
		        outputter.output(document, out);
		    }
		    finally {
		        if (fileLock != null) {
		            fileLock.release();
		        }
		        if (fos != null) {
		            fos.close();
		        }
		        if (out != null) {
		            out.close();
		        }
		    }
		
	}

	
	

	/**
	 * Returns the document of the file.
	 * The function first tries to parse the file as XML.
	 * In case this fails, the file is read as text with the given encoding and tried to be
	 * parsed as XML fragment, before the original exception is thrown.
	 * 
	 * @param file
	 * @return The parsed document and the encoding of the XML document.
	 */
	public static Pair<String,Document> openFile(File file, String encoding ) throws Exception {
		Pair<String,Document> ret = new Pair<String, Document>();
		
		try {
		    // On success readFile's pair is returned as is; the encoding parameter is only used in
		    // the fallback path.
		    ret = IOUtils.readFile(file);
		    
		    return ret;
		}
		catch( Exception xx) {
		    
		    try {
                
                String fileText = Utils.getFile( file, encoding, Global.appSpecific.getLineSeparator());
                
                // Passing a null target element makes tryToParseText stop after its helper-element
                // attempt, skipping the namespace-copying attempt.
                Document doc = FileUtils.tryToParseText( fileText, null).getSecond();
                
                ret.setSecond( doc);
		    }
		    catch( Exception xx2) {
		        throw xx2;
		    }
		    
		    throw xx;
		}
	}
	
	
	
	public static Pair<String, Document> readFile(File aFile) throws Exception, EncodingNotSupportedException {
	    // retrieve the encodings
	    Pair<String,String> encodings = null;
	    Pair<String,Document> ret = new Pair<String, Document>();
	    
	    encodings = FileUtils.getEncodingsOfXmlFile( aFile);
	   
	    
	    // The declared encoding wins over the byte order mark: a file with a UTF-8 mark declaring
	    // ISO-8859-1 is read as ISO-8859-1.
	    if( encodings.getSecond() != null) {
	        ret.setFirst( encodings.getSecond());
	    }
	    else if( encodings.getFirst() != null) {
	        ret.setFirst( encodings.getFirst());
	    }
	    
	    
	    if( ret.getFirst() != null) {
	        boolean supported = false;
	        
	        for( String enc : SUPPORTED_ENCODINGS) {
	            // Case-insensitive match, so "utf-8" is accepted as "UTF-8", while a name such as
	            // "latin1" makes readFile throw.
	            if( enc.toUpperCase().equals( ret.getFirst().toUpperCase())) {
	                supported = true;
	                
	                break;
	            }
	        }
	        
	        if( supported == false) {
	            throw new EncodingNotSupportedException( ret.getFirst());
	        }
	    }
	    else{
	        // When neither a declaration nor a mark gives an encoding, the application default is
	        // used and is not checked against the supported list.
	        ret.setFirst( Global.appSpecific.getDefaultEncoding()); // setting application default
	    }
	    
	    
	    InputStream is = null;
		UnicodeReader reader = null;
	    FileInputStream fis = null;
	    try {
	    	
	    	/**
	    	 * The following code requires the encoding to be specified.
	    	 */
	    	fis = new FileInputStream(aFile);
	    	
            final SAXBuilder builder = new SAXBuilder( false);
    	    IOUtils.prepareSAXBuilder(builder);
    	    reader = new UnicodeReader(fis, ret.getFirst());
    	    // Building from a Reader hands the parser characters, so decoding is governed by the
    	    // reader constructed with the encoding chosen above.
    	    ret.setSecond( builder.build( reader));
    	    
        } 
	    finally{
	    	if( fis!=null) {
	    		fis.close();
	    	}
	    	if( is!=null) {
	    		is.close();
	    	}
	    	if( reader != null) {
	    		reader.close();
	    	}
	    }
	    return ret;
	}

	
	public static void prepareSAXBuilder(SAXBuilder builder) {
		

	    /* Don't perform validation against DTD */
	    builder.setValidation(false);
		// These parser features stop loading of external DTDs and resolution of external general
		// and parameter entities, so parsing does not read outside the given input.
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		/* Don't resolve external entities */
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	

	
	
	
   /**
    * The format comes only from Global.appSpecific.getPrettyFormat for the encoding; lineSep is
    * not consulted.
    */
   public static XMLOutputter getXmlOutputter(String lineSep, String encoding) {
       
       XMLOutputter outputter = new XMLOutputter();
	   
	   outputter.setFormat( Global.appSpecific.getPrettyFormat( encoding));
		
		return outputter;
	}


	
	
	
	/**
	 * Returns the outputter with appropriate formatter.
	 * @param lineSep As example "\r\n"
	 * @param encoding
	 * @param indentString As example "    "
	 * @return
	 */
	public static XMLOutputter getXmlOutputter(String lineSep, String encoding, String indentString) {
		XMLOutputter outputter = new XMLOutputter();
		outputter.setFormat( getPrettyFormat( encoding, indentString, lineSep));
		return outputter;
	}
	

	
	/*
	 * Returns a standard format with given specialties.
	 */
	private static Format getPrettyFormat( String encoding, String indentString, String lineSep) {
		// Format.getPrettyFormat returns a new instance on each call, so the encoding, indent and
		// separator set here affect only this outputter.
		final Format format = Format.getPrettyFormat();
		// set encoding
		format.setEncoding( encoding);
		format.setIndent( indentString);
		format.setLineSeparator( lineSep);
		return format;
	}

}
