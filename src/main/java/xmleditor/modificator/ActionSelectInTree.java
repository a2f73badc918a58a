/*
 * Collects each node it is applied to into a list owned by the caller, leaving the tree unchanged.
 */
package xmleditor.modificator;

import java.util.ArrayList;

import xmleditor.ObjectMaster;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionSelectInTree extends Action {
	
	// constants
	public static String desc = L.get("ACTION_SELECT_IN_TREE");

	/**
	 * The constructor replaces this default with the caller's list, so the nodes added here show
	 * up in that list.
	 */
	private ArrayList<FileTreeNode> listOfNodes = new ArrayList<FileTreeNode>();
	
	
	public ActionSelectInTree(ArrayList<FileTreeNode> listOfNodes) {
		this.listOfNodes = listOfNodes;
	}
	
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		listOfNodes.add(treeNode);
		// Always false, whereas the editing actions return true when their change took effect.
		return false;
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionSelectInTree.class));
	}
}
