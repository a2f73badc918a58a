/*
 * Base for node tests: each subclass decides in matches whether a tree node qualifies. The static
 * matches compares a text against a pattern in one of five modes. Mode ints come from the
 * localized labels through getValueMatchMode. An unknown label gives -1, which the static matches
 * logs as an error and treats as no match.
 */
package xmleditor.modificator;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public abstract class Condition {
	public static int MATCH_MODE_IS = 0;
	public static int MATCH_MODE_IS_NOT = 1;
	public static int MATCH_MODE_CONTAINS = 2;
	public static int MATCH_MODE_CONTAINS_NOT = 3;
	public static int MATCH_MODE_REGEX = 4;
	
	public static String MATCH_IS = L.get("EQUAL");
	public static String MATCH_IS_NOT = L.get("NOT_EQUAL");
	public static String MATCH_CONTAINS = L.get("CONTAINS");
	public static String MATCH_CONTAINS_NOT = L.get("NOT_CONTAINS");
	public static String MATCH_REGEX = L.get("REGEX");
	
	public boolean activated = false;
	
	public static int getValueMatchMode(String mode) {
		// ConditionHasAttribute inherits these label fields, so they are the same strings as
		// Condition's own.
		if (mode.equals(ConditionHasAttribute.MATCH_IS)) {
			return Condition.MATCH_MODE_IS;
		}
		if (mode.equals(ConditionHasAttribute.MATCH_IS_NOT)) {
			return Condition.MATCH_MODE_IS_NOT;
		}
		if (mode.equals(ConditionHasAttribute.MATCH_CONTAINS)) {
			return Condition.MATCH_MODE_CONTAINS;
		}
		if (mode.equals(ConditionHasAttribute.MATCH_CONTAINS_NOT)) {
			return Condition.MATCH_MODE_CONTAINS_NOT;
		}
		if (mode.equals(ConditionHasAttribute.MATCH_REGEX)) {
			return Condition.MATCH_MODE_REGEX;
		}
		return -1;
	}

	public abstract boolean matches(ObjectMaster om, FileTreeNode treeNode);

	/**
	 * value is the text found in the document and pattern is the user's text; for REGEX the whole
	 * value must match, so the pattern "ab" matches "ab" but not "xaby", while CONTAINS accepts
	 * both.
	 */
	public static boolean matches(int mode, String pattern, String value) {
		if (mode == MATCH_MODE_IS) {
			return value.equals(pattern);
		} else if (mode == MATCH_MODE_IS_NOT) {
			return !value.equals(pattern);
		} else if (mode == MATCH_MODE_CONTAINS) {
			return value.contains(pattern);
		} else if (mode == MATCH_MODE_CONTAINS_NOT) {
			return !value.contains(pattern);
		} else if (mode == MATCH_MODE_REGEX) {
			return value.matches(pattern);
		}
		LogHandler.error("Invalid mode: " + mode, new Exception("Invalid mode: " + mode));
		return false;
	}
}
