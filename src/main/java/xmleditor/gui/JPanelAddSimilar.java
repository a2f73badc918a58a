/*
 * Lists what the sibling nodes of the first selected tree node have, as child nodes and
 * attributes, and adds the chosen entries to every selected tree node. refresh fills listModel
 * from SimilarListHelper whenever the tree selection changes (via the ITreeListener registered in
 * the constructor) or the checkbox toggles. The two buttons call addSelected, which copies child
 * nodes with addNodeCopyOf and adds attributes with addObjects. In the empty variant it then
 * clears the contents of the copies. The checkbox is the only on/off state; refresh, updateButtons
 * and setAktivated all read or write it.
 */
package xmleditor.gui;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import org.jdom2.Attribute;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.SimilarListHelper;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeNode;

/**
 * Part "Quick Add": suggests the attributes and child nodes that similar nodes 
 * (the siblings of the selected node) have, and adds them to the selected nodes, 
 * filled as in the suggestion or empty.
 */
public class JPanelAddSimilar extends javax.swing.JPanel implements ITreeListener {
	ObjectMaster om = null;
	/**
	 * Backs jListSuggestions; refresh clears and refills it, so entries never outlive a selection
	 * change.
	 */
	private DefaultListModel<Suggestion> listModel = new DefaultListModel<Suggestion>();

	/** One entry of the list: a child node or an attribute of a similar node */
	private static class Suggestion {
		/**
		 * refresh sets exactly one of treeNode and attribute: child suggestions carry the node,
		 * attribute suggestions carry the attribute.
		 */
		FileTreeNode treeNode = null;
		Attribute attribute = null;

		Suggestion(FileTreeNode treeNode, Attribute attribute) {
			this.treeNode = treeNode;
			this.attribute = attribute;
		}

		@Override
		public String toString() {
			if (attribute != null) {
				return "@" + XmlUtils.getNodeName(attribute);
			}
			if (XmlUtils.isElement(treeNode)) {
				return "<" + XmlUtils.getNodeName(treeNode.getNode()) + ">";
			}
			return XmlUtils.getNodeName(treeNode.getNode());
		}
	}

	/** Creates new form JPanelAddSimilar */
	public JPanelAddSimilar(ObjectMaster om) {
		this.om = om;
		// Back-reference registered before the components exist; refresh must not run until
		// initComponents has created them.
		om.jPanelAddSimilar = this;
		// From here on every tree selection change calls refresh; onClose must undo this
		// registration.
		om.addTreeListener(this);
		initComponents();
		// Must follow initComponents, which creates the list that the model is attached to.
		jListSuggestions.setModel(listModel);
		// The buttons depend on the list selection, so they are re-evaluated on every selection
		// change.
		jListSuggestions.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtons();
			}
		});
		initLang();
		// Last step, because it needs the model attached and the checkbox created.
		refresh();
	}

	private void initLang() {
		jButtonAddSelection.setText(L.get("ADD_SELECTION"));
		jButtonAddEmpty.setText(L.get("ADD_EMPTY"));
		jCheckBoxDeactivated.setText(L.get("DEACTIVATED"));
		jCheckBoxDeactivated.setToolTipText(L.get("ADD_SIMILAR_DEACTIVATED_TT"));
		jLabelNoSuggestions.setText(L.get("NO_SUGGESTIONS"));
	}

	/**
	 * Activates or deactivates the suggestions (they may be slow for nodes with many siblings).
	 */
	public void setAktivated(boolean aktivated) {
		// The checkbox holds the inverted flag, so true here clears the checkbox; refresh then
		// rebuilds the list from that state.
		jCheckBoxDeactivated.setSelected(!aktivated);
		refresh();
	}

	/**
	 * Updates the suggestions for the node selected in the tree.
	 */
	public void refresh() {
		// Cleared first, so a deactivated panel, a missing tree or a non-element selection all
		// leave the list empty.
		listModel.clear();
		boolean aktivated = !jCheckBoxDeactivated.isSelected();
		if (aktivated && om.getJPanelTree() != null) {
			ArrayList<FileTreeNode> selected = om.getJPanelTree().getSelectedTreeNodes();
			// Only the first selected node drives the suggestions, even with several selected;
			// addSelected still applies the chosen entries to all selected nodes.
			if (!selected.isEmpty() && XmlUtils.isElement(selected.get(0))) {
				// Child nodes are added before attributes, so element suggestions appear above
				// attribute suggestions.
				for (FileTreeNode child : SimilarListHelper.getSimilarChildren(selected.get(0), om)) {
					listModel.addElement(new Suggestion(child, null));
				}
				for (Attribute attribute : SimilarListHelper.getMissingSiblingAttributes(selected.get(0))) {
					listModel.addElement(new Suggestion(null, attribute));
				}
			}
		}
		jListSuggestions.setEnabled(aktivated);
		// The hint shows only when suggestions are active and none were found; when deactivated,
		// the list is greyed out instead.
		jLabelNoSuggestions.setVisible(aktivated && listModel.isEmpty());
		// Clearing the model drops the list selection, so the buttons must be re-evaluated.
		updateButtons();
	}

	private void updateButtons() {
		// Both buttons need four things: active suggestions, at least one chosen entry, an
		// existing tree panel, and a tree selection made only of elements.
		boolean enabled = !jCheckBoxDeactivated.isSelected() 
				&& !jListSuggestions.isSelectionEmpty()
				&& om.getJPanelTree() != null
				&& Utils.onlyElementsSelected(om.getJPanelTree());
		jButtonAddSelection.setEnabled(enabled);
		jButtonAddEmpty.setEnabled(enabled);
	}

	/**
	 * Adds the suggestions selected in the list to all nodes selected in the tree.
	 * @param empty true: without texts and attribute values, false: as in the suggestion
	 */
	private void addSelected(boolean empty) {
		List<Suggestion> suggestions = jListSuggestions.getSelectedValuesList();
		ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
		// Nothing is added if either side is empty.
		if (suggestions.isEmpty() || treeNodes.isEmpty()) {
			return;
		}
		FileTreeManager manager = om.getFileTreeManager();
		// Collects the node copies so that the empty variant can clear them in one pass
		// afterwards; attributes are not collected.
		ArrayList<FileTreeNode> created = new ArrayList<FileTreeNode>();
		for (Suggestion suggestion : suggestions) {
			if (suggestion.attribute != null) {
				// Example: suggestion @lang="de" adds lang="de" to each selected node, or lang=""
				// in the empty variant.
				String value = suggestion.attribute.getValue();
				if (empty) {
					value = "";
				}
				manager.addObjects(treeNodes, NODE_TYPE.ATTRIBUTE, XmlUtils.getNodeName(suggestion.attribute), 
						value, FileTreeManager.INSERT_MODE_AT_END, false);
			}
			else {
				for (FileTreeNode treeNode : treeNodes) {
					// One copy per target node; a null result is skipped and so is never cleared.
					FileTreeNode copy = manager.addNodeCopyOf(treeNode, suggestion.treeNode, false);
					if (copy != null) {
						created.add(copy);
					}
					// Expands the target so the new child is visible.
					om.getJPanelTree().expandPath(new TreePath(treeNode.getPath()));
				}
			}
		}
		// When only attributes were chosen, created stays empty and the else branch runs even in
		// the empty variant.
		if (empty && !created.isEmpty()) {
			manager.clearContents(created);
		}
		else {
			manager.updateGuiAfterTreeChange();
		}
	}

	/**
	 * The file is closed.
	 */
	public void onClose() {
		// Stops selection callbacks for a closed file, so this panel is no longer refreshed.
		om.removeTreeListener(this);
	}

	@Override
	public void treeNodeSelectedChanged() {
		refresh();
	}

	/**
	 * Edits to the data do not rebuild the list; only selection changes and the checkbox do.
	 */
	@Override
	public void treeDataChanged() {
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		jPanelButtons = new javax.swing.JPanel();
		jButtonAddSelection = new javax.swing.JButton();
		jButtonAddEmpty = new javax.swing.JButton();
		jCheckBoxDeactivated = new javax.swing.JCheckBox();
		jLabelNoSuggestions = new javax.swing.JLabel();
		jScrollPane = new javax.swing.JScrollPane();
		jListSuggestions = new javax.swing.JList<Suggestion>();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setLayout(new java.awt.BorderLayout());

		// Row 0 holds the two add buttons on the left and the checkbox, pushed right by weightx
		// 1.0; row 1 holds the hint across all three columns.
		jPanelButtons.setLayout(new java.awt.GridBagLayout());

		jButtonAddSelection.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_node.gif")));
		// Key-named placeholder text; initLang overwrites it after construction.
		jButtonAddSelection.setText("ADD_SELECTION");
		jButtonAddSelection.setMargin(new java.awt.Insets(1, 4, 1, 4));
		jButtonAddSelection.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddSelectionActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanelButtons.add(jButtonAddSelection, gridBagConstraints);

		jButtonAddEmpty.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_add_node.gif")));
		jButtonAddEmpty.setText("ADD_EMPTY");
		jButtonAddEmpty.setMargin(new java.awt.Insets(1, 4, 1, 4));
		jButtonAddEmpty.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddEmptyActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
		jPanelButtons.add(jButtonAddEmpty, gridBagConstraints);

		jCheckBoxDeactivated.setText("DEACTIVATED");
		jCheckBoxDeactivated.setToolTipText("ADD_SIMILAR_DEACTIVATED_TT");
		jCheckBoxDeactivated.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBoxDeactivatedActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		jPanelButtons.add(jCheckBoxDeactivated, gridBagConstraints);

		jLabelNoSuggestions.setText("NO_SUGGESTIONS");
		// Disabled so the hint is drawn greyed out.
		jLabelNoSuggestions.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 2, 0, 0);
		jPanelButtons.add(jLabelNoSuggestions, gridBagConstraints);

		// Buttons and hint at the top; the scrollable list takes the remaining space.
		add(jPanelButtons, java.awt.BorderLayout.NORTH);

		jScrollPane.setViewportView(jListSuggestions);

		add(jScrollPane, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	private void jButtonAddSelectionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddSelectionActionPerformed
		addSelected(false);
	}//GEN-LAST:event_jButtonAddSelectionActionPerformed

	private void jButtonAddEmptyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddEmptyActionPerformed
		addSelected(true);
	}//GEN-LAST:event_jButtonAddEmptyActionPerformed

	private void jCheckBoxDeactivatedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxDeactivatedActionPerformed
		refresh();
	}//GEN-LAST:event_jCheckBoxDeactivatedActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonAddEmpty;
	private javax.swing.JButton jButtonAddSelection;
	private javax.swing.JCheckBox jCheckBoxDeactivated;
	private javax.swing.JLabel jLabelNoSuggestions;
	private javax.swing.JList<Suggestion> jListSuggestions;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JScrollPane jScrollPane;
	// End of variables declaration//GEN-END:variables

}
