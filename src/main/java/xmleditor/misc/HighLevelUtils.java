package xmleditor.misc;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

import xmleditor.ObjectMaster;
import xmleditor.Shoutcast;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class HighLevelUtils {
    /**
     * 
     * @param jTextField
     * @return true if the name is valid
     */
    public static boolean updateTextFieldBackground(JTextField jTextField, ArrayList<FileTreeNode> treeNodes) {
        boolean allOk = true;

        // Stops at the first node whose name fails, so the field tooltip describes that node.
        for (FileTreeNode treeNode : treeNodes) {
            boolean ok;
            if (XmlUtils.isElement(treeNode)) {
                ok = InputChecks.verifyNodeNameTextField((Element) treeNode.getNode(), jTextField);
            }
            else if (XmlUtils.isPI(treeNode) || XmlUtils.isEntityRef(treeNode)) {
                // Processing instructions and entity references are checked against their parent
                // element.
                ok = InputChecks.verifyNodeNameTextField(treeNode.getNodeParent(), jTextField);
            }
            else {
                // other node types text, comment, cdata
                jTextField.setEnabled(false);
                // Text, comment and CDATA nodes have no editable name, so the field is disabled
                // but still checked against the parent.
                ok = InputChecks.verifyNodeNameTextField(treeNode.getNodeParent(), jTextField);
            }
            if (!ok) {
                allOk = false;
                break;
            }
        }

        // normal background must be set while the field is enabled
        boolean enabled = jTextField.isEnabled();
        jTextField.setEnabled(true);
        jTextField.setBackground(InputChecks.DEFAULT_COLOR_FIELD_BACKGROUND);
        // The enabled state from before the background reset is restored.
        if (!enabled){
            jTextField.setEnabled(false);
        }

        // an empty field keeps the normal background
        if (!allOk && jTextField.getText().length() > 0) {
            jTextField.setBackground(InputChecks.COLOR_ERROR_FIELD_BACKGROUND);
        }
        return allOk;
    }
    
    /**
     * enables the text component and the edit button unless an entity reference is among the nodes
     * @param treeNodes
     */
    public static void updateTextFieldValue(JTextComponent jTextComponent, JButton jButtonEditText, ArrayList<FileTreeNode> treeNodes) {
        boolean allOk = true;

        for (FileTreeNode treeNode : treeNodes) {
            if (XmlUtils.isEntityRef(treeNode)) {
                allOk = false;
                break;
            }
        }

        // A single entity reference in the selection disables text editing for all the nodes.
        jTextComponent.setEnabled(allOk);
        // The edit button is optional and may be null.
        if (jButtonEditText != null){
        	jButtonEditText.setEnabled(allOk);
        }
    }
    
    /**
     * sets the entered name for the node
     * 
     * @param jTextField : TextField with the input
     * @param treeNodes : ArrayList of FileTreeNode with the modified node
     */
    public static void changeNodeName(ObjectMaster om, JTextField jTextField, ArrayList<FileTreeNode> treeNodes) {
        // With an empty selection nothing is checked or renamed.
        if (treeNodes.isEmpty() == true) return;
        boolean allOk = HighLevelUtils.updateTextFieldBackground(jTextField, treeNodes);

        // The caret is read before the rename, because the refresh after it may reset the field.
        int caretPos = jTextField.getCaretPosition();
        
       if (allOk){
			//Rename the first all selected nodes and after this update the tree
    	   Shoutcast.setTreeNodeSelectedChangedON(false);
			// Nodes that already carry the entered name are skipped.
			for (int i = 0; i < treeNodes.size(); i++) {

				if (XmlUtils.getNodeName(treeNodes.get(i).getNode()).equals(jTextField.getText()) == false)
				{
					om.getFileTreeManager().renameNode(treeNodes.get(i), jTextField.getText(), false);
				}
			}
			 // renameNode is called without its own GUI update, so the GUI is refreshed once after
			 // all renames.
			 om.getFileTreeManager().updateGuiAfterTreeChange();
			// Selection reporting is switched back on before the single report, otherwise the
			// report below would be suppressed.
			Shoutcast.setTreeNodeSelectedChangedON(true);
			
			Shoutcast.reportTreeNodeSelectedChanged(om);
			
			//restore caret position
			if (jTextField.getText().length() > caretPos){
				// setCaretPosition throws past the text length, so the caret is restored only
				// while it is still in range.
				jTextField.setCaretPosition(caretPos);
			}
		}
	}
    
    
    

    /**
     * handles the change of the attribute name
     */
    public static void changeAttrName(ObjectMaster om, Attribute attribute, JTextField jTextField, FileTreeNode treeNode) {
        // true means the name is invalid, and then nothing is renamed.
        boolean hasError = updateAttrTextField(treeNode, attribute, jTextField);
        int caretPos = jTextField.getCaretPosition();
        
        if (!hasError) { // change node / attr name
                         // only change node if it is different

            if (!XmlUtils.getNodeName(attribute).equals(jTextField.getText()))
            {
                // An unchanged name is not renamed.
                om.getFileTreeManager().renameAttribute(treeNode, attribute, jTextField.getText(), true);
            }
            //restore caret position
			if (jTextField.getText().length() > caretPos){
				jTextField.setCaretPosition(caretPos);
			}
        }
    }

    /**
     * changes the background of the attribute name textfield
     * 
     * @param attribute
     * @return true if the attribute name is invalid
     */
    public static boolean updateAttrTextField(FileTreeNode treeNode, Attribute attribute, JTextField field) {
        boolean hasError = false;

        // no neighbour with the same name allowed
        if (InputChecks.hasAttrNeighbour(treeNode, field.getText(), attribute)) {
            hasError = true;
            field.setToolTipText(L.get("INVALID") + ": " + L.get("OTHER_ATTR_EXISTS"));
        }

        // check name
        if (!hasError) {
        	Element parent;
        	if (attribute == null) {
        		// With no attribute given (a new attribute), the tree node itself must be the
        		// element.
        		parent = (Element) treeNode.getNode();
        	}
        	else{
        		parent = attribute.getParent();
        	}
        	
            boolean ok = InputChecks.verifyNodeNameTextField(parent, field);
            if (!ok) hasError = true;
        }

        if (hasError == true) {
            // invalid input => error background
            if (field.getText().length() > 0) {
                // An empty invalid name leaves the background as it was.
                field.setBackground(InputChecks.COLOR_ERROR_FIELD_BACKGROUND);
            }
        }
        else {
            field.setBackground(InputChecks.DEFAULT_COLOR_FIELD_BACKGROUND);
        }

        return hasError;
    }

    /**
     * transfers the changed text to the nodes
     * 
     * @param jTextField
     */
    public static void changeNodesText(Frame frame, ObjectMaster om, JTextComponent jTextField, ArrayList<FileTreeNode> treeNodes) {
        // With an empty selection the field text is not applied anywhere.
        if (treeNodes.isEmpty() == true) return;
        String text = jTextField.getText();

        int caretPos = jTextField.getCaretPosition();

        // A correction made for one node carries into the text written to all later nodes.
        for (int i = 0; i < treeNodes.size(); i++) {
        	
        	Content node = treeNodes.get(i).getNode();
        			
           // check for valid value
            if (XmlUtils.isCDATA(node) && text.indexOf("]]>") != -1) {
                // A CDATA section cannot contain "]]>", so each one becomes "__>", and the field
                // shows the change: "a]]>b" gives "a__>b".
                JOptionPane.showMessageDialog(frame, L.get("CDATA_CANNOT_CONTAIN"), L.get("ENTRY_NOT_POSSIBLE"), JOptionPane.WARNING_MESSAGE);
                text = text.replaceAll("]]>", "__>");
                jTextField.setText(text);
            }
            if (XmlUtils.isComment(node) && text.indexOf("--") != -1) {
                JOptionPane.showMessageDialog(frame, L.get("COMMENT_CANNOT_CONTAIN"), L.get("ENTRY_NOT_POSSIBLE"), JOptionPane.WARNING_MESSAGE);
                // A comment cannot contain "--", so runs of hyphens collapse to one: "a---b" gives
                // "a-b".
                text = text.replaceAll("-{2,}", "-");
                jTextField.setText(text);
            }

            // write value to the node if it changed
            if (XmlUtils.getNodeText(treeNodes.get(i), false).equals(text) == false)
                om.getFileTreeManager().changeNodeText(treeNodes.get(i), text, false);
        }
        
        
        //Restore caret position
        if (jTextField.getText().length() > caretPos){
       		jTextField.setCaretPosition(caretPos);
       	}
        
        
        // changeNodeText is called without its own GUI update, so the GUI is refreshed once here
        // after the loop.
        om.getFileTreeManager().updateGuiAfterTreeChange();
    }

    /**
     * transfers the changes to the attribute value of the father node
     * 
     * @param jTextField : TextField with the value
     */
    public static void changeAttrText(ObjectMaster om, Attribute attribute, JTextComponent jTextField, FileTreeNode treeNode) {
    	
        int caretPos = jTextField.getCaretPosition();
        // The value is written only when it differs from the current one.
        if (XmlUtils.getValue(attribute).equals(jTextField.getText()) == false)
        {
            om.getFileTreeManager().changeAttributeValue(treeNode, attribute, jTextField.getText(), true); 
        }
            
        if (jTextField.getText().length() > caretPos){
            jTextField.setCaretPosition(caretPos);
        }
    }
}
