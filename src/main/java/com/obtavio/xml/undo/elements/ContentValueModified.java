/*
 * Records a change of a node's text value. The old value is read from the node when the action is
 * built, so the action must be created before the edit. The new value comes later, either from
 * setNewValue, which reads the node again, or from setNewText. Undo and redo write the stored
 * value back through ChangeContentUtils.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.content.ChangeContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;

public class ContentValueModified extends ContentAction {
	public String oldValue;
	public String newValue;

	public ContentValueModified(Content content, int position) {
		super(content,position);
		this.oldValue = ContentUtils.getValueOrFirstChild(content);
	}

	public void setNewValue(Content content) {
		this.newValue = ContentUtils.getValueOrFirstChild(content);
	}

	@Override
	public String toString() {
		return getClass() + ": oldValue=" + oldValue + ", newValue=" + newValue + super.toString();
	}

	@Override
	public boolean undo() {
		ChangeContentUtils.setValue(content,oldValue);
		return true;
	}

	@Override
	public boolean redo() {
		ChangeContentUtils.setValue(content,this.newValue);
		return true;
	}

	@Override
	public String getNewValueLabel() {
		return newValue;
	}

	@Override
	public String getOldValueLabel() {
		return oldValue;
	}

	@Override
	public boolean add(ActionPerformed otherAction) {
		// A later value change on the same node object is merged: its new value and position go to
		// updateValueIfNew, and the negation of that result is returned.
		if (otherAction instanceof ContentValueModified) {
			ContentValueModified action = (ContentValueModified) otherAction;
			if (this.content == action.content) {
				String valueToSet = ((ContentValueModified) otherAction).newValue;
				return !updateValueIfNew(valueToSet,action.getPosition());
			}
		}
		return false;
	}

	@Override
	public void setNewText(String newText) {
		this.newValue = newText;
	}

	@Override
	public String getValue2() {
		return newValue;
	}

	@Override
	public String getValue1() {
		return oldValue;
	}

	@Override
	public String getTypeString() {
		return Global.appSpecific.getLangString("ELEMENT_CHANGED");
	}

}
