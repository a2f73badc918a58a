/*
 * Checks setAttributeNameAndNamespace on attr1 from the inherited fixture, whose name starts as
 * id. It returns true and renames for a plain name or a resolvable prefix. It returns false and
 * leaves the name as id when the new name is illegal or uses the prefix hallo.
 */
package com.obtavio.tests.xml.undo.attributes;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AttributeNameModifiedTest extends TestEnv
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
    public void testValidName ()
    {
        boolean done = undoManager.setAttributeNameAndNamespace(attr1, "hallo");
        Assert.assertTrue(done);
        Assert.assertEquals("hallo", attr1.getName());
    }

	@Test
    public void testValidNameNS ()
    {
        boolean done = undoManager.setAttributeNameAndNamespace(attr1, "ns1:hallo");
        Assert.assertTrue(done);
    
        // getName returns only the local part, so the prefixed form is read back through
        // getNameWithNamespace.
        Assert.assertEquals("ns1:hallo", XmlUtilsCommon.getNameWithNamespace(attr1));
    }

	@Test
    public void testWithInvalidName ()
    {
        // A name beginning with a digit is not a legal XML name, so the rename is rejected.
        boolean done = undoManager.setAttributeNameAndNamespace(attr1, "5id");
        Assert.assertFalse(done);
        Assert.assertEquals("id", attr1.getName());
    }

	@Test
    public void testWithInvalidNS ()
    {
        boolean done = undoManager.setAttributeNameAndNamespace(attr1, "hallo:id");
        Assert.assertFalse(done);
        Assert.assertEquals("id", attr1.getName());
    }

    public static junit.framework.Test suite ()
    {
        return new JUnit4TestAdapter (AttributeNameModifiedTest.class);
    }

}
