/*
 * Records the reversal of an earlier deletion by handing the work to that ContentDeleted action
 * with the roles swapped. Redo calls its undo, which reinserts the node and clears its active
 * flag. Undo calls its redo, which removes the node again and sets the flag.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;

public class ContentUndeleted extends ContentAction {
	private ContentDeleted contentDeletedAction = null;

	/**
	 * The deletion action must not be null, since undo and redo use it without a check.
	 */
	public ContentUndeleted(Content content, ContentDeleted contentDeletedAction) {
		super(content);
		this.contentDeletedAction = contentDeletedAction;
		contentName = ContentUtils.getNameWithNamespace(content);
	}

	@Override
	public String toString() {
		return getClass() + ": contentName=" + contentName + " " + super.toString();
	}

	@Override
	public boolean undo() {
		this.contentDeletedAction.redo();
		return true;
	}

	@Override
	public boolean redo() {
		this.contentDeletedAction.undo();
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

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("ELEMENT_UNDELETED");
	}

	public ContentDeleted getContentDeletedAction() {
		return contentDeletedAction;
	}

}
