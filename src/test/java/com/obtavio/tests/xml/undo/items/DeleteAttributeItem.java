/*
 * Removes a randomly chosen attribute of the wrapped element through the undo manager; returns
 * false for a non-element or an element without attributes.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Attribute;
import org.jdom2.Content;

public class DeleteAttributeItem extends Item {

	public DeleteAttributeItem(Content content) {
		super(content);
	}

	public boolean perform() {
		Attribute attribute=getAttribute();
		if (attribute==null) return false;
		undoManager.deleteAttribute(attribute);
		dump(this,attribute.getName(),attribute.getValue());
		return true;
	}

}
