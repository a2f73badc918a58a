/*
 * Shows a completion popup under a text field that edits element or attribute names, and writes
 * the chosen name back into the editor panels. The constructor attaches only a focus listener;
 * focusGained then adds the key listener and registers with Shoutcast.guiListeners and the
 * ObjectMaster tree listeners. keyReleased builds a filtered, sorted list and shows it in a popup,
 * keyPressed moves the selection or accepts or hides it, and useSelected copies the name into the
 * tree and the attribute, element and edit panels. Tab and tree-selection changes hide the popup,
 * and destroyCompletionList undoes all registrations and clears every reference.
 */
package xmleditor.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellEditor;

import xmleditor.ObjectMaster;
import xmleditor.Shoutcast;
import xmleditor.gui.JPanelNode;
import xmleditor.interfaces.IGuiListener;
import xmleditor.interfaces.ITreeListener;
import xmleditor.misc.App;
import xmleditor.misc.Utils;

public class CompletionListHandler implements KeyListener, FocusListener, IGuiListener, ITreeListener
{
	Popup popup = null;
    /**
     * Set to true only after a popup is shown in keyReleased and reset by hidePopup; keyPressed
     * ignores keys unless it is true.
     */
    private boolean popupVisible = false;
	FloatOverComponent floatOverComponent = null;
	Window window = null;
	ObjectMaster om = null;
	JTextComponent jTextField = null;
	/**
	 * True draws from node names and the element schema lists, false from attribute names and the
	 * attribute schema lists.
	 */
	boolean elementOrAttribute = false;
	/**
	 * Set by Escape in keyPressed and cleared at the start of every key press, so
	 * getClosedByEscape reports only on the latest key.
	 */
	private boolean closedByEscape = false;
	
	/**
	 * panel whose backgrounds are updated after a selection
	 */
	private JPanelNode jPanelNode = null;
	
	/**
	 * Constructor
	 * @param window (frame)
	 */
	public CompletionListHandler(Window window, ObjectMaster om, JTextComponent jTextField, boolean elementOrAttribute) {
		this.elementOrAttribute = elementOrAttribute;
		this.window = window;
		this.om = om;
		this.jTextField = jTextField;
		// Key handling and the GUI and tree registrations are added later, in focusGained.
		this.jTextField.addFocusListener(this);
	}
	
	public void setJPanelNode(JPanelNode jPanelNode) {
		this.jPanelNode  = jPanelNode;
	}
	/**
	 * hide popup, when escape is pressed
	 * but leave keyListeners 
	 */
	public void hidePopup() {
		
		// Before the first popup is built there is nothing to hide.
		if (popup == null) { return; }
		try { popup.hide(); } catch (NullPointerException e) {}  // hide
		popupVisible = false;
	}
	
	/**
	 * hide popup and remove keyListener from jTextField
	 */
	public void destroyCompletionList() {
		
		// Undoes every registration made by the constructor and focusGained, then clears the
		// fields; om and jTextField are null afterwards, so no other method may be called on this
		// handler.
		this.jTextField.removeKeyListener(this);
		this.jTextField.removeFocusListener(this);
		Shoutcast.guiListeners.remove(this);
		om.removeTreeListener(this);

		hidePopup();

		popup = null;
		floatOverComponent = null;
		window = null;
		
		om = null;
		jTextField = null;
		jPanelNode = null;

	}
	
	public void keyTyped(KeyEvent e) {
	}
	
	public void keyPressed(KeyEvent e) {
		closedByEscape = false;
		
		// react, if popup is visible
		if (this.popupVisible) {

		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			// move down
			int index  = this.floatOverComponent.getSelectedIndex();
			// Clamped to the last row: with 3 entries and row 2 selected, 3 becomes 2 again.
			index = index + 1;
			if (index >= this.floatOverComponent.getModel().getSize()) {
				index = this.floatOverComponent.getModel().getSize() - 1;
			}
			this.floatOverComponent.setIndexSelected(index);
			e.consume();
			return;
			
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			// move up
			int index = this.floatOverComponent.getSelectedIndex();
			// Clamped to the first row: with nothing selected (-1) the index becomes -2 and then
			// 0.
			index = index - 1;
			if (index < 0) {
				index = 0;
			}
			this.floatOverComponent.setIndexSelected(index);
			e.consume();
			return;
			
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// The Escape event is not consumed, so other listeners on the field still receive it.
			hidePopup();
			closedByEscape = true;
			return;
			
			
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// use selected
			
			if (e.isControlDown()  &&  this.floatOverComponent.getModel().getSize() > 0) {

				// Ctrl+Enter always accepts the first entry, whatever row is selected.
				this.floatOverComponent.setIndexSelected(0);
				useSelected();
				e.consume();
				


			} else {

				// take selected
				if (this.floatOverComponent.getSelectedIndex() != -1) {
					// Plain Enter is not consumed, so the field's own Enter handling still runs
					// after the selection is applied.
					useSelected();
				}
			}
		}
		}
	}
	
	public void useSelected() {
		// A field without a parent two levels up is not placed in the editor, so nothing is
		// applied.
		if (this.jTextField.getParent().getParent() == null) {
		    return;
		}
		          
		hidePopup();
		
		String selected  = (String)this.floatOverComponent.getSelectedValue();
		// The text is set before stopCellEditing so that the tree cell editor commits the chosen
		// name.
		jTextField.setText(selected);

        boolean isChildNode = false;
        boolean isAttrNode = false;

        if (this.jTextField.getParent() instanceof JPanelNode) {
            JPanelNode panel = (JPanelNode)this.jTextField.getParent();
            
            // type 0: child element, type 1: attribute
            if (panel.getType() == 0) {
                isChildNode = true;
            }
            if (panel.getType() == 1) {
              isAttrNode = true;
            }

        }

		// if editing, then stopCellEditing
		if (this.jTextField instanceof DefaultTreeCellEditor.DefaultTextField) {
			
			// Inside a tree cell editor, stopping the edit writes the value into the tree; outside
			// one, for a field that is neither a child nor an attribute row, updateNodeName does
			// this instead.
			om.getJPanelTree().getJTree().getCellEditor().stopCellEditing();
    		
		} else if (!isChildNode  &&  !isAttrNode) {
    		        
   		// set value in tree
    		om.getJPanelTree().updateNodeName();
		}
        
        this.jTextField.setText(selected);
		    
		// set value in attribute list, if editing node and not attribute
		if (!isChildNode) {   om.jPanelAttributes.updateNodeNames();  }
		
		// set value in child list, if editing node and not child
		if (!isAttrNode) {   om.jPanelElements.updateNodeNames();   } 
		        
		// set value current element
		om.jPanelEdit.updateNodeName();
		
		// set node background
		if (jPanelNode != null) {
			jPanelNode.updateBackgrounds();
		}

	}
	
	public int getIndexSelected() {
		return this.floatOverComponent.getSelectedIndex();
	}
	
	public void keyReleased(KeyEvent e) {
		
        // mode 0: completion list disabled, 2: XSD, 3: XSL
        if (om.completionListMode == ObjectMaster.COMPLETION_MODE_OFF) {
            // Escape, Enter, Up and Down are handled in keyPressed; returning here keeps their
            // release from rebuilding or closing the popup.
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			return;	
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			return;
		}
		
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			return;		

		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			return;
		}
        // close another existing popup
        // this check should be done only for key releases that need
        // immediate popup updating e.g. things like backspace, delete, 
        // and ctrl-space as an immediate suggestion .
        // when popup is closed e.g. by shift down key then that key
        // shouldn't close the popup and then ask for a new suggestion.
        if (!Utils.isEditKeyEvent(e) || (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_SPACE)) {
            if (popupVisible) {
                hidePopup();
            }
        }

		// The list is rebuilt for the same keys that closed the old popup above, and only while
		// the field is on screen.
		if (!Utils.isEditKeyEvent(e) || (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_SPACE)) {

                if (!this.jTextField.isShowing()) {
                    return;
                }
                
                // create popup
                PopupFactory factory = PopupFactory.getSharedInstance();      
                Rectangle caretCoords = null;
                try {
                    // If the caret position cannot be mapped, caretCoords stays null and the popup
                    // is placed at the field's origin.
                    caretCoords = jTextField.modelToView(jTextField.getCaret().getDot());
                } catch (BadLocationException ex) {}
                
                // search for words starting with...
                String text = jTextField.getText();
                            
                // fill element, attribute completion list
                om.getFileTreeManager().checkCompletionsListsFilled();
                
                ArrayList<String> items = null;
                if (this.elementOrAttribute == true) {
                    items = om.getFileTreeManager().getNodeNames();
                    
                } else {
                    items = om.getFileTreeManager().getAttributeNames();
                }

                // filter list
                ArrayList<String> itemsShown = new ArrayList<String>();
                
                // search first for occurences, that start with <text>
                for (String item: items) {
                    // Matching ignores case and drops an exact match: for text "na" and names
                    // name, Name, rename, na, this pass adds name and Name, the next pass adds
                    // rename, and na is left out.
                    if (item.toLowerCase().startsWith(text.toLowerCase())) {
                        if ( !item.toLowerCase().equals(text.toLowerCase())) {
                            // skip identical item
                            itemsShown.add(item);
                        }
                    }
                }
                // then search for occurences that not start with <text>
                for (String item: items) {
                    if (
                        (item.toLowerCase().indexOf(text.toLowerCase()) != -1)
                                &&
                        (!itemsShown.contains(item))
                        ) {
                                    
                        if ( !item.toLowerCase().equals(text.toLowerCase())) {
                            // skip identical item
                            itemsShown.add(item);
                        }
                    }
                }
                
                ArrayList<String> itemsShownType = new ArrayList<String>();
				// Modes other than XSD and XSL leave this empty, so only names from the open file
				// are offered.
				String[] source = new String[]{};
				if (this.elementOrAttribute) {
				    // search in either XSD or XSL items
				    if (om.completionListMode == ObjectMaster.COMPLETION_MODE_XSD) {
				        source = App.xsdElemente;
                    } else if (om.completionListMode == ObjectMaster.COMPLETION_MODE_XSL) {
				        source = App.xslElemente;
				    }
				} else {
                    if (om.completionListMode == ObjectMaster.COMPLETION_MODE_XSD) {
                        source = App.xsdAttribute;
                    } else if (om.completionListMode == ObjectMaster.COMPLETION_MODE_XSL) {
                        source = App.xslAttribute;
                    }
				}
				// add XSD or XSL completion items, that  start with <text>
                for (String item: source) {
                    // An item that passes this prefix test is already in itemsShownType, so the
                    // contains check below does not add it twice.
                    if (item.toLowerCase().startsWith(text.toLowerCase())) {
                        
                        if ( !item.toLowerCase().equals(text.toLowerCase())) {
                            // skip identical item
                            itemsShownType.add(item);
                        }
                    }
                    // add XSD or XSL completion items, that NOT start with <text>
                    if (
                        (item.toLowerCase().indexOf(text.toLowerCase()) != -1)
                        && 
                        (!itemsShownType.contains(item))
                        ) {
                                    
                        if ( !item.toLowerCase().equals(text.toLowerCase())) {
                            // skip identical item
                            itemsShownType.add(item);
                        }
                    }
                }
                // add result at the end
                for (String item: itemsShownType) {
                    // Schema names are appended only when the file's own names do not already hold
                    // them.
                    if (!itemsShown.contains(item)) {
                        itemsShown.add(item);
                    }
                }
                        
                // String natural order is case-sensitive, with uppercase first, and it replaces
                // the prefix-first order built above.
                Collections.sort(itemsShown);
                
                if (itemsShown.size() > 0) {
        
                    this.floatOverComponent = new FloatOverComponent(this, itemsShown);
                    // Leaving the list hides the popup.
                    this.floatOverComponent.addFocusListener(
                        new FocusListener() {
                            public void focusGained(FocusEvent e) { }
                            public void focusLost(FocusEvent e) { 
                                System.out.println("FLOAT focus lost");
                                hidePopup();
                            }
                        }
                    );

                    Point loc = this.jTextField.getLocationOnScreen();
                    Point windowLoc = this.window.getLocationOnScreen();
                    
                    // keep the list inside the window
                    int yEnd = (int)windowLoc.getY() + this.window.getHeight();
                    // Height is capped inside the window: with the window at y 100 and 600 tall,
                    // yEnd is 700; a field at y 650 with a 120-pixel list gives 774, which becomes
                    // 660, so the height is 10.
                    int listYEnd = (int)loc.getY() + this.floatOverComponent.getListHeight() + 4;
                    if (listYEnd > yEnd) {
                        listYEnd = yEnd - 40;
                    }
                    int floatOverComponentHeight = listYEnd - (int)loc.getY();
                    this.floatOverComponent.validate();
                    this.floatOverComponent.invalidate();
                    this.floatOverComponent.updateUI();
                    // The width is fixed at 200 pixels; only the height follows the list size.
                    this.floatOverComponent.setPreferredSize(new Dimension(200, floatOverComponentHeight));
                    // display in panel
                    
                    int caretX = 0;
                    int caretY = 0;
                    if (caretCoords != null) {
                        caretX = (int) caretCoords.getX();
                        caretY = (int) caretCoords.getY();
                    }

                    // The popup opens at the caret's screen position, 20 pixels below the caret's
                    // top edge.
                    this.popup = factory.getPopup((Component)e.getSource(), this.floatOverComponent, (int)(loc.getX() + caretX) , (int)(loc.getY() + caretY) + 20);
                    try {
                        this.popup.show();	
                    } catch (Exception ex) {
                    }
                    this.popupVisible = true;

                }
            }
	}
	
	public void focusGained(FocusEvent e) {
	    // Runs on every focus gain, adding the key listener and the GUI and tree registrations.
	    this.jTextField.addKeyListener(this);
	    Shoutcast.guiListeners.add(this);
	    om.addTreeListener(this);
	}
	
	public void focusLost(FocusEvent e) {
		// Only the focus listener is removed; the key listener and the registrations stay until
		// destroyCompletionList.
		this.jTextField.removeFocusListener(this);
	}
    public boolean getPopupVisible() {
        return popupVisible;
    }
    
    public void viewTabChanged() {
    	// Changing view, file or part tab, or the selected tree node, hides the popup.
    	hidePopup();
    }
    public void fileTabChanged() {
    	hidePopup();
    }
	public void treeNodeSelectedChanged() {
		hidePopup();
	}
	
	/**
	 * Changes to tree data leave the popup as it is.
	 */
	public void treeDataChanged() { }

	public void partTabChanged() {
		hidePopup();
	}
	
	public boolean getClosedByEscape() {
		return closedByEscape;
	}
}
