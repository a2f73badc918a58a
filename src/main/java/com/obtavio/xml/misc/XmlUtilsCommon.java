/*
 * A stateless static facade over JDOM2 that groups the library's XML operations by topic
 * (documents and files, creating and adding content, querying content, node types, attributes,
 * namespaces) and hands each call to one helper in com.obtavio.xml.raw or its content package.
 * Results and exceptions pass through unchanged. Only addElementNoNamespace and createRootElement
 * do more than forward: the first creates a detached element and then appends it, the second
 * builds an element and then installs it as the document root.
 */
package com.obtavio.xml.misc;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.raw.AttributeUtils;
import com.obtavio.xml.raw.CheckerUtils;
import com.obtavio.xml.raw.FileUtils;
import com.obtavio.xml.raw.IOUtils;
import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.raw.NamespaceUtils;
import com.obtavio.xml.raw.TypeUtils;
import com.obtavio.xml.raw.content.AddContentUtils;
import com.obtavio.xml.raw.content.ChangeContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;
import com.obtavio.xml.raw.content.QueryContentUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.Text;

/**
 * The library's entry point for XML operations without undo; the work is done by the utils in com.obtavio.xml.raw.
 */
public class XmlUtilsCommon {

	/**
	 * Node kinds the library tells apart; ATTRIBUTE is listed although attributes are not Content,
	 * and createEmptyNodeNoNamespace has no case for it.
	 */
	public enum NODE_TYPE {ELEMENT, CDATA, TEXT, PI, COMMENT, ENTITY_REF, ATTRIBUTE}

	/* documents and files */

	public static Document createAbsolutelyEmptyDocument() {
		// openFile and getAsText are the only methods in this group that declare checked
		// exceptions; openFile declares plain Exception, so callers must catch it broadly.
		return FileUtils.createAbsolutelyEmptyDocument();
	}

	public static Document createEmptyDocument(String rootName) {
		return FileUtils.createEmptyDocument(rootName);
	}

	public static Document createEmptyDocument(Element root) {
		return FileUtils.createEmptyDocument(root);
	}

	public static Document getDocumentMustExist(File file) {
		return FileUtils.getDocumentMustExist(file);
	}

	public static String getDocumentAsText(Document document, String encoding) {
		return FileUtils.getDocumentAsText(document, encoding);
	}

	public static Pair<String, Document> tryToParseText(String text, Element targetElement) {
		return FileUtils.tryToParseText(text, targetElement);
	}

	public static Pair<String, Document> openFile(File file, String encoding) throws Exception {
		return IOUtils.openFile(file, encoding);
	}

	public static String getAsText(Content content, String encoding) throws IOException {
		return IOUtils.getAsText(content, encoding);
	}

	/* creating and adding content */

	public static void addContent(Element parent, Content content) {
		// JDOM appends content as the parent's last child; content that already has a parent is
		// rejected by JDOM rather than moved, so it must be detached first.
		AddContentUtils.addContent(parent, content);
	}

	public static void insertBefore(Content content, Content before) {
		// before must have a parent element: for one at document level or detached, the parent is
		// null and indexOf throws NullPointerException. Otherwise content takes before's index and
		// before moves one place on.
		AddContentUtils.insertBefore(content, before);
	}

	public static Element addElementNoNamespace(Element parent, String name, String value) {
		// Creating first keeps the element detached until it is appended; a null name becomes
		// "new" and a null value adds no text child, e.g. (parent, "item", "5") appends
		// <item>5</item> as the last child.
		Element element = createEmptyElementNoNamespace(name, value);
		addContent(parent, element);
		return element;
	}

	public static Element createEmptyElementNoNamespace(String name, String value) {
		// The cast holds because the ELEMENT case of createEmptyNodeNoNamespace builds an Element,
		// never null.
		return (Element) createEmptyNodeNoNamespace(NODE_TYPE.ELEMENT, name, value);
	}

	public static Content createEmptyNodeNoNamespace(NODE_TYPE type, String name, String value) {
		// Each call builds a fresh detached node: a null value becomes empty text, a null name
		// becomes "new" for elements, PIs and entity refs, and ATTRIBUTE gives null because no
		// case handles it.
		return AddContentUtils.createEmptyNodeNoNamespace(type, name, value);
	}

	public static Content createEmptyNodeNamespaceSafe(Element parent, NODE_TYPE type, String name, String value)
			throws MissingNamespaceException {
		// Only ELEMENT uses parent, to resolve a prefix or inherit the default namespace, and only
		// it can throw MissingNamespaceException; the result is not added to parent.
		return AddContentUtils.createEmptyNodeNamespaceSafe(parent, type, name, value);
	}

	public static Element createRootElement(Document document, String name) throws MissingNamespaceException {
		// With no scope element there is nothing to inherit a default namespace from; the element
		// is built detached and then made root, which in JDOM replaces any existing root.
		Element root = AddContentUtils.createElement(null, name, null);
		document.setRootElement(root);
		return root;
	}

	public static Content clone(Content content) {
		return ContentUtils.clone(content);
	}

	public static Content cloneContent(Content content) {
		return ContentUtils.cloneContent(content);
	}

	/* content */

	public static Element getChild(Element parent, String qName) {
		return QueryContentUtils.getChild(parent, qName);
	}

	public static Element getParent(Content content) {
		return QueryContentUtils.getParent(content);
	}

	public static Text getFirstText(Element element) {
		// ChangeContentUtils.setValue writes through the Text found here, so an element's first
		// text child is what counts as its editable value.
		return ContentUtils.getFirstText(element);
	}

	public static String getValueOrFirstChild(Content content) {
		return ContentUtils.getValueOrFirstChild(content);
	}

	public static void setValue(Content content, String value) {
		// For an element only its first text child changes; with none, a non-empty value is
		// inserted as child 0 and an empty one changes nothing. Null counts as empty. Text and
		// CDATA get the value as text, comments as text, PIs as data; entity references are left
		// as they are.
		ChangeContentUtils.setValue(content, value);
	}

	public static String getNameWithNamespace(Content content) {
		return ContentUtils.getNameWithNamespace(content);
	}

	public static String getNameWithoutNamespace(Content content) {
		return ContentUtils.getNameWithoutNamespace(content);
	}

	public static int getIntValue(Element element, String childName) {
		return MiscUtils.getIntValue(element, childName);
	}

	public static PathSteps getPathSteps(Content node, Content stopAt) {
		return MiscUtils.getPathSteps(node, stopAt);
	}

	public static Pair<String, Namespace> findNameAndNamespace(Content content, String name)
			throws MissingNamespaceException {
		// AddContentUtils builds on this: a null namespace for a name containing ':' becomes
		// MissingNamespaceException, and NO_NAMESPACE is replaced by the default namespace in
		// force at the scope.
		return MiscUtils.findNameAndNamespace(content, name);
	}

	public static boolean isValidNodeName(String name) {
		return MiscUtils.isValidNodeName(name);
	}

	public static boolean hasName(Content content) {
		return ContentUtils.hasName(content);
	}

	public static boolean hasName(NODE_TYPE type) {
		// Answers from the type alone, for deciding before any node exists; the Content overload
		// is answered by ContentUtils instead.
		return MiscUtils.hasName(type);
	}

	public static boolean hasText(Content content) {
		return ContentUtils.hasText(content);
	}

	public static boolean hasContent(Element element) {
		return ContentUtils.hasContent(element);
	}

	public static boolean hasTextOnly(Element element) {
		return CheckerUtils.hasTextOnly(element);
	}

	public static boolean isRealContent(Content content) {
		return ContentUtils.isRealContent(content);
	}

	public static boolean isSingleNode(Content content) {
		return CheckerUtils.isSingleNode(content);
	}

	public static boolean isTextOnlyNode(Content content) {
		return CheckerUtils.isTextOnlyNode(content);
	}

	/* node types */

	public static NODE_TYPE getNodeType(Content content) {
		return TypeUtils.getNodeType(content);
	}

	public static NODE_TYPE getNodeType(int index) {
		return TypeUtils.getNodeType(index);
	}

	public static NODE_TYPE getNodeTypeFromString(String string) {
		return TypeUtils.getNodeTypeFromString(string);
	}

	public static String getNodeTypeString(NODE_TYPE type) {
		return TypeUtils.getNodeTypeString(type);
	}

	public static Content setNodeType(Content content, NODE_TYPE newType, String newString) {
		return TypeUtils.setNodeType(content, newType, newString);
	}

	public static boolean isCDATA(Content content) {
		return TypeUtils.isCDATA(content);
	}

	public static boolean isComment(Content content) {
		return TypeUtils.isComment(content);
	}

	public static boolean isElement(Content content) {
		return TypeUtils.isElement(content);
	}

	public static boolean isEntityRef(Content content) {
		return TypeUtils.isEntityRef(content);
	}

	public static boolean isPI(Content content) {
		return TypeUtils.isPI(content);
	}

	public static boolean isText(Content content) {
		return TypeUtils.isText(content);
	}

	/* attributes */

	public static Attribute setAttribute(Element element, String qName, String value) throws MissingNamespaceException {
		// The only attribute method here that declares MissingNamespaceException.
		return AttributeUtils.setAttribute(element, qName, value);
	}

	public static Attribute getAttribute(Element element, String qName) {
		return AttributeUtils.getAttribute(element, qName);
	}

	public static Attribute getAttributeAt(Element element, int index) {
		return AttributeUtils.getAttributeAt(element, index);
	}

	public static List<String> getAttributeNames(Element element) {
		return AttributeUtils.getAttributeNames(element);
	}

	public static String getAttributeValue(Element element, String qName) {
		return AttributeUtils.getAttributeValue(element, qName);
	}

	public static boolean hasAttribute(Element element, String name) {
		return AttributeUtils.hasAttribute(element, name);
	}

	public static String getNameWithNamespace(Attribute attribute) {
		return AttributeUtils.getNameWithNamespace(attribute);
	}

	public static String getNodeName(Attribute attribute) {
		return AttributeUtils.getNodeName(attribute);
	}

	public static String getValue(Attribute attribute) {
		return AttributeUtils.getValue(attribute);
	}

	public static void setName(Attribute attribute, String name) {
		AttributeUtils.setName(attribute, name);
	}

	public static void setValue(Attribute attribute, String value) {
		AttributeUtils.setValue(attribute, value);
	}

	public static void removeAttribute(Attribute attribute) {
		AttributeUtils.removeAttribute(attribute);
	}

	public static void copyAttributes(Element from, Element to) {
		AttributeUtils.copyAttributes(from, to);
	}

	/* namespaces */

	public static void addNamespaceDeclaration(Element element, Namespace namespace) {
		// NamespaceAdded.undo and NamespaceDeleted.redo call the same
		// NamespaceUtils.removeNamespaceDeclaration directly.
		NamespaceUtils.addNamespaceDeclaration(element, namespace);
	}

	public static void removeNamespaceDeclaration(Element element, Namespace namespace) {
		NamespaceUtils.removeNamespaceDeclaration(element, namespace);
	}

	public static void copyDefaultNamespaceDecl(Element from, Element to) {
		NamespaceUtils.copyDefaultNamespaceDecl(from, to);
	}

	public static void copyNamespaceDecl(Element from, Element to) {
		NamespaceUtils.copyNamespaceDecl(from, to);
	}

	public static Namespace ensureNamespaceExists(Element element, String prefix, String uri) {
		return NamespaceUtils.ensureNamespaceExists(element, prefix, uri);
	}

	public static Namespace getNamespace(Element element, String prefix) {
		return NamespaceUtils.getNamespace(element, prefix);
	}

	public static Namespace getNamespaceDeclaration(Element element, String prefix) {
		return NamespaceUtils.getNamespaceDeclaration(element, prefix);
	}

	public static ArrayList<Namespace> getNamespaceDeclarations(Element element) {
		return NamespaceUtils.getNamespaceDeclarations(element);
	}

	public static Namespace getNamespaceIncludeParents(Element element, String prefix) {
		// AddContentUtils calls this with prefix "" to find the default namespace for new
		// unprefixed elements, treating a null result as NO_NAMESPACE.
		return NamespaceUtils.getNamespaceIncludeParents(element, prefix);
	}

	public static boolean hasNamespaceDecl(Element element, String prefix, String uri) {
		return NamespaceUtils.hasNamespaceDecl(element, prefix, uri);
	}

	public static boolean parentHasNamespace(Element element, String prefix, String uri) {
		return NamespaceUtils.parentHasNamespace(element, prefix, uri);
	}

	public static boolean parentHasNamespaceDecl(Element element, String prefix, String uri) {
		return NamespaceUtils.parentHasNamespaceDecl(element, prefix, uri);
	}

	public static boolean setContentNamespace(Content content, String prefix) {
		return NamespaceUtils.setContentNamespace(content, prefix);
	}
}
