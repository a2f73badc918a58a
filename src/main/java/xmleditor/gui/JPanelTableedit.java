/*
 * Shows the element rows below a selected XML tree node as an editable Swing table whose columns
 * come from a pattern, or from a remembered child name when no pattern is set. Tree selection and
 * tree data events come in through the ITreeListener methods: refresh rebuilds the
 * FilteredTableModel for the first selected tree node, and updateData re-reads the rows when the
 * tree content changes. Row inserts, row deletes and bulk value edits change the tree through the
 * file tree manager and then redraw through updateGuiAfterTreeChange or PeriodicUpdateThread.
 * sortCol/sortAsc, defaultChildName and the lock checkbox are shared state that refresh,
 * setPattern and the header listener each read and reset. The model cannot exist before
 * initComponents has created jTableData, and every redraw goes through fireTableDataChanged so the
 * row and column selection survive a rebuild.
 */
package xmleditor.gui;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.XmlUtils;
import xmleditor.gui.interactive.JPanelConfigurePart;
import xmleditor.gui.interactive.JPanelInteractive;
import xmleditor.interfaces.ITableListener;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.ColumnHeaderToolTips;
import xmleditor.misc.Config;
import xmleditor.misc.ExportSettings;
import xmleditor.misc.Utils;
import xmleditor.misc.UtilsCopyPasteDelete;
import xmleditor.tableedit.ColumnDefinition;
import xmleditor.tableedit.FilteredTableModel;
import xmleditor.tableedit.PatternFlexible;
import xmleditor.tableedit.PatternGroup;
import xmleditor.tableedit.PatternManager;
import xmleditor.tableedit.PeriodicUpdateThread;
import xmleditor.tree.FileTreeNode;
import xmleditor.tree.FileTreeNodeSorter;

/**
 * Panel that edits the tree as a table. MouseListener is implemented only to track whether the
 * pointer is over the table area, which the hover overlay in paint uses.
 */
public class JPanelTableedit extends JPanel implements ITreeListener, MouseListener
{
	private ImageIcon iconFolderClosed = new ImageIcon(this.getClass().getResource("/xmleditor/gui/_folder_closed.png"));
	private ImageIcon iconPattern = new ImageIcon(this.getClass().getResource("/xmleditor/gui/_pattern.gif"));
	/**
	 * Shared application hub; the constructor adds this panel to its list of table editors and
	 * registers it as a tree listener.
	 */
	ObjectMaster om = null;
	/**
	 * Outer-panel reference for the anonymous listeners, which hand this panel to tableListener
	 * and read its table from Utils.getColWidths.
	 */
	final JPanelTableedit thisObj = this;
	ArrayList<JMenuItem> popupExportItems = new ArrayList<JMenuItem>();
	/**
	 * Created in the constructor once jTableData exists; setPattern installs it on the JTable
	 * again each time the pattern changes.
	 */
	FilteredTableModel tableModel = null;
	/**
	 * Model column index of the active sort; -1 means unsorted. sortAsc is the direction, and
	 * resetSort restores both values.
	 */
	private int sortCol = -1;
	private boolean sortAsc = true;
	private JFrame owner = null;
	private int currColumnSelected = -1;
	/**
	 * Widths captured whenever a mouse button is released on the table header, for example after a
	 * column drag; getColWidths returns this list.
	 */
	private ArrayList<Integer> colWidths = new ArrayList<Integer>();
	private ITableListener tableListener = null;
	/**
	 * When false, treeNodeSelectedChanged does not call refresh, so the table keeps showing its
	 * root while the tree selection moves.
	 */
	private boolean autoRefresh = true;
	private JPanelConfigurePart jPanelConfigurePart = null;
	/**
	 * Hover state set by mouseEntered/mouseExited; paint draws the configure controls only while
	 * it is true.
	 */
	private boolean mouseInPanel = false;
	private JPanelInteractive jPanelInteractive = null;
	/**
	 * Child name that the model uses in place of a pattern. setPattern clears it on a full reset
	 * and replaces it only with a non-null name from the tree manager.
	 */
	private String defaultChildName = null;
	private boolean doResetChildName = true;
	/**
	 * Tree nodes selected during the previous refresh; refresh resets the sort only when the new
	 * selection is not contained in this list.
	 */
	private ArrayList<FileTreeNode> selectionOnLastRefresh = new ArrayList<FileTreeNode>();
	/**
	 * Set to false while the Delete key clears many cells, so that each setValueAt can skip its
	 * own GUI update (read through getDoUpdateGui); one updateGuiAfterTreeChange follows the loop.
	 */
	private boolean doUpdateGui = true;
    
	/**
	 * Order matters here: initComponents must run before the model is built because the model
	 * takes jTableData. updateFont and updateRowHeight must run after the model exists because
	 * both call fireTableDataChanged, which uses tableModel.
	 */
	public JPanelTableedit(ObjectMaster om, JFrame owner, ITableListener tableClickListener, boolean autoRefresh) 
	{
		this.om = om;
		om.jPanelsTableedit.add(this);
		om.addTreeListener(this);
		this.owner = owner;
		tableListener = tableClickListener;
		this.autoRefresh = autoRefresh;
		initComponents();
		// The model is not installed on the JTable yet; the table keeps its empty generated model
		// until setPattern calls setModel.
		tableModel = new FilteredTableModel(om, true, jTableData, this);
		ColumnHeaderToolTips tips = new ColumnHeaderToolTips(tableModel, om);
		jTableData.getTableHeader().addMouseMotionListener(tips); // allow tooltips in table header
		
		// Both calls redraw through fireTableDataChanged, which needs tableModel, so they have to
		// stay below its creation.
		updateFont();
		updateRowHeight();
		
		initColSort();
		initCellSelectionListeners();
		initLang();
		
		// Used only by paint, to draw its controls over the table while the mouse is inside.
		jPanelConfigurePart = new JPanelConfigurePart(om, om.jPanelInteractive);
		// This panel listens on the scroll pane, the table and the header, so mouseInPanel stays
		// true wherever the pointer is over the table area.
		jScrollPaneData.addMouseListener(this);
		jTableData.addMouseListener(this);
		jTableData.getTableHeader().addMouseListener(this);
		
		// The option is read from the persistent config with true as its default;
		// jCheckBoxMenuItemSingleClickEditActionPerformed writes it back.
		jCheckBoxMenuItemSingleClickEdit.setSelected(Config.getBooleanProperty("TABLEEDIT_SINGLE_CLICK_EDIT", true));
		// Allows single-cell selection instead of whole rows; the Delete key handler clears
		// exactly the selected rows × columns.
		jTableData.setCellSelectionEnabled(true);
	}
	
	/**
	 * initComponents sets language keys as placeholder texts; this method replaces them with
	 * localized strings and must run after initComponents.
	 */
	private void initLang()
	{
		jMenuItemEditSelected.setText(L.get("CHANGE_VALUES"));
		jMenuItemCopySelectedTable.setText(L.get("COPY_LINES_TABLE"));
		jMenuItemCopySelectedTable.setToolTipText(L.get("COPY_LINES_TABLE_TT"));
		jMenuItemCopySelectedXml.setText(L.get("COPY_LINES_XML"));
		jMenuItemCopySelectedXml.setToolTipText(L.get("COPY_LINES_XML_TT"));
		jMenuItemInsertAbove.setText(L.get("NEW_LINE_ABOVE"));
		jMenuItemInsertBelow.setText(L.get("NEW_LINE_BELOW"));
		jMenuItemSelectInTree.setText(L.get("SELECT_IN_TREE"));
		jButtonConfig.setToolTipText(L.get("TABLEEDIT_CONFIG_TT"));
		jButtonAddRow.setToolTipText(L.get("TABLEEDIT_ADD_ROW_TT"));
		jButtonNewFrame.setToolTipText(L.get("TABLEEDIT_IN_WINDOW_TT"));
		jButtonRemoveRow.setToolTipText(L.get("TABLEEDIT_REMOVE_ROW_TT"));
		jButtonOptions.setToolTipText(L.get("OPTIONS") + "...");
		jCheckBoxMenuItemSingleClickEdit.setText(L.get("TABLEEDIT_SINGLE_CLICK_EDIT"));
		jCheckBoxMenuItemSingleClickEdit.setToolTipText(L.get("TABLEEDIT_SINGLE_CLICK_EDIT_TT"));
		jMenuItemExport.setText(L.get("EXPORT") + "...");
		jMenuItemDisplayOptions.setText(L.get("TABLEEDIT_DISPLAY_OPTIONS"));
		jLabelPattern.setText(L.get("TABLEEDIT_NONE_SELECTED"));
		jCheckBoxLocked.setText(L.get("TABLEEDIT_LOCKED"));
		jCheckBoxLocked.setToolTipText(L.get("TABLEEDIT_LOCKED_TT"));
	}
	
	public void setJPanelInteractive(JPanelInteractive jPanelInteractive) {
		this.jPanelInteractive = jPanelInteractive;
	}
	
	/**
	 * Removes the button column and the info bar from their parents. After removal the panels have
	 * no parent, so the method is meant to be called once.
	 */
	public void makeSimple() {
		jPanelButtons.getParent().remove(jPanelButtons);
		jPanelInfos.getParent().remove(jPanelInfos);
	}

	/**
	 * Clears the model's sort and the local sort state together, so the header clicks and
	 * sortDisplayTreeNodes calls that follow start unsorted and ascending.
	 */
	private void resetSort()
	{
		tableModel.resetSort();
		sortCol = -1;
		sortAsc = true;
	}
	
	/**
	 * Returns the node of the lowest selected row, or null with no selection. No RowSorter is
	 * installed; sorting reorders the model's display list, so a view row index addresses that
	 * list directly.
	 */
	public FileTreeNode getSelectedFileTreeNode() 
	{
		int row = jTableData.getSelectedRow(); 
		if (row != -1)
			return tableModel.getDisplayTreeNodes().get(row);
		
		return null;
	}
	
	/**
	 * Starts editing and moves focus into the editor component. editCellAt refuses rows or columns
	 * of -1 and cells that cannot be edited; the editor is then null and the method returns
	 * without doing anything.
	 */
	private void triggerEditCellAt(int row, int col)
	{
		jTableData.editCellAt(row, col);
		TableCellEditor editor = jTableData.getCellEditor();
		if (editor == null)
			return;
		Component comp = editor.getTableCellEditorComponent(jTableData, jTableData.getValueAt(row, col), false, row, col);
		comp.requestFocus(); // this forces the editing mode into the textfield, so that you can type in it directly
	}
	
	/**
	 * Stores the selected column (-1 if none) in the model; fireTableDataChanged reads it back to
	 * restore the column selection after a rebuild.
	 */
	private void updateLastColumnSelected()
	{
		tableModel.setLastColumnSelected(jTableData.getSelectedColumn());
	}
	
	/**
	 * Adds a second set of key and mouse listeners next to the generated ones in initComponents,
	 * plus a selection listener that notifies tableListener.
	 */
	private void initCellSelectionListeners()
	{
		jTableData.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				currColumnSelected = jTableData.getSelectedColumn();				
			}

			public void keyReleased(KeyEvent e) {
				currColumnSelected = jTableData.getSelectedColumn();
			}

			public void keyTyped(KeyEvent e) {
			}
			
		});
		
		// mousePressed stores the column under the pointer before the selection changes, so a
		// refresh triggered by the click can restore that column.
		jTableData.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				currColumnSelected = jTableData.getSelectedColumn();
			}
			
			public void mousePressed(MouseEvent e) {
				int col = jTableData.columnAtPoint(e.getPoint());
				tableModel.setLastColumnSelected(col);
			}
			
			// Single-click editing starts on release, only for a left click when exactly one cell
			// is selected; a drag over several cells selects them without opening an editor.
			public void mouseReleased(MouseEvent e) {
				// enable single click cell editing, if option set
				boolean singleClickEdit = jCheckBoxMenuItemSingleClickEdit.isSelected();
				int rowsSelected = jTableData.getSelectedRowCount();
				int colsSelected = jTableData.getSelectedColumnCount();
				if (singleClickEdit && rowsSelected==1 && colsSelected==1)
				{
					int col = jTableData.columnAtPoint(e.getPoint());
					int row = jTableData.rowAtPoint(e.getPoint());
					if (e.getButton() == MouseEvent.BUTTON1)
					{
						triggerEditCellAt(row, col);
					}
				}
			}
		});
		
		// Forwards every row-selection event to tableListener, including events with
		// getValueIsAdjusting set, so the listener can be called several times during a drag.
		ListSelectionListener listener = new ListSelectionListener() 
		{
	        public void valueChanged(ListSelectionEvent e) 
	        {
	        	if (tableListener != null)
	        		tableListener.tableSelectionChanged(thisObj);
	        }
	    };
	    jTableData.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Font face and size come from the table-edit font settings; the redraw keeps the current row
	 * selection because null is passed.
	 */
	public void updateFont()
	{
		String fontFace = Config.getFontFaceConfig(JDialogOptions.FONT_SETTING.TABLEEDIT);
		int fontSize = Config.getFontSizeConfig(JDialogOptions.FONT_SETTING.TABLEEDIT);
		jTableData.setFont(new Font(fontFace, Font.PLAIN, fontSize));
		fireTableDataChanged(null);
	}
	
	/**
	 * A stored -1 maps to 20, the same as the built-in default, so any other stored value is used
	 * as the pixel height unchanged.
	 */
	public void updateRowHeight()
	{
		int height = Config.getIntProperty("tableeditRowHeight", 20);
		if (height == -1) 
			jTableData.setRowHeight(20);
		else
			jTableData.setRowHeight(height);
		
		fireTableDataChanged(null);
	}
	
	/**
	 * Reuses the lock checkbox handler: the config button follows the lock state, and when the
	 * table is unlocked the pattern of the first selected tree node is applied again.
	 */
	public void updateEnabledDisabled()
	{
		jCheckBoxLockedActionPerformed(null);
	}
	
	/**
	 * Rebuilds the table for the tree selection. Only the first selected tree node becomes the
	 * table root, while the full selection decides whether the sort is reset. Button states are
	 * derived last, then the table is redrawn with the rows selected before the rebuild.
	 */
	public void refresh()
	{
		// if no tree yet, exit!
		if (om.getJPanelTree() == null)
			return;
		
		// Captured before the model changes, because setPattern swaps the model and that clears
		// the JTable selection.
		int[] rowsSelected = jTableData.getSelectedRows();
		ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
		// Example: last refresh had [A, B]. A new selection of [A] is not new and keeps the sort;
		// [C] is new and resets it. An empty selection counts as not new, because containsAll of
		// an empty list is true.
		boolean newSelection = !selectionOnLastRefresh.containsAll(treeNodes);
		boolean nodeSelected = treeNodes.size() > 0;
		boolean canEdit = nodeSelected;
		if (nodeSelected) {
			// The pattern is looked up even when the table is locked, but it is used only in the
			// unlocked branch.
			PatternFlexible pattern = om.getFileTreeManager().getPattern(treeNodes.get(0), om);
			if (!jCheckBoxLocked.isSelected()) {
				if (newSelection)
					resetSort();
				// The root is set before setPattern, so the model builds its rows and columns for
				// the new node.
				tableModel.setRootTreeNode(treeNodes.get(0));
				setPattern(pattern, treeNodes.get(0), false);
				((FilteredTableModel)jTableData.getModel()).sortDisplayTreeNodes(sortCol, sortAsc);
			}
			else {
				// table is locked -> refresh locked tree, only to update content
				tableModel.updateDisplayNodes(tableModel.getRootTreeNode(), true);
				((FilteredTableModel)jTableData.getModel()).sortDisplayTreeNodes(sortCol, sortAsc);
			}
			
			// don't allow edit if the only displayed row is the selected node itself
			if (treeNodes.size() == 1 && tableModel.getDisplayTreeNodes().size() == 1 && treeNodes.get(0).equals(tableModel.getDisplayTreeNodes().get(0))) 
				canEdit = false;
		}
		
		// Combined with the branch above, an unlocked table with no tree node selected ends up
		// with the row, config, window and options buttons all disabled.
		if (canEdit == false)
			canEdit = jCheckBoxLocked.isSelected(); // a locked table stays editable
			
		jButtonAddRow.setEnabled(canEdit);
		jButtonRemoveRow.setEnabled(canEdit);
		jButtonConfig.setEnabled(canEdit);
		
		// config is disabled while the table is locked
		if (canEdit == true)
			jButtonConfig.setEnabled(jCheckBoxLocked.isSelected() ? false : true);
		
		jButtonNewFrame.setEnabled(canEdit);
        jButtonOptions.setEnabled(canEdit);
        
		// Rows captured at the start are passed in; rows beyond the rebuilt row count are skipped
		// inside fireTableDataChanged.
		fireTableDataChanged(rowsSelected);	

		// remember selection, for comparison for reset of sort information
		selectionOnLastRefresh.clear();
		// Stored after the redraw so the next refresh compares against this selection.
		selectionOnLastRefresh.addAll(treeNodes);
	}
	
	public void setRootTreeNode(FileTreeNode treeNode) {
		tableModel.setRootTreeNode(treeNode);
	}
	
	/**
	 * Sorting happens in the model, not through a RowSorter. Header clicks pick the column, and
	 * columns may be dragged into a new order.
	 */
	private void initColSort()
	{
		JTableHeader header = jTableData.getTableHeader();
		// Column drags and resizes are not drawn through the table body in real time.
		header.setUpdateTableInRealTime(false);
		header.addMouseListener(new MouseAdapter()
		{
			// Release also ends a resize or a reorder drag, so the widths taken here reflect the
			// header after the user's change.
			public void mouseReleased(MouseEvent e) {
				colWidths = Utils.getColWidths(thisObj.jTableData);
			}
			public void mouseClicked(MouseEvent e) {
				TableColumnModel colModel = jTableData.getColumnModel();
				// The x position gives the view column, which is converted to the model index,
				// because reordering makes view and model positions differ.
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				
				Enumeration<TableColumn> cols = colModel.getColumns();
				int i = 0;
				while (cols.hasMoreElements())
				{
					FilteredTableModel.TextAndIcon icon = (FilteredTableModel.TextAndIcon) cols.nextElement().getHeaderValue();
					i++;
				}
				
				// Switching to another column resets the direction to ascending before a left
				// click applies its toggle.
				if (sortCol != modelIndex)
				{ // if col changed -> reset
					sortCol = modelIndex;
					sortAsc = true;
				}
				
				// Only a left click sorts; a right click still moves sortCol to the clicked column
				// but applies no sort.
				if (e.getButton() == MouseEvent.BUTTON1) // left click
				{
					if (sortCol == modelIndex) // don't change order, if new column has been selected
						sortAsc = !sortAsc;
					
					((FilteredTableModel)jTableData.getModel()).sortDisplayTreeNodes(sortCol, sortAsc);
				}
				else if (e.getButton() == MouseEvent.BUTTON3) // right click
				{
				}
			}
		});
		// Reordering is allowed, which is why the model index rather than the view index is used
		// above.
		header.setReorderingAllowed(true);
	}
	
	/**
	 * Re-reads the rows below the current root from the tree. Without force, the model reports
	 * whether anything changed, and nothing is redrawn when it did not.
	 */
	public void updateData(boolean force)
	{
		// Before the first pattern or root is set there is nothing to read.
		if (tableModel == null || tableModel.getRootTreeNode() == null)
			return;
			
		boolean hasChanged = tableModel.updateDisplayNodes(tableModel.getRootTreeNode(), force);
		if (hasChanged) 
		{
			// The sort is deferred to a later event-loop turn, so it runs after the redraw below
			// has rebuilt the table.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run() 
				{
					// Guards against another model being installed when the deferred task runs;
					// setPattern briefly installs a DefaultTableModel.
					if (jTableData.getModel() instanceof FilteredTableModel)
						((FilteredTableModel)jTableData.getModel()).sortDisplayTreeNodes(sortCol, sortAsc);
				}	
			});
			
			fireTableDataChanged(null); // this will also call tableModel.refreshTable()
		}
	}
	
	/**
	 * Redraws the table and restores the selection. A null array keeps the rows currently
	 * selected.
	 */
	public void fireTableDataChanged(int[] reselectRows)
	{
		if (reselectRows == null)
			reselectRows = jTableData.getSelectedRows();
		
		// Rebuilding the table may clear the JTable selection, which is why the rows are collected
		// before this call and added back after it.
		tableModel.refreshTable();
		
		// Example: rows [2, 5] selected and 4 rows after the rebuild; only row 2 is reselected,
		// because 5 is out of range.
		for (int i=0; i<reselectRows.length; i++)

			if (jTableData.getRowCount() > reselectRows[i])
				jTableData.addRowSelectionInterval(reselectRows[i], reselectRows[i]);
		
		// Restores the column last stored by the key or mouse handlers, only if it still exists
		// after a pattern change may have reduced the column count.
		int colSelected = tableModel.getLastColumnSelected();
		if (colSelected != -1 && colSelected < jTableData.getColumnCount())
			jTableData.setColumnSelectionInterval(colSelected, colSelected);
	}
	
	/**
	 * Maps the selected view rows, in ascending order, to their tree nodes; an empty selection
	 * gives an empty list.
	 */
	private ArrayList<FileTreeNode> getRowsSelected()
	{
		int[] rowsSelected = jTableData.getSelectedRows();
		ArrayList<FileTreeNode> treeNodes = new ArrayList<FileTreeNode>();
		for (int index: rowsSelected)
			treeNodes.add(tableModel.getDisplayTreeNodes().get(index));
		
		return treeNodes;
	}
	
	/** This deletes NODES IN THE TREE */
	private synchronized void deleteDisplayedNodes(int[] rowsSelected)
	{
		// Nodes are collected before any deletion, so every index refers to the display list as it
		// was when the user selected the rows.
		ArrayList<FileTreeNode> nodesToDelete = new ArrayList<FileTreeNode>();
		for (int selected: rowsSelected)
		{
			FileTreeNode displayNode = tableModel.getDisplayTreeNodes().get(selected);
			nodesToDelete.add(displayNode);
		}
		
		for (FileTreeNode curr: nodesToDelete) {
			// Each delete passes false flags, and the GUI is updated once after the loop instead
			// of once per node.
			om.getFileTreeManager().deleteNode(curr, false, false);
		}
		
		// this will also update the current table display
		doResetChildName = false; // don't ruin selected child name, just because a row was deleted
		om.getFileTreeManager().updateGuiAfterTreeChange();
		doResetChildName = true;
	}
	
	/** Returns parent node which needs to be used for the specified column. */
	private FileTreeNode getParentForColumn(FileTreeNode treeNode, int col)
	{
		// Finds the tree node whose level matches column col, treating the column index as the
		// index of a step in the path from the table root. Example: steps a/b/c (size 3) for a
		// node at level c; col 0 walks up 2 to the a-level ancestor, and col 2 walks 0 and returns
		// the node itself. A col of size or more gives a walk of zero or less, so the node itself
		// is returned.
		PathSteps steps = XmlUtils.getTreeNodePathSteps(treeNode, tableModel.getRootTreeNode());
		int walkParent = steps.size() - col - 1;
		FileTreeNode used = treeNode; // parent is always pre-existing!
		for (int i=0; i<walkParent; i++)
			used = (FileTreeNode)used.getParent();
		
		return used;
	}
	
	/**
	 * For each selected node, inserts a copy of the element at the chosen column's level right
	 * after that element; a single GUI update follows the loop.
	 */
	private synchronized void addRowsAfter(ArrayList<FileTreeNode> treeNodes, int col)
	{
		for (FileTreeNode treeNode: treeNodes) {
			FileTreeNode used = getParentForColumn(treeNode, col);
			// With no following valid sibling, the new element is appended under the same parent;
			// otherwise it is inserted before that sibling, which puts it directly after the
			// chosen element.
			FileTreeNode sibling = XmlUtils.getNextValidSibling(used);
			if (sibling == null)
				addRow(used, false);
			else
				insertBeforeAndCreateFullPath(sibling, used, false);
		}
		
		// this will also update the current table display
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}
	
	/**
	 * Like addRowsAfter, but the new element goes directly before the ancestor chosen for the
	 * column.
	 */
	private synchronized void addRowsBefore(ArrayList<FileTreeNode> treeNodes, int col)
	{
		for (FileTreeNode treeNode: treeNodes) {
			FileTreeNode used = getParentForColumn(treeNode, col);
			// The ancestor is both the reference node and the name source, so the new element
			// takes its name and is placed in front of it.
			insertBeforeAndCreateFullPath(used, used, false);
		}
		
		// this will also update the current table display
		om.getFileTreeManager().updateGuiAfterTreeChange();
	}
	
	/**
	 * Makes sure a newly created element has the child nodes the pattern path needs, so the new
	 * node shows up as a full table row.
	 */
	private void ensurePathExists(FileTreeNode created, boolean updateGui)
	{
		// Steps from the table root down to the created node, with its indices, so nodes are added
		// under that element and not under a sibling of the same name.
		PathSteps stepsCreated = XmlUtils.getTreeNodePathSteps(created, tableModel.getRootTreeNode());
		PathSteps stepsFull = tableModel.getPattern().getPath();
		// The created node's steps are merged with the pattern's full path; the result is handed
		// to the tree manager relative to the table root.
		stepsCreated.appendToEndIfLonger(stepsFull);
		om.getFileTreeManager().ensurePathExists(tableModel.getRootTreeNode(), stepsCreated, updateGui);
	}
	
	/**
	 * Inserts a new empty element, named like treeNode, into refNode's parent directly before
	 * refNode, then fills in the pattern path below it.
	 */
	private void insertBeforeAndCreateFullPath(FileTreeNode refNode, FileTreeNode treeNode, boolean updateGui)
	{
		String elementName = XmlUtils.getNodeName(treeNode.getNode());
		FileTreeNode parent = (FileTreeNode) refNode.getParent();
	
		FileTreeNode created = om.getFileTreeManager().insertNode(parent, refNode, XmlUtilsCommon.NODE_TYPE.ELEMENT, elementName, null, updateGui);
		ensurePathExists(created, updateGui);
	}
	
	/**
	 * Appends an element named like treeNode to the end of treeNode's parent, then fills in the
	 * pattern path below it.
	 */
	private synchronized void addRow(FileTreeNode treeNode, boolean updateGui)
	{
		String elementName = XmlUtils.getNodeName(treeNode.getNode());
		FileTreeNode parent = (FileTreeNode) treeNode.getParent();
	
		FileTreeNode created = om.getFileTreeManager().addNode(parent, elementName, null, null, updateGui);
		ensurePathExists(created, updateGui);
	}

	/**
	 * Used when no row is selected. Creates a full pattern path under the first unused index of
	 * the pattern's top element.
	 */
	private synchronized void addRow()
	{
		// A one-step path made of the pattern's first element name at index 0, used to probe which
		// indices already exist.
		PathSteps firstStep = new PathSteps();
		firstStep.addStep(tableModel.getPattern().getPath().get(0).getFirst(), 0);
		Pair<String, Integer> step = firstStep.get(0);  

		// find the first free index for the top element
		FileTreeNode found = XmlUtils.findTreeNode(om.getFileTreeManager().getRootTreeNode(), firstStep, om);
		// step is the pair stored in firstStep, so raising its index changes the path searched
		// next. Example: x[0] and x[1] exist, so the loop stops with index 2.
		while (found != null)
		{
			step.setSecond(step.getSecond() + 1);
			found = XmlUtils.findTreeNode(om.getFileTreeManager().getRootTreeNode(), firstStep, om);
		}
		
		
		// The pattern's path with the top index replaced by the free one and every deeper index
		// set to 0, so the tree manager creates the nodes missing along that path.
		PathSteps steps = new PathSteps(tableModel.getPattern().getPath());
		steps.get(0).setSecond(step.getSecond());
		for (int i=1; i<steps.size(); i++)
			steps.get(i).setSecond(0);
		// Unlike the other insert helpers, this call updates the GUI itself (true).
		om.getFileTreeManager().ensurePathExists(tableModel.getRootTreeNode(), steps, true);
	}
	
	/** Add row after the selected row */
	private void addBelow(int colSelected)
	{
		// Adds rows after the selected ones at the level of column colSelected, or creates a first
		// row when nothing is selected.
		JFrameStart.triggerHelp("short_tableedit");
		ArrayList<FileTreeNode> treeNodes = getRowsSelected();
		// Row indexes are read before the tree changes, since the insert redraws the table and
		// shifts rows.
		int[] rowsSelected = jTableData.getSelectedRows();
		
		// Selecting several rows inserts one new row per selected row, so the user must confirm;
		// NO, CANCEL and closing the dialog all abort.
		if (treeNodes.size() > 1) 
		{
			int option = JOptionPane.showConfirmDialog(this, L.get("INSERT_MULTIPLE_LINES", treeNodes.size()), 
												   	   L.get("INSERT_MULTIPLE_LINES_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION);
			if (option != JOptionPane.YES_OPTION)
				return;
		}
		
		if (treeNodes.size()>0) 
			addRowsAfter(treeNodes, colSelected);
		else
			addRow();

		// Pushes the tree change to the table editors, so the new row exists before the next row
		// is selected below.
		PeriodicUpdateThread.getInst().updateTableedits(); 

		// select next row
		if (treeNodes.size()==1 && rowsSelected[0] + 1 < jTableData.getRowCount()) 
			jTableData.setRowSelectionInterval(rowsSelected[0] + 1, rowsSelected[0] + 1);
	}
	
	/**
	 * Inserts a new row before each selected row at the level of the selected column. With no
	 * selection no node is added, but the GUI update still runs.
	 */
	private void addAbove()
	{
		int[] rowsSelected = jTableData.getSelectedRows();
		ArrayList<FileTreeNode> treeNodes = new ArrayList<FileTreeNode>();
		// The same confirmation as addBelow; only YES proceeds.
		if (rowsSelected.length > 1)
		{
			int option = JOptionPane.showConfirmDialog(this, L.get("INSERT_MULTIPLE_LINES", rowsSelected.length), 
				   	   								   L.get("INSERT_MULTIPLE_LINES_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION);
			if (option != JOptionPane.YES_OPTION)
				return;
		}
		
		// Nodes are resolved from the row indexes before any insert, so each maps to the row the
		// user selected.
		for (int index: rowsSelected)
			treeNodes.add(tableModel.getDisplayTreeNodes().get(index));
		
		int colSelected = jTableData.getSelectedColumn();
		addRowsBefore(treeNodes, colSelected);
		PeriodicUpdateThread.getInst().updateTableedits();
	}
	
	/**
	 * The interactive popup appears only while the interactive panel is in edit mode; it is told
	 * which table editor was right-clicked.
	 */
	private void showInteractiveContextMenu(MouseEvent evt)
	{
		if (jPanelInteractive != null && jPanelInteractive.inEditMode()) {
			jPanelInteractive.setPanelRightClicked(this);
			jPanelInteractive.getTableeditPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Tells the interactive panel which table editor was last left-clicked.
	 */
	private void informInteractiveAboutLeftClick()
	{
		if (jPanelInteractive != null) {
			jPanelInteractive.setPanelLeftClicked(this);
        }
	}
	
	/** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // Generated GUI builder code. Labels set here are language keys, replaced later by
        // initLang.
        jPopupMenuPatterns = new javax.swing.JPopupMenu();
        jPopupMenuRows = new javax.swing.JPopupMenu();
        jMenuItemInsertAbove = new javax.swing.JMenuItem();
        jMenuItemInsertBelow = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemEditSelected = new javax.swing.JMenuItem();
        jMenuItemCopySelectedTable = new javax.swing.JMenuItem();
        jMenuItemCopySelectedXml = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuItemSelectInTree = new javax.swing.JMenuItem();
        jPopupMenuOptions = new javax.swing.JPopupMenu();
        jCheckBoxMenuItemSingleClickEdit = new javax.swing.JCheckBoxMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuItemExport = new javax.swing.JMenuItem();
        jSeparator33 = new javax.swing.JSeparator();
        jMenuItemDisplayOptions = new javax.swing.JMenuItem();
        jPanel2 = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonConfig = new javax.swing.JButton();
        jButtonAddRow = new javax.swing.JButton();
        jButtonNewFrame = new javax.swing.JButton();
        jButtonRemoveRow = new javax.swing.JButton();
        jButtonOptions = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanelInfos = new javax.swing.JPanel();
        jCheckBoxLocked = new javax.swing.JCheckBox();
        jLabelPattern = new javax.swing.JLabel();
        jLabelTreeNode = new javax.swing.JLabel();
        jScrollPaneData = new javax.swing.JScrollPane();
        jTableData = new javax.swing.JTable();


        // The insert item texts set here are overwritten on each right-click in
        // jTableDataMousePressed, where they depend on the column type.
        jMenuItemInsertAbove.setText("NEW_LINE_ABOVE");
        jMenuItemInsertAbove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInsertAboveActionPerformed(evt);
            }
        });
        jPopupMenuRows.add(jMenuItemInsertAbove);

        jMenuItemInsertBelow.setText("NEW_LINE_BELOW");
        jMenuItemInsertBelow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemInsertBelowActionPerformed(evt);
            }
        });
        jPopupMenuRows.add(jMenuItemInsertBelow);
        jPopupMenuRows.add(jSeparator1);

        jMenuItemEditSelected.setText("CHANGE_VALUES");
        jMenuItemEditSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemEditSelectedActionPerformed(evt);
            }
        });
        jPopupMenuRows.add(jMenuItemEditSelected);

        jMenuItemCopySelectedTable.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
        jMenuItemCopySelectedTable.setText("COPY_LINES_TABLE");
        jMenuItemCopySelectedTable.setToolTipText("COPY_LINES_TABLE_TT");
        jMenuItemCopySelectedTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCopySelectedTableActionPerformed(evt);
            }
        });
        jPopupMenuRows.add(jMenuItemCopySelectedTable);

        jMenuItemCopySelectedXml.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
        jMenuItemCopySelectedXml.setText("COPY_LINES_XML");
        jMenuItemCopySelectedXml.setToolTipText("COPY_LINES_XML_TT");
        jMenuItemCopySelectedXml.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCopySelectedXmlActionPerformed(evt);
            }
        });
        jPopupMenuRows.add(jMenuItemCopySelectedXml);
        jPopupMenuRows.add(jSeparator2);

        jMenuItemSelectInTree.setText("SELECT_IN_TREE");
        jMenuItemSelectInTree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSelectInTreeActionPerformed(evt);
            }
        });
        jPopupMenuRows.add(jMenuItemSelectInTree);

        jCheckBoxMenuItemSingleClickEdit.setText("TABLEEDIT_SINGLE_CLICK_EDIT");
        jCheckBoxMenuItemSingleClickEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemSingleClickEditActionPerformed(evt);
            }
        });
        jPopupMenuOptions.add(jCheckBoxMenuItemSingleClickEdit);
        jPopupMenuOptions.add(jSeparator3);

        jMenuItemExport.setText("Item");
        jMenuItemExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExportActionPerformed(evt);
            }
        });
        jPopupMenuOptions.add(jMenuItemExport);
        jPopupMenuOptions.add(jSeparator33);

        jMenuItemDisplayOptions.setText("jMenuItem1");
        jMenuItemDisplayOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDisplayOptionsActionPerformed(evt);
            }
        });
        jPopupMenuOptions.add(jMenuItemDisplayOptions);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setMinimumSize(new java.awt.Dimension(104, 50));
        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        // Buttons stack in a single GridBag column: config at row 0, add row 1, remove row 2, new
        // window row 3, and options row 4.
        jPanelButtons.setPreferredSize(new java.awt.Dimension(28, 10));
        jPanelButtons.setLayout(new java.awt.GridBagLayout());

        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/arrow_down.gif"))); // NOI18N
        jButtonConfig.setToolTipText("TABLEEDIT_CONFIG_TT");
        jButtonConfig.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonConfig.setMaximumSize(new java.awt.Dimension(23, 23));
        jButtonConfig.setMinimumSize(new java.awt.Dimension(23, 23));
        jButtonConfig.setPreferredSize(new java.awt.Dimension(23, 23));
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanelButtons.add(jButtonConfig, gridBagConstraints);

        jButtonAddRow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add.gif"))); // NOI18N
        jButtonAddRow.setToolTipText("TABLEEDIT_ADD_ROW_TT");
        jButtonAddRow.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonAddRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddRowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelButtons.add(jButtonAddRow, gridBagConstraints);

        jButtonNewFrame.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_new_window.png"))); // NOI18N
        jButtonNewFrame.setToolTipText("TABLEEDIT_IN_WINDOW_TT");
        jButtonNewFrame.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonNewFrame.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewFrameActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 3, 0);
        jPanelButtons.add(jButtonNewFrame, gridBagConstraints);

        jButtonRemoveRow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_remove.gif"))); // NOI18N
        jButtonRemoveRow.setToolTipText("TABLEEDIT_REMOVE_ROW_TT");
        jButtonRemoveRow.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonRemoveRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRemoveRowActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 0, 0);
        jPanelButtons.add(jButtonRemoveRow, gridBagConstraints);

        jButtonOptions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/wrench.png"))); // NOI18N
        jButtonOptions.setToolTipText("OPTIONS");
        jButtonOptions.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOptionsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // The weighty on the last button takes up the spare height, which keeps all five buttons
        // packed at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 3, 0);
        jPanelButtons.add(jButtonOptions, gridBagConstraints);

        jPanel2.add(jPanelButtons, java.awt.BorderLayout.WEST);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanelInfos.setPreferredSize(new java.awt.Dimension(100, 24));

        jCheckBoxLocked.setText("TABLEEDIT_LOCKED");
        jCheckBoxLocked.setToolTipText("TABLEEDIT_LOCKED_TT");
        jCheckBoxLocked.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxLocked.setMargin(new java.awt.Insets(5, 0, 5, 0));
        jCheckBoxLocked.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxLockedActionPerformed(evt);
            }
        });

        jLabelPattern.setText("TABLEEDIT_NONE_SELECTED");

        jLabelTreeNode.setText(" ");

        org.jdesktop.layout.GroupLayout jPanelInfosLayout = new org.jdesktop.layout.GroupLayout(jPanelInfos);
        jPanelInfos.setLayout(jPanelInfosLayout);
        jPanelInfosLayout.setHorizontalGroup(
            jPanelInfosLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelInfosLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelPattern)
                .add(20, 20, 20)
                .add(jCheckBoxLocked, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(109, 109, 109)
                .add(jLabelTreeNode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 263, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(200, Short.MAX_VALUE))
        );
        jPanelInfosLayout.setVerticalGroup(
            jPanelInfosLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelInfosLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabelTreeNode, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .add(jLabelPattern, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .add(jCheckBoxLocked))
        );

        jPanel5.add(jPanelInfos, java.awt.BorderLayout.SOUTH);

        jScrollPaneData.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jScrollPaneDataMouseClicked(evt);
            }
        });

        // An empty placeholder model; setPattern later installs the FilteredTableModel.
        jTableData.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Generated listeners run alongside those added in initCellSelectionListeners; both react
        // to the same clicks and keys.
        jTableData.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableDataMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableDataMousePressed(evt);
            }
        });
        jTableData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTableDataKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTableDataKeyReleased(evt);
            }
        });
        jScrollPaneData.setViewportView(jTableData);

        jPanel5.add(jScrollPaneData, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a new export dialog for this table. An already open one is closed, and its settings
     * are carried over to the new panel.
     */
    private void jMenuItemExportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemExportActionPerformed
    {//GEN-HEADEREND:event_jMenuItemExportActionPerformed
    	ExportSettings settings = null;
    	// Settings are read from the old panel after its dialog is closed; with no earlier dialog,
    	// null is passed and JPanelExport picks its own settings.
    	if (om.jDialogExport != null) {
    		om.jDialogExport.closeAndDispose();
    		settings = om.jPanelExport.getExportSettings();
    	}
    	
    	// The export panel and dialog are kept in the shared hub, so the copy-to-table action can
    	// reuse their settings later.
    	om.jPanelExport = new JPanelExport(om, tableModel, settings);
    	om.jDialogExport = new JDialogSimple(getOwner(), false, new Dimension(340, 270), om.jPanelExport, L.get("TABLEEDIT_EXPORT") + ": " + om.jPanelFile.getLimitedFilename(), "DIALOG_EXPORT");
		om.jDialogExport.initCloseButton();
		Utils.enableEscForDialogs(om.jDialogExport, om.jDialogExport);
		om.jDialogExport.setVisible(true);
    }//GEN-LAST:event_jMenuItemExportActionPerformed

    /**
     * Shows the options popup just to the right of the wrench button, 10 pixels below its top
     * edge.
     */
    private void jButtonOptionsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonOptionsActionPerformed
    {//GEN-HEADEREND:event_jButtonOptionsActionPerformed
    	JButton button = (JButton)evt.getSource();
    	jPopupMenuOptions.show(this, button.getX()+button.getWidth(), button.getY()+10);
    }//GEN-LAST:event_jButtonOptionsActionPerformed

    /**
     * Copies the selected rows' elements as XML to the clipboard.
     */
    private void jMenuItemCopySelectedXmlActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemCopySelectedXmlActionPerformed
    {//GEN-HEADEREND:event_jMenuItemCopySelectedXmlActionPerformed
    	ArrayList<FileTreeNode> treeNodes = getRowsSelected();
    	Collections.sort(treeNodes, new FileTreeNodeSorter()); // copy nodes in tree order
		try {
			UtilsCopyPasteDelete.doCopyNodesXml(om.jFrameStart, om, treeNodes, false);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(JFrameStart.inst, L.get("COPY_FAILED"), L.get("COPY_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
		}
    	// The counter is raised whether or not the copy succeeded.
    	ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.FILE_OPERATION);
    }//GEN-LAST:event_jMenuItemCopySelectedXmlActionPerformed

    /**
     * Spreadsheet-like keys: Down on the last row, Ctrl+Plus and Insert each add a row; Delete
     * clears cells; Enter starts editing. Consuming the event stops JTable's own handling of these
     * keys.
     */
    private void jTableDataKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTableDataKeyPressed
    {//GEN-HEADEREND:event_jTableDataKeyPressed
        int rowSelected = jTableData.getSelectedRow();
        
        // Only plain Down on the last row adds a row; Ctrl+Down is handled on key release instead.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && !evt.isControlDown() && rowSelected == jTableData.getRowCount() - 1)
        {
        	jButtonAddRowActionPerformed(null);
        	evt.consume();
        }
        if (evt.getKeyCode() == KeyEvent.VK_PLUS && evt.isControlDown())
        {
        	jButtonAddRowActionPerformed(null);
        	evt.consume();
        }
        if (evt.getKeyCode() == KeyEvent.VK_INSERT)
        {
        	jButtonAddRowActionPerformed(null);
        	evt.consume();
        }
        // Only while no cell editor is active, so Delete inside an editor still deletes
        // characters. Every selected row × column cell is set to "".
        if (evt.getKeyCode() == KeyEvent.VK_DELETE && !evt.isControlDown() && !jTableData.isEditing())
        {
        	// delete selected cells in table
        	int[] rows = jTableData.getSelectedRows();
        	int[] cols = jTableData.getSelectedColumns();
        	// Suppresses per-cell GUI updates during the loop; the single update follows it.
        	doUpdateGui = false;
        	for (int i=0; i<rows.length; i++)
        		for (int j=0; j<cols.length; j++)
        			jTableData.setValueAt("", rows[i], cols[j]);
        	
        	doUpdateGui = true;
        	om.getFileTreeManager().updateGuiAfterTreeChange(); // to show changes
        	evt.consume();
        }
        
        // Plain Enter starts editing the selected cell instead of moving the selection down; with
        // no selected cell, JTable's default handling runs.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && !evt.isControlDown() && !evt.isAltDown() && !evt.isShiftDown())
        {
        	if (!jTableData.isEditing() && jTableData.getSelectedRow() != -1 && jTableData.getSelectedColumn() != -1)
        	{
        		triggerEditCellAt(jTableData.getSelectedRow(), jTableData.getSelectedColumn());
        		evt.consume();
        	}
        }
    }//GEN-LAST:event_jTableDataKeyPressed

    /**
     * Ctrl+Down adds a row and selects the next row, while Ctrl+Delete and Ctrl+Minus remove the
     * selected rows. The column is stored afterwards for the next redraw.
     */
    private void jTableDataKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTableDataKeyReleased
    {//GEN-HEADEREND:event_jTableDataKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            int rowSelected = jTableData.getSelectedRow();

            if (evt.isControlDown())
            {
            	jButtonAddRowActionPerformed(null);
            	rowSelected++;
            	// With no selection rowSelected starts at -1, so the first row (0) is selected
            	// after the add.
            	jTableData.setRowSelectionInterval(rowSelected, rowSelected);
            	evt.consume();
            }
        }
        if (evt.getKeyCode()==KeyEvent.VK_DELETE && evt.isControlDown())
        {
        	jButtonRemoveRowActionPerformed(null);
        	evt.consume();
        }
        if (evt.getKeyCode() == KeyEvent.VK_MINUS && evt.isControlDown())
        {
        	jButtonRemoveRowActionPerformed(null);
        	evt.consume();
        }
        
        updateLastColumnSelected();
    }//GEN-LAST:event_jTableDataKeyReleased

    /**
     * Selects in the tree the nodes behind the selected table rows.
     */
    private void jMenuItemSelectInTreeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemSelectInTreeActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSelectInTreeActionPerformed
        int[] rowsSelected = jTableData.getSelectedRows();
        ArrayList<FileTreeNode> selected = new ArrayList<FileTreeNode>();
        for (int curr: rowsSelected)
        {
        	FileTreeNode displayNode = tableModel.getDisplayTreeNodes().get(curr);
        	selected.add(displayNode);
        }
        om.getJPanelTree().selectTreeNodes(selected);
    }//GEN-LAST:event_jMenuItemSelectInTreeActionPerformed

    private void jMenuItemInsertBelowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemInsertBelowActionPerformed
    {//GEN-HEADEREND:event_jMenuItemInsertBelowActionPerformed
    	// The selected column decides at which path level the new row is created (see
    	// getParentForColumn).
    	int colSelected = jTableData.getSelectedColumn();
    	addBelow(colSelected);
    }//GEN-LAST:event_jMenuItemInsertBelowActionPerformed

    private void jMenuItemInsertAboveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemInsertAboveActionPerformed
    {//GEN-HEADEREND:event_jMenuItemInsertAboveActionPerformed
    	addAbove();
    }//GEN-LAST:event_jMenuItemInsertAboveActionPerformed

    /**
     * Removes the tree nodes of the selected rows and keeps a nearby row selected; does nothing
     * until a pattern is set.
     */
    private void jButtonRemoveRowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonRemoveRowActionPerformed
    {//GEN-HEADEREND:event_jButtonRemoveRowActionPerformed
        // No pattern means the table shows no rows to remove.
        if (tableModel.getPattern() == null)
        	return;
        
        JFrameStart.triggerHelp("short_tableedit");
        
        // stop editing before rows are removed
    	if (jTableData.getCellEditor() != null)
    		jTableData.getCellEditor().cancelCellEditing();

        // The cell editor is cancelled before the rows are read, so no pending edit is written
        // into a row that is about to be deleted.
        int[] rowsSelected = jTableData.getSelectedRows();
        deleteDisplayedNodes(rowsSelected);
        
        if (rowsSelected.length>0) 
        {
        	// Example: rows [4, 5] removed from 6 leave 4 rows; 4 is out of range, so row 3 is
        	// selected. An emptied table gives -1, and nothing is selected.
        	int rowToSelect = rowsSelected[0];
        	int numberOfRows = tableModel.getDisplayTreeNodes().size();
        	
        	if (rowToSelect >= numberOfRows)
        		rowToSelect = numberOfRows - 1;
        	if (rowToSelect > -1)
        		jTableData.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
        
        // The table editors are updated on a later event-loop turn, after the deletion and the
        // selection change have been handled.
        SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				PeriodicUpdateThread.getInst().updateTableedits();
			}	
        });
    }//GEN-LAST:event_jButtonRemoveRowActionPerformed

    /**
     * Adds a row below the selection at the deepest pattern level, and scrolls down when the
     * selection was on the last row.
     */
    private void jButtonAddRowActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonAddRowActionPerformed
    {//GEN-HEADEREND:event_jButtonAddRowActionPerformed
    	PatternFlexible pattern = tableModel.getPattern();
    	if (pattern == null)
    		return;
    	
    	// The last path step index makes getParentForColumn walk up 0 levels for a row at full
    	// pattern depth, so the new row copies the deepest element.
    	int col = pattern.getPath().size() - 1; 
         
        // Measured before the insert. With no rows and no selection, -1 == -1 also counts as at
        // the end.
        boolean atEnd = (jTableData.getSelectedRow() == jTableData.getRowCount()-1);
        addBelow(col);
        
        if (atEnd)
        {
        	// Lays out the table first, so the scroll bar maximum already includes the new row.
        	validate();
        	jScrollPaneData.getVerticalScrollBar().setValue(jScrollPaneData.getVerticalScrollBar().getMaximum());
        }
    }//GEN-LAST:event_jButtonAddRowActionPerformed

    /**
     * A right click shows the interactive popup (in edit mode) and the row popup; a left click
     * only informs the interactive panel.
     */
    private void jTableDataMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jTableDataMousePressed
    {//GEN-HEADEREND:event_jTableDataMousePressed
        if (evt.getButton() == MouseEvent.BUTTON3) 
        {
        	showInteractiveContextMenu(evt);
        	
        	int col = jTableData.columnAtPoint(evt.getPoint());
    		int row = jTableData.rowAtPoint(evt.getPoint());
        	
        	// set selection, if click is outside current selection
        	boolean isInSelection = false;
        	// A right click inside a multi-row selection keeps that selection, so popup actions
        	// apply to all of those rows; outside it, only the clicked row is selected.
        	int[] selected = jTableData.getSelectedRows();
        	for (int curr: selected)
        		if (curr == row)
        		{
        			isInSelection = true;
        			break;
        		}
        	if (!isInSelection)
        		jTableData.setRowSelectionInterval(row, row);
        	jTableData.setColumnSelectionInterval(col, col);
        	
        	int colSelected = jTableData.getSelectedColumn();
            String colName = tableModel.getColumnName(colSelected);
            colName = Utils.stripAsterisk(colName);
        	// Path columns get menu texts that name the column, since inserting at such a column
        	// creates a row at that path level.
        	ColumnDefinition colDef = tableModel.getColumnDefinition(col);
        	if (colDef.getType() == ColumnDefinition.TYPE_PATH)
        	{
        		jMenuItemInsertAbove.setText(L.get("NEW_LINE_ABOVE_WITH_COLUMN", colName));
        		jMenuItemInsertBelow.setText(L.get("NEW_LINE_BELOW_WITH_COLUMN", colName));
        	}
        	else
        	{
        		jMenuItemInsertAbove.setText(L.get("NEW_LINE_ABOVE", colName));
        		jMenuItemInsertBelow.setText(L.get("NEW_LINE_BELOW", colName));
        	}
        	
        	jPopupMenuRows.show( evt.getComponent(), evt.getX(), evt.getY() );
        }
        else if (evt.getButton() == MouseEvent.BUTTON1) {
        	informInteractiveAboutLeftClick();
        }
    }//GEN-LAST:event_jTableDataMousePressed

    /**
     * Opens a dialog listing the active columns and applies its values to every selected row.
     */
    private void jMenuItemEditSelectedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemEditSelectedActionPerformed
    {//GEN-HEADEREND:event_jMenuItemEditSelectedActionPerformed
    	int[] rowsSelected = jTableData.getSelectedRows();
    	// The dialog's checkbox and text field lists are read by the same index i as this list, so
    	// they are expected in the same order and of the same length.
    	ArrayList<ColumnDefinition> columns = tableModel.getColumnsActivated();
        JDialogEditColumns jDialogEditColumns = new JDialogEditColumns(getOwner(), om, columns);
        jDialogEditColumns.setVisible(true);
        
        if (jDialogEditColumns.getOkClicked())
        {
        	ArrayList<JCheckBox> jCheckBoxes = jDialogEditColumns.getJCheckBoxes();
        	ArrayList<JTextField> jTextFields = jDialogEditColumns.getJTextFields();
        	ArrayList<JCheckBox> jCheckBoxesSetNull = jDialogEditColumns.getJCheckBoxesSetNull();
        	for (int i=0; i<columns.size(); i++)
        	{
        		JCheckBox checkbox = jCheckBoxes.get(i);
        		JTextField textField = jTextFields.get(i);
        		JCheckBox checkboxSetNull = jCheckBoxesSetNull.get(i);
        		// A checked column writes its text into each selected row; otherwise a checked
        		// set-null box deletes the value. Checked text takes precedence over set-null.
        		if (checkbox.isSelected())
        		{
        			for (int j=0; j<rowsSelected.length; j++)
        				tableModel.setValueAt(textField.getText(), rowsSelected[j], i, false);
        		}
        		else if (checkboxSetNull.isSelected())
        		{
        			for (int j=0; j<rowsSelected.length; j++)
        				tableModel.deleteAt(rowsSelected[j], i);
        		}
        	}
        	// this will also refresh the current table display
        	om.getFileTreeManager().updateGuiAfterTreeChange();
        }
        jDialogEditColumns.dispose();
    }//GEN-LAST:event_jMenuItemEditSelectedActionPerformed

    /**
     * Opens a separate window for this table editor.
     */
    private void jButtonNewFrameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonNewFrameActionPerformed
    {//GEN-HEADEREND:event_jButtonNewFrameActionPerformed
        new JFrameTableedit(om, this);
    }//GEN-LAST:event_jButtonNewFrameActionPerformed

    /**
     * Also called with a null event from updateEnabledDisabled and setLockStatus; evt is not used.
     */
    private void jCheckBoxLockedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxLockedActionPerformed
    {//GEN-HEADEREND:event_jCheckBoxLockedActionPerformed
    	// if no tree yet, exit!
    	if (om.getJPanelTree() == null)
			return;
    			
    	ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
    	
    	// Pattern configuration is disabled while the table is locked.
    	jButtonConfig.setEnabled(jCheckBoxLocked.isSelected() ? false : true);
    	// Unlocking switches the table back to the first selected tree node with a full reset;
    	// locking keeps the current root and pattern.
    	if (!jCheckBoxLocked.isSelected() && treeNodes.size() > 0)
		{
			PatternFlexible pattern = om.getFileTreeManager().getPattern(treeNodes.get(0), om);
            setPattern(pattern, treeNodes.get(0), true);
		}
    }//GEN-LAST:event_jCheckBoxLockedActionPerformed

	/**
	 * Depth-first search for the group that holds pattern. Subgroups are searched before the
	 * group's own patterns, and the first match found by equals is returned; null when no group
	 * holds it.
	 */
	private PatternGroup getGroupOfPattern(PatternGroup group, PatternFlexible pattern)
	{
		ArrayList<PatternGroup> subgroups = group.subgroups;
		for (int i=0; i<subgroups.size(); i++)
		{
			PatternGroup found = getGroupOfPattern(subgroups.get(i), pattern);
			if (found != null) return found;
		}
		
		ArrayList<PatternFlexible> patterns = group.patterns;
		for (int i=0; i<patterns.size(); i++)
		{
			if (patterns.get(i).equals(pattern))
				return group;
		}
		
		return null;
	}
	
	/**
	 * Fills the pattern menu for group, recursing into subgroups as submenus. Quick-select entries
	 * come from the first selected tree node's child names with their counts; modify and manage
	 * items are added only at the root group.
	 */
	private void addPatternItems(JComponent menu, PatternGroup group, ActionListener actionListener)
	{
		// add "Quick-Select" items first
		JMenu menuQuickSelect = new JMenu(L.get("TABLEEDIT_QUICK_SELECT"));
		// Needs at least one selected tree node; the quick-select entries are built for this node.
		FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
		boolean isElement = XmlUtils.isElement(treeNode);
		// Each entry is labelled with the child's name and count, for example "item: 3x", and
		// carries the plain name for the listener.
		ArrayList<Pair<FileTreeNode, Integer>> childrenWithCounts = XmlUtils.getChildrenWithCountsSorted(treeNode, om);
		for (Pair<FileTreeNode, Integer> curr: childrenWithCounts)
		{
			String name = XmlUtils.getNodeName(curr.getFirst().getNode());
			JMenuItemQuickSelect item = new JMenuItemQuickSelect(name + ": " + curr.getSecond() + "x", name, actionListener);
			menuQuickSelect.add(item);
		}
		// A disabled placeholder keeps the submenu from being empty.
		if (menuQuickSelect.getItemCount() == 0)
		{
			JMenuItem dummy = new JMenuItem("<" + L.get("TABLEEDIT_QUICK_SELECT_NO_ENTRY") + ">");
			dummy.setEnabled(false);
			menuQuickSelect.add(dummy);
		}
		
		// add elements
		if (isElement)
		{
			// Pattern choices and the quick-select menu are offered only for element nodes; for
			// other nodes the root menu gets at most the manage item.
			menu.add(menuQuickSelect);
			// JComponent has no addSeparator, so the call is dispatched by menu type.
			if (menu instanceof JMenu) ((JMenu)menu).addSeparator(); else if (menu instanceof JPopupMenu) ((JPopupMenu)menu).addSeparator();
			
			ArrayList<PatternGroup> subgroups = group.subgroups;
			for (int i=0; i<subgroups.size(); i++)
			{
				JMenu newMenu = new JMenu(subgroups.get(i).title);
				newMenu.setIcon(iconFolderClosed);
				addPatternItems(newMenu, subgroups.get(i), actionListener);
				menu.add(newMenu);
			}
			
			ArrayList<PatternFlexible> patterns = group.patterns;
			for (int i=0; i<patterns.size(); i++)
			{
				JMenuItemPattern jMenuItem = new JMenuItemPattern(group, patterns.get(i), actionListener);
				jMenuItem.setIcon(iconPattern);
				menu.add(jMenuItem);
			}
			if (menu instanceof JMenu) ((JMenu)menu).addSeparator(); else if (menu instanceof JPopupMenu) ((JPopupMenu)menu).addSeparator();
			// Every group level ends with an item for creating a new pattern in that group.
			menu.add(new JMenuItemNew(group, actionListener));
		}
		
		// add modify and manage options to the end of the root node menu
		if (PatternManager.getRootGroup().equals(group))
		{
			// The built-in default pattern cannot be modified, so its modify item is disabled.
			if (isElement) {
				JMenuItemModify jMenuItemModify = new JMenuItemModify(actionListener);
				menu.add(jMenuItemModify);
				if (tableModel.getPattern().getIsDefault())
					jMenuItemModify.setEnabled(false);
			}
			// Only the popup menu gets the manage item; a JMenu root does not.
			if (menu instanceof JPopupMenu)
			{
				JMenuItem jMenuItemManage = new JMenuItem(L.get("TABLEEDIT_MANAGE_PATTERNS"));
				jMenuItemManage.addActionListener(actionListener);
				menu.add(jMenuItemManage);
			}
		}
	}
	
	/**
	 * Rebuilds the pattern menu for newRootTreeNode, or for the first selected tree node when that
	 * is null. With doPatternAssigments, a chosen pattern is also stored as an assignment for the
	 * node.
	 */
	public void addPatternMenuItems(final JComponent menu, FileTreeNode newRootTreeNode, final boolean doPatternAssigments)
	{		
		// Cleared first, so repeated calls do not append duplicate items.
		menu.removeAll();
		
		FileTreeNode treeNode = newRootTreeNode;
		// With no root given and nothing selected, the menu is left empty.
		if (treeNode == null)
		{
			ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
			if (treeNodes.isEmpty())
				return;
			treeNode = treeNodes.get(0);
		}
		final FileTreeNode treeNodeFinal = treeNode;
	
		// One listener serves every item type and dispatches on the source class. All item classes
		// extend JMenuItem, so the plain JMenuItem branch must stay last; it catches the manage
		// item.
		ActionListener actionListener = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (e.getSource() instanceof JMenuItemNew) 
				{
					JMenuItemNew item = (JMenuItemNew)e.getSource();
                    JDialogTableeditConfig jDialogTableeditConfig = new JDialogTableeditConfig(om, item.getGroup(), treeNodeFinal);
                    jDialogTableeditConfig.setVisible(true);
                    // The dialog's current pattern is read either way, but it is applied only when
                    // OK was clicked.
                    PatternFlexible patternSelected = jDialogTableeditConfig.getCurrentPattern();
                    if (jDialogTableeditConfig.getOkClicked()) 
                    {
                    	if (doPatternAssigments)
                    		om.getFileTreeManager().setPatternAssignment(treeNodeFinal, patternSelected);
                    	setPattern(patternSelected, treeNodeFinal, true);
                    }
                    om.getJPanelTree().updateTree();
                    jDialogTableeditConfig.dispose();
				}
                else if (e.getSource() instanceof JMenuItemModify)
                {
                	PatternFlexible pattern = tableModel.getPattern();
                	PatternGroup group = getGroupOfPattern(PatternManager.getRootGroup(), pattern);
                    if (group == null) {
                    	LogHandler.warn("Group for pattern not found: " + pattern, new Exception());
                        return;
                    }
                    
                    JDialogTableeditConfig jDialogTableeditConfig = new JDialogTableeditConfig(om, group, treeNodeFinal, pattern);
                    jDialogTableeditConfig.setVisible(true);
                    PatternFlexible patternSelected = jDialogTableeditConfig.getCurrentPattern();
                    if (jDialogTableeditConfig.getOkClicked())
                    {
                    	if (doPatternAssigments)
                    		om.getFileTreeManager().setPatternAssignment(treeNodeFinal, patternSelected);
                    	setPattern(patternSelected, treeNodeFinal, true);
                    }
                    om.getJPanelTree().updateTree();
                    jDialogTableeditConfig.dispose();
                }
				else if (e.getSource() instanceof JMenuItemPattern)
                {
                	JMenuItemPattern item = (JMenuItemPattern)e.getSource();
                	// The pattern's data is read before it is applied to the selected tree nodes.
                	item.getPattern().readData();
                	ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
                	
                	if (treeNodes.isEmpty())
        				return;
                	// Every selected node gets the pattern (and, optionally, the assignment); the
                	// table ends up showing the last node in the selection.
                	for (int i=0; i<treeNodes.size(); i++)
                	{
                		if (doPatternAssigments)
            				om.getFileTreeManager().setPatternAssignment(treeNodes.get(i), item.getPattern());
                    	setPattern(item.getPattern(), treeNodes.get(i), true);
                    }
                }
				else if (e.getSource() instanceof JMenuItemQuickSelect)
                {
                	// Stores the chosen child name for the node, refreshes the assignments panel,
                	// and shows the table in child-name mode.
                	JMenuItemQuickSelect item = (JMenuItemQuickSelect)e.getSource();
                    om.getFileTreeManager().addChildNameAssigment(treeNodeFinal, item.getChildName());
                    om.jPanelPatternAssignments.refresh();
                    // A null pattern makes setPattern read the child name from the tree manager;
                    // fullReset false keeps the sort and the remembered name.
                    setPattern(null, treeNodeFinal, false); // don't reset stuff (like selection)
                }
				else if (e.getSource() instanceof JMenuItem)
				{
					// Only the manage item reaches this branch; it opens the pattern management
					// dialog.
					JPanelManagePatterns panel = new JPanelManagePatterns(om);
					JDialogSimple dialog = new JDialogSimple(om.jFrameStart, true, new Dimension(400, 300), panel, 
														     L.get("MANAGE_PATTERNS"), "DIALOG_MANAGE_PATTERNS");
					dialog.initCloseButton();
					dialog.exitOnEscape();
					dialog.setVisible(true);
				}
            }
        };
		
		addPatternItems(menu, PatternManager.getRootGroup(), actionListener);
	}
	
	/**
	 * Builds the pattern menu and shows it at the button's own x/y offset, 10 pixels lower.
	 */
	public void showPatternMenu(JButton button, FileTreeNode newRootTreeNode, boolean doPatternAssigments)
	{
		addPatternMenuItems(jPopupMenuPatterns, newRootTreeNode, doPatternAssigments);
        jPopupMenuPatterns.show(button, button.getX(), button.getY() + 10);
	}
	
	/**
	 * Label priority: a non-default pattern's title, then the remembered child name, then the
	 * "none selected" text.
	 */
	public void updatePatternLabel() {
		if (tableModel.getPattern() != null && !tableModel.getPattern().getIsDefault()) 
			jLabelPattern.setText(L.get("TABLEEDIT_TABLEDEF") + ": " + tableModel.getPattern().title);
		else if (defaultChildName != null)
			jLabelPattern.setText(L.get("TABLEEDIT_CHILD_SELECTED", defaultChildName));
		else
			jLabelPattern.setText(L.get("TABLEEDIT_NONE_SELECTED"));
	}
	
    /**
     * Opens the pattern menu for the current tree selection and stores the choice as a pattern
     * assignment.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonConfigActionPerformed
    {//GEN-HEADEREND:event_jButtonConfigActionPerformed
    	showPatternMenu((JButton)evt.getSource(), null, true);
    }//GEN-LAST:event_jButtonConfigActionPerformed

    /**
     * Copies the selected rows as text, using the export panel's settings when one exists,
     * otherwise tab-separated defaults.
     */
    private void jMenuItemCopySelectedTableActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemCopySelectedTableActionPerformed
    {//GEN-HEADEREND:event_jMenuItemCopySelectedTableActionPerformed
    	// look for existing settings
    	ExportSettings settings;
    	if (om.jPanelExport != null) {
    		settings = om.jPanelExport.getExportSettings();
    	}
    	else {
    		settings = new ExportSettings();
    		settings.separator = "\t"; // create simple settings
    	}
    	
    	// Only the selected rows are exported, with heading, quoting and null-value options taken
    	// from the settings.
    	String exportText = tableModel.exportData(settings.separator, settings.limiter, settings.addHeadings, settings.nullValueString, jTableData.getSelectedRows());
    	Utils.setClipboard(exportText);
    	ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.FILE_OPERATION);
    }//GEN-LAST:event_jMenuItemCopySelectedTableActionPerformed

    /**
     * Clicks on the empty area below the rows land on the scroll pane, not the table, so they are
     * forwarded here as well.
     */
    private void jScrollPaneDataMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jScrollPaneDataMouseClicked
    {//GEN-HEADEREND:event_jScrollPaneDataMouseClicked
    	// inform table listener also about clicks outside the table rows
    	if (tableListener != null)
    		tableListener.tableClicked(this);
    	if (evt.getButton() == MouseEvent.BUTTON3) 
        {
        	showInteractiveContextMenu(evt);
        }
        else if (evt.getButton() == MouseEvent.BUTTON1) {
        	informInteractiveAboutLeftClick();
        }
    }//GEN-LAST:event_jScrollPaneDataMouseClicked

    /**
     * The column is stored after each click, so the next redraw restores it.
     */
    private void jTableDataMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jTableDataMouseClicked
    {//GEN-HEADEREND:event_jTableDataMouseClicked
    	// table listener must know if you click on table
    	if (tableListener != null)
    		tableListener.tableClicked(this);
    	
    	updateLastColumnSelected();
    }//GEN-LAST:event_jTableDataMouseClicked

    /**
     * Stored as "true" or "false" in the config properties that the constructor reads at start-up.
     */
    private void jCheckBoxMenuItemSingleClickEditActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxMenuItemSingleClickEditActionPerformed
    {//GEN-HEADEREND:event_jCheckBoxMenuItemSingleClickEditActionPerformed
    	Config.properties.setProperty("TABLEEDIT_SINGLE_CLICK_EDIT", jCheckBoxMenuItemSingleClickEdit.isSelected()+"");
    }//GEN-LAST:event_jCheckBoxMenuItemSingleClickEditActionPerformed

    private void jMenuItemDisplayOptionsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemDisplayOptionsActionPerformed
    {//GEN-HEADEREND:event_jMenuItemDisplayOptionsActionPerformed
    	JFrameStart.inst.showOptionsDialog(4); 
    }//GEN-LAST:event_jMenuItemDisplayOptionsActionPerformed

    
    /**
     * @param fullReset - if true, the remembered child name and the sort settings are reset.
     * 					  Pass false to keep the child name the user has just selected.
     */
	public void setPattern(PatternFlexible pattern, FileTreeNode treeNode, boolean fullReset)
	{
		// A full reset forgets the remembered child name before the new one is looked up.
		if (fullReset)
			defaultChildName = null;
		
		// Without a pattern the table runs in child-name mode. A non-null name from the tree
		// manager replaces the remembered one; a null name keeps it.
		if (pattern == null) {
			String childName = om.getFileTreeManager().getChildName(treeNode, om);
			if (childName != null)
				defaultChildName = childName; // remember last set non-null childname
			// The remembered name is also passed along with a real pattern, so the model keeps it
			// when a pattern is set.
			tableModel.setPattern(null, treeNode, defaultChildName);
		}
		else {
			tableModel.setPattern(pattern, treeNode, defaultChildName); 
		}
		
		updatePatternLabel();
		String text = XmlUtils.getTreeNodePathStringWithIndices(treeNode, om.getFileTreeManager().getRootTreeNode());
		jLabelTreeNode.setText(text);
		jLabelTreeNode.setToolTipText(text);
		// JTable.setModel does nothing when given the model it already has. Swapping in an empty
		// model first forces the table to rebuild its columns from the changed tableModel.
		jTableData.setModel(new DefaultTableModel()); // reset the model
		jTableData.setModel(tableModel);
		tableModel.updateColumnIcons();
		// The sort is reset only after the new model is installed.
		if (fullReset)
			resetSort(); // also reset sort
	}
	
	/**
	 * Returns null before the model exists.
	 */
	public PatternFlexible getPattern()
	{
		if (tableModel == null) return null;
		return tableModel.getPattern();
	}
	
	public boolean getLockStatus() {
		return jCheckBoxLocked.isSelected();
	}
	
	/**
	 * setSelected fires no ActionEvent, so the lock handler is called directly to apply the config
	 * button state and the pattern.
	 */
	public void setLockStatus(boolean locked) {
		jCheckBoxLocked.setSelected(locked);
		jCheckBoxLockedActionPerformed(null);
	}
	
	public FileTreeNode getRootTreeNode()
	{
		if (tableModel == null) return null;
		return tableModel.getRootTreeNode();
	}
	
	public JFrame getOwner() {
		return owner;
	}

    /**
     * Quick-select menu entry; it carries the plain child name apart from its display label with
     * the count.
     */
    public class JMenuItemQuickSelect extends JMenuItem
    {
    	private String childName = null;
    	
    	public JMenuItemQuickSelect(String label, String childName, ActionListener actionListener)
    	{
    		super(label);
    		this.childName = childName;
    		addActionListener(actionListener);
    	}
    	
    	public String getChildName() {
    		return childName;
    	}
    }
    
    /**
     * Menu entry that carries the pattern to apply and the group it was listed under.
     */
    public class JMenuItemPattern extends JMenuItem
    {
    	PatternFlexible pattern = null;
    	private PatternGroup group = null;
    	
    	public JMenuItemPattern(PatternGroup group, PatternFlexible pattern, ActionListener actionListener) {
    		super(pattern.title);
    		this.group = group;
    		addActionListener(actionListener);
    		this.pattern = pattern;
    	}
    	
    	public PatternFlexible getPattern() {
    		return pattern;
    	}
    	
    	public PatternGroup getGroup() {
    		return group;
    	}
    }
    
    /**
     * "New pattern" entry; its group is where the configuration dialog creates the pattern.
     */
    public class JMenuItemNew extends JMenuItem
    {
    	PatternGroup group = null;
    	
    	public JMenuItemNew(PatternGroup group, ActionListener actionListener) {
    		super(L.get("TABLEEDIT_NEW"));
    		setIcon(iconPattern);
        	addActionListener(actionListener);
        	this.group = group;
    	}
    	
    	public PatternGroup getGroup() {
    		return group;
    	}
    }
    
    /**
     * Carries no data; the listener edits the model's current pattern, looking up its group from
     * the root group.
     */
    public class JMenuItemModify extends JMenuItem
    {
    	public JMenuItemModify(ActionListener actionListener) 
    	{
    		super(L.get("TABLEEDIT_MODIFY"));
    		setIcon(iconPattern);
    		addActionListener(actionListener);
    	}
    }
    
    /**
     * False makes the table ignore tree selection changes (see treeNodeSelectedChanged).
     */
    public boolean getAutoRefresh() {
    	return autoRefresh;
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Variables declaration ">//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAddRow;
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonNewFrame;
    private javax.swing.JButton jButtonOptions;
    private javax.swing.JButton jButtonRemoveRow;
    private javax.swing.JCheckBox jCheckBoxLocked;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemSingleClickEdit;
    private javax.swing.JLabel jLabelPattern;
    private javax.swing.JLabel jLabelTreeNode;
    private javax.swing.JMenuItem jMenuItemCopySelectedTable;
    private javax.swing.JMenuItem jMenuItemCopySelectedXml;
    private javax.swing.JMenuItem jMenuItemDisplayOptions;
    private javax.swing.JMenuItem jMenuItemEditSelected;
    private javax.swing.JMenuItem jMenuItemExport;
    private javax.swing.JMenuItem jMenuItemInsertAbove;
    private javax.swing.JMenuItem jMenuItemInsertBelow;
    private javax.swing.JMenuItem jMenuItemSelectInTree;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelInfos;
    private javax.swing.JPopupMenu jPopupMenuOptions;
    private javax.swing.JPopupMenu jPopupMenuPatterns;
    private javax.swing.JPopupMenu jPopupMenuRows;
    private javax.swing.JScrollPane jScrollPaneData;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator33;
    private javax.swing.JTable jTableData;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

	public ArrayList<Integer> getColWidths() {
		return colWidths;
	}
	
	/**
	 * Click, press and release are required by MouseListener; they are not used for hover
	 * tracking.
	 */
	public void mouseClicked(MouseEvent e) 
	{
	}

	public void mousePressed(MouseEvent e) 
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Repaints so the hover controls appear at once.
	 */
	public void mouseEntered(MouseEvent e)
	{
		mouseInPanel = true;
		repaint();
	}

	public void mouseExited(MouseEvent e)
	{
		mouseInPanel = false;
		repaint();
	}
	
	/**
	 * Paints the overlay after the children, so it sits on top of the table.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		
		// The overlay appears only when the interactive panel asks for controls; the configure
		// controls need the pointer inside the panel as well.
		if (jPanelInteractive != null && jPanelInteractive.drawControls())
		{
			if (mouseInPanel)
				jPanelConfigurePart.drawControls(g, getWidth(), getHeight());
		
			if (jPanelInteractive.getSelectOtherTable())
				g.drawOval(50, 50, 30, 10);
		}
	}

	/**
	 * Updates the label at once, because the label text depends on the child name when no
	 * non-default pattern is set.
	 */
	public void setDefaultChildName(String defaultChildName) {
		this.defaultChildName = defaultChildName;
		updatePatternLabel();
	}
	
	public String getDefaultChildName() {
		return defaultChildName;
	}

	/**
	 * False while the Delete key clears a block of cells.
	 */
	public boolean getDoUpdateGui() {
		return doUpdateGui;
	}

	/**
	 * A new selection in the tree is shown, unless the table does not follow the tree (autoRefresh).
	 */
	public void treeNodeSelectedChanged() {
		if (autoRefresh) {
			refresh();
		}
	}

	/**
	 * The rows shown are updated with the changed tree.
	 */
	public void treeDataChanged() {
		// Not forced, so the table is redrawn only when the model reports changed rows.
		updateData(false);
	}
    
}
