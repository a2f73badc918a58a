/*
 * Declares the callbacks the library needs from its host application: default encoding, node type
 * names and labels, output format, line separator, error display and localized strings, reached
 * through Global.appSpecific.
 */
package com.obtavio.consumer;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import org.jdom2.output.Format;

/**
 * What the library needs from the application that uses it.
 */
public interface IAppSpecific {

	String getDefaultEncoding();

	String getNodeTypeString(NODE_TYPE type);

	NODE_TYPE getNodeTypeFromString(String string);

	String getTextForNodeType(NODE_TYPE type);

	Format getPrettyFormat(String encoding);

	String getLineSeparator();

	void errorWithMessageBox(Throwable throwable);

	String getLangString(String key);

	String getLangString(String key, String text);
}
