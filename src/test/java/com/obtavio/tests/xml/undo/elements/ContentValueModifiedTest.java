/*
 * Checks setContentValue on the kategorie element from the inherited fixture: one edit records one
 * action, and the new value is read back with getValueOrFirstChild.
 */
package com.obtavio.tests.xml.undo.elements;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ContentValueModifiedTest extends TestEnv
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
    public void testWithSpaces ()
    {
        // Three edits in a row on the same element leave the count at 1, so successive value edits
        // are merged into a single undo action rather than stacked.
        undoManager.setContentValue(kategorie, "Suchmaschine ", -1);
        Assert.assertEquals(1, undoManager.getActionsCount());
        undoManager.setContentValue(kategorie, "Suchmaschine h", -1);
        Assert.assertEquals(1, undoManager.getActionsCount());
        undoManager.setContentValue(kategorie, "Suchmaschine ha", -1);
        Assert.assertEquals(1, undoManager.getActionsCount());
    }

    @Test
    public void testValid ()
    {
        undoManager.setContentValue(kategorie, "bla", -1);
        Assert.assertEquals(1, undoManager.getActionsCount());
        Assert.assertEquals("bla", XmlUtilsCommon.getValueOrFirstChild(kategorie));
    }

    public static junit.framework.Test suite ()
    {
        // JUnit4TestAdapter wraps this JUnit 4 class so that runners expecting a JUnit 3 Test can
        // run it.
        return new JUnit4TestAdapter (ContentValueModifiedTest.class);
    }

}
