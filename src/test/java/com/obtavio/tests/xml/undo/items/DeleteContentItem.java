/*
 * Deletes the wrapped node itself, of any node type, through the undo manager and returns true.
 */
package com.obtavio.tests.xml.undo.items;

import org.jdom2.Content;

public class DeleteContentItem extends Item {

	public DeleteContentItem(Content content) {
		super(content);
	}

	public boolean perform() {
		undoManager.deleteContent(content);
		dump(this, content.toString(), null);
		return true;
	}

}
