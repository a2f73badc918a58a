/*
 * Appends a new node of random type, with a random five-letter name and ten-letter text, to the
 * wrapped element through the undo manager; non-element content yields false.
 */
package com.obtavio.tests.xml.undo.items;

import com.obtavio.xml.misc.XmlUtilsCommon;

import org.jdom2.Content;
import org.jdom2.Element;

public class AddContentItem extends Item {

	public AddContentItem(Content content) {
		super(content);
	}

	public boolean perform() {
		Element element=getElement();
		if (element==null) return false;
		Content content=XmlUtilsCommon.createEmptyNodeNoNamespace(getRandomType(), getRandomString(5), getRandomString(10));
		undoManager.addContent(element, content);
		dump(this, content.toString(), null);
		return true;
	}
	
}
