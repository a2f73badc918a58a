/*
 * Shared base for the undo tests. It holds the manager under test and the document and nodes that
 * each setUp loads, either by building a small document with createTestfile1 or by reading the
 * sample page file with getTestfileInternetseiten. A setUp must call one of these before a test
 * uses doc or the node fields. The inner listener approves every undo and redo and counts the
 * callbacks. The helpers print, when enabled, and make common assertions.
 */
package com.obtavio.tests.xml.undo;

import com.obtavio.appspecific.AppSpecific;
import com.obtavio.consumer.Global;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.IUndoListener;
import com.obtavio.xml.undo.UndoManager;
import com.obtavio.xml.undo.attributes.AttributeDeleted;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Comment;
import org.jdom2.Content;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Text;
import org.junit.Assert;
import org.junit.BeforeClass;

public class TestEnv
{

	/**
	 * Listener is an inner class, so the counters it raises belong to this test instance.
	 */
	protected UndoManager undoManager = new UndoManager(new Listener());

	public Document doc = null;
	public Element one = null;
	public Element two = null;
	public Element three = null;

	public int actionCounter = 0;
	public int undoCounter = 0;
	public int redoCounter = 0;

	protected Attribute attr1 = null;
	protected Attribute attr2 = null;
	protected Attribute attr3 = null;

	protected Element adresse = null;
	protected Element kategorie = null;
	protected Element verantwortlich = null;
	protected Element sonstiges = null;

	protected Element land = null;

	protected Element titel = null;

	protected Text textAdresse = null;

	protected boolean ok = false;

	protected boolean print = false;

	protected Comment comment1 = null;

	/**
	 * The global app-specific object is set once per class, before any instance exists.
	 */
	@BeforeClass
	public static void init()
	{
		Global.appSpecific = new AppSpecific();
	}

	public void createTestfile1() throws Exception
	{
		AppSpecific.initTest();
		doc = XmlUtilsCommon.createEmptyDocument("testdoc");
		// The ns prefix is declared on the root so that attr2 can be created with a prefixed name.
		XmlUtilsCommon.ensureNamespaceExists(doc.getRootElement(), "ns", "http://www.sample-ns.example");
		one = XmlUtilsCommon.addElementNoNamespace(doc.getRootElement(), "eins", null);
		two = XmlUtilsCommon.addElementNoNamespace(doc.getRootElement(), "zwei", null);
		three = XmlUtilsCommon.addElementNoNamespace(doc.getRootElement(), "drei", null);
		attr1 = XmlUtilsCommon.setAttribute(one, "typ", "rose");
		attr2 = XmlUtilsCommon.setAttribute(one, "ns:farbe", "rot");
		attr3 = XmlUtilsCommon.setAttribute(two, "typ", "lilie");
		XmlUtilsCommon.setAttribute(three, "typ", "enzian");
	}

	public void getTestfileInternetseiten()
	{
		AppSpecific.initTest();
		// The path is relative to the working directory, so the tests must be run from a sibling
		// directory of Common.
		doc = XmlUtilsCommon.getDocumentMustExist(new File("../Common/Internetseiten.xml"));
		List<Element> children = doc.getRootElement().getChildren("Seite");
		one = children.get(0);
		two = children.get(1);
		three = children.get(2);
		attr1 = one.getAttribute("id");
		attr2 = two.getAttribute("id");
		adresse = one.getChild("Adresse");
		kategorie = one.getChild("Kategorie");
		verantwortlich = one.getChild("Verantwortlich");
		sonstiges = one.getChild("Sonstiges");
		land = verantwortlich.getChild("Land");
		titel = XmlUtilsCommon.getChild(one, "ns1:Titel");
		// The cast expects the second content of the first page to be a comment. For that to hold,
		// the first content is probably the whitespace text before it.
		comment1 = (Comment) one.getContent().get(1);
		// The first content of Adresse must be its text node.
		textAdresse = (Text) adresse.getContent(0);
	}

	public class Listener implements IUndoListener
	{

		public void actionPerformed()
		{
			actionCounter++;
		}

		public void redoPerformed(ActionPerformed action, boolean updateGui)
		{
			redoCounter++;
		}

		public void undoPerformed(ActionPerformed action, boolean updateGui)
		{
			undoCounter++;
		}

		/**
		 * Returning true lets every undo, redo and redo check go ahead. UndoManagerTest overrides
		 * these to refuse.
		 */
		public boolean beforeUndo(ActionPerformed action)
		{
			return true;
		}

		public boolean beforeRedo(ActionPerformed action)
		{
			return true;
		}

		public boolean canRedo(ActionPerformed action)
		{
			return true;
		}

	}

	protected void printDoc()
	{
		// Output is off unless a test sets print to true.
		if (print == false) return;
		System.out.println(XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1"));
	}

	protected void print(Element element)
	{
		if (print == false) return;
		try
		{
			System.out.println(XmlUtilsCommon.getAsText(element, "ISO-8859-1"));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	protected void assertClass(ActionPerformed action, Class clazz)
	{
		Assert.assertEquals(clazz, action.getClass());
	}

	protected void assertAttrDeleted(ActionPerformed action)
	{
		Assert.assertEquals(AttributeDeleted.class, action.getClass());
	}

	/**
	 * This method filters useless content (whitespace text content)
	 */
	protected List<Content> getNonEmptyContent(Element element)
	{
		List<Content> contents = element.getContent();
		ArrayList<Content> result = new ArrayList<>();
		for (Content content : contents)
		{
			// Text whose value trims to zero length is skipped. Emptied or whitespace-only text
			// nodes therefore drop out of the counts the tests assert.
			if (XmlUtilsCommon.isText(content) && XmlUtilsCommon.getValueOrFirstChild(content).trim().length() == 0) continue;
			result.add(content);
		}
		return result;
	}

	/**
	 * Every element given must have exactly this prefix and URI, so it fails on the first
	 * mismatch.
	 */
	protected void assertAreInNs(String prefix, String uri, Element... elements)
	{
		for (Element curr : elements)
		{
			Assert.assertEquals(prefix, curr.getNamespacePrefix());
			Assert.assertEquals(uri, curr.getNamespaceURI());
		}
	}
}
