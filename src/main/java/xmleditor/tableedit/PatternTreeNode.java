/*
 * Swing tree node that wraps either a pattern group or a single pattern. type records which one,
 * and only the matching field is set while the other stays null.
 */
package xmleditor.tableedit;

import javax.swing.tree.DefaultMutableTreeNode;

public class PatternTreeNode extends DefaultMutableTreeNode {

	public static final int TYPE_GROUP = 0;
	public static final int TYPE_PATTERN = 1;

	private PatternGroup group = null;
	private PatternFlexible pattern = null;
	private int type = TYPE_GROUP;

	public PatternTreeNode(PatternGroup group) {
		type = TYPE_GROUP;
		this.group = group;
	}

	public PatternTreeNode(PatternFlexible pattern) {
		type = TYPE_PATTERN;
		this.pattern = pattern;
	}

	public PatternGroup getGroup() {
		return group;
	}

	public PatternFlexible getPattern() {
		return pattern;
	}

	/**
	 * Shows the title of whichever object the type says this node wraps.
	 */
	public String toString() {
		if(type==TYPE_GROUP) {
			return group.title;
		} else if(type==TYPE_PATTERN) {
			return pattern.title;
		}
		return null;
	}

	public int getType() {
		return type;
	}

}
