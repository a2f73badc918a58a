/*
 * Matches nodes whose name from XmlUtils.getNodeName equals the given name exactly.
 */
package xmleditor.modificator;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ConditionNameIs extends Condition {

	// constants
	public static String VALUE1_DESC = L.get("ELEMENT_NAME") + ":";
	public static String desc = L.get("CONDITION_NAME_IS");
	
	// variables
	public String name;

	public ConditionNameIs(String name) {
		this.name = name;
	}
	
	@Override
	public boolean matches(ObjectMaster om, FileTreeNode treeNode) {
		String nameFound = XmlUtils.getNodeName(treeNode.getNode());
		// A node for which getNodeName returns null never matches.
		if (nameFound == null) {
			return false;
		}
		return nameFound.equals(name);
	}

}
