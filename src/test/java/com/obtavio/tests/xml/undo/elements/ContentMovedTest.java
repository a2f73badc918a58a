/*
 * Checks moveBeforeOrAfter, which moves one child of one next to another child, with the boolean
 * choosing the side. Each test reads the starting positions of both children in the fixture, makes
 * one move and then checks the new positions of both.
 */
package com.obtavio.tests.xml.undo.elements;

import com.obtavio.tests.xml.undo.TestEnv;

import java.util.List;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ContentMovedTest extends TestEnv
{
    Attribute found = null;

    @Before
    public void setUp() throws Exception
    {
        this.print = false;
        getTestfileInternetseiten ();
    }



    @After
    public void tearDown() throws Exception
    {

    }

    @Test
    public void testMoveContentBeforeOrAfter1 ()
    {
        // JDOM's getChildren returns a live list, so the same list shows the move without being
        // fetched again.
        List<Element> children = one.getChildren();
        int index = children.indexOf(kategorie);
        Assert.assertEquals(3, index);
        int indexVerantwortlich = children.indexOf(verantwortlich);
        Assert.assertEquals(4, indexVerantwortlich);
        print(one);

        // true places kategorie after verantwortlich, so positions 3 and 4 swap: kategorie goes to
        // 4 and verantwortlich to 3.
        undoManager.moveBeforeOrAfter(kategorie, verantwortlich, true);
        print(one);

        index = children.indexOf(kategorie);
        Assert.assertEquals(4, index);
        indexVerantwortlich = children.indexOf(verantwortlich);
        Assert.assertEquals(3, indexVerantwortlich);
    }

    @Test
    public void testMoveContentBeforeOrAfter2 ()
    {
        List<Element> children = one.getChildren();
        int index = children.indexOf(sonstiges);
        Assert.assertEquals(5, index);
        int indexKategorie = children.indexOf(kategorie);
        Assert.assertEquals(3, indexKategorie);
        print(one);

        // false places sonstiges before kategorie, so sonstiges goes from 5 to 3 and kategorie
        // shifts from 3 to 4.
        undoManager.moveBeforeOrAfter(sonstiges, kategorie, false);
        print(one);

        index = children.indexOf(sonstiges);
        Assert.assertEquals(3, index);
        indexKategorie = children.indexOf(kategorie);
        Assert.assertEquals(4, indexKategorie);
    }

    @Test
    public void testMoveContentBeforeOrAfter3 ()
    {
        List<Element> children = one.getChildren();
        int index = children.indexOf(adresse);
        Assert.assertEquals(0, index);
        int indexKategorie = children.indexOf(sonstiges);
        Assert.assertEquals(5, indexKategorie);
        print(one);

        // Moving adresse from 0 to after sonstiges at 5 takes it out first, so every sibling
        // shifts down by one: sonstiges ends at 4 and adresse at 5.
        undoManager.moveBeforeOrAfter(adresse, sonstiges, true);
        print(one);

        index = children.indexOf(adresse);
        Assert.assertEquals(5, index);
        indexKategorie = children.indexOf(sonstiges);
        Assert.assertEquals(4, indexKategorie);
    }

    public static junit.framework.Test suite ()
    {
        return new JUnit4TestAdapter (ContentMovedTest.class);
    }

}
