/*
 * Converts the wrapped node to a different random node type through the undo manager's
 * setNodeType.
 */
package com.obtavio.tests.xml.undo.items;

import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;
import com.obtavio.xml.raw.TypeUtils;

import org.jdom2.Content;
import org.jdom2.Element;

public class SetContentTypeItem extends Item {

	public SetContentTypeItem(Content content) {
		super(content);
	}

	public boolean perform() {
		// Elements that still have content are refused.
		if (content instanceof Element) {
			boolean hasContent=XmlUtilsCommon.hasContent((Element) content);
			if (hasContent) return false;
		}
		NODE_TYPE oldType=TypeUtils.getNodeType(content);
		NODE_TYPE newType=null;
		// getRandomType does not return null, so the loop ends once a type other than the current
		// one is drawn.
		while (newType==null) {
			newType=getRandomType();
			if (oldType==newType) newType=null;
		}
		undoManager.setNodeType(content, newType,"new");
		return true;
	}
	
}
