/*
 * Adds an attribute with a random unused five-letter name and a ten-letter value to the wrapped
 * element via the undo manager; non-element content yields false.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

public class AddAttributeItem extends Item {

	public AddAttributeItem(Content content) {
		super(content);
	}

	public boolean perform() throws Exception {
		Element element=getElement();
		if (element==null) return false;
		String name=getRandomString(5);
		Attribute found=null;
		// Redraws until no attribute has the name, so nothing is overwritten.
		do {
			found=element.getAttribute(name);
			if (found!=null) name=getRandomString(5);
		} while (found!=null);
		String value=getRandomString(10);
		undoManager.setAttribute(element, name, value);
		dump(this, name, value);
		return true;
	}
	
}
