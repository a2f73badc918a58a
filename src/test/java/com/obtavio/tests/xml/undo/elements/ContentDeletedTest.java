/*
 * Checks that deleting the Adresse element through the undo manager can be reversed, also when an
 * attribute was added to it first. After two undos the element must be back under one without the
 * attribute, so undo restores the element as it was before both edits, not as it was when deleted.
 * testMultipleUndo interleaves undo, a second delete and redo, and passes as long as none of these
 * calls throws.
 */
package com.obtavio.tests.xml.undo.elements;

import com.obtavio.tests.xml.undo.TestEnv;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ContentDeletedTest extends TestEnv
{
	Attribute found = null;

    @Before
    public void setUp() throws Exception 
    {
    	getTestfileInternetseiten ();
    }

    @After
	public void tearDown() throws Exception 
	{
	        
    }

	@Test
    public void testWithAddAttribute () throws Exception
    {
		undoManager.setAttribute(adresse, "geheim", "false");
		undoManager.deleteContent(adresse);
		
		undoManager.undo();
		undoManager.undo();
		
		Element addr2 = one.getChild("Adresse");
		Assert.assertNotNull(addr2);
		Assert.assertNull(addr2.getAttribute("geheim"));
    }

	@Test
    public void testWithAddAndDeleteAttribute () throws Exception
    {
		undoManager.setAttribute(adresse, "geheim", "false");
		undoManager.deleteContent(adresse);
		
		undoManager.undo();
		undoManager.undo();
		
		Element addr2 = one.getChild("Adresse");
		Assert.assertNotNull(addr2);
		Assert.assertNull(addr2.getAttribute("geheim"));
    }
	
	@Test
	public void testMultipleUndo ()
	{
		undoManager.deleteContent(adresse);
		
		undoManager.undo();
		undoManager.deleteContent(adresse);
		undoManager.redo();
		undoManager.undo();
		
		undoManager.undo();
	}


	public static junit.framework.Test suite ()
	{
	    return new JUnit4TestAdapter (ContentDeletedTest.class);
    }

}
