/*
 * Declares a random four-letter prefix and twenty-letter URI on the wrapped element via the undo
 * manager, or returns false.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class AddNamespaceItem extends Item {

	public AddNamespaceItem(Content content) {
		super(content);
	}

	public boolean perform() {
		Element element=getElement();
		if (element==null) return false;
		String prefix=getRandomString(4);
		String uri=getRandomString(20);
		// XML reserves prefixes starting with xml, and a clash with a declared prefix also aborts
		// here instead of drawing again.
		if (prefix.startsWith("xml")) return false;
		for (Object curr : element.getAdditionalNamespaces()) {
			Namespace ns=(Namespace) curr;
			if (prefix.equals(ns.getPrefix())) return false;
		}
		undoManager.addNamespace(element, prefix, uri);
		dump(this, prefix, uri);
		return true;
	}

}
