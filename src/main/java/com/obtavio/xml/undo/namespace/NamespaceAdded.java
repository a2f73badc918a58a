/*
 * An undoable addition of a namespace declaration to one element: the constructor builds the
 * Namespace, redo declares it on the element and undo removes it through NamespaceUtils. The
 * history shows "-" as old value, the xmlns declaration as new value and a localized type label.
 */
package com.obtavio.xml.undo.namespace;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.NamespaceUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class NamespaceAdded extends NamespaceAction {
	private final Namespace namespace;

	public NamespaceAdded(Element element, String prefix, String uri) {
		super(element);
		this.namespace = Namespace.getNamespace(prefix, uri);
	}

	public Namespace getNewNamespace() {
		return namespace;
	}

	@Override
	public boolean undo() {
		NamespaceUtils.removeNamespaceDeclaration(element, namespace);
		return true;
	}

	@Override
	public boolean redo() {
		element.addNamespaceDeclaration(namespace);
		return true;
	}

	@Override
	public String getOldValueLabel() {
		return "-";
	}

	@Override
	public String getNewValueLabel() {
		return getDeclarationString(namespace);
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("NAMESPACE_ADDED");
	}
}
