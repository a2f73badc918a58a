/*
 * Matches nodes whose parent element has exactly the given name; a node whose getNodeParent
 * returns null never matches.
 */
package xmleditor.modificator;

import org.jdom2.Element;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ConditionChildOf extends Condition {
	
	// constants
	public static String VALUE1_DESC = L.get("NAME_OF_PARENT") + ":";
	public static String desc = L.get("CONDITION_CHILD_OF");
	
	// variables
	public String name;

	public ConditionChildOf(String name) {
		this.name = name;
	}
	
	@Override
	public boolean matches(ObjectMaster om, FileTreeNode treeNode) {
		Element parent = treeNode.getNodeParent();
		if (parent == null) {
			return false;
		}
		String parentName = XmlUtils.getNodeName(parent);
		// The comparison is exact and case-sensitive, without any of Condition's match modes.
		return parentName.equals(name);
	}
	
}
