/*
 * Stress-tests the undo manager by walking the sample document depth first and applying a random
 * edit at regular intervals. After each pass it undoes and redoes a random number of steps and
 * checks that the text is unchanged. At the end it undoes every performed edit to get back the
 * original text, then redoes them all to get back the edited text. The counters are shared across
 * passes: counter decides which nodes get an edit, and doneCounter sets how many steps the final
 * undo and redo make.
 */
package com.obtavio.tests.xml.undo;

import com.obtavio.tests.xml.undo.items.DeleteContentItem;
import com.obtavio.tests.xml.undo.items.Item;
import com.obtavio.tests.xml.undo.items.SetContentTypeItem;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Content;
import org.jdom2.Element;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class BruteForceTest extends TestEnv
{

	int counter = 0;
	int typeCounter = 0;
	int doneCounter = 0;
	int moduloNumber = 0;

	Random rnd = new Random();

	@Before
	public void setUp() throws Exception
	{
		print = false;
		getTestfileInternetseiten();
	}

	@After
	public void tearDown() throws Exception
	{}

	/**
	 * Performs random actions on the document, checks that random undo/redo steps restore the state and finally that undoing and
	 * redoing all performed actions restores the original and the changed document.
	 *
	 * @param iterations number of passes over the document
	 * @param allowTypeChange whether actions may change the node type
	 */

	public void testBruteForce(int iterations, boolean allowTypeChange)
	{
		// every moduloNumber-th visited content gets an action
		moduloNumber = rnd.nextInt(3);
		// moduloNumber ends up between 4 and 6, so the modulo in visitContent never divides by
		// zero.
		moduloNumber += 4;

		// Item keeps the manager in a static field, so every item created during the walk records
		// its action through this test's manager.
		Item.undoManager = undoManager;

		// The serialized text is the reference for the final full undo.
		String docTextOrg = XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1");
		String docText;
		try
		{
			for (int i = 0; i < iterations; i++)
			{
				visitContent(doc.getRootElement(), allowTypeChange);
				// stepBack is between 0 and 99. Undoing and then redoing the same number of steps
				// must give back exactly the text captured just before.
				int stepBack = rnd.nextInt(100);
				String currText = XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1");
				for (int j = 0; j < stepBack; j++)
				{
					undoManager.undo();
				}
				for (int j = 0; j < stepBack; j++)
				{
					undoManager.redo();
				}
				String textNow = XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1");
				Assert.assertEquals(currText, textNow);
				if (i % 10 == 0) System.out.println("done: " + i);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			printDoc();
			Assert.fail();
		}

		docText = XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1");

		printDoc();
		// doneCounter counts only items whose perform returned true, so this loop undoes exactly
		// the recorded edits.
		for (int i = 0; i < doneCounter; i++)
		{
			undoManager.undo();
		}

		String restored = XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1");
		printDoc();
		Assert.assertEquals(docTextOrg, restored);

		for (int i = 0; i < doneCounter; i++)
		{
			undoManager.redo();
		}
		String redone = XmlUtilsCommon.getDocumentAsText(doc, "ISO-8859-1");
		Assert.assertEquals(docText, redone);
		printDoc();
		System.out.println("done: " + doneCounter);
	}

	@Test
	public void testWithoutNodeType()
	{
		testBruteForce(300, false);
	}

	@Test
	public void testWithNodeType()
	{
		testBruteForce(300, true);
	}

	private void visitContent(Content content, boolean allowTypeChange) throws Exception
	{
		// counter counts nodes across all passes. With moduloNumber 5, nodes 0, 5, 10 and so on
		// get an edit.
		if (counter % moduloNumber == 0)
		{
			boolean doit = true;
			Item item = Item.getRandomItem(content, allowTypeChange);
			if (item == null)
			{
				doit = false;
			}
			if (item instanceof DeleteContentItem)
			{
				// Deleting the root or changing its type would leave nothing to walk.
				if (content == doc.getRootElement()) doit = false;
				int designator = rnd.nextInt(100);
				// A delete goes ahead only when designator is 95 to 99, about one time in 20, so
				// the tree is not emptied early.
				if (designator < 95) doit = false;
			}
			if (item instanceof SetContentTypeItem)
			{
				if (content == doc.getRootElement()) doit = false;
			}
			if (doit)
			{
				boolean done = item.perform();
				if (done) doneCounter++;
				if (done)
				{
					// after changing / deleting a node we
					// cant iterate further down (the node will not be found)
					if (item instanceof DeleteContentItem || item instanceof SetContentTypeItem) return;
				}
				typeCounter += 1;
				// typeCounter cycles through 0 to 6.
				if (typeCounter >= 7) typeCounter = 0;
			}
		}
		counter++;
		if (content instanceof Element)
		{
			List<Content> children = ((Element) content).getContent();
			// The walk runs over a copy because edits made while visiting a child can change the
			// parent's live content list.
			ArrayList<Content> copy = new ArrayList<Content>();
			copy.addAll(children);
			for (Content child : copy)
			{
				visitContent(child, allowTypeChange);
			}
		}
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(BruteForceTest.class);
	}

}
