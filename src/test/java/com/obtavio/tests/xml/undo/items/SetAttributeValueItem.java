/*
 * Replaces the value of a random attribute of the wrapped element with ten random letters through
 * the undo manager; returns false if there is none.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Attribute;
import org.jdom2.Content;

public class SetAttributeValueItem extends Item {

	public SetAttributeValueItem(Content content) {
		super(content);
	}

	public boolean perform() {
		Attribute attribute=getAttribute();
		if (attribute==null) return false;
		String value=getRandomString(10);
		undoManager.setAttributeValue(attribute, value);
		dump(this, attribute.getName(), value);
		return true;
	}
	
}
