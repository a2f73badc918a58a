/*
 * An undoable change of an element's default namespace. The constructor captures the default in
 * force before; redo notes every descendant's namespace and then switches the element through
 * NamespaceUtils.setNewDefaultNamespace, and undo switches back and restores the noted namespaces,
 * so redo must run before undo.
 */
package com.obtavio.xml.undo.namespace;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.NamespaceUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Sets the default namespace of an element; its unprefixed descendants move into it.
 */
public class NamespaceDefaultAdded extends NamespaceAction {
	private final Namespace namespace;
	private final Namespace previous;

	public NamespaceDefaultAdded(Element element, String uri) {
		super(element);
		this.namespace = Namespace.getNamespace(uri);
		// An unprefixed element's own namespace is its default; a prefixed one may still declare a
		// default among its additional declarations, looked up with prefix "", and none there
		// gives NO_NAMESPACE.
		Namespace previousDecl = element.getNamespacePrefix().length() == 0 ? element.getNamespace()
				: NamespaceUtils.getAdditionalNamespaceDeclaration(element, "");
		this.previous = previousDecl == null ? Namespace.NO_NAMESPACE : previousDecl;
	}

	public Namespace getNewNamespace() {
		return namespace;
	}

	@Override
	public boolean undo() {
		NamespaceUtils.setNewDefaultNamespace(element, previous, namespace.getURI());
		// Restoring comes after the switch so the noted namespaces override whatever the switch
		// did to descendants.
		restoreDescendantNamespaces();
		return true;
	}

	@Override
	public boolean redo() {
		rememberDescendantNamespaces();
		NamespaceUtils.setNewDefaultNamespace(element, namespace, previous.getURI());
		return true;
	}

	@Override
	public String getOldValueLabel() {
		return previous == Namespace.NO_NAMESPACE ? "-" : getDeclarationString(previous);
	}

	@Override
	public String getNewValueLabel() {
		return getDeclarationString(namespace);
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("DEFAULT_NAMESPACE_ADDED");
	}
}
