/*
 * Records the removal of a node: redo removes it again, and undo reinserts it under the parent
 * captured at construction. Undo chooses the spot in this order: directly after a reference node
 * if one was set, else through an optional operator, else at the original index. The isActive flag
 * is true while the deletion is in effect and false after undo.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.raw.content.AddContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;
import org.jdom2.Element;

public class ContentDeleted extends ContentAction {
	Element parent = null;
	/**
	 * The node's position within its parent at construction; it stays -1 if the node was already
	 * detached.
	 */
	private int parentIndex = -1;
	boolean isActive = true;

	private Content refNode = null;

	private IContentDeletedOperator contentDeletedOperator = null;

	public ContentDeleted(Content content) {
		super(content);
		if (content.getParentElement() != null) {
			parent = content.getParentElement();
			if (content.getParentElement() != null) {
				this.parentIndex = content.getParentElement().indexOf(content);
			}
		}
		contentName = ContentUtils.getNameWithNamespace(content);
	}

	public void setContentDeletedOperator(IContentDeletedOperator contentDeletedOperator) {
		this.contentDeletedOperator = contentDeletedOperator;
	}

	public void setIsActive(boolean val) {
		this.isActive = val;
	}

	public boolean getIsActive() {
		return isActive;
	}

	@Override
	public String toString() {
		return getClass() + ": contentName=" + contentName + ", refNode=" + refNode + ", " + super.toString();
	}

	@Override
	public boolean undo() {
		setIsActive(false);
		// A node that already has a parent is left where it is, so a repeated undo does not insert
		// it twice.
		if (content.getParentElement() != null) {
			return true;
		}
		Content behind = null;
		if (refNode != null) {
			// re-insert directly after the reference node
			int index = parent.indexOf(refNode);
			index++;
			if (index < parent.getContentSize()) {
				behind = parent.getContent(index);
			}

			if (behind == null) {
				// at the end
				XmlUtilsCommon.addContent(parent,content);
			} else {
				AddContentUtils.insertBefore(content, behind);
			}
		} else {
			// When an operator is present, it does the whole reinsertion and the saved index is
			// not used.
			if (contentDeletedOperator != null) {
				contentDeletedOperator.insert(this);
				return true;
			}
			if (this.parentIndex < parent.getContentSize()) {
				behind = parent.getContent(this.parentIndex);
			}

			if (behind == null) {
				// at the end
				XmlUtilsCommon.addContent(parent,content);
			} else {
				AddContentUtils.insertBefore(content, behind);
			}
		}
		return true;
	}

	@Override
	public boolean redo() {
		setIsActive(true);
		ContentUtils.removeContent(this.content);
		return true;
	}

	@Override
	public String getNewValueLabel() {
		return "-";
	}

	@Override
	public String getOldValueLabel() {
		return "-";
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

	public Element getParent() {
		return parent;
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("ELEMENT_DELETED");
	}

	public Content getRefNode() {
		return refNode;
	}

	public void setRefNode(Content refNode) {
		this.refNode = refNode;
	}

	@Override
	public String getAffectedString() {
		// While detached, the node has no indices of its own, so the parent's indexed path is
		// joined with the node's path without indices.
		if (content.getParentElement() == null) {
			return MiscUtils.getPathSteps(parent, null).getPathStringWithIndicesFull() + "/" + MiscUtils.getPathSteps(content,null).getPathStringWithoutIndicesFull();
		} else {
			return super.getAffectedString();
		}
	}

}
