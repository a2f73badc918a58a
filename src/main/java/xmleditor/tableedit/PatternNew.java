/*
 * Editable pattern made of a path plus the names of included element and attribute columns, with a
 * text form and an XML form. The string constructor parses the line layout that Pattern.asString
 * and exportAsString produce: title, slash-separated steps, comma-separated elements and
 * comma-separated attributes. PatternFlexible uses it to turn legacy patterns into column
 * configurations.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;

import xmleditor.CustomXmlWriter;
import xmleditor.XmlUtils;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;

public class PatternNew {

	PathSteps path = null;

	ArrayList<String> attributes = new ArrayList<String>();

	ArrayList<String> elements = new ArrayList<String>();

	public String title = null;

	public FileTreeNode refTreeNode = null;

	public PatternNew() {
	}

	/**
	 * The first two lines are required; the element and attribute lines are optional. Steps are
	 * split on "/" and the built path is then reversed. A line that is present but empty gives one
	 * empty name, because splitting "" yields [""].
	 */
	public PatternNew(String exportedString) {
		String[] lines = exportedString.split("\n");
		title = lines[0];
		String[] pathArr = lines[1].split("/");
		path = new PathSteps(pathArr);
		path.reverse();
		if(lines.length>2) {
			String[] elem = lines[2].split(",");
			for(String e : elem) {
				elements.add(e);
			}
		}
		if(lines.length>3) {
			String[] attr = lines[3].split(",");
			for(String a : attr) {
				attributes.add(a);
			}
		}
	}

	public void setPath(PathSteps path) {
		this.path = path;
	}

	public void clearAttributesIncluded() {
		attributes.clear();
	}

	public void clearElementsIncluded() {
		elements.clear();
	}

	/**
	 * Adds a name only if it is absent, so the list keeps insertion order without duplicates;
	 * removing an absent name does nothing. setAttributeIncluded follows the same rules.
	 */
	public void setColumnIncluded(String columnName, boolean included) {
		if(included) {
			if(!elements.contains(columnName)) {
				elements.add(columnName);
			}
		} else {
			elements.remove(columnName);
		}
	}

	public void setAttributeIncluded(String attrName, boolean included) {
		if(included) {
			if(!attributes.contains(attrName)) {
				attributes.add(attrName);
			}
		} else {
			attributes.remove(attrName);
		}
	}


	public ArrayList<String> getPathNamesOnly() {
		ArrayList<String> names = new ArrayList<String>();
		for(int i=0; i<path.size(); i++){
			names.add(path.get(i).getFirst());
		}
		return names;
	}

	/**
	 * Shows each step as name[index] joined by "/", then the attributes and the elements, each
	 * after three spaces. Steps ("a",0) and ("b",2) give "a[0]/b[2]".
	 */
	public String toString() {
		String string = "";
		for(int i=0; i<path.size(); i++) {
			if(i!=0) {
				string += "/";
			}
			string += path.get(i).getFirst() + "[" + path.get(i).getSecond() + "]";
		}
		string += "   " + Utils.getSeparated(attributes, ",");
		string += "   " + Utils.getSeparated(elements, ",");
		return string;
	}

	/**
	 * Writes the same four-line layout the string constructor reads, with elements before
	 * attributes and steps written as name[index].
	 */
	public String exportAsString() {
		String ret = title + "\n";
		String steps = "";
		for(int i=0; i<path.size(); i++) {
			if(i!=0) {
				steps += "/";
			}
			steps += path.get(i).getFirst() + "[" + path.get(i).getSecond() + "]";
		}
		ret += steps + "\n";
		ret += Utils.getSeparated(elements, ",") + "\n";
		ret += Utils.getSeparated(attributes, ",") + "\n";
		return ret;
	}
	
	/**
	 * Builds a TablePattern document with three parts. Steps has one Step per path entry, carrying
	 * nodeName and index attributes. Elements and Attributes each have one child per name. The
	 * document is serialized as UTF-8 text.
	 */
	public String getXml() {
		Document doc = XmlUtils.createEmptyDocument("TablePattern");
		Element steps = XmlUtils.createEmptyElementNoNamespace("Steps", "");
		for(int i=0; i<path.size(); i++) {
			Element step = (Element)XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.ELEMENT, "Step", "");
			step.setAttribute("nodeName", path.get(i).getFirst());
			step.setAttribute("index", path.get(i).getSecond()+"");
			XmlUtils.addContent(steps, step);
		}

		Element elemNode = (Element)XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.ELEMENT, "Elements", "");
		for(String curr : elements) {
			Element elem = (Element)XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.ELEMENT, "Element", curr);
			XmlUtils.addContent(elemNode, elem);
		}

		Element attrNode = (Element)XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.ELEMENT, "Attributes", "");
		for(String curr : attributes) {
			Element attr = (Element)XmlUtils.createEmptyNodeNoNamespace(XmlUtilsCommon.NODE_TYPE.ELEMENT, "Attribute", curr);
			XmlUtils.addContent(attrNode, attr);
		}

		Element root = doc.getRootElement();
		XmlUtils.addContent(root, steps);
		XmlUtils.addContent(root, elemNode);
		XmlUtils.addContent(root, attrNode);

		CustomXmlWriter writer = new CustomXmlWriter();
		return writer.getDocumentAsString(doc, "UTF-8", true, true);
	}

}
