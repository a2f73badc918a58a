/*
 * Checks on the small built document that attribute edits through the undo manager change the
 * attribute and are recorded. Each edit adds one action that keeps the old value as value1 and the
 * new one as value2, and an edit that fails adds no action. It also checks that undoAll and
 * redoAll stop when the listener refuses an action.
 */
package com.obtavio.tests.xml.undo;

import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.UndoManager;
import com.obtavio.xml.undo.attributes.AttributeNameModified;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UndoManagerTest extends TestEnv
{

	@Before
	public void setUp() throws Exception
	{
		createTestfile1();
	}

	@After
	public void tearDown() throws Exception
	{}

	@Test
	public void testSetAttributeNameAndNamespace() throws Exception
	{
		Assert.assertNotNull(attr1);
		undoManager.setAttributeNameAndNamespace(attr1, "hallo");
		// One rename means exactly one recorded action, of the name modification class.
		Assert.assertEquals(1, undoManager.getActionsPerformed().size());
		Assert.assertEquals(AttributeNameModified.class, ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getClass());
		Attribute found = XmlUtilsCommon.getAttribute(one, "hallo");
		Assert.assertNotNull(found);

		// Looking the attribute up must not add any action.
		Assert.assertEquals(1, undoManager.getActionsPerformed().size());
		Assert.assertEquals(AttributeNameModified.class, ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getClass());

		undoManager.setAttributeNameAndNamespace(found, "ns:hallo");
		found = XmlUtilsCommon.getAttribute(one, "ns:hallo");
		Assert.assertNotNull(found);

		// The ns5 prefix is not declared in the document, so this rename returns false, leaves the
		// attribute as ns:hallo and records nothing.
		boolean success = undoManager.setAttributeNameAndNamespace(found, "ns5:hallo");
		Assert.assertFalse(success);
		//Diese Attribute existiert nicht, wird auch nicht der UndoManagerList hinzugefügt.
		found = XmlUtilsCommon.getAttribute(one, "ns5:hallo");
		Assert.assertNull(found);

		// Only the two successful renames are recorded, in order, and value2 holds each new name.
		Assert.assertEquals(2, undoManager.getActionsPerformed().size());
		Assert.assertEquals("hallo", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue2());
		Assert.assertEquals("ns:hallo", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue2());
	}

	@Test
	public void testSetAttributeValue() throws Exception
	{
		Assert.assertEquals("rose", XmlUtilsCommon.getValue(attr1));
		// The value mixes a backslash, an ampersand and a non-ASCII character, so it must be
		// stored and recorded exactly as given.
		undoManager.setAttributeValue(attr1, "abc_?\\&_abc_\u0080");
		Assert.assertEquals("abc_?\\&_abc_\u0080", XmlUtilsCommon.getValue(attr1));
		Assert.assertEquals(1, undoManager.getActionsPerformed().size());
		Assert.assertEquals("rose", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue1());
		Assert.assertEquals("abc_?\\&_abc_\u0080", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue2());

		// The second edit goes on the prefixed attribute and becomes the second action, with rot
		// as its old value.
		undoManager.setAttributeValue(attr2, "hallo\nwelt");
		Assert.assertEquals("hallo\nwelt", XmlUtilsCommon.getValue(attr2));
		Assert.assertEquals(2, undoManager.getActionsPerformed().size());
		Assert.assertEquals("rot", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue1());
		Assert.assertEquals("hallo\nwelt", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue2());
	}

	@Test
	public void testCleanContentSelective() throws Exception
	{
		// The body matches testSetAttributeValue step for step, so the same values and action
		// counts are asserted.
		Assert.assertEquals("rose", XmlUtilsCommon.getValue(attr1));
		undoManager.setAttributeValue(attr1, "abc_?\\&_abc_\u0080");
		Assert.assertEquals("abc_?\\&_abc_\u0080", XmlUtilsCommon.getValue(attr1));
		Assert.assertEquals(1, undoManager.getActionsPerformed().size());
		Assert.assertEquals("rose", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue1());
		Assert.assertEquals("abc_?\\&_abc_\u0080", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue2());

		undoManager.setAttributeValue(attr2, "hallo\nwelt");
		Assert.assertEquals("hallo\nwelt", XmlUtilsCommon.getValue(attr2));
		Assert.assertEquals(2, undoManager.getActionsPerformed().size());
		Assert.assertEquals("rot", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue1());
		Assert.assertEquals("hallo\nwelt", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue2());
	}

	/** Undo all / redo all stop when the listener refuses the next action, as it does for a move that can't be done. */
	@Test(timeout = 5000)
	public void testUndoAllRedoAllStopWhenRefused() throws Exception
	{
		// A one-element array lets the anonymous listener read a flag that the test changes after
		// the listener is created.
		final boolean[] refuse = {false};
		UndoManager refusing = new UndoManager(new Listener()
		{
			public boolean beforeUndo(ActionPerformed action)
			{
				return !refuse[0];
			}

			public boolean beforeRedo(ActionPerformed action)
			{
				return !refuse[0];
			}
		});
		refusing.setAttributeValue(attr1, "tulpe");
		refusing.setAttributeValue(attr1, "nelke");
		// The value goes rose, then tulpe, then nelke. The undo brings it back to tulpe, which
		// leaves one action to undo and one to redo.
		refusing.undo();
		refuse[0] = true;
		// With refusal on, both calls must return without changing anything, so the value is still
		// tulpe.
		refusing.undoAll();
		refusing.redoAll();
		Assert.assertEquals("tulpe", XmlUtilsCommon.getValue(attr1));
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(UndoManagerTest.class);
	}

}
