package xmleditor.misc;

import com.obtavio.consumer.Global;
import com.obtavio.misc.Pair;
import com.obtavio.xml.exception.MissingNamespaceException;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

/**
 * Verification of node and attribute names
 */
public class InputChecks {
    /**
     * Taken from a fresh JTextField, so it follows the look and feel in effect when the class
     * loads.
     */
    public static Color DEFAULT_COLOR_FIELD_BACKGROUND = new JTextField().getBackground();
    public static Color COLOR_ERROR_FIELD_BACKGROUND = new Color(247, 140, 137);
    public static Color COLOR_NO_ERROR_BACKGROUND = Color.WHITE;
    /**
     * Matches a JPanel background, so disabled fields blend with panels.
     */
    public static Color COLOR_DISABLED_BACKGROUND = new JPanel().getBackground();
    
    /**
     * 
     * @param name
     * @return error message or null if ok
     */
    public static String verfiyNodeName(String name) {
        // The checks run in order and the first failure is returned. An empty name fails at once.
        if (name.length() == 0) {
            return L.get("ZERO_LENGTH");
        }
        else if (name.startsWith(":") || name.endsWith(":")) {
            return L.get("NS_OR_NAME_MISSING");
        }
        else if (name.split(":").length > 2) {
            // More than one colon: "a:b:c" splits into 3 parts. Leading and trailing colons are
            // already rejected above.
            return L.get("TO_MANY_COLONS");
        }
        else if (name.contains("\t") || name.contains(" ")) {
            return L.get("INVALID_CHARACTERS");
        }
        else if (XmlUtils.isValidNodeName(name) == false) {
            return L.get("INVALID_FORMAT");
        }
        return null;
    }
    
    /**
     * check if the expression in the textfield.getText() can be used for a node description.
     * Shows an error text in the tooltip of the field
     * @param elementOrParent : element or parent
     * @param field
     * @return true if the name can be used
     */
    public static boolean verifyNodeNameTextField(Element elementOrParent, JTextField field) {
        String fullName = field.getText();
        
        //check if it is an application specific node type
        if (Global.appSpecific.getNodeTypeFromString(fullName) != null){
			// Application-specific node type names skip all format and namespace checks.
			field.setToolTipText(null);
			return true;
        }
        // check format
        String error = InputChecks.verfiyNodeName(fullName);
        if (error != null) {
            field.setToolTipText(L.get("INVALID") + ": " + error);
            return false;
        }

        // check namespace if parent node is available
        if (elementOrParent != null) {
            Pair<String, Namespace> res;
			try {
				res = XmlUtils.findNameAndNamespace(elementOrParent, fullName);
			} catch (MissingNamespaceException e) {
				// A missing namespace fails without setting a tooltip, so the previous tooltip
				// stays.
				return false;
			}
            // The "xml" prefix is bound by the XML standard and needs no declaration.
            if (res.getSecond() == null && !fullName.startsWith("xml:")) {
                field.setToolTipText(L.get("INVALID") + ": " + L.get("NS_NOT_EXISTING"));
                return false;
            }
        }
        
        field.setToolTipText(null);
        return true;
    }

   
    
    /**
     * save check if an attribute with the same name like the input exits
     * 
     * @param om : gives the selected node where to search
     * @param field : field with the attribute name to search
     * @param attribute : this attribute should not be searched (used for the rename) 
     * @return true if a neighbour attr was found
     */
    public static boolean hasAttrNeighbour(ObjectMaster om, JTextField field, Attribute attribute) {
        // Searches the first selected node; an empty selection makes get(0) throw.
        Content nodeOfSelection = om.getJPanelTree().getSelectedTreeNodes().get(0).getNode();
        if (XmlUtils.isElement(nodeOfSelection) == false) return false;
        Attribute attrExisting = XmlUtils.getAttribute((Element) nodeOfSelection, field.getText());
        // The attribute being renamed is excluded, so its own name does not count as a neighbour.
        if (attrExisting != null && attrExisting.equals(attribute) == false) {
            return true;
        }
        return false;
    }
    
    /**
     * save check if an attribute with the same name like the input exits
     * 
     * @param treeNode : node where to search
     * @param text : String with the attribute name to search
     * @param attribute : this attribute should not be searched (used for the rename) 
     * @return true if a neighbour attr was found
     */
    public static boolean hasAttrNeighbour(FileTreeNode treeNode, String text, Attribute attribute) {
        // The cast requires the tree node to hold an Element.
        Attribute attrExisting = XmlUtils.getAttribute((Element) treeNode.getNode(), text);
        if (attrExisting != null && attrExisting.equals(attribute) == false) {
            return true;
        }
        return false;
    }
    
    
}
