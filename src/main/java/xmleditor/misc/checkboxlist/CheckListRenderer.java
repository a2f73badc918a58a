/*
 * Paints each CheckListItem by loading its checked state, text and enablement, plus the list's
 * font and colours, into this one check box and returning it.
 */
package xmleditor.misc.checkboxlist;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a CheckListItem of a JCheckBoxList as check box (the box on the left).
 */
public class CheckListRenderer extends JCheckBox implements ListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		CheckListItem item = (CheckListItem) value;
		setEnabled(list.isEnabled() && item.isEnabled());
		setSelected(item.isChecked());
		setFont(list.getFont());
		setText(item.getText());
		setOpaque(true);
		// A null item background falls back to the list background, so a colour left from the
		// previous item never carries over.
		if (item.getBackground() != null) {
			setBackground(item.getBackground());
		} else {
			setBackground(list.getBackground());
		}
		setForeground(list.getForeground());
		// The same instance serves every row, so every property must be set on each call.
		return this;
	}
}
