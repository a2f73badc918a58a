/*
 * Column bound to a child element reached by the steps, which may span several table columns as
 * set by columnCount. It persists Title, Steps and ColumnCount under a Column element tagged
 * Element.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;

import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.XmlUtils;

public class ColumnConfigurationElem extends ColumnConfiguration {
	private int columnCount = 0;
		
	public ColumnConfigurationElem(PathSteps steps, String title, int columnCount) {
		this.steps = steps;
		this.title = title;
		this.columnCount = columnCount;
	}

	public ColumnConfigurationElem(Element root) {
		String stepsString = XmlUtils.getNodeText(XmlUtils.getChild(root, "Steps"), false);
		steps = new PathSteps(stepsString);
		title = XmlUtils.getNodeText(XmlUtils.getChild(root, "Title"), false);
		// Integer.parseInt throws NumberFormatException if the ColumnCount text is not a number.
		columnCount = Integer.parseInt(XmlUtils.getNodeText(XmlUtils.getChild(root, "ColumnCount"), false));
	}

	public ColumnConfiguration getClone() {	
		return new ColumnConfigurationElem(steps.getClone(), title, columnCount);
	}

	public int getColumnCount() {
		return columnCount;
	}
	
	/**
	 * Takes the first part of the last step as the element name, so the steps must not be empty.
	 */
	public String getElemName() {
		return steps.get(steps.size()-1).getFirst();
	}
	
	
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	public Element getAsXml(Document doc) {
		Element root = XmlUtils.createEmptyElementNoNamespace("Column", null);
		try {
			XmlUtils.setAttribute(root, "type", "Element");
		}
		catch (MissingNamespaceException ex) {
			LogHandler.error(ex);
		}
		
		XmlUtils.addElementNoNamespace(root, "Title", title);
		// Null steps still produce a Steps child, with null passed as its text.
		if (steps == null) {
			XmlUtils.addElementNoNamespace(root, "Steps", null);
		}
		else {
			XmlUtils.addElementNoNamespace(root, "Steps", steps.persistWithIndices());	
		}
		
		XmlUtils.addElementNoNamespace(root, "ColumnCount", columnCount + "");
		
		return root;
	}
}
