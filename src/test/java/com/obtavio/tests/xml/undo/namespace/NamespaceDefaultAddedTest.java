/*
 * Checks that setting a default namespace through the undo manager can be reversed, both on a
 * plain element and on one whose name already carries a prefix.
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

public class NamespaceDefaultAddedTest extends TestEnv {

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
		Namespace ns=undoManager.addDefaultNamespace(verantwortlich, "welt 1");
		Namespace found=verantwortlich.getNamespace();
		Assert.assertNotNull(found);
		Assert.assertEquals(ns, found);
		Assert.assertEquals("welt 1", found.getURI());
		undoManager.undo();
		found=verantwortlich.getNamespace();
		// After undo the element is back in the no-namespace default, which has an empty prefix
		// and an empty URI.
		Assert.assertEquals("", found.getPrefix());
		Assert.assertEquals("", found.getURI());
		undoManager.redo();
		found=verantwortlich.getNamespace();
		Assert.assertNotNull(found);
		Assert.assertEquals(ns, found);
		Assert.assertEquals("welt 1", found.getURI());
	}

	@Test
	public void testIsInOtherNs() {
		print(one);
		undoManager.setContentNameAndNamespace(one, "ns1:Seite");
		undoManager.addDefaultNamespace(one, "welt 1");
		print(one);
		undoManager.undo(); // Sollte wieder den NS ohne default auf prefix ns1 haben
		ArrayList<Namespace> namespaces=XmlUtilsCommon.getNamespaceDeclarations(one);
		print(one);
		// Only the default declaration was undone and the rename stays, so no declarations remain
		// and the name keeps its ns1 prefix.
		Assert.assertEquals(0, namespaces.size());
		Assert.assertEquals("ns1:Seite", XmlUtilsCommon.getNameWithNamespace(one));
		undoManager.redo();
		namespaces=XmlUtilsCommon.getNamespaceDeclarations(one);
		print(one);
		// Redo restores exactly one declaration, the default with URI welt 1, while the element
		// stays in ns1.
		Assert.assertEquals(1, namespaces.size());
		Assert.assertEquals("welt 1", namespaces.get(0).getURI());
		Assert.assertEquals("ns1:Seite", XmlUtilsCommon.getNameWithNamespace(one));
	}
	
	/**
	 * Lets JUnit 3 style suites run this class.
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(NamespaceDefaultAddedTest.class);
	}
	
}
