/*
 * Variant of ContentAdded whose redo puts the node back in front of the given sibling, within the
 * parent saved at construction, instead of at the saved index.
 */
package com.obtavio.xml.undo.elements;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.raw.content.AddContentUtils;

import org.jdom2.Content;

public class ContentAddedBefore extends ContentAdded {
	Content before = null;
	PathSteps beforeSteps = null;

	public ContentAddedBefore(Content content, Content before) {
		super(content);
		this.before = before;
		this.beforeSteps = MiscUtils.getPathSteps(before, null);
	}


	@Override
	public boolean redo() {
		AddContentUtils.insertBeforeUseParent(content, before, this.parent);
		return true;
	}
}
