/*
 * Base for a column as used at display time: steps, a title and a type constant, with index and
 * attribute name defaulting to -1 and null.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

public abstract class ColumnDefinition {
	public static int TYPE_CHILD_NODE = 0;
	public static int TYPE_ATTRIBUTE = 1;
	public static int TYPE_PATH = 2;
	
	
	protected PathSteps steps = null;
	protected String title = null;
	
	public abstract int getType();
	public int getIndex() {return -1;}
	public String getAttrName() {return null;}

	public String getTitle() {
		return title;
	}	
	
	public PathSteps getSteps() {
		return steps;
	}
}
