/*
 * Records the insertion of a node so that undo can remove it and redo can put it back. The
 * constructor takes a snapshot of the parent, the parent's path and the node's index, so the node
 * must already be attached when it is built. Redo uses that saved index, not a sibling reference.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.consumer.Global;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.raw.TypeUtils;
import com.obtavio.xml.raw.content.AddContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;
import org.jdom2.Element;

public class ContentAdded extends ContentAction {
	Element parent = null;

	PathSteps parentSteps = null;
	int insertionIndex = -1;

	public ContentAdded(Content content) {
		super(content);
		parent = content.getParentElement();
		// A detached node has no position to restore, so the action is refused outright.
		if (parent == null){
			throw new RuntimeException("Parent null in ContentAdded");
		}
		parentSteps = MiscUtils.getPathSteps(parent, null);
		insertionIndex = content.getParentElement().indexOf(content);
		contentName = ContentUtils.getNameWithNamespace(content);
	}

	public Element getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return getClass() + ": parentSteps=" + parentSteps.persist() + super.toString();
	}

	@Override
	public boolean undo() {
		ContentUtils.removeContent(this.content);
		return true;
	}

	@Override
	public boolean redo() {
		Content behind = null;
		// Example: with insertionIndex 3 and three children left after undo, there is no child at
		// 3, so the node is appended; with five children it goes before child 3 and lands at index
		// 3 again.
		if (insertionIndex < parent.getContentSize()) {
			behind = parent.getContent(insertionIndex);
		}
		if (behind == null) {
			// at the end
			XmlUtilsCommon.addContent(parent,content);
		} else {
			AddContentUtils.insertBefore(content,behind);
		}
		return true;
	}

	@Override
	public String getNewValueLabel() {
		// A name that TypeUtils maps to a node type is shown as the localized text for that type,
		// not as the raw name.
		XmlUtilsCommon.NODE_TYPE type = TypeUtils.getNodeTypeFromString(contentName);
		if (type != null) {
			return Global.appSpecific.getTextForNodeType(type);
		}
		return contentName;
	}

	@Override
	public String getOldValueLabel() {
		return "-";
	}

	@Override
	public boolean add(ActionPerformed otherAction) {
		// Returns true only for a rename of this same node object, compared by identity; any other
		// action returns false.
		if (otherAction instanceof ContentNameModified) {
			ContentNameModified action = (ContentNameModified) otherAction;
			if (this.content == action.content) {
				return true;
			}
		}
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
		return Global.appSpecific.getLangString("ELEMENT_ADDED");
	}

}
