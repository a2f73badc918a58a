/*
 * Undoable action that swaps one namespace for another on an element and, when propagate is set,
 * on its whole subtree. The constructor builds the new namespace. Redo records every element and
 * attribute it moves in two lists, and notes whether the old namespace was declared on the
 * element. Undo reads exactly those records, so it must follow a redo, and each redo starts its
 * records afresh.
 */
package com.obtavio.xml.undo.namespace;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.NamespaceUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Changes prefix and/or URI of a namespace declared at an element. With propagate every element and attribute
 * below it in the old namespace moves to the new one, otherwise only the element itself and its attributes.
 */
public class NamespaceModified extends NamespaceAction {
	private final Namespace oldNamespace;
	private final Namespace newNamespace;
	private final boolean propagate;

	/**
	 * Filled by move during redo and read by undo, so undo restores only the nodes this action
	 * changed, not nodes that were already in the new namespace.
	 */
	private final List<Element> movedElements = new ArrayList<Element>();
	private final List<Attribute> movedAttributes = new ArrayList<Attribute>();
	/**
	 * True when the old namespace was among the element's additional declarations at the last
	 * redo; then the declaration itself is swapped as well.
	 */
	private boolean declared = false;

	public NamespaceModified(Element element, Namespace oldNamespace, String newPrefix, String newUri,
			boolean propagate) {
		super(element);
		this.oldNamespace = oldNamespace;
		// A null URI keeps the old URI, so only the prefix changes.
		this.newNamespace = Namespace.getNamespace(newPrefix, newUri != null ? newUri : oldNamespace.getURI());
		this.propagate = propagate;
	}

	public Namespace getNewNamespace() {
		return newNamespace;
	}

	/**
	 * Compares prefix and URI as strings, so two namespaces with the same URI but different
	 * prefixes count as different.
	 */
	private static boolean isSame(Namespace namespace1, Namespace namespace2) {
		return namespace1.getPrefix().equals(namespace2.getPrefix()) && namespace1.getURI().equals(namespace2.getURI());
	}

	private void move(Element curr) {
		if (isSame(curr.getNamespace(), oldNamespace)) {
			curr.setNamespace(newNamespace);
			movedElements.add(curr);
		}
		for (Attribute attribute : curr.getAttributes()) {
			if (isSame(attribute.getNamespace(), oldNamespace)) {
				attribute.setNamespace(newNamespace);
				movedAttributes.add(attribute);
			}
		}
		if (propagate) {
			for (Element child : curr.getChildren()) {
				move(child);
			}
		}
	}

	@Override
	public boolean redo() {
		declared = false;
		// The old declaration is taken off before any node moves and the new one is added only
		// after, so the two are never declared side by side.
		for (Namespace additional : element.getAdditionalNamespaces()) {
			declared |= isSame(additional, oldNamespace);
		}
		if (declared) {
			NamespaceUtils.removeNamespaceDeclaration(element, oldNamespace);
		}
		movedElements.clear();
		movedAttributes.clear();
		move(element);
		if (declared) {
			element.addNamespaceDeclaration(newNamespace);
		}
		return true;
	}

	@Override
	public boolean undo() {
		if (declared) {
			NamespaceUtils.removeNamespaceDeclaration(element, newNamespace);
		}
		for (Element moved : movedElements) {
			moved.setNamespace(oldNamespace);
		}
		for (Attribute moved : movedAttributes) {
			moved.setNamespace(oldNamespace);
		}
		if (declared) {
			element.addNamespaceDeclaration(oldNamespace);
		}
		return true;
	}

	@Override
	public String getOldValueLabel() {
		return getDeclarationString(oldNamespace);
	}

	@Override
	public String getNewValueLabel() {
		return getDeclarationString(newNamespace);
	}

	@Override
	public String getTypeString() {
		// When both prefix and URI changed, or neither did, the general label is returned.
		boolean prefixChanged = !oldNamespace.getPrefix().equals(newNamespace.getPrefix());
		boolean uriChanged = !oldNamespace.getURI().equals(newNamespace.getURI());
		if (prefixChanged && !uriChanged) {
			return Global.appSpecific.getLangString("NAMESPACE_PREFIX_CHANGED");
		} else if (uriChanged && !prefixChanged) {
			return Global.appSpecific.getLangString("NAMESPACE_URI_CHANGED");
		}
		return Global.appSpecific.getLangString("NAMESPACE_CHANGED");
	}
}
