/*
 * Child node column that keeps a column index, returned by getIndex in place of the base class
 * default of -1.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

public class ColumnDefinitionElem extends ColumnDefinition {
	protected int index = -1;
	
	public ColumnDefinitionElem(int index, PathSteps steps, String title) {
		this.index = index;
		this.steps = steps;
		this.title = title;
	}

	public int getType() {
		return ColumnDefinition.TYPE_CHILD_NODE;
	}
	
	public int getIndex() {
		return index;
	}
}
