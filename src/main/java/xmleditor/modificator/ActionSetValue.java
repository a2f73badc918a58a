/*
 * Replaces a node's text content with a template expanded for $value (the current text), $i and
 * $name, and always reports success.
 */
package xmleditor.modificator;

import xmleditor.ObjectMaster;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionSetValue extends Action {

	
	// constants
	public static String VALUE1_DESC = L.get("TEXT_CONTENT_MODIFICATOR");
	public static String desc = L.get("ACTION_SET_VALUE");
	
	// variables
	String value = null;
	int setValueMode = -1;
	
	public ActionSetValue(String value) {
		this.value = value;
	}
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		
		// All $i are consumed here, so nameReplacements then only substitutes $name.
		String replaced = valueReplacements(treeNode, value, counterProvider);
		
		replaced = nameReplacements(treeNode, replaced, counterProvider);

		om.getFileTreeManager().changeNodeText(treeNode, replaced, false);
		
		return true;
	}
	
	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionSetValue.class));
	}
}
