package xmleditor.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jdom2.Attribute;
import org.jdom2.Element;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

/**
 * Fills the menus "Add Copy (filled)" and "Add Copy (empty)": the children and attributes the
 * siblings of the selected element have (for the root element its own children); an item adds a
 * copy of it to the selected element, with or without its values.
 */
public class SimilarListHelper {
    private ObjectMaster om = null;

    public SimilarListHelper(ObjectMaster om) {
        this.om = om;
    }

    /**
     * Rebuilds the items of the menu for the selected node.
     * @param empty true: the copies are added without text and attribute values
     */
    public void updateItems(JMenu menu, final FileTreeNode selected, final boolean empty) {
        menu.removeAll();

        if (XmlUtils.isElement(selected)) {
            for (final FileTreeNode node : getSimilarChildren(selected, om)) {
                JMenuItem item = new JMenuItem(XmlUtils.getNodeName(node.getNode()));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addNodeCopy(selected, node, empty);
                    }
                });
                menu.add(item);
            }

            boolean separatorAdded = false;
            for (final Attribute attribute : getMissingSiblingAttributes(selected)) {
                final String name = XmlUtils.getNodeName(attribute);
                if (!separatorAdded && menu.getItemCount() > 0) {
                    menu.addSeparator();
                }
                separatorAdded = true;
                JMenuItem item = new JMenuItem("@" + name);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addAttributeCopy(selected, name, empty ? "" : XmlUtils.getValue(attribute));
                    }
                });
                menu.add(item);
            }
        }

        if (menu.getItemCount() == 0) {
            JMenuItem item = new JMenuItem(L.get("NO_SUGGESTIONS"));
            item.setEnabled(false);
            menu.add(item);
        }
    }

    /**
     * The children the siblings of the element have (for the root element its own children).
     */
    public static ArrayList<FileTreeNode> getSimilarChildren(FileTreeNode selected, ObjectMaster om) {
        if (selected.getParent() == null) {
            return XmlUtils.getChildrenNames(selected, om);
        }
        return XmlUtils.getChildOutlinesSiblings(selected, om);
    }

    /**
     * The attributes the siblings of the element have and the element has not (an attribute exists only once).
     */
    public static ArrayList<Attribute> getMissingSiblingAttributes(FileTreeNode selected) {
        ArrayList<Attribute> missing = new ArrayList<Attribute>();
        for (Attribute attribute : XmlUtils.getSortedSiblingAttributesOutlines(selected)) {
            if (!XmlUtils.hasAttribute((Element) selected.getNode(), XmlUtils.getNodeName(attribute))) {
                missing.add(attribute);
            }
        }
        return missing;
    }

    private void addNodeCopy(FileTreeNode destination, FileTreeNode copyOf, boolean empty) {
        FileTreeNode created = om.getFileTreeManager().addNodeCopyOf(destination, copyOf, false);
        if (created != null && empty) {
            XmlUtils.clearContent(created);
        }
        om.getFileTreeManager().updateGuiAfterTreeChange();
    }

    private void addAttributeCopy(FileTreeNode destination, String name, String value) {
        om.getFileTreeManager().addAttribute(destination, name, value, true, true);
    }
}
