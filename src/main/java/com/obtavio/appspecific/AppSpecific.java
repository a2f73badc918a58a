/*
 * Supplies application-dependent settings and services to the XML consumer layer through
 * IAppSpecific. The default encoding and the line separator come from Config, while node-type
 * labels and translated texts come from L. Errors are written to LogHandler and then shown in a
 * Swing dialog. Node-type tokens such as "#text" convert both ways between strings and NODE_TYPE.
 * Static helpers expose the config and application directories and the language configuration
 * files to look for.
 */
package com.obtavio.appspecific;

import com.obtavio.consumer.IAppSpecific;
import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdom2.output.Format;

import xml.LogHandler;

import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;

public class AppSpecific implements IAppSpecific {



	public static boolean debug = false;

	@Override
	public String getDefaultEncoding() {
		return Config.getAppDefaultEncoding();
	}

	@Override
	public String getNodeTypeString(NODE_TYPE type) {
		// Maps a node type to its pseudo-name token; any other type, including ELEMENT, yields
		// null. getNodeTypeFromString maps CDATA, COMMENT, TEXT and PI tokens back.
		if(type==NODE_TYPE.CDATA) {
			return "#cdata-section";
		} else if(type==NODE_TYPE.COMMENT) {
			return "#comment";
		} else if(type==NODE_TYPE.TEXT) {
			return "#text";
		} else if(type==NODE_TYPE.PI) {
			return "#pi";
		} else if(type==NODE_TYPE.ENTITY_REF) {
			return "#entity-ref";
		}
		return null;
	}
	
	@Override
	public NODE_TYPE getNodeTypeFromString(String string) {
		// Null, or any string not listed below, gives null.
		if(string==null) return null;
		if(string.equals("#cdata-section")) {
			return NODE_TYPE.CDATA;
		} else if(string.equals("#comment")) {
			return NODE_TYPE.COMMENT;
		} else if(string.equals("#text")) {
			return NODE_TYPE.TEXT;
		} else if(string.equals("#pi")) {
			return NODE_TYPE.PI;
		}
		return null;
	}
	
	@Override
	public String getTextForNodeType(NODE_TYPE type) {
		// Returns the localised display label from L; types other than these five give null.
		if(type==NODE_TYPE.ELEMENT) {
			return L.get("ELEMENT");
		} else if(type==NODE_TYPE.TEXT) {
			return L.get("TEXT");
		} else if(type==NODE_TYPE.COMMENT) {
			return L.get("COMMENT");
		} else if(type==NODE_TYPE.CDATA) {
			return L.get("CDATA");
		} else if(type==NODE_TYPE.PI) {
			return L.get("PROCESSING_INSTRUCTION");
		}
		return null;
	}
	
	/**
	 * Returns the format used for XML output.
	 */
	@Override
	public Format getPrettyFormat(String encoding){
		// Starts from JDOM's pretty format, which indents and trims whitespace, and changes only
		// the declared encoding.
		Format format = Format.getPrettyFormat();
		format.setEncoding(encoding);
		return format;
	}
	

	public static void initTest() {
	}

	@Override
	public String getLineSeparator() {
		return Config.getNewLine();
	}

	@Override
	public void errorWithMessageBox(Throwable e) {
		// Logging comes before the modal dialog, which blocks the calling thread until it is
		// dismissed; a null parent centres the dialog on screen.
		LogHandler.error(e);
		JOptionPane.showMessageDialog(null, "Error: " + e.getMessage(), "Error",
				JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showErrorMessageOnly(Throwable e,String text) {
		// Unlike errorWithMessageBox, nothing is logged here; the message uses the throwable's
		// toString, which includes its class name, followed by the extra text on a new line.
		JOptionPane.showMessageDialog(null,"Error: " +  e+ "\n" +  text,"Error",
				JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showErrorMessagePretty(String title,String text){
		JOptionPane.showMessageDialog(null,text,title,JOptionPane.ERROR_MESSAGE);
	}
	
	@Override
	public String getLangString(String key) {
		return L.get(key);
	}
	
	public static List<File> getLanguageConfigurationFiles() {
		// The config-directory candidate comes first and the application-directory one second;
		// neither file is checked for existence.
		String FILENAME="languageconfiguration.txt";
		List<File> languageConfigurations=new ArrayList<File>();
		languageConfigurations.add(new File(getConfigDir(),FILENAME));
		languageConfigurations.add(new File(getApplicationDir(),FILENAME));
		return languageConfigurations;
	}

	public static File getConfigDir() {
		return App.getConfigDir();
	}
	
	public static File getApplicationDir() {
		return App.getApplicationDir();
	}

	/**
	 * Returns translation for key, with optional text as parameter.
	 * @param text optional parameter to replace {0}
	 */
	@Override
	public String getLangString(String key, String text) {
		return L.get(key,text);
	}

}
