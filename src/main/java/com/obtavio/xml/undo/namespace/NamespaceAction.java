package com.obtavio.xml.undo.namespace;

import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.undo.ActionPerformed;

import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.filter.Filters;

/**
 * A change of the namespaces of an element. The constructor records the change, redo() makes it.
 */
public abstract class NamespaceAction extends ActionPerformed {
	protected Element element;
	/** The namespaces of the element's descendants before redo(), given back by undo(). */
	private final Map<Element, Namespace> descendantNamespaces = new HashMap<Element, Namespace>();

	public NamespaceAction(Element element) {
		this.element = element;
	}

	/** Notes the namespaces of the descendants, which a change of the default namespace moves. */
	protected void rememberDescendantNamespaces() {
		descendantNamespaces.clear();
		for (Element descendant : element.getDescendants(Filters.element())) {
			descendantNamespaces.put(descendant, descendant.getNamespace());
		}
	}

	/** Gives the descendants back the namespaces noted by rememberDescendantNamespaces(). */
	protected void restoreDescendantNamespaces() {
		for (Map.Entry<Element, Namespace> entry : descendantNamespaces.entrySet()) {
			entry.getKey().setNamespace(entry.getValue());
		}
	}

	public Element getElement() {
		return element;
	}

	/** The declaration as written in XML, e.g. xmlns:ns="uri". */
	protected static String getDeclarationString(Namespace namespace) {
		String prefix = namespace.getPrefix().length() == 0 ? "" : ":" + namespace.getPrefix();
		return "xmlns" + prefix + "=\"" + namespace.getURI() + "\"";
	}

	@Override
	public String getAffectedString() {
		if (element.getParentElement() == null) {
			return MiscUtils.getPathSteps(element, null).getPathStringWithoutIndicesFull();
		} else {
			return MiscUtils.getPathSteps(element, null).getPathStringWithIndicesFull();
		}
	}

	@Override
	public String getValue1() {
		return getOldValueLabel();
	}

	@Override
	public String getValue2() {
		return getNewValueLabel();
	}

	@Override
	public void setNewText(String newText) {
		throw new RuntimeException("needs to be overwritten");
	}

	@Override
	public boolean add(ActionPerformed otherAction) {
		return false;
	}
}
