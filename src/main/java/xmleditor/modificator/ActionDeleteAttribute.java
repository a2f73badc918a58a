/*
 * Removes a named attribute from the node and returns false when the node has no such attribute.
 */
package xmleditor.modificator;

import org.jdom2.Attribute;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionDeleteAttribute extends Action {
	
	// constants
	public static String VALUE1_DESC = L.get("ATTRIBUTE_NAME") + ":";
	public static String desc = L.get("ACTION_DELETE_ATTRIBUTE");
	
	// variables
	String attrName = null;
	
	public ActionDeleteAttribute(String attrName) {
		this.attrName = attrName;
	}
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		// The name is used exactly as stored: no $i expansion is done, and there is no element
		// check before the lookup.
		Attribute attribute = XmlUtils.getAttribute(treeNode, attrName);
		if (attribute != null) {
			om.getFileTreeManager().deleteAttribute(treeNode, attribute, false);
			// Success is reported as soon as the attribute has been found and handed to the tree
			// manager.
			return true;
		}
		return false;
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionDeleteAttribute.class));
	}
}
