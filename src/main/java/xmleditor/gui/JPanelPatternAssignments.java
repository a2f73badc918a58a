/*
 * Shows the current document's pattern assignments in a read-only two-column table, each row
 * giving a node path and the title of its table definition. The model reads the patternAssignments
 * list live, so refresh only swaps in a fresh list from the file tree manager and fires a data
 * change; it runs whenever tree data changes, because the panel registers as a tree listener.
 * Selecting a row resolves the stored path against the current tree and selects that node in the
 * tree panel, and the delete button removes the selected entry.
 */
package xmleditor.gui;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.Utils;
import xmleditor.tableedit.PatternAssignment;
import xmleditor.tree.FileTreeNode;

/*
 * A table giving an overview of the automatic pattern assignments within the current document.
 */
public class JPanelPatternAssignments extends JPanel implements ITreeListener
{
	ObjectMaster om = null;
	/**
	 * Backing list for the table: table row i shows element i.
	 */
	ArrayList<PatternAssignment> patternAssignments = null;
	
	TableModel tableModel = null;
	
	public JPanelPatternAssignments(ObjectMaster om)
	{
		this.om = om;
		this.om.jPanelPatternAssignments = this;
		om.addTreeListener(this);
		// initComponents creates the table, and the list has to be loaded before initModel, whose
		// model reads it for row count and cells.
		initComponents();
		patternAssignments = om.getFileTreeManager().getPatternAssignments();
		initModel();
		initSelectionListener();
		initLang();
	}
	
	private void initLang()
	{
		jButtonDelete.setToolTipText(L.get("DELETE_ASSIGNMENT_TT"));
	}

	private void initModel()
	{
		tableModel = new DefaultTableModel()
		{
            @Override
            public int getRowCount()
            {
                // Row count follows the list size on every call, so after the list changes only a
                // data-changed event is needed.
                return patternAssignments.size();
            }
 
            @Override
            public int getColumnCount()
            {
                return 2;
            }
 
            @Override
            public String getColumnName(int col)
            {
            	// Column 0 holds the node path and column 1 the definition title; any other index
            	// yields null.
            	if      (col == 0)	return L.get("NODE");
            	else if (col == 1)	return L.get("TABLE_DEFINITION");
            	return null;
            }
 
            @Override
            public Object getValueAt(int row, int col)
            {
				PatternAssignment assignment = patternAssignments.get(row);
				if (col == 0)
				{
					return assignment.rootTreeNodeSteps.getPathStringWithIndices();
				}
				else if (col == 1)
					return assignment.pattern.title;
				return null;
            }
 
            @Override
            public boolean isCellEditable(int row, int col) // disable editing of all cells
            {
                return false;
            }
        };
        jTableAssignments.setModel(tableModel);
        // Single selection keeps getSelectedRow unambiguous for the selection listener and the
        // delete button.
        jTableAssignments.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Utils.setMaximumTableHeaderHeight(jTableAssignments.getTableHeader());	
	}

	/*
	 * On table row selection, sets the selected node in jPanelTree.
	 */
	public void initSelectionListener()
	{
		jTableAssignments.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// -1 comes when the selection is cleared, which JTable does when the whole table
				// data is reloaded.
				int row = jTableAssignments.getSelectedRow();
				if (row == -1)
					return;
				PatternAssignment assignment = patternAssignments.get(row);
				// get current node in model
				FileTreeNode treeNode = XmlUtils.findTreeNode(om.getFileTreeManager().getRootTreeNode(), assignment.rootTreeNodeSteps, om);
				if (treeNode == null)
					return;
				// select node
				om.getJPanelTree().selectNode(treeNode.getNode());
			}
		});
	}

	// refresh the table model, to reflect changes that maybe occured within the tree
	public void refresh()
	{
		// Without a file tree manager an empty list is used, so the table shows zero rows.
		if (om.getFileTreeManager() == null)
			patternAssignments = new ArrayList<PatternAssignment>();
		else
			patternAssignments = om.getFileTreeManager().getPatternAssignments();
		((AbstractTableModel) jTableAssignments.getModel()).fireTableDataChanged();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();
		jTableAssignments = new javax.swing.JTable();
		jPanelButtons = new javax.swing.JPanel();
		jButtonDelete = new javax.swing.JButton();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setLayout(new java.awt.BorderLayout());

		// Placeholder model with four empty rows and no columns; initModel replaces it.
		jTableAssignments.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][]
			{
				new Object []
				{
				},
				new Object []
				{
				},
				new Object []
				{
				},
				new Object []
				{
				}
			},
			new String []
			{
			}));
		jScrollPane1.setViewportView(jTableAssignments);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);

		// In the WEST slot only the 28-pixel width counts, since BorderLayout stretches the
		// height.
		jPanelButtons.setPreferredSize(new java.awt.Dimension(28, 0));
		jPanelButtons.setLayout(new java.awt.GridBagLayout());

		jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
		// The key text shows only until initLang sets the translated tooltip.
		jButtonDelete.setToolTipText("DELETE_ASSIGNMENT_TT");
		jButtonDelete.setMargin(new java.awt.Insets(1, 1, 1, 1));
		jButtonDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonDeleteActionPerformed(evt);
			}
		});
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		// A NORTH anchor with weighty 1 keeps the button at the top of the stretched column.
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weighty = 1.0;
		jPanelButtons.add(jButtonDelete, gridBagConstraints);

		add(jPanelButtons, java.awt.BorderLayout.WEST);
	}// </editor-fold>//GEN-END:initComponents

	/*
	 * Deletes the selected assignment.
	 */
	private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDeleteActionPerformed
	{//GEN-HEADEREND:event_jButtonDeleteActionPerformed
		int rowSelected = jTableAssignments.getSelectedRow();
		if (rowSelected == -1)
			return;
		// After removal the same index points at the following row, if any, and that index is what
		// selectNextInTable receives.
		patternAssignments.remove(rowSelected);
		refresh();
		Utils.selectNextInTable(jTableAssignments, rowSelected);
	}//GEN-LAST:event_jButtonDeleteActionPerformed

	@Override
	public void treeNodeSelectedChanged() {}

	@Override
	public void treeDataChanged()
	{
		refresh();
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableAssignments;
    // End of variables declaration//GEN-END:variables
}
