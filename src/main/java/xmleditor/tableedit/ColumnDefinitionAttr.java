/*
 * Column that shows the value of the named attribute on the node the steps lead to; its type is
 * TYPE_ATTRIBUTE.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;

/**
 * Represents a column which display an attribute value.
 *
 */
public class ColumnDefinitionAttr extends ColumnDefinition {
	protected String attrName = null;
	
	public ColumnDefinitionAttr(PathSteps steps, String attrName, String title) {
		this.steps = steps;
		this.attrName = attrName;
		this.title = title;
	}

	public int getType() {
		return ColumnDefinition.TYPE_ATTRIBUTE;
	}
		
	public String getAttrName() {
		return attrName;
	}	
	
	
}
