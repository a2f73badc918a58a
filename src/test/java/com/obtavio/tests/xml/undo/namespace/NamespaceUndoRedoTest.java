/*
 * Parses small documents with namespaces, applies undoManager's namespace edits to them, and
 * compares the serialised document before and after each edit across repeated undo and redo. parse
 * replaces the inherited doc, so the assertions read the same document that the edits change. The
 * cases cover two prefixes bound to one URI, adding and removing a default namespace while
 * children sit in other namespaces, and the history labels for prefix and URI changes.
 */
package com.obtavio.tests.xml.undo.namespace;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.junit.Assert;
import org.junit.Test;

import xmleditor.lang.Messages;

/**
 * Namespace changes undone and redone exactly, beyond the fixture of the other namespace tests.
 */
public class NamespaceUndoRedoTest extends TestEnv {

	private Element parse(String xml) throws Exception {
		doc = new SAXBuilder().build(new StringReader(xml));
		return doc.getRootElement();
	}

	private void assertUndoRedo(String before, String after) {
		// Two full cycles, so each redo must leave a state that undo can take back again, not only
		// the first time.
		for (int i = 0; i < 2; i++) {
			undoManager.undo();
			Assert.assertEquals(before, XmlUtilsCommon.getDocumentAsText(doc, "UTF-8"));
			undoManager.redo();
			Assert.assertEquals(after, XmlUtilsCommon.getDocumentAsText(doc, "UTF-8"));
		}
	}

	/** JDOM tells namespaces apart by URI only: the other prefix of the same URI must stay. */
	@Test
	public void testPrefixesOfOneUri() throws Exception {
		Element root = parse("<r xmlns:a='urn:1' xmlns:b='urn:1'><a:x/></r>");
		String before = XmlUtilsCommon.getDocumentAsText(doc, "UTF-8");
		undoManager.removeNamespace(root, Namespace.getNamespace("b", "urn:1"));
		Assert.assertEquals("[a]", prefixes(root));
		assertUndoRedo(before, XmlUtilsCommon.getDocumentAsText(doc, "UTF-8"));
		// Adding a third prefix for urn:1 and then undoing must drop only c and leave a, though
		// the two share the URI.
		undoManager.addNamespace(root, "c", "urn:1");
		undoManager.undo();
		Assert.assertEquals("[a]", prefixes(root));
	}

	private static String prefixes(Element element) {
		StringBuilder prefixes = new StringBuilder();
		for (Namespace namespace : element.getAdditionalNamespaces()) {
			// No separator goes before the first prefix, so the root parsed in
			// testPrefixesOfOneUri gives [a, b], and [a] once b is removed.
			prefixes.append(prefixes.length() == 0 ? "" : ", ").append(namespace.getPrefix());
		}
		return "[" + prefixes + "]";
	}

	/** Prefixed elements keep their namespace; undo gives every element back its own namespace. */
	@Test
	public void testDefaultNamespace() throws Exception {
		Element root = parse("<r xmlns='urn:1' xmlns:a='urn:1'><a:x/><y xmlns='urn:2'/><z/></r>");
		String before = XmlUtilsCommon.getDocumentAsText(doc, "UTF-8");
		undoManager.addDefaultNamespace(root, "urn:2");
		Assert.assertEquals("a", root.getChildren().get(0).getNamespacePrefix());
		// Child 2 is z, which had the root's default urn:1 and follows the root to urn:2, while
		// a:x keeps its prefix.
		Assert.assertEquals("urn:2", root.getChildren().get(2).getNamespaceURI());
		assertUndoRedo(before, XmlUtilsCommon.getDocumentAsText(doc, "UTF-8"));

		root = parse("<r xmlns='urn:1'><a:x xmlns:a='urn:1'/><y xmlns=''/><z/></r>");
		before = XmlUtilsCommon.getDocumentAsText(doc, "UTF-8");
		undoManager.removeNamespace(root, root.getNamespace());
		Assert.assertEquals("a", root.getChildren().get(0).getNamespacePrefix());
		// z loses the namespace along with the root and ends with the empty URI, like y, which
		// declared none.
		Assert.assertEquals("", root.getChildren().get(2).getNamespaceURI());
		assertUndoRedo(before, XmlUtilsCommon.getDocumentAsText(doc, "UTF-8"));
	}

	/** The history names what changed. */
	@Test
	public void testModifiedLabels() throws Exception {
		Element root = parse("<r xmlns:p='urn:1'/>");
		// A null URI leaves it unchanged here, so only the prefix differs, and the labels show the
		// whole declaration before and after.
		undoManager.updateNamespaceDec(root, root.getNamespace("p"), "q", null, true);
		Assert.assertEquals(Messages.NAMESPACE_PREFIX_CHANGED, undoManager.getCurrentAction().getTypeString());
		Assert.assertEquals("xmlns:p=\"urn:1\"", undoManager.getCurrentAction().getOldValueLabel());
		Assert.assertEquals("xmlns:q=\"urn:1\"", undoManager.getCurrentAction().getNewValueLabel());
		Namespace q = undoManager.updateNamespaceDec(root, root.getNamespace("q"), "q", "urn:2", true);
		Assert.assertEquals(Messages.NAMESPACE_URI_CHANGED, undoManager.getCurrentAction().getTypeString());
		undoManager.updateNamespaceDec(root, q, "p", "urn:1", true);
		Assert.assertEquals(Messages.NAMESPACE_CHANGED, undoManager.getCurrentAction().getTypeString());
	}
}
