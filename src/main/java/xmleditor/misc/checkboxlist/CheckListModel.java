/*
 * Supplies a fixed array of checklist rows to a JList, one per given string and all ticked at
 * first; its size never changes afterwards.
 */
package xmleditor.misc.checkboxlist;

import java.util.List;

import javax.swing.AbstractListModel;

public class CheckListModel extends AbstractListModel {
	private CheckListItem[] CLI = null;

	public CheckListModel(List<String> items) {
		CLI = new CheckListItem[items.size()];
		for (int i = 0; i < items.size(); i++) {
			CLI[i] = new CheckListItem(true, items.get(i));
		}
	}

	public Object getElementAt(int index) {
		return CLI[index];
	}

	public int getSize() {
		return CLI.length;
	}
}
