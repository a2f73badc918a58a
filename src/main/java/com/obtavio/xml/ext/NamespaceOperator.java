/*
 * Changes namespace declarations on JDOM elements through undoable actions. Each method builds the
 * matching action, lets its redo apply the change, then registers it with the shared Xml base.
 * Adding or updating returns the Namespace the action produced, while removal returns the action
 * itself.
 */
package com.obtavio.xml.ext;

import com.obtavio.xml.Xml;
import com.obtavio.xml.undo.namespace.NamespaceAdded;
import com.obtavio.xml.undo.namespace.NamespaceDefaultAdded;
import com.obtavio.xml.undo.namespace.NamespaceDeleted;
import com.obtavio.xml.undo.namespace.NamespaceModified;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class NamespaceOperator {
	private final Xml base;

	public NamespaceOperator(Xml base) {
		this.base = base;
	}

	// MAYBE here: bound namespaces not checked even if defined (e.g. xml)
	public Namespace addNamespace(Element element, String prefix, String uri) {
		NamespaceAdded action = new NamespaceAdded(element, prefix, uri);
		action.redo();
		base.addAction(action);
		return action.getNewNamespace();
	}

	public Namespace addDefaultNamespace(Element element, String uri) {
		NamespaceDefaultAdded action = new NamespaceDefaultAdded(element, uri);
		action.redo();
		base.addAction(action);
		return action.getNewNamespace();
	}

	// uri is optional
	public Namespace updateNamespaceDec(Element element, Namespace namespace, String newPrefix, String newUri,
			boolean propagate) {
		// propagate is passed to the action unchanged, together with the old namespace and the new
		// prefix and URI.
		NamespaceModified action = new NamespaceModified(element, namespace, newPrefix, newUri, propagate);
		action.redo();
		base.addAction(action);
		return action.getNewNamespace();
	}

	public NamespaceDeleted removeNamespace(Element element, Namespace namespace) {
		NamespaceDeleted action = new NamespaceDeleted(element, namespace);
		action.redo();
		base.addAction(action);
		return action;
	}
}
