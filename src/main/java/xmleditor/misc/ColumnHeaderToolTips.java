/*
 * Sets a table header's tooltip to the full XML path of the column under the mouse pointer. The
 * path is joined from the table root node's indexed path within the file tree, the table pattern's
 * path, and the column definition's own steps. Attribute and element columns append their steps to
 * the pattern path, and path columns cut the pattern path back to their index. Attribute columns
 * also get "/@name". The text is rebuilt only when the pointer enters a different column, and the
 * header tooltip is cleared while the model has no pattern or root node.
 */
package xmleditor.misc;

import com.obtavio.misc.PathSteps;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.tableedit.ColumnDefinition;
import xmleditor.tableedit.ColumnDefinitionAttr;
import xmleditor.tableedit.ColumnDefinitionElem;
import xmleditor.tableedit.ColumnDefinitionPath;
import xmleditor.tableedit.FilteredTableModel;

/**
 * Displays the full column name in the column headers
 */

public class ColumnHeaderToolTips extends MouseMotionAdapter {
	/**
	 * Column whose tooltip is currently set; while the pointer stays over it, no path is rebuilt.
	 */
	TableColumn curCol;
	FilteredTableModel tableModel = null;
	ObjectMaster om = null;

	public ColumnHeaderToolTips(FilteredTableModel tableModel, ObjectMaster om) {
		this.tableModel = tableModel;
		this.om = om;
	}

	public void mouseMoved(MouseEvent evt) {
		TableColumn col = null;
		JTableHeader header = (JTableHeader) evt.getSource();
		JTable table = header.getTable();
		TableColumnModel colModel = table.getColumnModel();
		// Returns -1 when the x position lies past the last column, so no column is looked up
		// below.
		int vColIndex = colModel.getColumnIndexAtX(evt.getX());

		if (tableModel.getPattern() == null || tableModel.getRootTreeNode() == null) {
			header.setToolTipText(null);
			return;
		}

		if (vColIndex >= 0) col = colModel.getColumn(vColIndex);

		if (col == null) return;

		if (col != curCol) {
			String rootText = XmlUtils.getTreeNodePathStringWithIndices(tableModel.getRootTreeNode(), om.getFileTreeManager().getRootTreeNode());

			// The definition is found through the identifier's orgIndex, not through the view
			// index vColIndex.
			FilteredTableModel.TextAndIcon textAndIcon = (FilteredTableModel.TextAndIcon) col.getIdentifier();

			ColumnDefinition def = tableModel.getColumnDefinition(textAndIcon.orgIndex);
			PathSteps steps = def.getSteps();

			PathSteps front = tableModel.getPattern().getPath();
			// Cloned so that appending or popping steps leaves the pattern's own path unchanged.
			PathSteps full = front.getClone();
			if (def instanceof ColumnDefinitionAttr || def instanceof ColumnDefinitionElem) {
				full.appendToEnd(steps);
			}
			else if (def instanceof ColumnDefinitionPath) {
				// Keeps the first index + 1 steps; for example a five-step path with index 2 is
				// cut to three steps.
				while (full.size() - 1 > def.getIndex())
					full.pop();
			}
			String text = full.getPathStringWithoutIndices();
			if (def instanceof ColumnDefinitionAttr) {
				text += "/@" + ((ColumnDefinitionAttr) def).getAttrName();
			}
			// An empty root path gets no leading separator.
			if (rootText.length() > 0) header.setToolTipText(rootText + "/" + text);
			else header.setToolTipText(text);
			curCol = col;
		}
	}
}
