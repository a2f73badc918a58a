/*
 * Records a one-step move of a node up or down among its siblings. Redo repeats the move in the
 * recorded direction and undo moves the opposite way, while a dummy action does neither. A move
 * uses the node's current parent and skips any sibling that ContentUtils does not count as real
 * content.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.raw.content.MoveContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;

import xml.LogHandler;

public class ContentMoved extends ContentAction {
	Element parent = null;
	private boolean down = false;
	private boolean isDummy = false;


	public ContentMoved(Content content, boolean down) {
		super(content);
		parent = content.getParentElement();
		this.down = down;
	}

	public void setIsDummy(boolean isDummy) {
		this.isDummy = isDummy;
	}

	@Override
	public boolean redo() {
		if (isDummy) {
			return true;
		}
		moveContent(this.down);
		return true;
	}

	@Override
	public boolean undo() {
		if (isDummy) {
			return true;
		}
		moveContent (!this.down);
		return true;
	}

	private void moveContent(boolean down) {
		// Uses the current parent, not the saved field, and a detached node is not moved.
		Element parent = content.getParentElement();
		if (parent == null) {
			return;
		}
		int index = parent.indexOf(content);
		List<Content> children = parent.getContent();
		Content otherContent = null;
		// Example: with children [A, whitespace, B] and A moving down, the index goes from 0 to 1,
		// which is skipped as not real, then to 2, so A is moved relative to B.
		while (otherContent == null) {
			Content current = null;
			if (down) {
				index++;
			} else {
				index--;
			}
			// Moving the first child up runs past the start, so the move is logged and abandoned.
			if (index < 0) {
				LogHandler.warn("Invalid move operation1: " + down + ", " + parent + ", " + content);
				return;
			}
			// Past the end the last child is examined instead, and if it is not real content the
			// move is abandoned.
			if (index < children.size()) {
				current = children.get(index);
			} else {
				// end reached
				current = children.get(children.size()-1);
			}
			boolean ok = ContentUtils.isRealContent(current);
			if (ok) {
				otherContent = current;
			} else {
				if (index >= children.size()) {
					LogHandler.warn("Invalid move operation2: " + down + ", " + parent + ", " + content);
					return;
				}
			}
		}
		MoveContentUtils.moveContent(content, otherContent, down);
	}

	@Override
	public String toString() {
		return getClass() + ": content=" + content + ", " + super.toString();
	}

	@Override
	public String getNewValueLabel() {
		if (down) {
			return Global.appSpecific.getLangString("MOVED_DOWN");
		} else {
			return Global.appSpecific.getLangString("MOVED_UP");
		}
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
		return Global.appSpecific.getLangString("ELEMENT_MOVED");
	}

	public boolean getDown() {
		return down;
	}

}
