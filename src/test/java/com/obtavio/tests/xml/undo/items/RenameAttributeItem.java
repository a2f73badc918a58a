/*
 * Renames a random attribute of the wrapped element via the undo manager, first trying the old
 * name with 2 appended.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

public class RenameAttributeItem extends Item {

	public RenameAttributeItem(Content content) {
		super(content);
	}

	public boolean perform() {
		Element element=getElement();
		if (element==null) return false;
		Attribute attribute=getAttribute();
		if (attribute==null) return false;
		String name=attribute.getName()+"2";
		Attribute found=element.getAttribute(name);
		// If that name is taken, random five-letter names are drawn until one is free; for
		// example, id becomes id2 unless id2 exists.
		while (found!=null) {
			name=getRandomString(5);
			found=element.getAttribute(name);
		}
		undoManager.setAttributeNameAndNamespace(attribute, name);
		dump(this, name, null);
		return true;
	}
	
}
