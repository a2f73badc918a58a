/*
 * Empties or deletes the selected kinds of content in an element and, optionally, in all its
 * descendants. Every single change goes through the attribute and content operators of the shared
 * Xml base, so each one becomes its own undoable action.
 */
package com.obtavio.xml.ext;

import com.obtavio.xml.Xml;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.TypeUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.raw.content.QueryContentUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Text;

public class SpecialsOperator {
	private final Xml base;

	public SpecialsOperator(Xml base) {
		this.base = base;
	}

	// clears or deletes the selected kinds of content, optionally recursing into child elements
	public void cleanContentSelective(final Element element, boolean withChildren, final boolean delete,
			final boolean cleanAttributes, final boolean cleanChildren, final boolean cleanText,
			final boolean cleanComment, final boolean cleanCDATA, final boolean cleanPI) {
		if (cleanAttributes) {
			final List<Attribute> attributes = element.getAttributes();
			// Iterates over a copy, because deleting through the operator removes attributes from
			// the list the element returns.
			ArrayList<Attribute> attributesCopy = new ArrayList<Attribute>();
			attributesCopy.addAll(attributes);
			for (Attribute attribute : attributesCopy) {
				if (delete) {
					base.attrOp.deleteAttribute(attribute);
				} else {
					// Clearing sets the value to empty; setAttributeValue records nothing for an
					// attribute that is already empty.
					base.attrOp.setAttributeValue(attribute, "");
				}
			}
		}
		final List<Content> children = element.getContent();
		// A copy again, since deletes and recursion change the element's content list during the
		// loop.
		List<Content> childrenCopy = new ArrayList<Content>();
		childrenCopy.addAll(children);

		for (Content content : childrenCopy) {
			final Content currContent = content;
			boolean handle = false;
			final XmlUtilsCommon.NODE_TYPE type = TypeUtils.getNodeType(currContent);
			if (type == XmlUtilsCommon.NODE_TYPE.ELEMENT) {
				final Element curr = (Element) currContent;
				// Descendants are cleaned before the element itself may be deleted or cleared.
				if (withChildren) {
					cleanContentSelective(curr, withChildren, delete, cleanAttributes, cleanChildren,
							cleanText, cleanComment, cleanCDATA, cleanPI);
				}
				if (cleanChildren) {
					handle = true;
				}
			}
			if (cleanText && type == XmlUtilsCommon.NODE_TYPE.TEXT) {
				Text text = (Text) currContent;
				String theText = ContentUtils.getValueOrFirstChild(text);
				// Only text with non-whitespace characters is handled, and only when its value
				// differs from that of the parent's first text node. That first node, and any text
				// equal to it, are kept.
				if (theText.trim().length() > 0) {
					Element parent = text.getParentElement();
					Text firstText = ContentUtils.getFirstText(parent);
					boolean doit = false;
					if (firstText == null) {
						doit = true;
					} else {
						String theTextFirstText = ContentUtils.getValueOrFirstChild(firstText);
						if (!theTextFirstText.equals(theText)) {
							doit = true;
						}
					}
					if (doit) {
						handle = true;
						if (!delete) {
							// When clearing rather than deleting, a node whose full text is blank
							// is left alone.
							if (QueryContentUtils.getFullText(text).trim().length() == 0) {
								continue;
							}
						}
					}
				}
			}
			if (cleanComment && type == XmlUtilsCommon.NODE_TYPE.COMMENT) {
				handle = true;
			}
			if (cleanCDATA && type == XmlUtilsCommon.NODE_TYPE.CDATA) {
				handle = true;
			}
			if (cleanPI && type == XmlUtilsCommon.NODE_TYPE.PI) {
				handle = true;
			}
			if (handle) {
				if (delete) {
					base.contentOp.deleteContent(currContent);
				} else {
					// -1 makes setContentValue target the first child.
					base.contentOp.setContentValue(currContent, "", -1);
				}
			}
		}
	}
}
