/*
 * Records a rename of a node. The old qualified name is read from the node at construction, and
 * the new one comes from the caller. Undo and redo write the name and namespace back and return
 * what ChangeContentUtils reports.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.content.ChangeContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;

public class ContentNameModified extends ContentAction {
	public String oldName;
	public String newName;

	public ContentNameModified(Content content, String newName) {
		super(content);
		this.oldName = ContentUtils.getNameWithNamespace(content);
		this.newName = newName;
	}

	@Override
	public String toString() {
		return getClass() + ": oldName=" + oldName + ", newName=" + newName + super.toString();
	}

	@Override
	public boolean undo() {
		return ChangeContentUtils.setContentNameAndNamespace(content,oldName);
	}

	@Override
	public boolean redo() {
		return ChangeContentUtils.setContentNameAndNamespace(content,newName);
	}

	@Override
	public String getNewValueLabel() {
		return newName;
	}

	@Override
	public String getOldValueLabel() {
		return oldName;
	}

	@Override
	public boolean add(ActionPerformed otherAction) {
		// A later rename of the same node object is folded in: its new name and position go to
		// updateValueIfNew, and the negation of that result is returned.
		if (otherAction instanceof ContentNameModified) {
			ContentNameModified action = (ContentNameModified) otherAction;
			if (this.content == action.content) {
				String valueToSet = ((ContentNameModified) otherAction).newName;
				return !updateValueIfNew(valueToSet,action.getPosition());
			}
		}
		return false;
	}

	/**
	 * Replaces the target name, so the next redo applies newText.
	 */
	@Override
	public void setNewText(String newText) {
		this.newName = newText;
	}
	
	@Override
	public String getValue2() {
		return newName;
	}

	@Override
	public String getValue1() {
		return oldName;
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("ELEMENT_CHANGED");
	}

}
