/*
 * An undoable removal of one namespace declaration from an element. A prefixed declaration is
 * simply removed and re-added; for the default, redo notes descendant namespaces and switches the
 * element to NO_NAMESPACE through NamespaceUtils.setNewDefaultNamespace, and undo switches back
 * and then restores them.
 */
package com.obtavio.xml.undo.namespace;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.NamespaceUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Removes a namespace declaration; removing the default namespace moves the element and its unprefixed
 * descendants out of it.
 */
public class NamespaceDeleted extends NamespaceAction {
	private final Namespace namespace;

	public NamespaceDeleted(Element element, Namespace namespace) {
		super(element);
		this.namespace = namespace;
	}

	private boolean isDefault() {
		return namespace.getPrefix().length() == 0;
	}

	@Override
	public boolean undo() {
		if (isDefault()) {
			// The empty URI is that of NO_NAMESPACE, which redo left in force on the element.
			NamespaceUtils.setNewDefaultNamespace(element, namespace, "");
			restoreDescendantNamespaces();
		} else {
			element.addNamespaceDeclaration(namespace);
		}
		return true;
	}

	@Override
	public boolean redo() {
		if (isDefault()) {
			rememberDescendantNamespaces();
			NamespaceUtils.setNewDefaultNamespace(element, Namespace.NO_NAMESPACE, namespace.getURI());
		} else {
			NamespaceUtils.removeNamespaceDeclaration(element, namespace);
		}
		return true;
	}

	@Override
	public String getOldValueLabel() {
		return getDeclarationString(namespace);
	}

	@Override
	public String getNewValueLabel() {
		return "-";
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("NAMESPACE_DELETED");
	}
}
