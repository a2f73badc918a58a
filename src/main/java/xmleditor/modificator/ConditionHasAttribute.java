/*
 * Matches element nodes that carry the named attribute; when checkValue is set, the attribute's
 * value must also pass the chosen match mode against value.
 */
package xmleditor.modificator;

import org.jdom2.Attribute;
import org.jdom2.Content;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ConditionHasAttribute extends Condition {

	// constants
	public static String VALUE1_DESC = L.get("ATTRIBUTE_NAME") + ":";
	public static String CHECK1_DESC = L.get("WITH_VALUE");
	public static String desc = L.get("CONDITION_HAS_ATTRIBUTE");
	
	// variables
	public String name;
	public String value;
	
	boolean checkValue = false;
	/**
	 * Holds a MATCH_MODE_* value; if checkValue is set while this is still -1, every node that has
	 * the attribute fails and an error is logged.
	 */
	int valueMatchMode = -1;
	
	public ConditionHasAttribute(String name) {
		this.name = name;
	}
	
	@Override
	public boolean matches(ObjectMaster om, FileTreeNode treeNode) {
		Content node = treeNode.getNode();
		if (!XmlUtils.isElement(node)) {
			return false;
		}
		
		Attribute attr = XmlUtils.getAttribute(treeNode, name);
		if (!checkValue) {
			return attr != null;
		} else if (attr == null) {
			return false;
		}
		return matches(valueMatchMode, value, XmlUtils.getValue(attr));
	}
	
	
}
