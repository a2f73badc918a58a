/*
 * Collects the JUnit 4 classes of the undo tests into one JUnit 3 style suite. Each class is
 * wrapped by its own suite method.
 */
package com.obtavio.tests.xml.undo;

import com.obtavio.tests.xml.XmlUtilsCommonTest;
import com.obtavio.tests.xml.undo.attributes.AttributeAddedTest;
import com.obtavio.tests.xml.undo.attributes.AttributeNameModifiedTest;
import com.obtavio.tests.xml.undo.elements.ContentDeletedTest;
import com.obtavio.tests.xml.undo.elements.ContentMovedTest;
import com.obtavio.tests.xml.undo.elements.ContentNameModifiedTest;
import com.obtavio.tests.xml.undo.elements.ContentTypeChangedTest;
import com.obtavio.tests.xml.undo.elements.ContentValueModifiedTest;
import com.obtavio.tests.xml.undo.namespace.NamespaceAddedTest;
import com.obtavio.tests.xml.undo.namespace.NamespaceDefaultAddedTest;
import com.obtavio.tests.xml.undo.namespace.NamespaceDeletedTest;
import com.obtavio.tests.xml.undo.namespace.NamespaceModifiedTest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests
{

	/**
	 * Groups are added in this order: the general utility and manager tests, then attribute,
	 * element and namespace actions. A new test class is only run by this suite if it is added
	 * here.
	 */
	public static Test suite()
	{
		// The name only labels the suite in a runner's report.
		TestSuite suite = new TestSuite("Test for com.obtavio.tests.xml.undo");
		suite.addTest(XmlUtilsCommonTest.suite());
		suite.addTest(ActionChainTest.suite());
		suite.addTest(UndoManagerTest.suite());
		suite.addTest(UndoManagerTest2.suite());

		// These classes come from subpackages, which is why they are imported.
		suite.addTest(AttributeAddedTest.suite());
		suite.addTest(AttributeNameModifiedTest.suite());

		suite.addTest(ContentDeletedTest.suite());
		suite.addTest(ContentMovedTest.suite());
		suite.addTest(ContentNameModifiedTest.suite());
		suite.addTest(ContentTypeChangedTest.suite());
		suite.addTest(ContentValueModifiedTest.suite());

		suite.addTest(NamespaceAddedTest.suite());
		suite.addTest(NamespaceDefaultAddedTest.suite());
		suite.addTest(NamespaceDeletedTest.suite());
		suite.addTest(NamespaceModifiedTest.suite());

		return suite;
	}

}
