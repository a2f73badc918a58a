/*
 * Tests for the XML helpers in XmlUtilsCommon and for CheckerUtils.hasCDataOnly. Before each test,
 * setUp calls getTestfileInternetseiten, and the tests then read inherited TestEnv fields such as
 * doc, one, two, titel, kategorie and verantwortlich. The namespace tests change the document
 * through the inherited undoManager and assume the state set up by setUp. Any test that adds or
 * removes namespaces must therefore not rely on changes left by another test.
 */
package com.obtavio.tests.xml;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.CheckerUtils;

import java.util.ArrayList;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.CDATA;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class XmlUtilsCommonTest extends TestEnv {

	@Before
	public void setUp() throws Exception {
		getTestfileInternetseiten();	
		// Turns off the inherited print flag, so the print(...) calls in the namespace test are
		// only optional diagnostics and assert nothing.
		print = false;
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testGetEmptyElementValue() {
		// verantwortlich is expected to carry neither a value nor a first child with one, and the
		// helper then returns an empty string rather than null.
		String value = XmlUtilsCommon.getValueOrFirstChild(verantwortlich);
		Assert.assertEquals("", value);
	}
	
	@Test
	public void testGetValidElementValue() {
		// kategorie has a text value in the fixture, so the helper is expected to return that
		// value directly.
		String value = XmlUtilsCommon.getValueOrFirstChild(kategorie);
		Assert.assertEquals("Suchmaschine", value);
	}
	
	/**
	 * Letters with umlauts or accents, digits, underscore, hyphen, colon and dot are accepted
	 * after the first character. The cases "4-lane", "-lane" and ".lane" require a name to start
	 * with a letter or underscore. Spaces, quotes, brackets, most punctuation, superscripts, the
	 * degree sign and 'ž' are all expected to fail.
	 */
	@Test
	public void testIsValidNodeName() {
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("hallo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("hal_lo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("hal-lo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("ha:llo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("hal.lo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("hal324324lo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("haläöüÄÖÜo"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("ha.llo"));
		
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("Drivers_License_Number"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("month-day-year"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("first_name"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("_4-lane"));
		Assert.assertTrue(XmlUtilsCommon.isValidNodeName("téléphone"));
		
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("\\hallo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("h\\allo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hall/o"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal<lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal>lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal|lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal;lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal'lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha#llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha~llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal+lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal*lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("halžlo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal`lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha?llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha}llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha{llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha[llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hal]lo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("hall(o"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha)llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha&llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha%llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha$llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha§llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha\"llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha³llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha²llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha!llo"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("ha°llo"));
		
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("Driver's_License_Number"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("month/day/year"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("first name"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("4-lane"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName("-lane"));
		Assert.assertFalse(XmlUtilsCommon.isValidNodeName(".lane"));		
	}
	
	/**
	 * Only namespaces declared on the given element count, so elements like one and titel yield an
	 * empty list, not their ancestors' declarations.
	 */
	@Test
	public void testGetNamespaceDeclarations1() {		
		ArrayList<Namespace> namespaces = XmlUtilsCommon.getNamespaceDeclarations(doc.getRootElement());
		Assert.assertEquals(1, namespaces.size());
		Assert.assertEquals("ns1", namespaces.get(0).getPrefix());
		
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, namespaces.size());

		namespaces = XmlUtilsCommon.getNamespaceDeclarations(two);
		Assert.assertEquals(1, namespaces.size());
		Assert.assertEquals("ns2", namespaces.get(0).getPrefix());
		
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(titel);
		Assert.assertEquals(0, namespaces.size());
	}
	
	@Test
	public void testGetNamespaceDeclarations2() {
		// After a default namespace is added to the root, it comes first in the list with an empty
		// prefix, ahead of the existing ns1 declaration.
		undoManager.addDefaultNamespace(doc.getRootElement(), "abc");
		ArrayList<Namespace> namespaces = XmlUtilsCommon.getNamespaceDeclarations(doc.getRootElement());
		Assert.assertEquals(2, namespaces.size());		
		Assert.assertEquals("", namespaces.get(0).getPrefix());
		Assert.assertEquals("abc", namespaces.get(0).getURI());
		Assert.assertEquals("ns1", namespaces.get(1).getPrefix());
		Assert.assertEquals("http://www.sample-namespace.example", namespaces.get(1).getURI());
		
		undoManager.addDefaultNamespace(one, "xxx");
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(one);
		
		Assert.assertEquals(1, namespaces.size());
		Assert.assertEquals("", namespaces.get(0).getPrefix());
		Assert.assertEquals("xxx", namespaces.get(0).getURI());
		
		// A second default namespace on the same element replaces the first: the list stays at one
		// entry and now holds "yyy" instead of "xxx".
		undoManager.addDefaultNamespace(one, "yyy");
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(one);
		
		Assert.assertEquals(1, namespaces.size());
		Assert.assertEquals("", namespaces.get(0).getPrefix());
		Assert.assertEquals("yyy", namespaces.get(0).getURI());
		print(one);
		// The Namespace object taken from the returned list is passed back for removal, and
		// afterwards one has no declarations left.
		undoManager.removeNamespace(one, namespaces.get(0));
		print(one);
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(one);
		Assert.assertEquals(0, namespaces.size());
		
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(doc.getRootElement());
		// Index 1 is ns1, because the default namespace sorts first as asserted above, so only the
		// "abc" default remains.
		undoManager.removeNamespace(doc.getRootElement(), namespaces.get(1));
		namespaces = XmlUtilsCommon.getNamespaceDeclarations(doc.getRootElement());
		Assert.assertEquals(1, namespaces.size());
		Assert.assertEquals("", namespaces.get(0).getPrefix());
		Assert.assertEquals("abc", namespaces.get(0).getURI());
	}
	
	@Test
	public void testHasCDataOnly() {
		// Whitespace-only text between CDATA sections is tolerated, so indented content still
		// counts as CDATA only.
		Element indented = new Element("a").addContent("\n  ").addContent(new CDATA("x<y")).addContent("\n  ").addContent(new CDATA("z"));
		Assert.assertTrue(CheckerUtils.hasCDataOnly(indented));
		// addContent returns the same element, so this checks the element from above with a
		// non-whitespace text node "t" appended.
		Assert.assertFalse(CheckerUtils.hasCDataOnly(indented.addContent("t")));
		// A child element next to CDATA also makes the check fail.
		Assert.assertFalse(CheckerUtils.hasCDataOnly(new Element("b").addContent(new CDATA("x")).addContent(new Element("c"))));
	}
	
	/**
	 * Wraps the JUnit 4 class so JUnit 3 style suite runners can run it.
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(XmlUtilsCommonTest.class);
	}
}
