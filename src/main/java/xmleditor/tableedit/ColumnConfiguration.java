/*
 * Base for a table column's saved settings: the steps locating its value and a title.
 * createFromXml picks the subclass from the type attribute of a Column element, matching the type
 * each subclass writes in getAsXml, so saving and loading round-trip.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.XmlUtils;
import xmleditor.lang.L;

/** This class represents a column in the table.
 */
public abstract class ColumnConfiguration {
	
	PathSteps steps = null;
	protected String title = null;
	
	public static ColumnConfiguration createFromXml(Element root) {
		String type = XmlUtils.getAttributeValue(root, "type");
		if (type.equals("Attribute")) {
			return new ColumnConfigurationAttr(root);
		}
		else if (type.equals("Element")) {
			return new ColumnConfigurationElem(root);
		}
		else if (type.equals("Index")) {
			return new ColumnConfigurationPath(root);
		}
		else {
			// Unknown types are logged and give null, which callers must handle.
			LogHandler.error("Invalid ColumnConfiguration: " + root, new Exception("Invalid ColumnConfiguration: " + root));
			return null;
		}
	}
	
	public abstract ColumnConfiguration getClone();
	
	public String getStepsString() {
		// Without steps the path text is empty.
		if (steps == null) return "";
		
		return steps.getPathStringWithIndices();
	}
	
	public PathSteps getSteps() {
		return steps;
	}
	
	public abstract Element getAsXml(Document doc);	
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Picks the localized label by the runtime subclass; any other subclass gets null.
	 */
	public String getTypeString() {
		if (this instanceof ColumnConfigurationAttr) {
			return L.get("ATTRIBUTE");
		}
		else if (this instanceof ColumnConfigurationElem) {
			return L.get("ELEMENT");
		}
		else if (this instanceof ColumnConfigurationPath) {
			return L.get("TABLECONF_INDEX");
		}
		return null;
	}
}
