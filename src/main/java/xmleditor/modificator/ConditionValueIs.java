/*
 * A condition that holds for a tree node whose text, read with XmlUtils.getNodeText, matches value
 * under valueMatchMode through the inherited matches helper.
 */
package xmleditor.modificator;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ConditionValueIs extends Condition {
	public String value;
	
	public static String desc = L.get("CONDITION_VALUE_IS");
	public static String VALUE1_DESC = L.get("CONDITION_MODE") + ":";
	
	int valueMatchMode = -1;
	
	public ConditionValueIs(String value) {
		this.value = value;
	}

	@Override
	public boolean matches(ObjectMaster om, FileTreeNode treeNode) {
		treeNode.getNode();
		
		String found = XmlUtils.getNodeText(treeNode, false);
		// A node without text never matches, whatever the mode.
		if(found == null) return false;
		return matches(valueMatchMode, value, found);
	}
}
