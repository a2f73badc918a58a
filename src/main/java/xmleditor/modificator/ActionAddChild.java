/*
 * Adds a new element child under an element node, with its name and text taken from the fields
 * after $i counter substitution.
 */
package xmleditor.modificator;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionAddChild extends Action {
	
	// constants
	public static String VALUE1_DESC = L.get("ELEMENT_NAME") + ":";
	public static String VALUE2_DESC = L.get("ELEMENT_VALUE") + ":";
	public static String desc = L.get("ACTION_ADD_ELEMENT");
	
	// variables
	String name = null;
	String value = null;
	
	boolean checkValue = false;
	int setValueMode = -1;
	
	public ActionAddChild(String name) {
		this.name = name;
	}
	
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		
		// Only elements can hold children; other node types fail before any counter value is
		// drawn.
		if (!XmlUtils.isElement(treeNode)) {
			return false;
		}
		// The name is expanded before the value, so with a provider returning 1 then 2, name "n$i"
		// and value "v$i" give n1 and v2.
		FileTreeNode added = om.getFileTreeManager().addNode(treeNode, getCounterReplaced(name, counterProvider), getCounterReplaced(value, counterProvider), null, false);
		
		return (added != null);
		
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionAddChild.class));
	}
}
