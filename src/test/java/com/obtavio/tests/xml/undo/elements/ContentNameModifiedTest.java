/*
 * Checks that setContentNameAndNamespace records nothing in the undo history when given a prefix
 * with no namespace in scope, on both titel and adresse, or when given null content. Only
 * getActionsCount is asserted, so these tests check that no action was recorded, not what the
 * element is named afterwards.
 */
package com.obtavio.tests.xml.undo.elements;

import com.obtavio.tests.xml.undo.TestEnv;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ContentNameModifiedTest extends TestEnv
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
    public void testNamespaceNotExisting ()
    {
        undoManager.setContentNameAndNamespace(titel, "ns999:Titel");
        Assert.assertEquals(0, undoManager.getActionsCount());
        undoManager.setContentNameAndNamespace(adresse, "ns000:Adresse");
        Assert.assertEquals(0, undoManager.getActionsCount());
    }

    @Test
    public void testContentNull()
    {
        undoManager.setContentNameAndNamespace(null, "bla");
        Assert.assertEquals(0, undoManager.getActionsCount());
    }

    public static junit.framework.Test suite ()
    {
        return new JUnit4TestAdapter (ContentNameModifiedTest.class);
    }

}
