/*
 * Helpers for XML names, node paths and lookups over JDOM2 content. Names of the form prefix:local
 * are checked against a character blacklist and split, and the prefix is resolved through an
 * element and its ancestors. getPathSteps locates a node by name and sibling index from the top
 * down, and the getStringRange methods pass such steps, with the raw text, to XmlStringMapping.
 * The rest read XPath results, integer child values, and names or values from an attribute or from
 * content.
 */
package com.obtavio.xml.raw;

import com.obtavio.consumer.Global;
import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.XmlStringMapping;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.content.ChangeContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.raw.content.QueryContentUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.xpath.XPath;

public class MiscUtils {
	/**
	 * The first character must be outside the blacklist and must not be a digit, '-' or '.'; later
	 * characters need only be outside the blacklist. An empty name fails because the first class
	 * must match exactly once. ':' is allowed, so callers split on it first.
	 */
	public static boolean isValidNodeName(String name) {
		return name.matches("["+MiscUtils.getInvalidNameCharacters()+"^0-9^\\-^\\.]{1}["+MiscUtils.getInvalidNameCharacters()+"]*");
	}
	
	/**
	 * With ':' the first segment is the prefix and the second the local part. For an Element the
	 * prefix is resolved on it and its ancestors, so "p:item" under a parent declaring p yields
	 * ("item", that namespace). An invalid part, such as the empty prefix of ":item", leaves its
	 * slot unfilled, and non-element content gets no namespace.
	 */
	public static Pair<String,Namespace> findNameAndNamespace(Content content, String newName) throws MissingNamespaceException {
		Pair<String,Namespace> pair = new Pair<String,Namespace>();
		if (newName.indexOf(":")==-1) {
			if (isValidNodeName(newName)) {
				pair.setFirst(newName);
				pair.setSecond(Namespace.NO_NAMESPACE);
			}
		} else {
			String [] splitted = newName.split(":");
			// Reached for names made only of colons, e.g. ":", which split into no segments.
			if (splitted.length == 0) {
				return pair;
			}
			if (isValidNodeName(splitted[0])) {
				if (splitted.length > 1 && isValidNodeName(splitted[1])) {
					pair.setFirst(splitted[1]);					
				}
				if (TypeUtils.isElement(content)) {
					Element element = (Element)content;
					Namespace find = NamespaceUtils.getNamespaceIncludeParents(element,splitted[0]);
					if (find==null) {
						// XML namespace is implicit
						if (splitted[0].equals("xml")) {
							find = Namespace.getNamespace("xml","http://www.w3.org/XML/1998/namespace");
						}
					}
					if (find==null) throw new MissingNamespaceException(element);
					if (find!=null) {
						pair.setSecond(find);
					}
				}
			}
		}
		return pair;		
	}
	
	/**
	 * Returns the text before the first ':', so "p:item" gives "p" and ":item" gives the empty
	 * string; "p:" gives null because split drops the trailing empty segment.
	 */
	public static String extractNS(String name) {
		if (name.indexOf(":")==-1) {
			// no namespace
			return null;
		}
		String [] splitted = name.split(":");
		if (splitted.length < 2) {
			// incorrect xml
			return null;
		}
		return splitted[0];
	}

	/**
	 * A leading or trailing ':' is stripped before splitting, so ":item" gives "item" and "p:"
	 * gives "p"; otherwise the second segment is returned, so "a:b:c" gives "b".
	 */
	public static String extractName(String name) {
		if (name.startsWith(":")) {
			return name.substring(1);
		}
		if (name.endsWith(":")) {
			return name.substring(0, name.length()-1);
		}
		if (name.indexOf(":")==-1) {
			return name;
		}
		String [] splitted = name.split(":");
		if (splitted.length < 2) {
			// incorrect xml
			return null;
		}
		return splitted[1];
	}

	
	/**
	 * Steps are collected from node upward and reversed at the end. stopAt is matched by identity
	 * and is itself excluded, and the parentless node gets index 0. Each index is the 0-based
	 * position among the parent's children of the same type and name, e.g. the second <b> under
	 * <a> gives a[0], b[1]. A non-element sets the single content step instead of adding a step.
	 */
	public static PathSteps getPathSteps(Content node, Content stopAt) {
		PathSteps steps = new PathSteps();
		Content curr = node;
		while (true) {
			if (curr == null) break;
			if (stopAt != null && curr == stopAt) {
				break;
			}
			
			String name = ContentUtils.getNameWithNamespace(curr);
			
			Element parent = curr.getParentElement();
			if (parent==null) {
				steps.addStep(name, 0);
				break;
			}
			
			List<Content> siblings = SiblingUtils.getSiblingsUseNamespace(parent,TypeUtils.getNodeType(curr),name);
			int index = -1;
			for (Content sibling:siblings) {
				index ++;
				if (sibling.equals(curr)) {
					break;
				}
			}
			if (TypeUtils.isElement(curr)) {
				steps.addStep(name, index);
			}
			else {
				if (TypeUtils.isPI(curr)) {
					steps.getContentStep().setFirst(Global.appSpecific.getNodeTypeString(XmlUtilsCommon.NODE_TYPE.PI));
				}
				else {
					steps.getContentStep().setFirst(name);
				}
				steps.getContentStep().setSecond(index);
			}


			curr = curr.getParentElement();
		}
		steps.reverse();
		return steps;
	}
	
	public static Pair<Integer, Integer> getStringRangeAttribute(PathSteps steps, String xmlText, Attribute attribute, boolean nameTrueValueFalse) {
		// A new XmlStringMapping is built from xmlText on every call; nothing is kept between
		// calls.
		XmlStringMapping mapping = new XmlStringMapping(xmlText);
		return mapping.getRangeAttribute(steps, attribute, nameTrueValueFalse);
	}
	
	public static Pair<Integer, Integer> getStringRangeElement(PathSteps steps, String xmlText, boolean nameTrueValueFalse) {
		XmlStringMapping mapping = new XmlStringMapping(xmlText);
		return mapping.getRangeElement(steps, nameTrueValueFalse);
	}
	
	public static Pair<Integer, Integer> getStringRangeElement(PathSteps steps, String xmlText) {
		XmlStringMapping mapping = new XmlStringMapping(xmlText);
		return mapping.getRangeElement(steps);
	}
	
	/**
	 * The element's namespace URI is bound to the prefix "default" because XPath 1.0 has no
	 * default namespace, so unprefixed steps would miss namespaced elements. The root's namespaces
	 * are also bound under their own prefixes. Any failure, such as a bad expression or an element
	 * not attached to a document, yields null.
	 */
	public static String getXPathValue(Element start, String xpath) {
		try {
			XPath path = XPath.newInstance(xpath);
			// register the element's default namespace under the prefix "default"
			String startNs = start.getNamespaceURI();
			if (startNs!=null && startNs.length() >0) {
				path.addNamespace("default",startNs);
			}
			List<Namespace> namespaces = new ArrayList<Namespace>();
			namespaces.add(start.getDocument().getRootElement().getNamespace());
			List<Namespace> additionalNs = start.getDocument().getRootElement().getAdditionalNamespaces();
			for(Namespace namespace:additionalNs) {
				namespaces.add(namespace);
			}
			for(Namespace ns:namespaces) {
				path.addNamespace(ns.getPrefix(), ns.getURI());
			}

			Object value = path.valueOf(start);
			return value.toString();
		}
		catch(Exception e1) {
			return null;
		}		
	}
	
	/**
	 * Returns -1 when the child is missing, so a stored -1 cannot be told apart from absence; a
	 * non-numeric value throws NumberFormatException.
	 */
	public static int getIntValue(Element element, String childName) {
		Element found = QueryContentUtils.getChild(element, childName);
		if (found == null) {
			return -1;
		}
		String value = ContentUtils.getValueOrFirstChild(found);
		return Integer.parseInt(value);
	}

	public static String getValue(Attribute attribute, Content content) {
		if (attribute!=null) {
			return AttributeUtils.getValue(attribute);					
		}
		else if (content!=null) {
			return ContentUtils.getValueOrFirstChild(content);					
		}
		return null;
	}
	
	public static String getNameWithNamespace(Attribute attribute, Content content) {
		if (attribute!=null) {
			return AttributeUtils.getNameWithNamespace(attribute);					
		}
		else if (content!=null) {
			return ContentUtils.getNameWithNamespace(content);					
		}
		return null;
	}

	public static boolean hasName(XmlUtilsCommon.NODE_TYPE type) {
		if (type == XmlUtilsCommon.NODE_TYPE.ELEMENT) {
			return true;
		}
		else if (type == XmlUtilsCommon.NODE_TYPE.PI) {
			return true;
		}
		return false;
	}
	
	/**
	 * Every character is preceded by '^'. Inside isValidNodeName's brackets, the first '^' negates
	 * the class and the others add '^' itself to the excluded set.
	 */
	private static String getInvalidNameCharacters() {
		return "^\\\\^*^/^<^>^|^;^#^'^~^\\+^\\*^\u017d^\u017e^`^\\?^}^{^\\[^\\]^(^)^&^%^$^\u00a7^\"^\u00b3^\u00b2^!^\u00b0^ ";
	}

	private static void setName(Content content, String name) {
		ChangeContentUtils.setName(content, name);
	}

	
}
