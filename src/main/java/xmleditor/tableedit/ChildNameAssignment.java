package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

/** This class represents a name of a child and a path in the
 * xml tree where the respective value should be found.
 */
public class ChildNameAssignment {
	public PathSteps rootTreeNodeSteps = null;
	public String childName = null;
	
	public ChildNameAssignment(PathSteps rootTreeNodeSteps, String childName) {
		this.rootTreeNodeSteps = rootTreeNodeSteps;
		this.childName = childName;		
	}
	
	/**
	 * For debugging output; a null field appears as the text null.
	 */
	public String toString() {
		return "Steps: " + rootTreeNodeSteps + ", childName: " + childName;
	}
}
