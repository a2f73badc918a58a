/*
 * Shows the attributes (type 1) or child elements (type 0) of the one selected tree element as a
 * scrollable column of JPanelNode rows. Each row can be edited, and edits are forwarded through
 * the ObjectMaster's file tree manager to the XML backend. With applyChanges false the list is a
 * standalone editor that starts with one empty row and never touches the backend. refresh()
 * rebuilds the rows with createPanels() and then lays them out with refreshList(). Row objects are
 * recycled through panelPool. The column where each row's second text field starts and ends is
 * kept here and pushed into every row.
 */
package xmleditor.gui;

import com.obtavio.xml.misc.XmlUtilsCommon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.Utils;
import xmleditor.qa.Event;
import xmleditor.qa.Trace;
import xmleditor.tree.FileTreeNode;

public class JPanelNodes extends JPanel implements ITreeListener {

    /**
     * Cap on rows: element panels stop being created once 101 exist, and in refreshList the row at
     * index 100 is replaced by an info label, so 100 rows show.
     */
    int MAXIMUM_NUMBER = 100;
    ObjectMaster om = null;
    private final ArrayList<JPanelNode> nodePanels = new ArrayList<>();
    /**
     * Width seen on the previous resize; -1 until the first resize, when there is nothing yet to
     * diff against.
     */
    int prevWidth = -1;
    /**
     * Pixel x-position where each row's second text field begins.
     */
    private int startSecondTextFields = 80;
    /**
     * Pixel x-position where the second text field ends; -1 means no fixed end, and in that case
     * resizing shifts the start instead.
     */
    private int endSecondTextFields = -1;
    int type = -1; // 1 attributes, 0 elements
    boolean applyChanges = false;
    Window window = null;
    /**
     * Recycled JPanelNode objects: createPanels returns every current row here, and getPanel takes
     * from here before creating new ones.
     */
    ArrayList<JPanelNode> panelPool = new ArrayList<>();
    /**
     * Selection used for the last refresh, compared in treeNodeSelectedChanged to tell a real
     * selection change from a repeat notification.
     */
    ArrayList<FileTreeNode> treeNodesSelectedOnLastRefresh = new ArrayList<>();

    public JPanelNodes(Window window, ObjectMaster om, int type, boolean applyChanges, boolean showHeading) {
        this.window = window;
        this.om = om;
        this.type = type;
        this.applyChanges = applyChanges;
        // Only a backend-bound instance listens to the tree and registers itself on the
        // ObjectMaster; a standalone instance stays detached.
        if (applyChanges) {
            om.addTreeListener(this);
            if (type == 1) {
                om.jPanelAttributes = this;
            }
            if (type == 0) {
                om.jPanelElements = this;
            }
        }
        initComponents();
        if (! showHeading) {
            jPanelHeading.setVisible(false);
        }
        // increase speed of scrolling
        jScrollPane.getVerticalScrollBar().setBlockIncrement(100);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(10);
        if (! applyChanges) {
            jButtonCopyAll.setVisible(false);
            // A standalone list starts with one empty row to type into, since createPanels never
            // runs without applyChanges.
            insertNode(-99);
        }
        
        if (type == 0) {
            // no copy attributes option for elements!
            jButtonCopyAll.setVisible(false);
        }
        
        // refresh must come after initComponents, because refreshList and the button enabling use
        // the components created there.
        refresh();
        initLang();
    }
    
    public void firstFieldRequestFocus() {
        if (nodePanels.size() > 0) {
            nodePanels.get(0).requestFocusName();
        }
    }
    
    private void initLang() {
        jButtonAddNew.setToolTipText(L.get("ADD_ENTRY_TT"));
        jButtonCopyAll.setToolTipText(L.get("COPY_ATTRIBUTES_TT"));
        if (type == 1) {
            jLabelHeading.setText(L.get("ADD_NEW_ATTRIBUTES"));
        }
        if (type == 0) {
            jLabelHeading.setText(L.get("ADD_NEW_NODES"));
        }
    }
    
    /**
     * Refreshes every row's name display, then asks the tree manager to redraw the tree once for
     * the whole batch.
     */
    public void updateNodeNames() {
        for (int i = 0; i < nodePanels.size(); i++) {
            nodePanels.get(i).updateNodeName();
        }
        om.getFileTreeManager().updateGuiAfterTreeChange();
    }
    
    public void updateAllBackgrounds() {
        for (int i = 0; i < nodePanels.size(); i++) {
            nodePanels.get(i).updateBackgrounds();
        }
    }
    
    public void requestFocusFirst() {
        if (nodePanels.isEmpty()) {
            return;
        }
        nodePanels.get(0).requestFocusName();
    }
    
    /**
     * True as soon as any row reports an error; an empty list yields false.
     */
    public boolean hasErros() {
        for (JPanelNode curr : nodePanels) {
            if (curr.getHasError()) {
                return true;
            }
        }
        return false;
    }
    
    public JScrollPane getScrollPane() {
        return jScrollPane;
    }
    
    // move to node above
    public void moveUp(JPanelNode curr, boolean textFieldName) {
        // On the first row the index clamps to 0, so focus stays on the top row.
        int index = nodePanels.indexOf(curr) - 1;
        if (index < 0) {
            index = 0;
        }
        if (textFieldName) {
            nodePanels.get(index).requestFocusName();
        } else {
            nodePanels.get(index).requestFocusValue();
        }
    }
    
    // move to node below
    public void moveDown(final JPanelNode curr, boolean textFieldName) {   
        // Moving past the last row appends a fresh empty row and focuses it, so arrowing down
        // always grows the list.
        int index = nodePanels.indexOf(curr) + 1;
        if (index >= nodePanels.size()) {
            // at the end, insert new entry
            insertNode(-99);
            index = nodePanels.size() - 1;
        }
        if (textFieldName) {
            nodePanels.get(index).requestFocusName();
        } else {
            nodePanels.get(index).requestFocusValue();
        }
    }
    
    /**
     * Takes the most recently pooled panel from the end of the list, which avoids shifting
     * elements, or creates a new one when the pool is empty.
     */
    private JPanelNode getPanel() {
        JPanelNode newPanel;
        int size = panelPool.size();
        if (size > 0) {
            newPanel = panelPool.get(size - 1);
            panelPool.remove(size - 1);
        } else {
            newPanel = new JPanelNode();
        }
        return newPanel;
    }    
    
    /**
     * Index -99 means append; any other index inserts after that row, e.g. index 2 puts the new
     * row at position 3. The new row gets no backing attribute or content yet.
     */
    public void insertNode(int index) {   
        JPanelNode newPanel = getPanel();
        if (type == 1) {
            newPanel.initPanelAsAttribute(window, om, this, null, applyChanges);
        } else if (type == 0) {
            newPanel.initPanelAsElement(window, om, this, null, applyChanges);
        }
        boolean atEnd = index == -99;
        synchronized (nodePanels) {
            if (index == -99) {
                nodePanels.add(newPanel);
                index = nodePanels.size() - 1;
            } else {
                index++;
                nodePanels.add(index, newPanel);
            }
        }        
        newPanel.updateNodeName();
        newPanel.updateLayoutValues(startSecondTextFields, endSecondTextFields);
        refreshList();
        // After refreshList the new row is in the layout, so it can take focus; the custom focus
        // order is then dropped because the row set changed.
        nodePanels.get(index).requestFocusName();
        resetFocusTraversal();
        jScrollPane.validate();
        // Appended rows are scrolled into view; validate first, so the scrollbar maximum includes
        // the new row.
        if (atEnd) {
            jScrollPane.getVerticalScrollBar().setValue(jScrollPane.getVerticalScrollBar().getMaximum());
        }
    }

    public void insertNode(JPanelNode curr) {
        // A panel that is not in the list, including null from the Add button, gives -1 and so an
        // appended row.
        int index = nodePanels.indexOf(curr);
        if (index == -1) {
            insertNode(-99);
        } else {
            insertNode(index);
        }
    }
    
    // insert node before node
    public void insertNodeBefore(JPanelNode curr) {
        // insertNode adds one to the index it gets, so subtracting one here places the new row at
        // curr's position, ahead of curr; for the first row, -1 becomes 0.
        int index = nodePanels.indexOf(curr);
        index--;
        insertNode(index);
    }
    
    public void resetFocusTraversal() {
        // Setting the policy to null restores the frame's default focus order.
        om.jFrameStart.setFocusTraversalPolicy(null);
    }    
    
    public void setUpFocusTraversal() {
        // Builds a Tab order that steps through each row's name field and then its value field,
        // top to bottom.
        ArrayList<Component> components = new ArrayList<>();
        for (JPanelNode panel : nodePanels) {
            components.add(panel.getJTextFieldName());
            components.add(panel.getJTextFieldValue());
        }
        om.jFrameStart.setFocusTraversalPolicy(new FocusTraversalPolicy_ArrayList(components));
    }
    
    public void deleteNode(Attribute attribute, JPanelNode jPanelNode) {
        if (!applyChanges) {
            return;
        }
        // Backend edits act on the first selected tree node; createPanels only builds rows when
        // exactly one node is selected.
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        // The row is removed before the backend delete, so focus has already moved to a
        // neighbouring row.
        removeNodeEntry(jPanelNode);
        om.getFileTreeManager().deleteAttribute(treeNode, attribute, true);
    }
    
    public void deleteNode(Content content, JPanelNode jPanelNode) {
        if (!applyChanges) {
            return;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        FileTreeNode treeNodeChild = XmlUtils.getTreeNodeForNode(treeNode, content);
        // show warning if has children
        if (treeNodeChild != null && treeNodeChild.getChildCount() > 0) {
            int option = JOptionPane.showConfirmDialog(JFrameStart.inst, L.get("ELEMENT_HAS_CHILDREN_DELETE"), L.get("ELEMENT_HAS_CHILDREN"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // Content with no matching tree node leaves both the row and the backend unchanged.
        if (treeNodeChild != null) {
            removeNodeEntry(jPanelNode);
            om.getFileTreeManager().deleteNode(treeNodeChild, false, true);
        }
    }
    
    public void removeNodeEntry(JPanelNode panel) {
        synchronized (nodePanels) {
            // After removal the same index points at the row that followed, or is clamped to the
            // new last row; an empty list leaves -1 and nothing gets focus.
            int index = nodePanels.indexOf(panel);
            nodePanels.remove(panel);
            refreshList();
            if (index > nodePanels.size() - 1) {
                index = nodePanels.size() - 1;
            }
            if (index != -1) {
                nodePanels.get(index).requestFocusName();
            }
        }
    }
    
    /**
     * Wraps a single attribute in a list, so it goes through the same clipboard path as Copy All.
     */
    public void copyNode(Attribute attribute) {
        ArrayList<Attribute> list = new ArrayList<>();
        list.add(attribute);
        copyAttributes(list);
    }
    
    public void copyAttributes(List<Attribute> nodes) {
        XmlUtils.toClipboard(om, nodes, false);
    }    
    
    public void setName(Attribute attribute, String name) {
        if (!applyChanges) {
            return;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        om.getFileTreeManager().renameAttribute(treeNode, attribute, name, false);
    }
    
    public void setName(Content content, String name) {
        if (!applyChanges) {
            return;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        FileTreeNode treeNodeChild = XmlUtils.getTreeNodeForNode(treeNode, content);
        if (treeNodeChild != null) {
            om.getFileTreeManager().renameNode(treeNodeChild, name, false);
        }
    }
    
    /**
     * Creates an attribute with an empty value on the selected element; returns null in standalone
     * mode, so the caller has no backend object.
     */
    public Attribute addAttributeInBackend(String name) {
        if (!applyChanges) {
            return null;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        return om.getFileTreeManager().addAttribute(treeNode, name, "", true, true);
    }
    
    public Content addContentInBackend(JPanelNode current, String name, String value) {
        if (!applyChanges) {
            return null;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        Content newNode = null;
        // check if need to insert in middle
        int index = nodePanels.indexOf(current) + 1;
        boolean done = false;
        for (;index < nodePanels.size(); index++) {
            Content refContent = nodePanels.get(index).getContent();
            if (refContent != null) {
                FileTreeNode refFileTreeNode = om.getJPanelTree().getFileTreeNode(refContent);
                newNode = om.getFileTreeManager().insertNode(treeNode, refFileTreeNode, XmlUtilsCommon.NODE_TYPE.ELEMENT, name, value, true).getNode();
                done = true;
                break;
            }
        }
        // No later row has content, so the new element is appended to the selected node.
        if (!done) {
            newNode = om.getFileTreeManager().addNode(treeNode, name, value, null, true).getNode();
        }
        // Expands the parent, so the newly added child is visible in the tree.
        om.getJPanelTree().expandPath(new TreePath(treeNode.getPath()));
        return newNode;
    }
    
    public void setValue(Content content, String value) {
        if (!applyChanges) {
            return;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        FileTreeNode treeNodeChild = XmlUtils.getTreeNodeForNode(treeNode, content);
        if (treeNodeChild != null) {
            om.getFileTreeManager().changeNodeText(treeNodeChild, value, true);
        }
    }
    
    public void setValue(Attribute attribute, String value) {
        if (!applyChanges) {
            return;
        }
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        om.getFileTreeManager().changeAttributeValue(treeNode, attribute, value, true);
    }
    
    private void createPanels() {
        // Every old row goes back to the pool and is disposed before the list is cleared, so rows
        // can be reused on the rebuild.
        synchronized (nodePanels) {
            panelPool.addAll(nodePanels);
            for (JPanelNode node : nodePanels) {
                node.dispose();
            }
            nodePanels.clear();
            // Before the tree panel exists the list just stays empty.
            if (om.getJPanelTree() == null) {
                return;
            }
            ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
            // No rows are built for an empty selection or a multiple one, or when the selected
            // node is not an element.
            if (treeNodes.size() == 1) {
                // single node has been selected
                FileTreeNode treeNode = treeNodes.get(0);
                if (!XmlUtils.isElement(treeNode)) { // not an element node
                    return;
                }
                Element node = (Element) treeNode.getNode();
                if (type == 1) {
                    List<Attribute> attributes = node.getAttributes();
                    for (Attribute attribute : attributes) {
                        JPanelNode newPanel = getPanel();
                        newPanel.initPanelAsAttribute(window, om, this, attribute, applyChanges);
                        nodePanels.add(newPanel);
                    }
                } else if (type == 0) {
                    // Only element children get rows; other child nodes are skipped and do not
                    // count toward the cap.
                    ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(treeNode, om);
                    int childCount = 0;
                    for (FileTreeNode child : children) {
                        if (XmlUtils.isElement(child.getNode())) {
                            // Returns once 101 element rows exist; refreshList then shows the
                            // label in the 101st slot.
                            if (childCount > MAXIMUM_NUMBER) {
                                return;
                            }
                            JPanelNode newPanel = getPanel();
                            newPanel.initPanelAsElement(window, om, this, child, applyChanges);
                            nodePanels.add(newPanel);
                            childCount++;
                        }
                    }
                }
            }
        }
    }
    
    private void refreshList() {
        // The container is emptied and refilled in list order, so each row's gridy equals its
        // index.
        jPanelNodes.removeAll();
        synchronized (nodePanels) {
            for (int i = 0; i < nodePanels.size(); i++) {
                JPanelNode curr = nodePanels.get(i);
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                // scrollpane layouting
                gridBagConstraints.weightx = 1.0;
                // Only the last row takes the spare vertical space, which keeps all rows packed
                // against the top of the viewport.
                if (i == nodePanels.size() - 1) {
                    gridBagConstraints.weighty = 1.0;
                }
                curr.updateBackgrounds();
                curr.updateLayoutValues(startSecondTextFields, endSecondTextFields);
                // The row at index 100 is replaced by the info label, while its panel stays in
                // nodePanels.
                if (i == MAXIMUM_NUMBER) {
                    JLabel jLabelInfo = new JLabel(L.get("ONLY_100_ENTRIES"));
                    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
                    jPanelNodes.add(jLabelInfo, gridBagConstraints);
                } else {
                    jPanelNodes.add(curr, gridBagConstraints);
                }
            }
        }
        updateUI();
    }
    
    /**
     * Data changes are not handled here; the list is rebuilt when treeNodeSelectedChanged or
     * refresh is called.
     */
    @Override
    public void treeDataChanged() {}
    
    public void refresh() {
        // The trace event is recorded only for the element list.
        if (type == 0) {
            Trace.event(Event.EVENT_REINIT_SUBELEMENTS, Thread.currentThread(), 0);
        }
        // Standalone lists keep their own rows, so only the backend-bound list rebuilds from the
        // tree before the layout runs.
        if (applyChanges) {
            createPanels();
        }
        refreshList();
        if (om.getJPanelTree() != null) {
            // Add and Copy All are only usable when the selection consists of elements.
            boolean elementsOnly = Utils.onlyElementsSelected(om.getJPanelTree());
            jButtonAddNew.setEnabled(elementsOnly);
            jButtonCopyAll.setEnabled(elementsOnly);
        }
    }
    
    public void setStartSecondTextFields(int startSecondTextFields) {
        // With no fixed end, the start is clamped to the panel width minus 120; with a fixed end
        // it must stay 30 pixels before it. For example, end 200 and a request of 190 gives 170.
        int startMaxWidth = getWidth() - 120;
        if (endSecondTextFields == -1) {
            if (startSecondTextFields > startMaxWidth) {
                startSecondTextFields = startMaxWidth;
            }
        } else {
            if (startSecondTextFields > endSecondTextFields - 30) {
                startSecondTextFields = endSecondTextFields - 30;
            }
        }
        this.startSecondTextFields = startSecondTextFields;
        updateLayoutValues();
    }
    
    public void setEndSecondTextFields(int endSecondTextFields) {
        // -1 is kept as is, meaning no fixed end; any other value is at least 30 pixels past the
        // start. For example, start 80 and a request of 90 gives 110.
        if (endSecondTextFields != -1) {
            if (endSecondTextFields < this.startSecondTextFields + 30) {
                endSecondTextFields = this.startSecondTextFields + 30;
            }
        }
        this.endSecondTextFields = endSecondTextFields;
        updateLayoutValues();
    }
    
    /**
     * Pushes the current start and end columns into every row.
     */
    private void updateLayoutValues() {
        synchronized (nodePanels) {
            for (JPanelNode panel : nodePanels) {
                panel.updateLayoutValues(startSecondTextFields, endSecondTextFields);
            }
        }
    }
    
    public void hideAllCompletionLists() {
        synchronized (nodePanels) {
            for (JPanelNode panel : nodePanels) {
                panel.hideCompletionList();
            }
        }
    }    
    
    private void initComponents() {
        jPanelToolbar = new JPanel();
        jButtonAddNew = new JButton();
        jButtonCopyAll = new JButton();
        jPanelGlue1 = new JPanel();
        jScrollPane = new JScrollPane();
        jPanelNodes = new JPanel();
        jPanelHeading = new JPanel();
        jLabelHeading = new JLabel();

        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanelToolbar.setPreferredSize(new Dimension(28, 56));
        jPanelToolbar.setLayout(new GridBagLayout());

        // Both icons load as classpath resources next to this class.
        jButtonAddNew.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_add.gif")));
        jButtonAddNew.setToolTipText("ADD_ENTRY_TT");
        jButtonAddNew.setMargin(new Insets(1, 1, 1, 1));
        jButtonAddNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddNewActionPerformed(evt);
            }
        });
        jPanelToolbar.add(jButtonAddNew, new GridBagConstraints());

        jButtonCopyAll.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png")));
        jButtonCopyAll.setToolTipText("COPY_ATTRIBUTES_TT");
        jButtonCopyAll.setMargin(new Insets(1, 1, 1, 1));
        jButtonCopyAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCopyAllActionPerformed(evt);
            }
        });
        // Copy All sits under the Add button; the weighted glue in row 3 pushes both buttons to
        // the top of the toolbar.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanelToolbar.add(jButtonCopyAll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weighty = 1.0;
        jPanelToolbar.add(jPanelGlue1, gridBagConstraints);

        add(jPanelToolbar, BorderLayout.WEST);

        jPanelNodes.setLayout(new GridBagLayout());
        jScrollPane.setViewportView(jPanelNodes);
        add(jScrollPane, BorderLayout.CENTER);

        jPanelHeading.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        jLabelHeading.setText("jLabel1");
        jPanelHeading.add(jLabelHeading);
        add(jPanelHeading, BorderLayout.NORTH);

    }

    private void formFocusGained(FocusEvent evt) {
    }

    private void jButtonCopyAllActionPerformed(ActionEvent evt) {
        // Copies every attribute of the first selected node; the cast assumes it is an element,
        // and the button is enabled only when elements alone are selected.
        FileTreeNode treeNode = om.getJPanelTree().getSelectedTreeNodes().get(0);
        List<Attribute> attributes = ((Element)treeNode.getNode()).getAttributes();
        copyAttributes(attributes);
    }
    private void jButtonAddNewActionPerformed(ActionEvent evt) {JFrameStart.triggerHelp("short_edit_panel_node_attr");
        // The null argument gives indexOf -1, so the new row is appended at the end.
        insertNode(null);
    }

    private void formComponentResized(ComponentEvent evt) {
        // Only without a fixed end does resizing move the start column, by half the width change.
        // For example, a width going from 400 to 500 moves start from 80 to 130. The first resize
        // only records the width.
        if (endSecondTextFields == -1) {
            if (prevWidth > -1) {
                int diff = getWidth() - prevWidth;
                startSecondTextFields = startSecondTextFields + diff/2;
            }
            prevWidth = getWidth();
            updateLayoutValues();
        }
    }
    
    // called when tree node selection changed
    public void treeNodeSelectedChanged() {
        boolean forceUpdate = false;
        ArrayList<FileTreeNode> selected = om.getJPanelTree().getSelectedTreeNodes();
        // A different selection always rebuilds the rows. A repeat notification is ignored while
        // focus is inside this panel, so rows being typed into are not torn down.
        if (!selected.equals(treeNodesSelectedOnLastRefresh)) {
            forceUpdate = true;
        }
        if (!forceUpdate && Utils.isFocusOwnerOrChild(this)) {
            return;
        }
        treeNodesSelectedOnLastRefresh = selected;
        refresh();        
    }

    public ArrayList<JPanelNode> getNodePanels() {
        return nodePanels;
    }
    
    private javax.swing.JButton jButtonAddNew;
    private javax.swing.JButton jButtonCopyAll;
    private javax.swing.JLabel jLabelHeading;
    private javax.swing.JPanel jPanelGlue1;
    private javax.swing.JPanel jPanelHeading;
    private javax.swing.JPanel jPanelNodes;
    private javax.swing.JPanel jPanelToolbar;
    private javax.swing.JScrollPane jScrollPane;
}
