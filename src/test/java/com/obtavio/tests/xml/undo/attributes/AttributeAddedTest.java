/*
 * Checks that adding an attribute through the undo manager can be undone and redone when a later
 * step deletes, renames or changes the value of that same attribute. Each test makes two recorded
 * edits on the element three inherited from TestEnv. It then walks the history back with undo, and
 * in one test forward again with redo, looking the attribute up by its prefixed name after every
 * step. The recorded actions are read through getActionsPerformed, where value1 holds the
 * qualified name and value2 the value.
 */
package com.obtavio.tests.xml.undo.attributes;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.ActionPerformed;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AttributeAddedTest extends TestEnv
{
	Attribute found = null;

    @Before
    public void setUp() throws Exception 
    {
    	// Runs before every test method, so each test works on the document that createTestfile1
    	// builds rather than on one edited by an earlier test.
    	createTestfile1 ();
    }

    @After
	public void tearDown() throws Exception 
	{
	        
    }

	@Test
    public void testWithDeleted() throws Exception 
    {
        // Add an attribute and delete it again, then undo and redo both steps
        Attribute newAttr1 = undoManager.setAttribute(three, "ns:farbe", "orange");
        Assert.assertEquals(1, undoManager.getActionsPerformed().size());
        // The add action records the qualified name, prefix included, as value1 and the new value
        // as value2.
        Assert.assertEquals("ns:farbe", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue1());
        Assert.assertEquals("orange", ((ActionPerformed) undoManager.getActionsPerformed().get(0)).getValue2());
        undoManager.deleteAttribute(newAttr1);
        Assert.assertEquals(2, undoManager.getActionsPerformed().size());
        assertAttrDeleted((ActionPerformed) undoManager.getActionsPerformed().get(1));
        // The delete action keeps the same name and value that the attribute had when it was
        // removed.
        Assert.assertEquals("ns:farbe", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue1());
        Assert.assertEquals("orange", ((ActionPerformed) undoManager.getActionsPerformed().get(1)).getValue2());
        // Undo runs newest first, so this reverts the delete and the attribute is back; the next
        // undo reverts the add.
        undoManager.undo();
        Attribute found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
        Assert.assertNotNull(found);
	   
        undoManager.undo();
        found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
		Assert.assertNull(found);
	   
        // Redo replays in the original order: first the add, then the delete.
        undoManager.redo();
        found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
		Assert.assertNotNull(found);
	   
        undoManager.redo();
        found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
		Assert.assertNull(found);
    }

	@Test
    public void testWithNameModified() throws Exception 
    {
        Attribute newAttr1 = undoManager.setAttribute(three, "ns:farbe", "orange");
        // The rename drops the prefix, so the first undo below must bring back the prefixed name
        // and must not merely delete farbe2.
        undoManager.setAttributeNameAndNamespace(newAttr1, "farbe2");
        Assert.assertEquals(2, undoManager.getActionsPerformed().size());
	   
        undoManager.undo();
	    Attribute found = XmlUtilsCommon.getAttribute(three, "farbe2");
		Assert.assertNull(found);
	   
		found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
		Assert.assertNotNull(found);
	   
        undoManager.undo();
	    found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
		Assert.assertNull(found);
    }

	@Test
    public void testWithValueModified() throws Exception 
    {
        Attribute newAttr1 = undoManager.setAttribute(three, "ns:farbe", "orange");
        undoManager.setAttributeValue(newAttr1, "green");
	    // Reverts only the value change, so the attribute keeps the value it was added with.
	    undoManager.undo();
	    found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
	    Assert.assertEquals("orange", XmlUtilsCommon.getAttributeValue(three, "ns:farbe"));
	   
	    undoManager.undo();
	    found = XmlUtilsCommon.getAttribute(three, "ns:farbe");
	    Assert.assertNull(found);
    }


	public static junit.framework.Test suite ()
	{
	    // JUnit4TestAdapter wraps this JUnit 4 class so that runners expecting a JUnit 3 Test can
	    // run it.
	    return new JUnit4TestAdapter (AttributeAddedTest.class);
    }

}
