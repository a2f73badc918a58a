/*
 * Shows strings as ticked checkbox rows and tracks one highlighted row. A click flips a row's tick
 * only inside the leftmost 20 pixels, then passes the row index and the opposite of its resulting
 * tick state to an optional listener, stores the index and repaints. The repaint override resets
 * every row background to a shared default before colouring the stored row.
 */
package xmleditor.misc.checkboxlist;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import xmleditor.misc.IMouseListenerSpecial;

public class JCheckBoxList extends JList{

	private static final Color colorSelected = new Color(165, 201, 239); 
	/**
	 * Shared by all instances; it is read once from a plain JList on first construction and used
	 * by repaint to reset row colours.
	 */
	private static Color checkboxDefaultBackground = null;
	/**
	 * -1 means no row is highlighted, so repaint leaves backgrounds alone until a click or
	 * setIndexSelected stores a row.
	 */
	private int indexSelected = -1;
	private JCheckBoxList thisObj = this;
	
	// constructor
	public JCheckBoxList(List<String> items, IMouseListenerSpecial myMouseListener) {		
		if (checkboxDefaultBackground == null) {
			// Get default background from a simple JLIst instance
			checkboxDefaultBackground = new JList().getBackground();
		}
		final IMouseListenerSpecial mouseListenerSpecial = myMouseListener;
		setModel(new CheckListModel(items));
		setCellRenderer(new CheckListRenderer());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// doing some stuff with mouse-location and index of the checkbox
				int index = locationToIndex(e.getPoint());
				indexToLocation(index);
				if (index != -1) {
					CheckListItem check = (CheckListItem) getModel().getElementAt(index);
					// if mouse is in range of the little checkbox
					if (e.getPoint().x < 20) {
						check.setChecked(!check.isChecked());
					}
					// Only left-button clicks reach the listener; other buttons still change the
					// highlighted row.
					if (mouseListenerSpecial != null && e.getButton() == MouseEvent.BUTTON1) {
						mouseListenerSpecial.clicked(thisObj, index, !check.isChecked());
					}
					indexSelected = index; 
					repaint();
					if (mouseListenerSpecial != null && e.getButton() == MouseEvent.BUTTON1) {
						if (e.getClickCount() == 2) {
							mouseListenerSpecial.doubleClicked();
						}
					}
				}
			}
		});
	}

	public Color getCheckboxDefaultBackground() {
		return checkboxDefaultBackground;
	}

	public int getIndexSelected() {
		return indexSelected;
	}
	
	public boolean getSelected(int index) {
		CheckListItem check = (CheckListItem) getModel().getElementAt(index);
		return check.isChecked();
	}

	@Override
	public void repaint() {
		super.repaint();
		// Set background colors
		if (indexSelected != -1 && getModel() instanceof CheckListModel) {
			int size = ((CheckListModel)getModel()).getSize();
			for (int i=0; i<size; i++) {
				CheckListItem currCheck = (CheckListItem) getModel().getElementAt(i);
				currCheck.setBackground(checkboxDefaultBackground);
			}
			// Set selection color for selected item
			CheckListItem check = (CheckListItem) getModel().getElementAt(indexSelected);
			check.setBackground(colorSelected);			
		}
	}
	
	public void setBackground(int index, Color background) {
		CheckListItem check = (CheckListItem) getModel().getElementAt(index);
		check.setBackground(background);
	}	
	
	public void setEnabled(int index, boolean enabled) {
		CheckListItem check = (CheckListItem) getModel().getElementAt(index);
		check.setEnabled(enabled);
	}

	/**
	 * Must be -1 or a valid row index, because the next repaint fetches this row from the model.
	 */
	public void setIndexSelected(int indexSelected) {
		this.indexSelected = indexSelected;
	}	
	
	public void setSelected(int index, boolean selected) {
		CheckListItem check = (CheckListItem) getModel().getElementAt(index);
		check.setChecked(selected);
	}
}
