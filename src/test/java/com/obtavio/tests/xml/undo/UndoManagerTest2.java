/*
 * Checks cleanContentSelective on the first page of the sample document, with different flag
 * combinations, by counting the remaining non-empty content and reading single values. It also
 * checks that setting a value that is already there records no new action.
 */
package com.obtavio.tests.xml.undo;

import com.obtavio.xml.misc.XmlUtilsCommon;

import junit.framework.JUnit4TestAdapter;

import org.jdom2.Content;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UndoManagerTest2 extends TestEnv
{

	@Before
	public void setUp() throws Exception
	{
		print = false;
		getTestfileInternetseiten();
	}

	@After
	public void tearDown() throws Exception
	{}

	@Test
	public void testCleanContentSelective() throws Exception
	{
		Assert.assertEquals("Google", XmlUtilsCommon.getValueOrFirstChild(comment1));
		// With the second flag false, content is only emptied and not removed: the comment loses
		// its text, and 7 non-empty nodes remain.
		undoManager.cleanContentSelective(one, false, false, true, false, true, true, true, true);
		Assert.assertEquals("", XmlUtilsCommon.getValueOrFirstChild(comment1));
		Assert.assertEquals(7, getNonEmptyContent(one).size());

		// Turning on the second flag removes one more node, which leaves 6.
		undoManager.cleanContentSelective(one, false, true, true, false, true, true, true, true);
		Assert.assertEquals(6, getNonEmptyContent(one).size());

		Assert.assertEquals("Google", XmlUtilsCommon.getValueOrFirstChild(titel));
		// With the fourth flag also set, the title's text is emptied as well. The next call, with
		// the second and fourth flags set, leaves no non-empty content.
		undoManager.cleanContentSelective(one, false, false, true, true, true, true, true, true);
		Assert.assertEquals("", XmlUtilsCommon.getValueOrFirstChild(titel));
		undoManager.cleanContentSelective(one, false, true, true, true, true, true, true, true);
		Assert.assertEquals(0, getNonEmptyContent(one).size());
	}

	@Test
	public void testCleanContentSelective2() throws Exception
	{
		// Three extra nodes of different types are appended so that each flag can be checked on
		// its own. With them, the count goes from 7 to 10.
		Content text1 = XmlUtilsCommon.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.TEXT, null, "mytext");
		Content cdata1 = XmlUtilsCommon.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.CDATA, null, "mydata");
		Content pi1 = XmlUtilsCommon.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.PI, null, "mypi");
		one.addContent(text1);
		one.addContent(cdata1);
		one.addContent(pi1);
		Assert.assertEquals(10, getNonEmptyContent(one).size());

		print(one);

		Assert.assertEquals("mytext", XmlUtilsCommon.getValueOrFirstChild(text1));
		// Only the fifth flag is set. Text1 is emptied, and getNonEmptyContent then skips it, so
		// the count goes from 10 to 9.
		undoManager.cleanContentSelective(one, false, false, false, false, true, false, false, false);
		print(one);
		Assert.assertEquals(9, getNonEmptyContent(one).size());
		Assert.assertEquals("mydata", XmlUtilsCommon.getValueOrFirstChild(cdata1));
		// The seventh flag empties the CDATA, and the eighth empties the processing instruction.
		// These still count as content, so the count stays at 9.
		undoManager.cleanContentSelective(one, false, false, false, false, false, false, true, false);
		Assert.assertEquals("", XmlUtilsCommon.getValueOrFirstChild(cdata1));
		Assert.assertEquals(9, getNonEmptyContent(one).size());
		print(one);
		Assert.assertEquals("mypi", XmlUtilsCommon.getValueOrFirstChild(pi1));
		undoManager.cleanContentSelective(one, false, false, false, false, false, false, false, true);
		Assert.assertEquals("", XmlUtilsCommon.getValueOrFirstChild(pi1));
		Assert.assertEquals(9, getNonEmptyContent(one).size());

		print(one);

		// Attributes
		Assert.assertEquals("1", XmlUtilsCommon.getAttributeValue(one, "id"));
		// With only the third flag set, the id attribute is emptied.
		undoManager.cleanContentSelective(one, false, false, true, false, false, false, false, false);
		Assert.assertEquals("", XmlUtilsCommon.getAttributeValue(one, "id"));

		print(one);

		// The same flags that emptied the title before remove nothing here while the second flag
		// is false, so the count stays at 9.
		undoManager.cleanContentSelective(one, false, false, true, true, true, true, true, true);
		Assert.assertEquals(9, getNonEmptyContent(one).size());
		print(one);
		undoManager.cleanContentSelective(one, false, true, true, false, true, true, true, true);
		print(one);
		Assert.assertEquals(6, getNonEmptyContent(one).size());

		// The full combination leaves no non-empty content.
		undoManager.cleanContentSelective(one, false, true, true, true, true, true, true, true);
		print(one);
		Assert.assertEquals(0, getNonEmptyContent(one).size());
	}

	@Test
	public void testIgnoreIfValueIsSet() throws Exception
	{
		// The first empty value is recorded. Setting the same value again, either directly or
		// through setAttribute by name, adds no action.
		undoManager.setAttributeValue(attr1, "");
		Assert.assertEquals(1, undoManager.getActionsCount());
		undoManager.setAttributeValue(attr1, "");
		Assert.assertEquals(1, undoManager.getActionsCount());
		undoManager.setAttribute(one, "id", "");
		Assert.assertEquals(1, undoManager.getActionsCount());

		// A content value change is counted in the same total as attribute actions. Repeating it
		// with the same value also adds nothing.
		undoManager.setContentValue(adresse, "", -1);
		Assert.assertEquals(2, undoManager.getActionsCount());
		undoManager.setContentValue(adresse, "", -1);
		Assert.assertEquals(2, undoManager.getActionsCount());
	}

	public static junit.framework.Test suite()
	{
		return new JUnit4TestAdapter(UndoManagerTest2.class);
	}

}
