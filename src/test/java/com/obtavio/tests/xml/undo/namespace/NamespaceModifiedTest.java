/*
 * Tests undoable edits to a namespace declaration on a test document. Each test takes the ns1
 * namespace from the root element, bound to the sample URI, and changes its prefix, its URI or
 * both through undoManager.updateNamespaceDec. It then calls undo and redo, asserting the document
 * state after every step. The last boolean argument controls propagation. With false, only root's
 * declaration changes and titel keeps prefix ns1 with the old URI. With true, titel's prefix and
 * URI follow the new values. doc, titel, undoManager, print and printDoc come from TestEnv.
 */
package com.obtavio.tests.xml.undo.namespace;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NamespaceModifiedTest extends TestEnv {

	Attribute found = null;

	@Before
	public void setUp() throws Exception {
		// Called before every test method, so each test reads doc, titel and undoManager after
		// this call and makes exactly one recorded edit before undo and redo.
		super.getTestfileInternetseiten();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testPrefixOnly() {
		Element root = doc.getRootElement();
		// This local found is a Namespace and hides the Attribute field of the same name, so every
		// later found in the method refers to this local, reassigned after each lookup.
		Namespace found = XmlUtilsCommon.getNamespaceIncludeParents(root,  "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// --- update prefix -------------------------------------------------
		undoManager.updateNamespaceDec(root, found, "ns555", "http://www.sample-namespace.example", false);
		// After ns1 is renamed to ns555 with propagation off, root no longer resolves ns1 and
		// resolves ns555 to the unchanged URI.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// Propagation is off, so titel still uses ns1, and the test expects titel to report its
		// own ns1 declaration with the original URI now that root no longer binds that prefix, and
		// no ns555 declaration.
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);

		// --- undo ----------------------------------------------------------
		undoManager.undo();
		// Undo must restore root's ns1 binding and drop ns555 entirely, leaving only one of the
		// two prefixes resolvable.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNull(found);

		// --- redo ----------------------------------------------------------
		undoManager.redo();
		// Redo replays the same rename, so these checks match the ones made right after the
		// update.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
	}


	@Test
	public void testPrefixOnlyPropagate() {
		// print is cleared before the printDoc calls; no assertion reads print or any printed
		// output.
		print = false;
		Element root = doc.getRootElement();
		Namespace found = XmlUtilsCommon.getNamespaceIncludeParents(root,  "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		// titel starts on prefix ns1, the prefix that propagation is expected to rewrite.
		Assert.assertEquals("ns1", titel.getNamespacePrefix());

		// --- update prefix -------------------------------------------------
		printDoc();
		undoManager.updateNamespaceDec(root, found, "ns555", "http://www.sample-namespace.example", true);
		printDoc();

		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");		// has changed to ns555
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// Unlike testPrefixOnly, titel is expected to hold no ns1 declaration here, because its
		// own prefix was rewritten to ns555.
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);

		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);								// is not declared, only prefix and uri are set
		Assert.assertEquals("ns555", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// --- undo ----------------------------------------------------------
		undoManager.undo();
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNull(found);
		// After undo, titel declares neither prefix, and its prefix and URI are back to ns1 and
		// the sample URI, so undo reverses titel's rewrite as well as root's declaration.
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);
		Assert.assertEquals("ns1", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// --- redo ----------------------------------------------------------
		undoManager.redo();
		// Redo must reapply both root's declaration and titel's prefix and URI.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);
		Assert.assertEquals("ns555", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());
	}


	@Test
	public void testPrefixOnlyPropagateExt() {
		print = false;
		Element root = doc.getRootElement();
		Namespace found = XmlUtilsCommon.getNamespaceIncludeParents(root,  "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		Assert.assertEquals("ns1", titel.getNamespacePrefix());

		// --- update prefix -------------------------------------------------
		XmlUtilsCommon.setContentNamespace(root, found.getPrefix());
		Assert.assertEquals("ns1", root.getNamespacePrefix());

		printDoc();
		undoManager.updateNamespaceDec(root, found, "ns555", "http://www.sample-namespace.example", true);
		printDoc();
		// Root's own prefix followed the rename, not only titel's.
		Assert.assertEquals("ns555", root.getNamespacePrefix());

		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);

		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);								// is not declared, only prefix and uri are set
		Assert.assertEquals("ns555", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// --- undo ----------------------------------------------------------
		undoManager.undo();
		// setContentNamespace ran outside undoManager, and the test expects root back on ns1 after
		// undo, so only the updateNamespaceDec step is reversed.
		Assert.assertEquals("ns1", root.getNamespacePrefix());
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);
		Assert.assertEquals("ns1", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// --- redo ----------------------------------------------------------
		undoManager.redo();
		// After redo, root, its bindings and titel all match the state right after the update.
		Assert.assertEquals("ns555", root.getNamespacePrefix());
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns555");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns555");
		Assert.assertNull(found);
		Assert.assertEquals("ns555", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());
	}


	@Test
	public void testUriOnly() {
		Element root = doc.getRootElement();
		Namespace found = XmlUtilsCommon.getNamespaceIncludeParents(root,  "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// --- update URI -------------------------------------------------
		undoManager.updateNamespaceDec(root, found, "ns1", "http://www.hallo", false);
		// Keeping prefix ns1 with a new URI changes only root's binding; without propagation titel
		// keeps ns1 with the old URI, so root and titel now map ns1 to different URIs.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.hallo", found.getURI());
		Assert.assertEquals("ns1", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// Even so, the test expects titel to report no ns1 declaration of its own, unlike the
		// prefix rename in testPrefixOnly.
		found = XmlUtilsCommon.getNamespaceDeclaration(titel, "ns1");
		Assert.assertNull(found);

		// --- undo ----------------------------------------------------------
		undoManager.undo();
		// Undo and redo are checked here only through root's binding for ns1.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// --- redo ----------------------------------------------------------
		undoManager.redo();
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.hallo", found.getURI());
	}


	@Test
	public void testUriOnlyPropagate() {
		print = false;
		Element root = doc.getRootElement();
		Namespace found = XmlUtilsCommon.getNamespaceIncludeParents(root,  "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// --- update URI -------------------------------------------------
		printDoc();
		// With propagation on, the URI change is expected to reach titel as well.
		undoManager.updateNamespaceDec(root, found, "ns1", "http://www.hallo", true);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.hallo", found.getURI());
		printDoc();

		// Zero entries means titel gained no declarations of its own; only its namespace URI
		// changed.
		ArrayList<Namespace> namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("http://www.hallo", titel.getNamespaceURI());

		// --- undo ----------------------------------------------------------
		undoManager.undo();
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// Undo restores titel's URI without leaving any declaration on titel behind.
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// --- redo ----------------------------------------------------------
		undoManager.redo();
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.hallo", found.getURI());
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("http://www.hallo", titel.getNamespaceURI());
	}

	@Test
	public void testPropagate() {
		print = false;
		Element root = doc.getRootElement();
		Namespace found = XmlUtilsCommon.getNamespaceIncludeParents(root,  "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());

		// --- update prefix and URI ---------------------------------------
		printDoc();
		undoManager.updateNamespaceDec(root, found, "ns999", "http://www.hallo", true);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns999");
		Assert.assertEquals("http://www.hallo", found.getURI());
		printDoc();

		// titel now carries ns999 and the new URI, still with no declarations of its own.
		ArrayList<Namespace> namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("ns999", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.hallo", titel.getNamespaceURI());

		// --- undo ----------------------------------------------------------
		undoManager.undo();
		// A single undo reverses both parts: ns1 returns with its old URI and ns999 disappears, so
		// the combined edit counts as one undo step.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns999");
		Assert.assertNull(found);


		namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("ns1", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.sample-namespace.example", titel.getNamespaceURI());

		// --- redo ----------------------------------------------------------
		undoManager.redo();
		// Redo reapplies the prefix and the URI together in one step.
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns1");
		Assert.assertNull(found);
		found = XmlUtilsCommon.getNamespaceIncludeParents(root, "ns999");
		Assert.assertEquals("http://www.hallo", found.getURI());
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("ns999", titel.getNamespacePrefix());
		Assert.assertEquals("http://www.hallo", titel.getNamespaceURI());
	}

	/**
	 * Wraps the JUnit 4 class in a junit.framework Test so that JUnit 3 style runners and suites
	 * can run it.
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(NamespaceModifiedTest.class);
	}

}
