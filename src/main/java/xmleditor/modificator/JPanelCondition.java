/*
 * An editor row for one modificator condition, built like the action row: a mode combo lists
 * condition kinds plus a remove entry, and choosing a kind creates a new Condition and lays out
 * its fields. Here the new condition is seeded from the first node selected in the current
 * ObjectMaster's tree when there is one, so a fresh condition already names that node, its parent,
 * its first attribute or child, or holds its text. updateCondition copies edits back into the
 * condition, and getCondition returns it.
 */
package xmleditor.modificator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom2.Attribute;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class JPanelCondition extends JPanel {
	private JTextField text1 = new JTextField();
	private JLabel label1 = new JLabel();
	private JCheckBox check1 = new JCheckBox();
	private JComboBox combo1 = new JComboBox();
	private JTextField text2 = new JTextField();
	
	private Condition condition = null; 
	
	/**
	 * First combo entry; choosing it after construction asks the owner to remove this row.
	 */
	private String DELETE_ITEM = "<" +L.get("REMOVE_LOWER")+ ">";
	
	private JPanelModificator jPanelModificator = null;
	
	private boolean handleDelete = false; //set to true once initialization is done; until then the delete item is ignored
	

	public JPanelCondition(JPanelModificator jPanelModificator) {
		initComponents();
		
		// Set before initList, since filling the combo fires the action listener, which asks the
		// owner for the current ObjectMaster and its node lists.
		this.jPanelModificator = jPanelModificator;
		
		text1.setPreferredSize(new Dimension(150, text1.getPreferredSize().height));
		
        initList();
        
		handleDelete = true;
	}

	/**
	 * Writes the fields into this.condition by the combo's current text, casting to the matching
	 * type, so the condition must match the shown entry. A combo1 without selection keeps the
	 * stored match mode; the check box and text fields are copied as they are.
	 */
	public void updateCondition() {
		String selected = (String) jComboBoxMode.getSelectedItem();
		
		if(selected.equals(ConditionChildOf.desc)) {
			ConditionChildOf condition = (ConditionChildOf) this.condition;
			condition.name = text1.getText();
		}
		else if(selected.equals(ConditionHasAttribute.desc)) {
			ConditionHasAttribute condition = (ConditionHasAttribute) this.condition;
			condition.name = text1.getText();
			condition.checkValue = check1.isSelected();
			
			if(combo1.getSelectedIndex() != -1) {
				condition.valueMatchMode = Condition.getValueMatchMode((String) combo1.getSelectedItem());
			}
			condition.value = text2.getText();
		}
		else if(selected.equals(ConditionHasChild.desc)) {
			ConditionHasChild condition = (ConditionHasChild) this.condition;
			condition.name = text1.getText();
			condition.checkValue = check1.isSelected();
			
			if(combo1.getSelectedIndex() != -1) {
				condition.valueMatchMode = Condition.getValueMatchMode((String) combo1.getSelectedItem());
			}
			condition.value = text2.getText();
		}
		else if(selected.equals(ConditionNameIs.desc)) {
			ConditionNameIs condition = (ConditionNameIs) this.condition;
			condition.name = text1.getText();
		}
		else if(selected.equals(ConditionValueIs.desc)) {
			ConditionValueIs condition = (ConditionValueIs) this.condition;
			
			if(combo1.getSelectedIndex() != -1) {
				condition.valueMatchMode = Condition.getValueMatchMode((String) combo1.getSelectedItem());
			}
			condition.value = text2.getText();
		}
		else if(selected.equals(ConditionIsSelected.desc)) {
			//nothing to do
		}
    }
	
	/**
	 * The condition is stored first; only a select-state condition also switches the combo, and if
	 * that changes the selection the listener replaces the stored condition with a new one built
	 * from the owner's selectedNodesList before the layout is rebuilt. For other kinds the combo
	 * keeps its current entry.
	 */
	public void setCondition(Condition condition) {
		this.condition = condition;
		
		if(condition instanceof ConditionIsSelected) {
			jComboBoxMode.setSelectedItem(ConditionIsSelected.desc);
		}
		
		handleModeSelection();
	}

    /**
     * Entry order fixes the indices: 0 is the remove entry, 1 is name-is. Adding the first item to
     * the empty combo selects it and fires the listener while handleDelete is false, so the remove
     * entry is ignored then; selecting index 1 afterwards builds the first real condition.
     */
    private void initList() {
    	jComboBoxMode.removeAllItems();
    	jComboBoxMode.addItem(DELETE_ITEM);
    	jComboBoxMode.addItem(ConditionNameIs.desc);
    	jComboBoxMode.addItem(ConditionValueIs.desc);
    	jComboBoxMode.addItem(ConditionHasAttribute.desc);
    	jComboBoxMode.addItem(ConditionHasChild.desc);
    	jComboBoxMode.addItem(ConditionChildOf.desc);
    	jComboBoxMode.addItem(ConditionIsSelected.desc);
        
        jComboBoxMode.setSelectedIndex(1);  //select first non-empty item
    }
	
    /**
     * Rebuilds the row: the mode combo and label1 come first for every kind, then the fields of
     * this.condition's kind, prefilled from it; the select-state kind blanks the label.
     */
    private void handleModeSelection() {
    	removeAll();
    	add(jComboBoxMode);
    	
    	ModificatorHelper.addComponent(this, label1);
    	text1.setPreferredSize(new Dimension(150, text1.getPreferredSize().height));
    	
		if(condition instanceof ConditionChildOf) {
			ConditionChildOf condition = (ConditionChildOf) this.condition;
			label1.setText(ConditionChildOf.VALUE1_DESC);
			ModificatorHelper.addTextField(this, text1,  condition.name);
		}
		else if(condition instanceof ConditionHasAttribute) {
			ConditionHasAttribute condition = (ConditionHasAttribute) this.condition;
			
			label1.setText(ConditionHasAttribute.VALUE1_DESC);
			ModificatorHelper.addTextField(this, text1,  condition.name);
			
			ModificatorHelper.addCheck(this, check1, ConditionHasAttribute.CHECK1_DESC);
			check1.setSelected(condition.checkValue);
			ModificatorHelper.addCombo(this, combo1, getMatchModes());
			ModificatorHelper.addTextField(this, text2,  condition.value);
			
	        // Shows the stored mode rather than a fixed first entry, so reopening a condition
	        // keeps its choice.
	        combo1.setSelectedIndex(getMatchModeIndex(condition.valueMatchMode));  //select stored match mode
	        ModificatorHelper.addCheckListener(this, check1, combo1, text2);
		}
		else if(condition instanceof ConditionHasChild) {
			ConditionHasChild condition = (ConditionHasChild) this.condition;
			
			label1.setText(ConditionHasChild.VALUE1_DESC);
			ModificatorHelper.addTextField(this, text1,  condition.name);
			
			ModificatorHelper.addCheck(this, check1, ConditionHasChild.CHECK1_DESC);
			check1.setSelected(condition.checkValue);
			ModificatorHelper.addCombo(this, combo1, getMatchModes());
			ModificatorHelper.addTextField(this, text2,  condition.value);
			
	        combo1.setSelectedIndex(getMatchModeIndex(condition.valueMatchMode));  //select stored match mode
	        ModificatorHelper.addCheckListener(this, check1, combo1, text2);
		}
		else if(condition instanceof ConditionNameIs) {
			ConditionNameIs condition = (ConditionNameIs) this.condition;
			label1.setText(ConditionNameIs.VALUE1_DESC);
			ModificatorHelper.addTextField(this, text1,  condition.name);
		}
		else if(condition instanceof ConditionValueIs) {
			ConditionValueIs condition = (ConditionValueIs) this.condition;
			
			label1.setText(ConditionValueIs.VALUE1_DESC);

			// combo1 and text2 are shared with the has-attribute and has-child layouts, where
			// addCheckListener is also given them; they are enabled explicitly here since this
			// kind has no check box.
			combo1.setEnabled(true);
			text2.setEnabled(true);
			ModificatorHelper.addCombo(this, combo1, getMatchModes());
			ModificatorHelper.addTextField(this, text2,  condition.value);
			
	        combo1.setSelectedIndex(getMatchModeIndex(condition.valueMatchMode));  //select stored match mode
		}
		else if(condition instanceof ConditionIsSelected) {
			label1.setText("");
		}
		
    	//add filler
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(new JLabel(), gridBagConstraints);  //add filler
        
        validate();
        repaint();
    }
    
    /**
     * Order defines combo1 indices; getMatchModeIndex searches this same array.
     */
    private String[] getMatchModes() {
		return new String[]{Condition.MATCH_IS, Condition.MATCH_IS_NOT, Condition.MATCH_CONTAINS, Condition.MATCH_CONTAINS_NOT, Condition.MATCH_REGEX};
    }
    
    /**
     * Returns the first index whose name Condition.getValueMatchMode maps to the given mode; a
     * mode no name maps to falls back to 0, the MATCH_IS entry. Example: if valueMatchMode equals
     * the mapping of MATCH_CONTAINS, the loop stops at i = 2.
     */
    private int getMatchModeIndex(int valueMatchMode) {
		String[] modes = getMatchModes();
		for(int i = 0; i < modes.length; i++) {
			if(Condition.getValueMatchMode(modes[i]) == valueMatchMode) return i;
		}
		return 0;
    }

	public Condition getCondition() {
		return condition;
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
    	jComboBoxMode = new JComboBox();
    	
    	setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    	
    	setLayout(new GridBagLayout());

        // An action listener, so the handler runs whenever the combo reports a selection,
        // including while initList fills it.
        jComboBoxMode.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		jComboBoxModeActionPerformed(evt);
        	}
        });
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jComboBoxMode, gridBagConstraints);
    }

    /**
     * Builds a new condition for the chosen kind, discarding the old one and any unsaved edits.
     * Values come from the first selected tree node of the current master; with no master or an
     * empty selection, placeholders such as "name" and "text" are used.
     */
    private void jComboBoxModeActionPerformed(ActionEvent evt) {
    	String selected = (String) jComboBoxMode.getSelectedItem();
    	
    	ObjectMaster om = jPanelModificator.getCurrentObjectMaster();
    	FileTreeNode treeNode = null;
    	
    	if(om != null) {
    		ArrayList<FileTreeNode> selectedTreeNodes = om.getJPanelTree().getSelectedTreeNodes();
    		if(selectedTreeNodes.size() > 0) treeNode = selectedTreeNodes.get(0);
    	}
        
        if(selected.equals(ConditionChildOf.desc)) {
        	if(treeNode == null) {
        		condition = new ConditionChildOf("name");
        	}
        	else if(treeNode.getParent() == null) {
        		condition = new ConditionChildOf(XmlUtils.getNodeName(treeNode.getNode()));
        	}
        	else {
        		condition = new ConditionChildOf(XmlUtils.getNodeName(((FileTreeNode) treeNode.getParent()).getNode()));
        	}
    	}
    	else if(selected.equals(ConditionHasAttribute.desc)) {
        	if(treeNode == null) {
        		condition = new ConditionHasAttribute("name");
        	}
        	else {
        		// Takes the first attribute XmlUtils accepts for this node; with none, the
        		// placeholder name is kept.
        		ArrayList<Attribute> attributes = XmlUtils.getValidAttributes(treeNode, om);
        		if(attributes.size() > 0) {
        			condition = new ConditionHasAttribute(XmlUtils.getNodeName(attributes.get(0)));
        		}
        		else {
        			condition = new ConditionHasAttribute("name");
        		}
        	}
    	}
    	else if(selected.equals(ConditionHasChild.desc)) {
        	if(treeNode == null) {
        		condition = new ConditionHasChild("name");
        	}
        	else {
        		ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
        		if(children.size() > 0) {
        			condition = new ConditionHasChild(XmlUtils.getNodeName(children.get(0).getNode()));
        		}
        		else {
            		condition = new ConditionHasChild("name");
        		}
        	}
    	}
    	else if(selected.equals(ConditionNameIs.desc)) {
        	if(treeNode == null) {
        		condition = new ConditionNameIs("name");
        	}
        	else {
        		condition = new ConditionNameIs(XmlUtils.getNodeName(treeNode.getNode()));
        	}
    	}
    	else if(selected.equals(ConditionValueIs.desc)) {
        	if(treeNode == null) {
        		condition = new ConditionValueIs("text");
        	}
        	else {
        		// Seeds the value with the node's current text, read with the same
        		// XmlUtils.getNodeText call that ConditionValueIs.matches uses.
        		condition = new ConditionValueIs(XmlUtils.getNodeText(treeNode, false));
        	}
    	}
    	else if(selected.equals(ConditionIsSelected.desc)) {
    		condition = new ConditionIsSelected(jPanelModificator.selectedNodesList);
    	}
        else if(handleDelete && selected.equals(DELETE_ITEM)) {
            // Only after construction; the row is still rebuilt afterwards with the condition it
            // already had.
            jPanelModificator.removeCondition(this);
        }
        
        handleModeSelection();
    }

    private JComboBox jComboBoxMode;
}
