/*
 * Matches element nodes with at least one child of the given name; when checkValue is set, at
 * least one such child's text must also pass the match mode against value.
 */
package xmleditor.modificator;

import java.util.ArrayList;

import org.jdom2.Content;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ConditionHasChild extends Condition {

	// constants
	public static String VALUE1_DESC = L.get("ELEMENT_NAME") + ":";
	public static String CHECK1_DESC = L.get("WITH_VALUE");
	public static String desc = L.get("CONDITION_HAS_CHILD");
	
	// variables
	public String name;
	public String value;
	
	boolean checkValue = false;
	int valueMatchMode = -1;
	
	public ConditionHasChild(String name) {
		this.name = name;
	}
	
	@Override
	public boolean matches(ObjectMaster om, FileTreeNode treeNode) {
		Content node = treeNode.getNode();
		if (!XmlUtils.isElement(node)) {
			return false;
		}
		
		// Children come from getValidChildren with the ObjectMaster, so only the nodes it returns
		// are examined.
		ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
		for (FileTreeNode child: children) {
			if (XmlUtils.getNodeName(child.getNode()).equals(name)) {
				if (!checkValue) {
					return true;		// only the child's name is checked and it exists
				}
				// A child with the right name but non-matching text does not end the search; later
				// children with the same name are still checked.
				boolean found = Condition.matches(valueMatchMode, value, XmlUtils.getNodeText(child, true));
				if (found) {
					return true;	// we found matching child
				}
			}
		}
		
		return false;			// no matching child was found...
	}

}
