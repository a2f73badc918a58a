/*
 * Changes the prefix, the URI or both, chosen at random, of the first prefixed additional
 * declaration on the wrapped element through updateNamespaceDec.
 */
package com.obtavio.tests.xml.undo.items;

import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class NamespaceModifiedItem extends Item {

	enum CHANGE_MODE{PREFIXONLY, CONTENTONLY, BOTH};
	
	public NamespaceModifiedItem(Content content) {
		super(content);
	}

	public boolean perform() {
		// The mode is drawn before the element checks, so rnd advances even when the item returns
		// false.
		CHANGE_MODE mode=CHANGE_MODE.values()[rnd.nextInt(3)];
		Element element=getElement();
		if (element==null) return false;
		List namespaces=element.getAdditionalNamespaces();
		Namespace ns=null;
		for (Object curr : namespaces) {
			Namespace found=(Namespace) curr;
			if (found.getPrefix()!=null) {
				ns=found;
				break;
			}
		}
		if (ns==null) return false;
		String prefix=getRandomString(4);
		String uri=getRandomString(20);
		// A reserved xml prefix aborts in every mode, even CONTENTONLY, which does not use the new
		// prefix.
		if (prefix.startsWith("xml")) return false;
		if (mode==CHANGE_MODE.PREFIXONLY) undoManager.updateNamespaceDec(element, ns, prefix, ns.getURI(), true);
		else if (mode==CHANGE_MODE.CONTENTONLY) undoManager.updateNamespaceDec(element, ns, ns.getPrefix(), uri, true);
		else if (mode==CHANGE_MODE.BOTH) undoManager.updateNamespaceDec(element, ns, prefix, uri, true);
		dump(this, prefix, uri);
		return true;
	}
	
}
