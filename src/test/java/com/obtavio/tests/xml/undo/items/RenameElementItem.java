/*
 * Renames the wrapped element through the undo manager to a random five-letter name that differs
 * from its current one; non-elements yield false.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Content;
import org.jdom2.Element;

public class RenameElementItem extends Item {

	public RenameElementItem(Content content) {
		super(content);
	}

	public boolean perform() {
		Element element=getElement();
		if (element==null) return false;
		String name=getRandomString(5);
		while (name.equals(element.getName())) name=getRandomString(5);
		undoManager.setContentNameAndNamespace(element, name);
		dump(this, element.toString(), name);
		return true;
	}
	
	
}
