/*
 * Matches a node when it is in the list handed to the constructor; the list is kept by reference,
 * so later changes to it affect the result.
 */
package xmleditor.modificator;

import java.util.ArrayList;

import xmleditor.ObjectMaster;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ConditionIsSelected extends Condition {

	// constants
	public static String desc = L.get("CONDITION_IS_SELECTED");
	
	// variables
	private ArrayList<FileTreeNode> selectedNodesList = new ArrayList<FileTreeNode>();

	public ConditionIsSelected(ArrayList<FileTreeNode> selectedNodesList) {
		this.selectedNodesList = selectedNodesList;
	}
	
	@Override
	public boolean matches(ObjectMaster om, FileTreeNode treeNode) {
		
		return selectedNodesList.contains(treeNode);
	}

}
