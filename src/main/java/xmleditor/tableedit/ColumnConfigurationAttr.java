/*
 * Column whose value is an attribute of the node reached by the steps. It reads and writes the
 * Title, Steps and Attribute children of a Column element tagged with type Attribute.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;

import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.XmlUtils;

public class ColumnConfigurationAttr extends ColumnConfiguration {
	private String attrName = null;
	
	public ColumnConfigurationAttr(PathSteps steps, String attrName, String title) {
		this.steps = steps;
		this.attrName = attrName;
		this.title = title;
	}
	
	public ColumnConfigurationAttr(Element root) {
		// Reads the steps in the form that getAsXml writes with persistWithIndices.
		String stepsString = XmlUtils.getNodeText(XmlUtils.getChild(root, "Steps"), false);
		steps = new PathSteps(stepsString);	
		title = XmlUtils.getNodeText(XmlUtils.getChild(root, "Title"), false);
		attrName = XmlUtils.getNodeText(XmlUtils.getChild(root, "Attribute"), false);
	}

	public ColumnConfiguration getClone() {
		// The steps are cloned, so edits to the copy leave this column unchanged.
		return new ColumnConfigurationAttr(steps.getClone(), attrName, title);
	}
	
	public String getStepsString() {
		String ret = steps.getPathStringWithIndices();
		// add attr name
		if (attrName != null) {
			// The attribute becomes a final @ step: for example, steps Row/Item with attribute id
			// give Row/Item/@id, while empty steps give just @id.
			if (ret.length() > 0) {
			 ret += "/";
			}
			ret += "@" + attrName;
		}
		return ret;
	}

	public String getAttrName() {
		return attrName;
	}	
	
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	
	public Element getAsXml(Document doc) {
		Element root = XmlUtils.createEmptyElementNoNamespace("Column", null);
		try {
			XmlUtils.setAttribute(root, "type", "Attribute");
		}
		catch (MissingNamespaceException ex) {
			// A failure to set the type is only logged, and the element is still returned.
			LogHandler.error(ex);
		}

		XmlUtils.addElementNoNamespace(root, "Title", title);
		XmlUtils.addElementNoNamespace(root, "Steps", steps.persistWithIndices());
		XmlUtils.addElementNoNamespace(root, "Attribute", attrName);		

		return root; 	
	}			
}
