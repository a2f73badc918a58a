/*
 * Removes the node it is applied to, returning the tree manager's result; it takes no parameters
 * and ignores the counter provider.
 */
package xmleditor.modificator;

import xmleditor.ObjectMaster;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionDelete extends Action {
	
	// constants
	public static String desc = L.get("ACTION_DELETE_ELEMENT");

	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		return om.getFileTreeManager().deleteNode(treeNode, false, false);
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionDelete.class));
	}
}
