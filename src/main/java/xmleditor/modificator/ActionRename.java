/*
 * Renames the node to a name built from a template that may contain $value, $name and $i.
 */
package xmleditor.modificator;

import xmleditor.ObjectMaster;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionRename extends Action {
	
	// constants
	public static String VALUE1_DESC = L.get("NEW_NAME") + ":";
	public static String desc = L.get("ACTION_RENAME");
	
	// variables
	String newName = null;
	
	public ActionRename(String newName) {
		this.newName = newName;
	}
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		// $value and $i are expanded first, then $name: for a node named "item" with text "A", the
		// template "$name_$value" becomes "item_A".
		String replaced = valueReplacements(treeNode, newName, counterProvider);
		replaced = nameReplacements(treeNode, replaced, counterProvider);
		return om.getFileTreeManager().renameNode(treeNode, replaced, false);
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionRename.class));
	}
}
