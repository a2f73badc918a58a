package com.obtavio.xml.raw;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;
import com.obtavio.xml.raw.content.QueryContentUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;

public class SiblingUtils {

	/**
	 * Returns the children of parent of the given type in document order; elements only if named qName.
	 */
	public static List<Content> getSiblingsUseNamespace(Element parent, NODE_TYPE type, String qName) {
		ArrayList<Content> siblings = new ArrayList<Content>();
		if (type == NODE_TYPE.ELEMENT) {
			siblings.addAll(QueryContentUtils.getChildrenUseNamespace(parent, qName));
			return siblings;
		}
		for (Content child : parent.getContent()) {
			if (TypeUtils.getNodeType(child) == type) {
				siblings.add(child);
			}
		}
		return siblings;
	}
}
