/*
 * Runs the editor's paste routine with a single element node as the target, counting the action as
 * done when at least one item was pasted.
 */
package xmleditor.modificator;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.misc.UtilsCopyPasteDelete;
import xmleditor.tree.FileTreeNode;

public class ActionPaste extends Action {
	
	// constants
	public static String desc = L.get("ACTION_PASTE");

	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		if (!XmlUtils.isElement(treeNode)) {
			return false;
		}
		ArrayList<FileTreeNode> treeNodes = new ArrayList<FileTreeNode>();
		treeNodes.add(treeNode);
		
		int successCounter;
		try {
			successCounter = UtilsCopyPasteDelete.doPaste(om.jFrameStart, om, treeNodes);
			// doPaste returns a count; zero pasted items counts as failure.
			return successCounter >= 1;
		}
		catch (IOException ex) {
			// An I/O failure is shown in an error dialog owned by the main frame and logged, and
			// the action then reports false.
			JOptionPane.showMessageDialog(om.jFrameStart, L.get("PASTE_FAILED"), L.get("PASTE_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
			LogHandler.warn("paste failed", ex);
		}
		return false;
	}

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionPaste.class));
	}
}
