/*
 * Index column whose title comes from the first part of the last step and whose text is built from
 * a pattern and an index. It persists Title, Steps, Pattern and Index under a Column element
 * tagged Index.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;

import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.XmlUtils;

public class ColumnConfigurationPath extends ColumnConfiguration {
	private int index = 0;
	private String pattern = null;
	
	public ColumnConfigurationPath(PathSteps steps, int index, String pattern) {
		this.steps = steps;
		this.index = index;
		this.pattern = pattern;
		
		// With no steps the title stays null.
		if (steps.size() > 0) {
			this.title = steps.get(steps.size()-1).getFirst();
		}		
	}
	
	public ColumnConfigurationPath(Element root) {
		// The stored title is kept here, unlike in the other constructor, which derives it from
		// the steps.
		title = XmlUtils.getNodeText(XmlUtils.getChild(root, "Title"), false);
		String stepsString = XmlUtils.getNodeText(XmlUtils.getChild(root, "Steps"), false);
		steps = new PathSteps(stepsString);
		pattern = XmlUtils.getNodeText(XmlUtils.getChild(root, "Pattern"), false);
		index = Integer.parseInt(XmlUtils.getNodeText(XmlUtils.getChild(root, "Index"), false));
	}

	public ColumnConfiguration getClone() {
		// The clone's title is derived again from the cloned steps rather than copied.
		return new ColumnConfigurationPath(steps.getClone(), index, pattern);
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getPattern() {
		return pattern;
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	
	public String getStepsString() {
		if (steps == null) return "";
		
		// Works on a copy, so removing the first step leaves this column's steps intact; for steps
		// Root, Row, Cell the result covers only Row and Cell, without indices.
		PathSteps tmp = new PathSteps(steps);
		tmp.removeFront();
		
		return tmp.getPathStringWithoutIndices();
	}

	public Element getAsXml(Document doc) {
		Element root = XmlUtils.createEmptyElementNoNamespace("Column", null);
		
		try {
			XmlUtils.setAttribute(root, "type", "Index");
		}
		catch (MissingNamespaceException ex) {
			LogHandler.error(ex);
		}
		XmlUtils.addElementNoNamespace(root, "Title", title);
		if (steps == null) {
			XmlUtils.addElementNoNamespace(root, "Steps", null);
		}
		else {
			XmlUtils.addElementNoNamespace(root, "Steps", steps.persistWithIndices());
		}		
		XmlUtils.addElementNoNamespace(root, "Pattern", pattern);
		XmlUtils.addElementNoNamespace(root, "Index", index + "");
		
		return root;

	}			
}
