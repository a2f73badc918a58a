/*
 * Runs chains of undo manager edits on the sample page document and undoes and redoes them,
 * checking that content brought back by undoing a delete is still in place and that actions
 * recorded after the delete still replay.
 */
package com.obtavio.tests.xml.undo;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ActionChainTest extends TestEnv
{

	Attribute found = null;

	@Before
	public void setUp() throws Exception
	{
		getTestfileInternetseiten();
	}

	@After
	public void tearDown() throws Exception
	{}

	/**
	 * Its important, that moving Actions are corrected, if deletet Content are restored.
	 *
	 */
	@Test
	public void testWithDeleted() throws Exception
	{
		// The trailing numbers are the order in which the actions are recorded; layout and stil
		// are new elements under the first page.
		Element layout =  undoManager.addElement(one, "Layout", null); // 1
		Element stil =  undoManager.addElement(layout, "Stil", "schlicht"); //2
		undoManager.deleteContent(layout); // 3
		undoManager.setAttribute(layout, "attrLayout", "111"); // 4
		undoManager.setAttribute(stil, "attrStil", null); // 5
		// This test asserts nothing. It passes if undoing back past the delete of layout's content
		// and then redoing forward again throws no exception.
		undoManager.undo(); // 3 ab
		undoManager.undo(); //2
		undoManager.undo(); // 1
		undoManager.redo(); // 1
		undoManager.redo(); // 2
		undoManager.redo(); // 3
	}

	@Test
	public void testDeleteNested()
	{
		undoManager.deleteContent(land);
		undoManager.deleteContent(verantwortlich);
		// Undo runs in reverse order, so verantwortlich returns first and land then goes back
		// inside it. Both must be found again under one.
		undoManager.undo();
		undoManager.undo();
		Element verantwortlich2 = one.getChild("Verantwortlich");
		Assert.assertNotNull(verantwortlich2);
		Assert.assertNotNull(verantwortlich2.getChild("Land"));
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(ActionChainTest.class);
	}

}
