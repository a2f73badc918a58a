/*
 * An editor row for one modificator action: a mode combo lists the action kinds plus a remove
 * entry, and choosing a kind builds a fresh Action with placeholder values and lays out the fields
 * that kind needs, filled from it. Edits stay in the text fields and combo until updateAction
 * copies them into the current action, which getAction then returns. setAction loads an existing
 * action instead, and choosing the remove entry asks the owning JPanelModificator to drop this
 * row.
 */
package xmleditor.modificator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xmleditor.lang.L;

public class JPanelAction extends JPanel {
	private JTextField text1 = new JTextField();
	private JLabel label1 = new JLabel();
	private JLabel label2 = new JLabel();
	private JComboBox combo1 = new JComboBox();
	private JTextField text2 = new JTextField();
	
	private Action action = null; 
	
	/**
	 * Kept as the first combo entry, index 0, so the real action kinds start at index 1.
	 */
	private String DELETE_ITEM = "<" +L.get("REMOVE_LOWER")+ ">";
	
	private JPanelModificator jPanelModificator = null;
	
	private boolean handleDelete = false; //set to true once initialization is done; until then the delete item is ignored
	

	public JPanelAction(JPanelModificator jPanelModificator) {
		initComponents();
		
		// Must be set before initList, because filling the combo runs the selection handler, which
		// reads jPanelModificator.selectNodesList for the select-in-tree action.
		this.jPanelModificator = jPanelModificator;
		
		// Widens the first text field to 150 pixels while keeping its natural height;
		// handleModeSelection repeats this on every rebuild.
		text1.setPreferredSize(new Dimension(150, text1.getPreferredSize().height));
		
        initList();
        
		handleDelete = true;
	}

	/**
	 * Copies the visible field values into this.action, choosing the branch by the combo's text
	 * and casting the action to the matching type, so the action must have been built for the
	 * current combo entry. When combo1 has no selection the stored set-value mode is kept; the
	 * text fields are copied as they are, empty strings included.
	 */
	public void updateAction() {
		String selected = (String) jComboBoxMode.getSelectedItem();
		
		if(selected.equals(ActionSelectInTree.desc)) {
			//nothing to do
		}
		else if(selected.equals(ActionRename.desc)) {
			ActionRename action = (ActionRename) this.action;
			action.newName = text1.getText();
		}
		else if(selected.equals(ActionSetAttribute.desc)) {
			ActionSetAttribute action = (ActionSetAttribute) this.action;
			action.name = text1.getText();
			
			if(combo1.getSelectedIndex() != -1) {
				action.setValueMode = Action.getSetValueMode((String) combo1.getSelectedItem());
			}
			action.value = text2.getText();
		}
		else if(selected.equals(ActionAddChild.desc)) {
			ActionAddChild action = (ActionAddChild) this.action;
			action.name = text1.getText();
			
			if(combo1.getSelectedIndex() != -1) {
				action.setValueMode = Action.getSetValueMode((String) combo1.getSelectedItem());
			}
			action.value = text2.getText();
		}
		else if(selected.equals(ActionDelete.desc)) {
			//nothing to do
		}
		else if(selected.equals(ActionPaste.desc)) {
			//nothing to do
		}
		else if(selected.equals(ActionDeleteAttribute.desc)) {
			ActionDeleteAttribute action = (ActionDeleteAttribute) this.action;
			action.attrName = text1.getText();
		}
		else if(selected.equals(ActionSetValue.desc)) {
			ActionSetValue action = (ActionSetValue) this.action;
			
			if(combo1.getSelectedIndex() != -1) {
				action.setValueMode = Action.getSetValueMode((String) combo1.getSelectedItem());
			}
			action.value = text2.getText();
		}
		else if(selected.equals(ActionAttrToChild.desc)) {
			ActionAttrToChild action = (ActionAttrToChild) this.action;
			
			action.attrName = text1.getText();
			action.childName = text2.getText();
			
			// Index 0 and 1 follow the option order built in handleModeSelection; any other index
			// leaves insertMode unchanged.
			if(combo1.getSelectedIndex() == 0) {
				action.insertMode = ActionAttrToChild.MODE_APPEND;
			}
			else if(combo1.getSelectedIndex() == 1) {
				action.insertMode = ActionAttrToChild.MODE_AT_FRONT;
			}
		}
		else if(selected.equals(ActionChildToAttr.desc)) {
			ActionChildToAttr action = (ActionChildToAttr) this.action;
			
			action.childName = text1.getText();
			action.attrName = text2.getText();
		}
    }
	
	/**
	 * Selecting the matching combo entry can run the handler, which replaces this.action with a
	 * default; assigning the given action afterwards makes it win, and the rebuild then shows its
	 * values. An action of a kind getDesc does not know leaves the combo as it is but is still
	 * stored.
	 */
	public void setAction(Action action) {
		String desc = getDesc(action);
		if(desc != null) {
			jComboBoxMode.setSelectedItem(desc);
		}
		this.action = action;
		
		handleModeSelection();
	}

    /**
     * Entry order fixes the indices: 0 is the remove entry, 1 is select-in-tree. Adding the first
     * item to the empty combo selects it and fires the item listener while handleDelete is still
     * false, so the remove entry is ignored at that point.
     */
    private void initList() {
    	jComboBoxMode.removeAllItems();
    	jComboBoxMode.addItem(DELETE_ITEM);
    	jComboBoxMode.addItem(ActionSelectInTree.desc);
    	jComboBoxMode.addItem(ActionSetAttribute.desc);
    	jComboBoxMode.addItem(ActionDeleteAttribute.desc);
    	jComboBoxMode.addItem(ActionAttrToChild.desc);
    	jComboBoxMode.addItem(ActionSetValue.desc);
    	jComboBoxMode.addItem(ActionAddChild.desc);
    	jComboBoxMode.addItem(ActionRename.desc);
    	jComboBoxMode.addItem(ActionDelete.desc);
    	jComboBoxMode.addItem(ActionChildToAttr.desc);
    	jComboBoxMode.addItem(ActionPaste.desc);
        
        jComboBoxMode.setSelectedIndex(1);  //select first non-empty item
        // The handler ignores its event, so a null event is accepted; this builds the default
        // action for the entry at index 1 and lays out its fields.
        jComboBoxModeItemStateChanged(null);
    }
	
    /**
     * Rebuilds the row from scratch: every component is removed, the mode combo is put back first,
     * then the labels and fields for this.action's kind are added in order with values taken from
     * the action.
     */
    private void handleModeSelection() {
    	removeAll();
    	add(jComboBoxMode);
    	
    	text1.setPreferredSize(new Dimension(150, text1.getPreferredSize().height));
    	
		if(action instanceof ActionSelectInTree) {
			//nothing to do
		}
		else if(action instanceof ActionRename) {
			label1.setText(ActionRename.VALUE1_DESC);
			ModificatorHelper.addComponent(this, label1);
			
			ActionRename action = (ActionRename) this.action;
			ModificatorHelper.addTextField(this, text1, action.newName);
		} 
		else if(action instanceof ActionSetAttribute) {
			ActionSetAttribute action = (ActionSetAttribute) this.action;
			
			label1.setText(ActionSetAttribute.VALUE1_DESC);
			ModificatorHelper.addComponent(this, label1);
			ModificatorHelper.addTextField(this, text1, action.name);
			ModificatorHelper.addCombo(this, combo1, getSetValueModes());
			ModificatorHelper.addTextField(this, text2, action.value);
			
	        // Index 0 is the single entry getSetValueModes offers.
	        combo1.setSelectedIndex(0);  //select first item
		}
		else if(action instanceof ActionAddChild) {
			ActionAddChild action = (ActionAddChild) this.action;
			
			label1.setText(ActionAddChild.VALUE1_DESC);
			ModificatorHelper.addComponent(this, label1);
			ModificatorHelper.addTextField(this, text1, action.name);
			ModificatorHelper.addCombo(this, combo1, getSetValueModes());
			ModificatorHelper.addTextField(this, text2, action.value);
			
	        combo1.setSelectedIndex(0);  //select first item
		}
		else if(action instanceof ActionDelete) {
			//nothing to do
		}
		else if(action instanceof ActionPaste) {
			//nothing to do
		}
		else if(action instanceof ActionDeleteAttribute) {
			ActionDeleteAttribute action = (ActionDeleteAttribute) this.action;
			label1.setText(ActionDeleteAttribute.VALUE1_DESC);
			ModificatorHelper.addComponent(this, label1);
			ModificatorHelper.addTextField(this, text1, action.attrName);
		} 
		else if(action instanceof ActionSetValue) {
			label1.setText(ActionSetValue.VALUE1_DESC);
			ModificatorHelper.addComponent(this, label1);
			
			ActionSetValue action = (ActionSetValue) this.action;
			ModificatorHelper.addCombo(this, combo1, getSetValueModes());
			
			ModificatorHelper.addTextField(this, text2, action.value);
			
	        combo1.setSelectedIndex(0);  //select first item
		}
		else if(action instanceof ActionAttrToChild) {
			label1.setText(ActionAttrToChild.VALUE1_DESC);
			label2.setText(ActionAttrToChild.VALUE2_DESC);
			
			ActionAttrToChild action = (ActionAttrToChild) this.action;
			// Option order must match the index mapping in updateAction: 0 appends, 1 inserts at
			// the front.
			String[] options = {ActionAttrToChild.MODE_APPEND_TEXT, ActionAttrToChild.MODE_AT_FRONT_TEXT};
			
			ModificatorHelper.addComponent(this, label1);
			ModificatorHelper.addTextField(this, text1, action.attrName);
			ModificatorHelper.addComponent(this, label2);
			ModificatorHelper.addTextField(this, text2, action.childName);
			ModificatorHelper.addCombo(this, combo1, options);
			// Any insert mode other than MODE_AT_FRONT is shown as the append option.
			combo1.setSelectedIndex(action.insertMode == ActionAttrToChild.MODE_AT_FRONT ? 1 : 0);
		}
		else if(action instanceof ActionChildToAttr) {
			label1.setText(ActionChildToAttr.VALUE1_DESC);
			label2.setText(ActionChildToAttr.VALUE2_DESC);
			
			ActionChildToAttr action = (ActionChildToAttr) this.action;
			
			ModificatorHelper.addComponent(this, label1);
			ModificatorHelper.addTextField(this, text1, action.childName);
			ModificatorHelper.addComponent(this, label2);
			ModificatorHelper.addTextField(this, text2, action.attrName);
		}
		
    	//add filler
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Weight 1.0 gives this empty label all spare width, so the fields before it stay packed
        // to the left.
        gridBagConstraints.weightx = 1.0;
        add(new JLabel(), gridBagConstraints);  //add filler
        
        this.validate();
        this.invalidate();
        this.repaint();
    }
    
    /**
     * Only one set-value mode is offered, so combo1 shows index 0 for every kind that uses it.
     */
    private String[] getSetValueModes() {
		return new String[]{Action.SET_VALUE_EXACT};
    }

    /**
     * Maps an action back to its combo entry text; returns null for a kind the combo does not
     * list.
     */
    private String getDesc(Action action) {
		if(action instanceof ActionSelectInTree) return ActionSelectInTree.desc;
		if(action instanceof ActionRename) return ActionRename.desc;
		if(action instanceof ActionSetAttribute) return ActionSetAttribute.desc;
		if(action instanceof ActionAddChild) return ActionAddChild.desc;
		if(action instanceof ActionDelete) return ActionDelete.desc;
		if(action instanceof ActionPaste) return ActionPaste.desc;
		if(action instanceof ActionDeleteAttribute) return ActionDeleteAttribute.desc;
		if(action instanceof ActionSetValue) return ActionSetValue.desc;
		if(action instanceof ActionAttrToChild) return ActionAttrToChild.desc;
		if(action instanceof ActionChildToAttr) return ActionChildToAttr.desc;
		return null;
    }

	public Action getAction() {
		return action;
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
    	// Created here rather than at its declaration, so it exists before the listener and layout
    	// below use it.
    	jComboBoxMode = new JComboBox();
    	
    	setLayout(new GridBagLayout());
    	
    	setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    	
    	jComboBoxMode.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent evt) {
    			jComboBoxModeItemStateChanged(evt);
    		}
    	});
    	
    	add(jComboBoxMode, new GridBagConstraints());
    }

    /**
     * Reads the combo's current entry rather than the event, so each run, including both the
     * deselect and select events of one change, builds a new default action for whatever is shown,
     * discarding earlier edits. The remove entry leaves this.action as it was and, once
     * handleDelete is set, hands this row to removeAction; the layout is rebuilt in every case.
     */
    private void jComboBoxModeItemStateChanged(ItemEvent evt) {
    	String selected = (String) jComboBoxMode.getSelectedItem();
        
        if(selected.equals(ActionSelectInTree.desc)) {
        	// Select-in-tree shares the owning panel's selectNodesList.
        	action = new ActionSelectInTree(jPanelModificator.selectNodesList);
    	}
    	else if(selected.equals(ActionRename.desc)) {
        	action = new ActionRename("name");
    	}
    	else if(selected.equals(ActionSetAttribute.desc)) {
        	action = new ActionSetAttribute("name");
    	}
    	else if(selected.equals(ActionSetValue.desc)) {
        	action = new ActionSetValue("text");
    	}
    	else if(selected.equals(ActionAddChild.desc)) {
        	action = new ActionAddChild("name");
    	}
    	else if(selected.equals(ActionDelete.desc)) {
        	action = new ActionDelete();
    	}
    	else if(selected.equals(ActionPaste.desc)) {
        	action = new ActionPaste();
    	}
    	else if(selected.equals(ActionDeleteAttribute.desc)) {
        	action = new ActionDeleteAttribute("name");
    	}
    	else if(selected.equals(ActionAttrToChild.desc)) {
        	action = new ActionAttrToChild("name", "child");
    	}
    	else if(selected.equals(ActionChildToAttr.desc)) {
        	action = new ActionChildToAttr("child", "name");
    	}
        else if(handleDelete && selected.equals(DELETE_ITEM)) {
            jPanelModificator.removeAction(this);
        }
        
        handleModeSelection();
        this.validate();
        this.invalidate();
    }

    private JComboBox jComboBoxMode;
}
