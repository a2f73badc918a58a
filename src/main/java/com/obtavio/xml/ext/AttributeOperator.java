/*
 * Changes attributes of a JDOM tree and records each change as an undoable action on the shared
 * Xml base. Each method creates the action from the attribute's state before the change and
 * registers it with base.addAction. It does so either after applying the change itself, or before
 * letting the action's redo apply it.
 */
package com.obtavio.xml.ext;

import com.obtavio.misc.Pair;
import com.obtavio.xml.Xml;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.intf.IAttributeOperator;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.AttributeUtils;
import com.obtavio.xml.undo.attributes.AttributeAdded;
import com.obtavio.xml.undo.attributes.AttributeDeleted;
import com.obtavio.xml.undo.attributes.AttributeNameModified;
import com.obtavio.xml.undo.attributes.AttributeValueModified;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class AttributeOperator implements IAttributeOperator {
	private final Xml base;

	public AttributeOperator(Xml base) {
		this.base = base;
	}

	/**
	 * Renames an attribute using the name and namespace that XmlUtilsCommon.findNameAndNamespace
	 * resolves for its parent element. Returns false and records nothing when resolution throws,
	 * when it yields no name or namespace, or when the parent already has an attribute under that
	 * name.
	 */
	public boolean setAttributeNameAndNamespace(Attribute attribute, String nameAndNamespace) {
		// Created before the rename, so it captures the old name for undo.
		AttributeNameModified action = new AttributeNameModified(attribute);
		Attribute exists = AttributeUtils.getAttribute(attribute.getParent(), nameAndNamespace);

		Pair<String, Namespace> values = null;
		try {
			// TODO; default: throw?
			values = XmlUtilsCommon.findNameAndNamespace(attribute.getParent(), nameAndNamespace);
		} catch (Exception e) {
			return false;
		}
		if (values.getFirst() == null || values.getSecond() == null) {
			return false;
		}

		if (exists == null) {
			attribute.setName(values.getFirst());
			attribute.setNamespace(values.getSecond());
			action.setNewName(attribute);
			base.addAction(action);
			return true;
		}
		return false;
	}

	/**
	 * Returns null and records nothing when the value is already equal; otherwise returns the
	 * recorded action.
	 */
	public AttributeValueModified setAttributeValue(Attribute attribute, String value) {
		String current = AttributeUtils.getValue(attribute);
		if (current.equals(value)) {
			return null;
		}
		AttributeValueModified action = new AttributeValueModified(attribute);
		AttributeUtils.setValue(attribute, value);
		action.setNewValue(attribute);
		base.addAction(action);
		return action;
	}

	/**
	 * Updates an existing attribute or adds a new one under name. An equal value returns the
	 * existing attribute without recording anything.
	 */
	public Attribute setAttribute(Element element, String name, String value) throws MissingNamespaceException {
		Attribute found = AttributeUtils.getAttribute(element, name);
		AttributeValueModified actionModified = null;
		String oldValue = null;

		if (found != null) {
			// The action must capture the old value before setAttribute overwrites it.
			actionModified = new AttributeValueModified(found);
			oldValue = AttributeUtils.getValue(found);
			if (oldValue.equals(value)) {
				return found;
			}
		}
		AttributeUtils.setAttribute(element, name, value);

		if (found == null) {
			// The new attribute is looked up by name after creation, so the added action refers to
			// the instance now held by the element.
			found = AttributeUtils.getAttribute(element, name);
			AttributeAdded actionAdded = new AttributeAdded(found);
			base.addAction(actionAdded);
		} else {
			actionModified.setNewValue(found);
			base.addAction(actionModified);
		}
		return found;

	}

	/**
	 * Registers the deletion first, then redo performs the removal.
	 */
	public void deleteAttribute(Attribute attribute) {
		AttributeDeleted action = new AttributeDeleted(attribute);
		base.addAction(action);
		action.redo();
	}

}
