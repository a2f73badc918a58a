/*
 * Legacy serializable table pattern holding a title, path-step keys, and keyed column and
 * attribute flags, which PatternFlexible.readData reads back from .pattern files. asString renders
 * it in the line-based text that PatternNew(String) parses, so the old format is converted rather
 * than used directly.
 */
package xmleditor.tableedit;

import java.io.Serializable;

import xmleditor.misc.HashtableExt;
import xmleditor.tree.FileTreeNode;

public class Pattern implements Serializable {

	/**
	 * Fixed so that previously written .pattern files still deserialize against this class.
	 */
	static final long serialVersionUID = 396949299971348399L;

	/**
	 * Transient, so it is never written to a .pattern file and is null after one is read.
	 */
	public transient FileTreeNode refTreeNode = null;

	public String title = null;

	public HashtableExt refTreeNodeSteps = null;

	public HashtableExt columnsIncluded = new HashtableExt();

	public HashtableExt attributesIncluded = new HashtableExt();

	/**
	 * Stores 1 for included and -1 for excluded, so the key stays in the table either way;
	 * setAttributeIncluded works the same on its own table.
	 */
	public void setColumnIncluded(String columnName, boolean included) {
		if(included) {
			columnsIncluded.setValue(columnName, 1);
		} else {
			columnsIncluded.setValue(columnName, -1);
		}
	}

	public void setAttributeIncluded(String columnName, boolean included) {
		if(included) {
			attributesIncluded.setValue(columnName, 1);
		} else {
			attributesIncluded.setValue(columnName, -1);
		}
	}

	public String toString() {
		String steps = "";
		for(int i=0; i<refTreeNodeSteps.getKeys().size(); i++) {
			if(i!=0) {
				steps += "/";
			}
			steps += refTreeNodeSteps.getKey(i);
		}
		String columns = "";
		for(int i=0; i<columnsIncluded.getKeys().size(); i++) {
			if(i!=0) {
				columns += ",";
			}
			columns += columnsIncluded.getKey(i);
		}
		String attributes = "";
		for(int i=0; i<attributesIncluded.getKeys().size(); i++) {
			if(i!=0) {
				attributes += ",";
			}
			attributes += attributesIncluded.getKey(i);
		}
		return title + ": STEPS " + steps + " COLUMNS " + columns + " ATTRIBUTES " + attributes;
	}
	
	/**
	 * Produces four newline-terminated lines: the title, the step keys joined by "/", and the
	 * column keys and attribute keys each joined by ",". Every key is listed whatever its 1 or -1
	 * flag. For title "T", steps a and b, column x and no attributes, the result is
	 * "T\na/b\nx\n\n".
	 */
	public String asString() {
		String ret = title + "\n";
		String steps = "";
		for(int i=0; i<refTreeNodeSteps.getKeys().size(); i++) {
			if(i!=0) {
				steps += "/";
			}
			steps += refTreeNodeSteps.getKey(i);
		}
		ret += steps + "\n";
		String columns = "";
		for(int i=0; i<columnsIncluded.getKeys().size(); i++) {
			if(i!=0) {
				columns += ",";
			}
			columns += columnsIncluded.getKey(i);
		}
		ret += columns + "\n";
		String attributes = "";
		for(int i=0; i<attributesIncluded.getKeys().size(); i++) {
			if(i!=0) {
				attributes += ",";
			}
			attributes += attributesIncluded.getKey(i);
		}
		ret += attributes + "\n";
		return ret;
	}

}
