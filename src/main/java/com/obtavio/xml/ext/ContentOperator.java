/*
 * Applies content edits to a JDOM tree (adding, inserting, renaming, revaluing, moving and
 * deleting nodes) and registers each one as an undoable action with the shared Xml base. Adding
 * and inserting change the tree through utility classes and then record the action. The other
 * edits build the action and let its redo perform the change.
 */
package com.obtavio.xml.ext;

import com.obtavio.xml.Xml;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.content.AddContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.elements.ContentAdded;
import com.obtavio.xml.undo.elements.ContentAddedBefore;
import com.obtavio.xml.undo.elements.ContentDeleted;
import com.obtavio.xml.undo.elements.ContentMoved;
import com.obtavio.xml.undo.elements.ContentNameModified;
import com.obtavio.xml.undo.elements.ContentValueModified;

import org.jdom2.Content;
import org.jdom2.Element;

public class ContentOperator {
	private final Xml base;

	public ContentOperator(Xml base) {
		this.base = base;
	}

	// TODO no sorting WebServiceConsumer
	public void addContent(Element parent, Content content) {
		// Appends through XmlUtilsCommon, then records the added node.
		XmlUtilsCommon.addContent(parent, content);
		ContentAdded action = new ContentAdded(content);
		base.addAction(action);
	}

	// this can't be used if you need to decide on
	// sorting or not
	public Element addElement(Element parent, String fullName, String value) throws MissingNamespaceException {
		// Builds the element from a possibly prefixed name. If this throws
		// MissingNamespaceException, no action is recorded.
		Element element = AddContentUtils.createElement(parent, fullName, value);
		XmlUtilsCommon.addContent(parent, element);
		ContentAdded action = new ContentAdded(element);
		base.addAction(action);
		return element;
	}

	public void insertBefore(Content content, Content before) {
		AddContentUtils.insertBefore(content, before);
		ContentAddedBefore action = new ContentAddedBefore(content, before);
		base.addAction(action);
	}

	public boolean setContentNameAndNamespace(Content content, String name) {
		if (content == null) {
			return false;
		}
		boolean done = false;
		// The action performs the rename in redo and is recorded only if redo reports success.
		ContentNameModified action = new ContentNameModified(content, name);
		done = action.redo();
		if (done) {
			base.addAction(action);
		}
		return done;
	}

	/**
	 * 
	 * @param content
	 * @param value
	 * @param position
	 *            -1 for first child, else 0 to intf.counter for value
	 */
	public ContentValueModified setContentValue(final Content content, final String value, int position) {
		// Compares with the node's value or its first child's value. An equal value returns null
		// and records nothing.
		String current = ContentUtils.getValueOrFirstChild(content);
		if (current.equals(value)) {
			return null;
		}
		ContentValueModified action = new ContentValueModified(content, position);
		action.setNewText(value);
		action.redo();
		base.addAction(action);
		return action;
	}

	/**
	 * Repeats ContentMoved steps, each recorded as its own action, until content's index in the
	 * parent is greater than ref's when moving down, or less than it when moving up. Content equal
	 * to ref, or under another parent, is left as is.
	 */
	public void moveBeforeOrAfter(Content content, Content ref, boolean down) {
		Element parent = content.getParentElement();
		if (content == ref || ref.getParentElement() != parent) {
			return;
		}
		while (true) {
			int index1 = parent.indexOf(content);
			int index2 = parent.indexOf(ref);

			boolean proceed = true;

			if (down && index1 > index2) {
				// this is inverted for down
				proceed = false;
			}
			if (!down && index1 < index2) {
				proceed = false;
			}
			if (!proceed) {
				break;
			}
			// Registered before redo applies the move.
			ContentMoved action = new ContentMoved(content, down);
			base.addAction(action);
			action.redo();
		}
	}

	/**
	 * Registers the deletion, then lets redo remove the node, and returns the action to the
	 * caller.
	 */
	public ContentDeleted deleteContent(Content content) {
		ContentDeleted action = new ContentDeleted(content);
		base.addAction(action);
		action.redo();
		return action;
	}
}
