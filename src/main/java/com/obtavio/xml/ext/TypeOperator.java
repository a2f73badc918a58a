/*
 * Converts a content node to another node type through a ContentTypeChanged action, which is
 * registered with the shared Xml base before its redo performs the change.
 */
package com.obtavio.xml.ext;

import com.obtavio.xml.Xml;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.elements.ContentTypeChanged;

import org.jdom2.Content;

public class TypeOperator {
	private final Xml base;

	public TypeOperator(Xml base) {
		this.base = base;
	}

	public Content setNodeType(Content content, XmlUtilsCommon.NODE_TYPE newType, String newString) {
		ContentTypeChanged action = new ContentTypeChanged(content, newType);
		base.addAction(action);
		action.redo();
		// Returns the content the action holds after redo.
		return action.getNewContent();
	}

}
