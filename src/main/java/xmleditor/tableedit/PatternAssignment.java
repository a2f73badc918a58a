/*
 * Holds a root path-step sequence together with a PatternFlexible; both public fields start null
 * and are set by callers.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

public class PatternAssignment {

	public PathSteps rootTreeNodeSteps = null;

	public PatternFlexible pattern = null;

	public PatternAssignment() {
	}

	public String toString() {
		return "Steps: " + rootTreeNodeSteps + ", PatternNew: " + pattern;
	}

}
