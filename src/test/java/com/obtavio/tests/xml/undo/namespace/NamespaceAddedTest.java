/*
 * Checks that a prefixed namespace declaration added through the undo manager is found by lookup
 * from adresse, is gone after undo and returns with the same URI after redo.
 */
package com.obtavio.tests.xml.undo.namespace;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Namespace;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NamespaceAddedTest  extends TestEnv {

	Attribute found=null;

	@Before
	public void setUp() throws Exception {
		getTestfileInternetseiten();
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testNormal() {
		Namespace ns=undoManager.addNamespace(adresse, "hallo", "welt 1");
		Namespace found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "hallo");
		Assert.assertNotNull(found);
		Assert.assertEquals(ns, found);
		Assert.assertEquals("welt 1", found.getURI());
		// Undo must remove the declaration entirely, so lookup through adresse and its parents
		// finds nothing.
		undoManager.undo();
		found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "hallo");
		Assert.assertNull(found);
		undoManager.redo();
		found=XmlUtilsCommon.getNamespaceIncludeParents(adresse, "hallo");
		Assert.assertNotNull(found);
		Assert.assertEquals("welt 1", found.getURI());
	}
	
	/**
	 * Lets JUnit 3 style suites run this JUnit 4 class.
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(NamespaceAddedTest.class);
	}

	
}
