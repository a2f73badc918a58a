/*
 * Node in the pattern group tree: each group holds its subgroups, its patterns and the full chain
 * of its ancestors.
 */
package xmleditor.tableedit;

import java.util.ArrayList;

public class PatternGroup {

	public ArrayList<PatternGroup> subgroups = new ArrayList<PatternGroup>();

	public ArrayList<PatternFlexible> patterns = new ArrayList<PatternFlexible>();

	public String title = null;

	/**
	 * Ancestors are ordered from the top-level group down to the direct parent. With root R, child
	 * A and grandchild B, B's list is [R, A]; the top-level group's list is empty.
	 */
	public ArrayList<PatternGroup> parents = null;

	/**
	 * 
	 * @param title
	 * @param parent May be null for the top-level item
	 */
	public PatternGroup(String title, PatternGroup parent) {
		this.title = title;
		if(parent==null) {
			parents = new ArrayList<PatternGroup>();
		} else {
			// Copying the parent's list before appending keeps each group's list separate from its
			// parent's.
			parents = (ArrayList)parent.parents.clone();
			parents.add(parent);
		}
	}
	
	public void clear() {
		subgroups.clear();
		patterns.clear();
	}
	
	public String toString() {
		String ret = "";
		String par = "";
		for(int i=0; i<parents.size(); i++) {
			if(i!=0) {
				par += "/";
			}
			par += parents.get(i).title;
		}
		ret += "GROUP " + title + " PARENTS " + par + "\n";
		for(int i=0; i<subgroups.size(); i++) {
			ret += subgroups.get(i);
		}
		for(int i=0; i<patterns.size(); i++) {
			ret += "  PATTERN " + patterns.get(i) + "\n";
		}
		return ret;
	}

}
