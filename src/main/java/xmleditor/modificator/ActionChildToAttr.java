/*
 * Turns the first child element with a given name into an attribute of the element, using the
 * child's text as the attribute value. The child is removed only after the attribute has been set.
 * The attribute name may contain $i and must form a valid node name.
 */
package xmleditor.modificator;

import org.jdom2.Attribute;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionChildToAttr extends Action {

	public static String VALUE1_DESC = L.get("CHILD_ELEMENT") + ":";
	public static String VALUE2_DESC = L.get("TO_ATTRIBUTE") + ":";
	public static String desc = L.get("ACTION_CHILD_TO_ATTR");
	
	// variables
	String childName = null;
	String attrName = null;

	
	public ActionChildToAttr(String childName, String attrName) {
		this.childName = childName;
		this.attrName = attrName;
	}
	
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		if (!XmlUtils.isElement(treeNode)) {
			return false;
		}
		
		// step 1: get child
		FileTreeNode child = treeNode.getFirstChild(childName);
		if (child == null) {
			return false;
		}
		// step 2: check attr name
		String attrNameReplaced = getCounterReplaced(attrName, counterProvider);
		if (!XmlUtils.isValidNodeName(attrNameReplaced)) {
			return false;
		}
		
		String text = XmlUtils.getNodeText(child, true);
		
		// step 3: set attribute
		Attribute newAttr = om.getFileTreeManager().setAttribute(treeNode, attrNameReplaced, text, false);
		// If setAttribute returns null, the child is kept, so a failed conversion loses no data.
		if (newAttr != null) {
			// attribute was set -> delete child
			om.getFileTreeManager().deleteNode(child, false, false);
			return true;
		}
		return false;
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionChildToAttr.class));
	}
}
