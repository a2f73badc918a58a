/*
 * Moves a named attribute of an element into a new child element whose text is the attribute's
 * value. insertMode places the child either after the existing children or before the first one.
 * The child name may contain $i; it is expanded and checked as a valid node name before anything
 * is changed.
 */
package xmleditor.modificator;

import com.obtavio.xml.misc.XmlUtilsCommon;

import org.jdom2.Attribute;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ActionAttrToChild extends Action {

	public static int MODE_APPEND = 0;
	public static int MODE_AT_FRONT = 1;
	
	public static String MODE_APPEND_TEXT = L.get("APPEND");
	public static String MODE_AT_FRONT_TEXT = L.get("AT_FRONT");
	
	// constants
	public static String VALUE1_DESC = L.get("ATTRIBUTE") + ":";
	public static String VALUE2_DESC = L.get("TO_CHILD_OF_NAME") + ":";
	public static String desc = L.get("ACTION_ATTR_TO_CHILD");
	
	// variables
	String attrName = null;
	String childName = null;
	
	/**
	 * Compared only against MODE_AT_FRONT; any other value adds the child at the end.
	 */
	int insertMode = MODE_APPEND;
	
	
	public ActionAttrToChild(String attrName, String childName) {
		this.attrName = attrName;
		this.childName = childName;
	}
	
	
	@Override
	public boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider) {
		
		if (!XmlUtils.isElement(treeNode)) {
			return false;
		}
		// step 1: get attribute
		Attribute attribute = XmlUtils.getAttribute(treeNode, attrName);
		if (attribute == null) {
			return false;
		}
		// step 2: check name
		String childNameReplaced = getCounterReplaced(childName, counterProvider);
		// An invalid expanded name stops here, before the attribute is removed, so the element is
		// left unchanged.
		if (!XmlUtils.isValidNodeName(childNameReplaced)) {
			return false;
		}
		
		String text = attribute.getValue();
		
		// step 3: delete original attribute
		om.getFileTreeManager().deleteAttribute(treeNode, attribute, false);
		
		// step 4: insert new child
		if (insertMode == MODE_AT_FRONT) {
			// insert at front
			FileTreeNode first = treeNode.getFirstChildSafe();
			if (first != null) {
				FileTreeNode inserted = om.getFileTreeManager().insertNode(treeNode, first, XmlUtilsCommon.NODE_TYPE.ELEMENT, childNameReplaced, text, false);
				return inserted != null;
			}
		}
		// In this path the attribute text is also scanned for $i, so counter values may be drawn
		// for it.
		FileTreeNode added = om.getFileTreeManager().addNode(treeNode, childNameReplaced, getCounterReplaced(text, counterProvider), null, false);
		return added != null;
	}
	

	protected static void updateDesc() {
		desc = Action.getDescText(desc, Action.unregisteredMayUse(ActionAttrToChild.class));
	}
}
