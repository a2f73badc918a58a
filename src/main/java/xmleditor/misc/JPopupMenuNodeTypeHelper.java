/*
 * Offers a popup menu for switching the type of the selected tree nodes. It has five radio items
 * (element, text, comment, CDATA and processing instruction), labelled in that order from
 * Config.nodeTypeTexts. A caller first sets the check marks with setTypeSelected for one node or
 * setTypeSelectedNull for several, then calls show with the triggering mouse event. Clicking an
 * item goes through one shared listener to nodeTypeChosen, which passes the matching NODE_TYPE to
 * the tree panel's setNodeType. The items are not in a ButtonGroup, so only the two setters keep
 * the check marks consistent.
 */
package xmleditor.misc;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import org.jdom2.Content;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;

/**
 * Popup of the node types (as in the vizEdit Box) for the node type buttons; the type chosen
 * is set for all selected nodes.
 */
public class JPopupMenuNodeTypeHelper {
    private ObjectMaster om = null;
    private JPopupMenu jPopupMenuNodeType = null;
    private JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeElement = null;
    private JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeText = null;
    private JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeComment = null;
    private JRadioButtonMenuItem jRadioButtonMenuItemNodeTypeCdata = null;
    private JRadioButtonMenuItem jRadioButtonMenuItemNodeTypePi = null;

    /**
     * The order of the add calls sets the menu order, and it must stay aligned with the indices 0
     * to 4 used for the labels below.
     */
    public JPopupMenuNodeTypeHelper(ObjectMaster om) {
        this.om = om;
        jPopupMenuNodeType = new JPopupMenu();
        jRadioButtonMenuItemNodeTypeElement = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypeText = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypeComment = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypeCdata = new JRadioButtonMenuItem();
        jRadioButtonMenuItemNodeTypePi = new JRadioButtonMenuItem();
        jPopupMenuNodeType.add(jRadioButtonMenuItemNodeTypeElement);
        jPopupMenuNodeType.add(jRadioButtonMenuItemNodeTypeText);
        jPopupMenuNodeType.add(jRadioButtonMenuItemNodeTypeComment);
        jPopupMenuNodeType.add(jRadioButtonMenuItemNodeTypeCdata);
        jPopupMenuNodeType.add(jRadioButtonMenuItemNodeTypePi);
        // Config.nodeTypeTexts must hold at least five entries, or construction fails with an
        // ArrayIndexOutOfBoundsException.
        jRadioButtonMenuItemNodeTypeElement.setText(Config.nodeTypeTexts[0]);
        jRadioButtonMenuItemNodeTypeText.setText(Config.nodeTypeTexts[1]);
        jRadioButtonMenuItemNodeTypeComment.setText(Config.nodeTypeTexts[2]);
        jRadioButtonMenuItemNodeTypeCdata.setText(Config.nodeTypeTexts[3]);
        jRadioButtonMenuItemNodeTypePi.setText(Config.nodeTypeTexts[4]);
        // One listener serves all five items, and nodeTypeChosen tells them apart by the event
        // source.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nodeTypeChosen(e.getSource());
            }
        };
        jRadioButtonMenuItemNodeTypeElement.addActionListener(listener);
        jRadioButtonMenuItemNodeTypeText.addActionListener(listener);
        jRadioButtonMenuItemNodeTypeComment.addActionListener(listener);
        jRadioButtonMenuItemNodeTypeCdata.addActionListener(listener);
        jRadioButtonMenuItemNodeTypePi.addActionListener(listener);
    }

    /**
     * No type preselected (several nodes selected).
     */
    public void setTypeSelectedNull() {
        // Without a ButtonGroup, every item has to be cleared one by one.
        jRadioButtonMenuItemNodeTypeElement.setSelected(false);
        jRadioButtonMenuItemNodeTypeText.setSelected(false);
        jRadioButtonMenuItemNodeTypeComment.setSelected(false);
        jRadioButtonMenuItemNodeTypeCdata.setSelected(false);
        jRadioButtonMenuItemNodeTypePi.setSelected(false);
    }

    /**
     * Preselects the type of the node.
     */
    public void setTypeSelected(Content node) {
        // Each item is checked only when its type matches exactly, so a type outside the five,
        // such as ENTITY_REF, leaves all items unchecked.
        NODE_TYPE nodeType = XmlUtils.getNodeType(node);
        jRadioButtonMenuItemNodeTypeElement.setSelected(nodeType == NODE_TYPE.ELEMENT);
        jRadioButtonMenuItemNodeTypeText.setSelected(nodeType == NODE_TYPE.TEXT);
        jRadioButtonMenuItemNodeTypeComment.setSelected(nodeType == NODE_TYPE.COMMENT);
        jRadioButtonMenuItemNodeTypeCdata.setSelected(nodeType == NODE_TYPE.CDATA);
        jRadioButtonMenuItemNodeTypePi.setSelected(nodeType == NODE_TYPE.PI);
    }

    /**
     * Shows the popup where the mouse event happened.
     */
    public void show(MouseEvent evt) {
        // The x and y values are relative to the component that received the mouse event, which is
        // the coordinate system JPopupMenu.show expects.
        jPopupMenuNodeType.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Sets the type chosen for all selected nodes.
     */
    private void nodeTypeChosen(Object source) {
        // This compares by identity against the five item instances, and an unknown source changes
        // nothing.
        if (source == jRadioButtonMenuItemNodeTypeElement) {
            om.getJPanelTree().setNodeType(NODE_TYPE.ELEMENT);
        } else if (source == jRadioButtonMenuItemNodeTypeText) {
            om.getJPanelTree().setNodeType(NODE_TYPE.TEXT);
        } else if (source == jRadioButtonMenuItemNodeTypeComment) {
            om.getJPanelTree().setNodeType(NODE_TYPE.COMMENT);
        } else if (source == jRadioButtonMenuItemNodeTypeCdata) {
            om.getJPanelTree().setNodeType(NODE_TYPE.CDATA);
        } else if (source == jRadioButtonMenuItemNodeTypePi) {
            om.getJPanelTree().setNodeType(NODE_TYPE.PI);
        }
    }
}
