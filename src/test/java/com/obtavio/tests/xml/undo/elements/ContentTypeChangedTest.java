/*
 * Checks setNodeType, which puts a new node of another type in place of a node and returns the new
 * node, together with undo and redo of that change. Most tests take ISO-8859-1 snapshots of the
 * inherited element one before and after each step and compare the strings, so undo must restore
 * the exact serialization and not only the node type. testCommentToTextToElement instead inspects
 * the recorded ContentTypeChanged actions. In these, getContent is the replaced node and
 * getNewContent is its replacement, and the test checks which of the two is attached after each
 * step.
 */
package com.obtavio.tests.xml.undo.elements;

import com.obtavio.tests.xml.undo.TestEnv;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.TypeUtils;
import com.obtavio.xml.undo.elements.ContentTypeChanged;

import java.io.IOException;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Text;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ContentTypeChangedTest extends TestEnv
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
    public void testCommentToTextToElement ()
    {
        print(one);
        undoManager.setNodeType(comment1, XmlUtilsCommon.NODE_TYPE.TEXT, "neuerknoten");
        print(one);
        Assert.assertEquals(1, undoManager.getActionsCount());
        ContentTypeChanged action = (ContentTypeChanged) undoManager.getActionsPerformed().get(0);
        // The replacement created for comment1 is a text node.
        Assert.assertEquals(XmlUtilsCommon.NODE_TYPE.TEXT, TypeUtils.getNodeType(action.getNewContent()));
        // Converts the replacement itself, so the second action continues from the result of the
        // first.
        undoManager.setNodeType(action.getNewContent(), XmlUtilsCommon.NODE_TYPE.ELEMENT, "neuerknoten");
        print(one);
        ContentTypeChanged action2 = (ContentTypeChanged) undoManager.getActionsPerformed().get(1);
        Assert.assertEquals(XmlUtilsCommon.NODE_TYPE.ELEMENT, TypeUtils.getNodeType(action2.getNewContent()));
        // After a change only the replacement has a parent; the old node is detached, not left
        // beside it.
        Assert.assertNull(action2.getContent().getParentElement());
        Assert.assertNotNull(action2.getNewContent().getParentElement());
        Assert.assertEquals(2, undoManager.getActionsCount());
        // Undoing the second change reattaches the text node and detaches the element, while the
        // first change stays in effect.
        undoManager.undo();
        print(one);
        Assert.assertEquals(XmlUtilsCommon.NODE_TYPE.TEXT, TypeUtils.getNodeType(action2.getContent()));
        Assert.assertNull(action.getContent().getParentElement());
        Assert.assertNotNull(action.getNewContent().getParentElement());
        Assert.assertNotNull(action2.getContent().getParentElement());
        Assert.assertNull(action2.getNewContent().getParentElement());
        undoManager.undo();
        print(one);
        Assert.assertEquals(XmlUtilsCommon.NODE_TYPE.COMMENT, TypeUtils.getNodeType(action.getContent()));
        Assert.assertNotNull(action.getContent().getParentElement());
        Assert.assertNull(action.getNewContent().getParentElement());
    }

    @Test
    public void testAll () throws IOException
    {
        // Walks every ordered pair of the node types returned for indices 0 to 4 and skips pairs
        // whose types are equal.
        for (int i = 0; i < 5; i++)
        {
            XmlUtilsCommon.NODE_TYPE oldType = XmlUtilsCommon.getNodeType(i);
            for (int j = 0; j < 5; j++)
            {
                // A new node is appended on every inner pass, even when the pair is skipped, so
                // one keeps growing and each snapshot org includes the earlier nodes.
                Content created = XmlUtilsCommon.createEmptyNodeNoNamespace(oldType, "testname", "testvalue");
                one.addContent(created);
                String org = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
                XmlUtilsCommon.NODE_TYPE newType = XmlUtilsCommon.getNodeType(j);
                if (oldType != newType)
                {
                    print(one);
                    undoManager.setNodeType(created, newType, "new");
                    print(one);
                    String typeChanged = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
                    undoManager.undo();
                    print(one);
                    String undoPerformed = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
                    // Undo must give back exactly the text taken before the conversion, and redo
                    // exactly the text taken after it.
                    Assert.assertEquals(org, undoPerformed);
                    undoManager.redo();
                    print(one);
                    String redoPerformed = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
                    Assert.assertEquals(typeChanged, redoPerformed);
                    undoManager.undo();
                    String backToNormal = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
                    print(one);
                    Assert.assertEquals(org, backToNormal);
                }
            }
        }
    }

    @Test
    public void testAllChain () throws IOException
    {
        for (int i = 0; i < 5; i++)
        {
            XmlUtilsCommon.NODE_TYPE oldType = XmlUtilsCommon.getNodeType(i);
            // One node per starting type is converted in turn into each other type, and created
            // takes the returned node so that each conversion acts on the node currently in the
            // tree.
            Content created = XmlUtilsCommon.createEmptyNodeNoNamespace(oldType, "testname", "testvalue");
            one.addContent(created);
            String org = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
            for (int j = 0; j < 5; j++)
            {
                XmlUtilsCommon.NODE_TYPE newType = XmlUtilsCommon.getNodeType(j);
                if (oldType != newType)
                {
                    created = undoManager.setNodeType(created, newType, "new");
                    print(one);
                }
            }
            print(one);
            String changed = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
            // Four undos match the four conversions that are made when the five indices give five
            // distinct types and the starting type is skipped.
            for (int j = 0; j < 4; j++)
            {
                undoManager.undo();
                print(one);
            }
            String undoPerformed = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
            Assert.assertEquals(org, undoPerformed);
            for (int j = 0; j < 4; j++)
            {
                undoManager.redo();
            }
            String redoPerformed = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
            Assert.assertEquals(changed, redoPerformed);
            for (int j = 0; j < 4; j++)
            {
                undoManager.undo();
            }
            String restored = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
            Assert.assertEquals(org, restored);
        }
    }

    @Test
    public void testPreserveName () throws IOException
    {
        String org = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
        print(one);
        // adresse becomes a text node and then an element again; after two undos the serialized
        // text must equal the original, so the element's name and content must come back.
        Content newObj = undoManager.setNodeType(adresse, XmlUtilsCommon.NODE_TYPE.TEXT, "new");
        print(one);
        undoManager.setNodeType(newObj, XmlUtilsCommon.NODE_TYPE.ELEMENT, "new");
        print(one);
        undoManager.undo();
        print(one);
        undoManager.undo();
        String restored = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
        Assert.assertEquals(org, restored);
    }

    @Test
    public void testSpecial () throws IOException
    {
        String org = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
        print(one);
        // Only one conversion is made here, yet two undos follow, and the document must still
        // match the original text afterwards.
        undoManager.setNodeType(textAdresse, XmlUtilsCommon.NODE_TYPE.ELEMENT, "new");
        print(one);
        undoManager.undo();
        print(one);
        undoManager.undo();
        print(one);
        String restored = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
        Assert.assertEquals(org, restored);
    }

    @Test
    public void testSpecial2 () throws IOException
    {
        String org = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
        // The cast requires the first content of the Sonstiges child to be a text node in the
        // fixture.
        Text text = (Text) one.getChild("Sonstiges").getContent().get(0);
        print(one);
        undoManager.setNodeType(text, XmlUtilsCommon.NODE_TYPE.ELEMENT, "new");
        print(one);
        undoManager.undo();
        print(one);
        undoManager.redo();
        print(one);
        undoManager.undo();
        print(one);
        String restored = XmlUtilsCommon.getAsText(one, "ISO-8859-1");
        Assert.assertEquals(org, restored);
    }

    public static junit.framework.Test suite ()
    {
        return new JUnit4TestAdapter (ContentTypeChangedTest.class);
    }

}
