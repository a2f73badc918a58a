/*
 * Records a change of a node's type by swapping the node for a new node of the new type at the
 * same index in the same parent. The replacement is built on the first redo and kept, so later
 * undo and redo cycles swap the same two objects. The constructor reads the parent, so the node
 * must be attached.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.TypeUtils;
import com.obtavio.xml.raw.content.AddContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;
import org.jdom2.Element;

public class ContentTypeChanged extends ContentAction {
	XmlUtilsCommon.NODE_TYPE oldType = null;
	XmlUtilsCommon.NODE_TYPE newType = null;
	int parentIndex = -1;
	Content newContent = null;
	Element parent = null;

	public ContentTypeChanged(Content content, XmlUtilsCommon.NODE_TYPE newType) {
		super(content);
		this.oldType = TypeUtils.getNodeType(content);
		parentIndex = content.getParentElement().indexOf(content);
		parent = content.getParentElement();
		this.newType = newType;
	}

	@Override
	public boolean redo() {
		// Only an element without children can change type, and a node that already has the target
		// type fails before anything changes.
		if ((content instanceof Element) && ContentUtils.hasContent((Element) content)) {
			throw new RuntimeException("Cannot change type of element with content");
		}
		if (TypeUtils.getNodeType(content) == newType) {
			throw new RuntimeException("Has already this type: " + newType);
		}
		String name = ContentUtils.getNameWithNamespace(content);
		// A name starting with "#" is not carried over, and "new" is used instead.
		if (name.startsWith("#")) {
			name = "new";
		}
		// Under XML namespaces a processing-instruction target may not contain a colon, so a
		// prefixed name is replaced as well.
		if (name.contains(":") && (newType == XmlUtilsCommon.NODE_TYPE.PI)) {
			name = "new";
		}
		if (this.newContent == null) {
			try {
				this.newContent = AddContentUtils.createEmptyNodeNamespaceSafe(parent,newType,name, ContentUtils.getValueOrFirstChild(content));
			} catch (MissingNamespaceException e) {
				return false;
			}
		}
		Content behind = null;
		// Example: with parentIndex 2, the new node is inserted at 2, the old node moves to 3, and
		// the old node is then removed.
		if (parentIndex < parent.getContentSize()) {
			behind = parent.getContent(this.parentIndex);
		}
		if (behind == null) {
			// at the end
			XmlUtilsCommon.addContent(parent,this.newContent);
		} else {
			AddContentUtils.insertBefore(this.newContent, behind);
		}
		ContentUtils.removeContent(content);
		return true;
	}

	@Override
	public boolean undo() {
		Content behind = null;
		// Mirrors redo: the original node goes back in front of the replacement at parentIndex,
		// then the replacement is removed.
		if (parentIndex < parent.getContentSize()) {
			behind = parent.getContent(this.parentIndex);
		}
		if (behind == null) {
			// at the end
			XmlUtilsCommon.addContent(parent,content);
		} else {
			AddContentUtils.insertBefore(content, behind);
		}
		ContentUtils.removeContent(this.newContent);
		return true;
	}

	@Override
	public String toString() {
		return getClass() + ": content=" + content + ", newType=" + newType.toString() + super.toString();
	}

	@Override
	public String getNewValueLabel() {
		return Global.appSpecific.getTextForNodeType(this.newType);
	}

	@Override
	public String getOldValueLabel() {
		return Global.appSpecific.getTextForNodeType(this.oldType);
	}

	@Override
	public boolean add(ActionPerformed otherAction) {
		return false;
	}

	@Override
	public String getValue2() {
		throw new RuntimeException("not supported");
	}

	@Override
	public String getValue1() {
		throw new RuntimeException("not supported");
	}

	public Content getNewContent() {
		return newContent;
	}

	public Element getParent() {
		return parent;
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("NODE_TYPE_CHANGED");
	}

}
