/*
 * Base for undo actions on one JDOM node: it holds the node and, where a subclass fills it, the
 * node's name with namespace, while subclasses supply undo and redo.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Content;

public abstract class ContentAction extends ActionPerformed {
	protected Content content;
	protected String contentName = null;

	public ContentAction(Content content) {
		this.content = content;
	}

	public ContentAction(Content content, int position) {
		super(position);
		this.content = content;
	}
	
	/**
	 * Subclasses that keep an editable new value override this, and any other subclass fails here.
	 */
	@Override
	public void setNewText(String newValue) {
		throw new RuntimeException("needs to be overwritten");
	}

	public Content getContent() {
		return content;
	}

	public String getContentName() {
		return contentName;
	}

	@Override
	public String getAffectedString() {
		// A node without a parent has no position, so its path is given without indices.
		if (content.getParentElement() == null) {
			// inactive item
			return MiscUtils.getPathSteps(content, null).getPathStringWithoutIndicesFull();
		} else {
			return MiscUtils.getPathSteps(content, null).getPathStringWithIndicesFull();
		}
	}
}
