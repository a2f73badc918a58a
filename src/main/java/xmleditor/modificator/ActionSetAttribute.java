/*
 * Creates or overwrites an attribute on an element. The value template can refer to the
 * attribute's current value through $value, and both the name and the value may contain $i.
 */
package xmleditor.modificator;

import org.jdom2.Attribute;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionSetAttribute extends Action {

	// constants
	public static String VALUE1_DESC = L.get("ATTRIBUTE_NAME") + ":";
	public static String VALUE2_DESC = L.get("ATTRIBUTE_VALUE") + ":";
	public static String desc = L.get("ACTION_SET_ATTRIBUTE");
	
	// variables
	String name = null;
	String value = null;
	
	boolean checkValue = false;
	int setValueMode = -1;
	
	public ActionSetAttribute(String name) {
		this.name = name;
	}
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		
		String orgValue = "";
		// The current value is looked up under the raw name, before $i expansion; a missing
		// attribute gives an empty $value.
		Attribute attribute = XmlUtils.getAttribute(treeNode, name);
		if (attribute != null) {
			orgValue = XmlUtils.getValue(attribute);
		}
		String newName = getCounterReplaced(name, counterProvider);
		// Counters for the name are drawn before those for the value; with value "$value-x" and an
		// existing value "7", the attribute becomes "7-x".
		String replacedValue = replaceValuePlaceholder(value, orgValue);
		replacedValue = getCounterReplaced(replacedValue, counterProvider);
		
		if (!XmlUtils.isElement(treeNode)) {
			return false;
		}
		
		Attribute changed = om.getFileTreeManager().setAttribute(treeNode, newName, replacedValue, false);
		// Success means setAttribute returned an attribute object; null counts as failure.
		return (changed != null);
	}

	
	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionSetAttribute.class));
	}
}
