/*
 * Base for tree-editing steps: each subclass applies one change to a FileTreeNode through the
 * ObjectMaster's file tree manager, and execute reports whether that change took effect. The
 * shared helpers expand the $value, $name and $i placeholders in user-entered strings, and each $i
 * draws a value from the ICounterProvider passed to execute. The static part maps localized mode
 * labels to ints and marks the descriptions of actions that need a license. updateAllDesc rewrites
 * each subclass's desc field from App.validLicense as it is at call time.
 */
package xmleditor.modificator;

import java.util.regex.Matcher;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.tree.FileTreeNode;

public abstract class Action {
	
	
	// replaces $value with the node's text content and $i with the next counter values
	protected String valueReplacements(FileTreeNode treeNode, String valueString, ICounterProvider counterProvider) {
		// A null text becomes an empty string, so quoteReplacement gets a non-null argument and
		// $value simply disappears.
		String orgValue = XmlUtils.getNodeText(treeNode, true);
		if (orgValue == null) {
			orgValue = "";
		}
		String replacedValue = replaceValuePlaceholder(valueString, orgValue);
		// Counters are substituted after $value, so any $i inside the node's own text is also
		// replaced by a counter value.
		replacedValue = getCounterReplaced(replacedValue, counterProvider);
		return replacedValue;
	}
	protected String nameReplacements(FileTreeNode treeNode, String nameString, ICounterProvider counterProvider) {
		String orgName = XmlUtils.getNodeName(treeNode.getNode());
		String replaced = replaceNamePlaceholder(nameString, orgName);
		replaced = getCounterReplaced(replaced, counterProvider);
		return replaced;
	}
	protected String getCounterReplaced(String in, ICounterProvider counterProvider) {
		String value;
		// Each pass replaces only the first $i and draws a fresh value, so every occurrence gets
		// its own number: with the provider returning 7 then 8, "a$i-$i" becomes "a7-8".
		while (in.indexOf("$i") != -1) {
			value = counterProvider.getNextValue();
			in = in.replaceFirst("\\$i", value);
		}
		return in;
	}
		
	protected String replaceNamePlaceholder(String pattern, String orgName) {
		return pattern.replaceAll("\\$name", orgName);
	}
	protected String replaceValuePlaceholder(String pattern, String orgValue) {
		// quoteReplacement keeps $ and backslash characters in the node text literal, so they are
		// not read as group references.
		return pattern.replaceAll("\\$value", Matcher.quoteReplacement(orgValue));
	}

	
	/******************************************************************************
	 * static
	 ******************************************************************************/
	private static String FULL_VERSION_STRING = " (" + L.get("FULL_VERSION") + ")";
	
	public static int SET_VALUE_MODE_EXACT=0;
	public static int SET_VALUE_MODE_XPATH=1;
	
	public static String SET_VALUE_EXACT=L.get("SET_NEW_VALUE");
	public static String SET_VALUE_XPATH=L.get("SET_XPATH_VALUE");
	
	/**
	 * Compares against the localized labels, so it only recognises text from the same L language;
	 * any other string yields -1.
	 */
	public static int getSetValueMode(String mode) {
		if (mode.equals(SET_VALUE_EXACT)) {
			return SET_VALUE_MODE_EXACT;
		}
		if (mode.equals(SET_VALUE_XPATH)) {
			return SET_VALUE_MODE_XPATH;
		}
		return -1;
	}
	
	/**
	 * Adds the full-version marker only when there is no valid license and the action is not free;
	 * the contains check stops repeated calls from appending it twice.
	 */
	protected static String getDescText(String text, boolean unregisteredMayUse) {
		if (App.validLicense) {			return text;
		}
		if (unregisteredMayUse) {
			return text;
		}
		if (text.contains(FULL_VERSION_STRING)) {
			return text;
		}
		return text + FULL_VERSION_STRING;
	}
	
	// tells whether the given action class may be used without a valid license
	public static boolean unregisteredMayUse(Class c) {
		if (App.validLicense) {			return true;		// XMLEditor registered...
		}
		// Only add child, delete, rename and set value are free; every other class, including any
		// not listed here, needs a license.
		if (c.equals(ActionAddChild.class)) {
			return true;
		} else if (c.equals(ActionDelete.class)) {
			return true;
		} else if (c.equals(ActionDeleteAttribute.class)) {
			return false;
		} else if (c.equals(ActionPaste.class)) {
			return false;
		} else if (c.equals(ActionRename.class)) {
			return true;
		} else if (c.equals(ActionSelectInTree.class)) {
			return false;
		} else if (c.equals(ActionSetAttribute.class)) {
			return false;
		} else if (c.equals(ActionSetValue.class)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each call goes through getDescText, so running this again leaves texts that already carry
	 * the marker unchanged.
	 */
	public static void updateAllDesc() {
		ActionAddChild.updateDesc();
		ActionDelete.updateDesc();
		ActionDeleteAttribute.updateDesc();
		ActionPaste.updateDesc();
		ActionRename.updateDesc();
		ActionSelectInTree.updateDesc();
		ActionSetAttribute.updateDesc();
		ActionSetValue.updateDesc();
		ActionAttrToChild.updateDesc();
		ActionChildToAttr.updateDesc();
	}
	
	/*****************************************************
	 * Abstract methods
	 *****************************************************/
	
	public abstract boolean execute(ObjectMaster om, FileTreeNode treeNode, ICounterProvider counterProvider);
	
}
