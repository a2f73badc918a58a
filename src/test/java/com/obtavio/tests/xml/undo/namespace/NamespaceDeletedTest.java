/*
 * Checks that removing namespace declarations through the undo manager can be reversed, and that
 * each undo or redo reverses exactly one recorded action. testNormal removes the ns1 declaration
 * from the root. The other two tests set an attribute on one, add a default or prefixed
 * declaration, remove it, then step back and forward twice. The expected declaration counts
 * therefore follow the add and remove steps in order.
 */
package com.obtavio.tests.xml.undo.namespace;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Namespace;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NamespaceDeletedTest  extends TestEnv {

	Attribute found=null;

	@Before
	public void setUp() throws Exception {
		getTestfileInternetseiten();
		print=false;
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testNormal() {
		Namespace found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		// The declaration is removed from the root element but looked up from adresse, so lookup
		// through parents must find nothing afterwards.
		undoManager.removeNamespace(doc.getRootElement(), found);
		found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "ns1");
		Assert.assertNull(found);
		undoManager.undo();
		found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "ns1");
		Assert.assertNotNull(found);
		Assert.assertEquals("http://www.sample-namespace.example", found.getURI());
		undoManager.redo();
		found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "hallo");
		Assert.assertNull(found);
	}
	
	@Test
	public void testDefaultNSDeletedWithAttributes() throws Exception {
		undoManager.setAttribute(one, "myattr", "Hallo Welt");
		print(one);
		// Before any declaration, adresse, kategorie and verantwortlich must be in the namespace
		// with empty prefix and empty URI.
		assertAreInNs("","",adresse, kategorie, verantwortlich);
		undoManager.addDefaultNamespace(one, "aaa");
		ArrayList<Namespace> found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(1, found.size());
		Assert.assertEquals("aaa", found.get(0).getURI());
		// After the default declaration is added on one, these elements must report URI aaa and
		// still have an empty prefix.
		assertAreInNs("","aaa",adresse, kategorie, verantwortlich);
		print(one);
		undoManager.removeNamespace(one, found.get(0));
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, found.size());
		print(one);
		// Removing the declaration must put them back into the no-namespace default.
		assertAreInNs("","",adresse, kategorie, verantwortlich);
		// The first undo reverts the removal and the second the addition; the attribute set first
		// stays, since only two steps are undone.
		undoManager.undo();
		assertAreInNs("","aaa",adresse, kategorie, verantwortlich);
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(1, found.size());
		Assert.assertEquals("aaa", found.get(0).getURI());
		print(one);
		undoManager.undo();
		assertAreInNs("","",adresse, kategorie, verantwortlich);
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, found.size());
		print(one);
		// Redo replays the same two steps in forward order: addition, then removal.
		undoManager.redo();
		assertAreInNs("","aaa",adresse, kategorie, verantwortlich);
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(1, found.size());
		Assert.assertEquals("aaa", found.get(0).getURI());
		print(one);
		undoManager.redo();
		assertAreInNs("","",adresse, kategorie, verantwortlich);
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, found.size());
		print(one);
	}
	
	@Test
	public void testNSDeletedWithAttributes() throws Exception {
		Attribute attribute=undoManager.setAttribute(one, "myattr", "Hallo Welt");
		print(one);
		assertAreInNs("","",adresse, kategorie, verantwortlich);
		Namespace ns=undoManager.addNamespace(one, "prefix","uri");
		ArrayList<Namespace> found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(1, found.size());
		Assert.assertEquals("prefix", found.get(0).getPrefix());
		Assert.assertEquals("uri", found.get(0).getURI());
		// A prefixed declaration does not change the namespace of unprefixed elements, so they
		// stay in the empty one.
		assertAreInNs("","",adresse, kategorie, verantwortlich);
		print(one);
		Assert.assertEquals("", attribute.getNamespace().getPrefix());
		undoManager.removeNamespace(one, ns);
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, found.size());
		// The attribute has no prefix, so removing the declaration must leave its namespace
		// unchanged.
		Assert.assertEquals("", attribute.getNamespace().getPrefix());
		print(one);
		// The same two-step undo and redo walk as in the default case, checked here by declaration
		// count only.
		undoManager.undo();
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(1, found.size());
		undoManager.undo();
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, found.size());
		undoManager.redo();
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(1, found.size());
		undoManager.redo();
		found=XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, found.size());
		Assert.assertEquals("", attribute.getNamespace().getPrefix());
	}	

	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(NamespaceDeletedTest.class);
	}
	
}
