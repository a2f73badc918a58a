/*
 * Path column that builds its cell text from a pattern, filling in an index and XPath results read
 * from a tree node.
 */
package xmleditor.tableedit;

import com.obtavio.misc.PathSteps;
import com.obtavio.misc.StringUtils;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.tree.FileTreeNode;

public class ColumnDefinitionPath extends ColumnDefinition {
	protected int index = -1;
	private String pattern = null;
	
	public ColumnDefinitionPath(PathSteps steps, int index, String pattern) {
		this.steps = steps;
		this.index = index;
		this.pattern = pattern;
		
		if (steps.size() > 0) {
			// determine title directly from steps!
			this.title = steps.get(steps.size()-1).getFirst();
		}
	}

	public int getType() {
		return ColumnDefinition.TYPE_PATH;
	}
	
	public int getIndex() {
		return index;
	}	
	
	public String getPattern() {
		return pattern;
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	
	public String getText(FileTreeNode treeNode, int index, ObjectMaster om) {
		String text = "";
		String[] splitted = StringUtils.replaceAllNoRegex(pattern, "$i", index + "").split("\\[");
		text += splitted[0];
		for (int i = 1; i < splitted.length; i++) {
			String part = splitted[i];
			int indexEnd = part.indexOf("]");
			if (indexEnd == -1) {
				// XPath format is wrong
				return "???";
			}
			String xpath = part.substring(0, indexEnd);
			String currText = XmlUtils.getAsXPath(treeNode, xpath, om);
			if (currText == null) currText = "???";
			text += currText;
			text += part.substring(indexEnd+1);
		}
		return text;
	}

	public PathSteps getSteps() {
		return steps;
	}
}
