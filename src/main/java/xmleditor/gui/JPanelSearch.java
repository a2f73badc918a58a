/*
 * Searches the XML tree held by the shared ObjectMaster and lets the user replace text in the
 * nodes it finds. A search reads the checkbox states into a SearchOptions object, clears the
 * results list, and walks the tree recursively from the root. Each matching FileTreeNode is
 * appended to searchResults, and the results table model reads that list live. Selecting rows in
 * the table selects the matching nodes in the tree panel. The replace actions apply one
 * replacement string to nodes in that list, using the options stored by the last search, and then
 * refresh the GUI once, so a search must run before any replace.
 */
package xmleditor.gui;

import com.obtavio.misc.StringUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.SearchOptions;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;

/**
 * A Swing panel with a search tab and a results tab. It listens to its own results-table
 * selection, and it registers itself as a tree listener, although both tree callbacks do nothing.
 */
public class JPanelSearch extends javax.swing.JPanel implements ListSelectionListener, ITreeListener {
    /**
     * Shared application object. The constructor stores this panel in om.jPanelSearch, and the
     * class later reaches the tree manager, the tree panel and the file panel through it.
     */
    ObjectMaster om = null;
    /**
     * Matches in depth-first pre-order of the tree walk. Table row i shows element i, so row
     * indices and list indices must stay aligned. Only performSearch clears it and only
     * findElement adds to it.
     */
    ArrayList<FileTreeNode> searchResults = new ArrayList<FileTreeNode>();
    /**
     * Filled in a fixed order by initFocusGainedListeners and handed out as the live list by
     * getFocusTraversalComponents.
     */
    ArrayList<Component> focusTraversalComponents = new ArrayList<Component>();
    /**
     * Null until the first performSearch. The replace methods read it, so they always use the
     * needle and flags of the last search, not the current field contents.
     */
    SearchOptions mainSearchOptions = null;

    /**
     * Setup order matters: the table, the checkboxes and the text field only exist after
     * initComponents, so every call that touches them has to come after it.
     */
    public JPanelSearch(ObjectMaster om) {
        this.om = om;
        // Publishes this panel on the shared object so other code can reach it before the widgets
        // are built.
        this.om.jPanelSearch = this;
        this.om.addTreeListener(this);
        initComponents();

        // Replaces the placeholder model built in initComponents. The new model reads
        // searchResults directly, so a later change to the list only needs fireTableDataChanged to
        // show up.
        jTableResults.setModel(getSearchResultsModel());
        jTableResults.getSelectionModel().addListSelectionListener(this);
        Utils.setMaximumTableHeaderHeight(jTableResults.getTableHeader());
        Utils.initTableHeaderMouseListener(jTableResults, "search");
        Config.restoreColWidths(jTableResults, "search", 3);

        // Overwrites the key-like placeholder texts set in initComponents, so it must run after
        // it.
        initLang();
        initFocusGainedListeners();
        // The search field is empty at this point, so the replace button starts disabled.
        updateReplaceButton();
    }

    /**
     * Sets all visible texts through L.get. Tab indices 0 and 1 follow the order in which
     * initComponents adds the search tab and then the results tab.
     */
    private void initLang() {
        //tab panel
        jLabelSearchFor.setText(L.get("SEARCH_FOR") + ":");
        jButtonSearch.setText(L.get("FIND"));
        jButtonReplace.setText(L.get("REPLACE_WITH_SHORT") + "...");

        //in elements
        jLabelInElements.setText(L.get("IN_ELEMENTS"));
        jLabelInAttributes.setText(L.get("IN_ATTRIBUTES"));
        jLabelNodeTypes.setText(L.get("IN_NODE_TYPES"));

        //"ifPresent" checkbox
        jCheckBoxIfPresent.setText(L.get("FIND_NODES_TYPES"));
        jCheckBoxIfPresent.setToolTipText(L.get("FIND_NODES_TYPES_TT"));

        //check boxes
        jCheckBoxElementName.setText(L.get("NAME"));
        jCheckBoxElementText.setText(L.get("TEXT_CONTENT"));
        jCheckBoxNamespaces.setText(L.get("NAME_SPACES"));
        jCheckBoxAttributeName.setText(L.get("NAME"));
        jCheckBoxAttributeValue.setText(L.get("TEXT_CONTENT"));
        jCheckBoxComment.setText(L.get("COMMENT"));
        jCheckBoxCData.setText(L.get("CDATA"));
        jCheckBoxPI.setText(L.get("PROCESSING_INSTRUCTION"));
        jCheckBoxMatchCase.setText(L.get("MATCH_CASE"));
        jCheckBoxFullMatch.setText(L.get("FULL_MATCH"));
        jCheckBoxFullMatch.setToolTipText(L.get("FULL_MATCH_TT"));

        //tabs
        jTabbedPane.setTitleAt(0, L.get("SEARCH"));
        jTabbedPane.setTitleAt(1, L.get("SEARCH_RESULTS"));

        //popup
        jMenuItemReplaceAll.setText(L.get("FIND_REPLACE_ALL"));
        jMenuItemReplaceSelection.setText(L.get("FIND_REPLACE_SELECTED"));
    }

    /**
     * Switches to the search tab and selects the whole current needle, so typing overwrites it.
     * The focus request is queued with invokeLater so that it runs after events already pending,
     * such as the tab switch.
     */
    public void fieldRequestFocus() {
        jTabbedPane.setSelectedIndex(0);
        jTextFieldSearch.setSelectionStart(0);
        jTextFieldSearch.setSelectionEnd(jTextFieldSearch.getText().length());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jTextFieldSearch.requestFocus();
                jTextFieldSearch.requestFocusInWindow();
            }
        });
    }

    /**
     * One shared listener is attached to every listed component, so focus landing on any of them
     * makes the file panel switch to search focus traversal. The list keeps the insertion order
     * below.
     */
    private void initFocusGainedListeners() {
        FocusListener l = new FocusListener() {
            public void focusGained(FocusEvent e) {
                om.jPanelFile.setSearchFocusTraversal();
            }

            public void focusLost(FocusEvent e) { }
        };

        focusTraversalComponents.add(jTextFieldSearch);
        focusTraversalComponents.add(jCheckBoxMatchCase);
        focusTraversalComponents.add(jCheckBoxFullMatch);
        focusTraversalComponents.add(jButtonSearch);
        focusTraversalComponents.add(jButtonReplace);

        focusTraversalComponents.add(jCheckBoxElementName);
        focusTraversalComponents.add(jCheckBoxElementText);
        focusTraversalComponents.add(jCheckBoxAttributeName);
        focusTraversalComponents.add(jCheckBoxAttributeValue);
        focusTraversalComponents.add(jCheckBoxComment);
        focusTraversalComponents.add(jCheckBoxCData);
        focusTraversalComponents.add(jCheckBoxPI);
        focusTraversalComponents.add(jCheckBoxIfPresent);

        for (Component curr : focusTraversalComponents) {
            curr.addFocusListener(l);
        }
    }

    /**
     * Returns the list itself rather than a copy, so any change a caller makes also changes this
     * panel's list.
     */
    public ArrayList<Component> getFocusTraversalComponents() {
        return focusTraversalComponents;
    }

    /**
     * Maps each selected table row to the node at the same index in searchResults and hands the
     * whole group, possibly empty, to the tree panel. For example, selected rows {0, 2} with three
     * results select nodes 0 and 2.
     */
    private void jumpToResult() {
        //nothing to do if table model is empty
        if (jTableResults.getRowCount() == 0) {
            return;
        }

        //get selected tree path(s)
        ArrayList<FileTreeNode> selected = new ArrayList<FileTreeNode>();
        for (int row : jTableResults.getSelectedRows()) {
            // Skips any row index that has no entry in the list.
            if (row < searchResults.size()) {
                selected.add(searchResults.get(row));
            }
        }

        //select the tree paths
        om.getJPanelTree().selectTreeNodes(selected);
    }

    /**
     * Builds a read-only four-column model. AbstractTableModel reports cells as non-editable by
     * default, and the row count follows searchResults live.
     */
    public TableModel getSearchResultsModel() {
        AbstractTableModel model = new AbstractTableModel() {
            @Override
            public String getColumnName(int col) {
                if (col == 0) return L.get("NODE");
                if (col == 1) return L.get("TEXT_CONTENT");
                if (col == 2) return L.get("ATTRIBUTES");
                if (col == 3) return L.get("FINDING_NR");
                return null;
            }

            public int getColumnCount() {
                return 4;
            }

            public int getRowCount() {
                return searchResults.size();
            }

            // Computes every cell on demand from the FileTreeNode at that row, so the table always
            // reflects the current node content rather than a copy taken at search time.
            public Object getValueAt(int row, int col) {
                FileTreeNode treeNode = searchResults.get(row);
                Content node = treeNode.getNode();
                // With no ObjectMaster or tree manager, every column shows an empty cell.
                if (om == null || om.getFileTreeManager() == null) return null;

                if (col == 0) { //node path
                    FileTreeNode rootTreeNode = om.getFileTreeManager().getRootTreeNode();
                    if (XmlUtils.isText(node)) { //never select text only nodes. Select parent element instead
                        // Casts the parent to FileTreeNode, so a text result's parent must be a
                        // FileTreeNode.
                        return XmlUtils.getTreeNodePathStringWithIndices((FileTreeNode) treeNode.getParent(), rootTreeNode);
                    } else {
                        return XmlUtils.getTreeNodePathStringWithIndices(treeNode, rootTreeNode);
                    }
                }
                if (col == 1) { //text content
                    if (XmlUtils.isElement(node)) {
                        // Elements show their text through getNodeText. All other node kinds show
                        // their value or first child, e.g. "a\nb" is shown as "a¶b"; only "\n"
                        // characters are replaced.
                        return XmlUtils.getNodeText(treeNode, false);
                    } else {
                        //replace line breaks for multiline nodes with "¶"
                        return XmlUtils.getValueOrFirstChild(node).replaceAll("\n", "¶");
                    }
                }
                if (col == 2) { //attributes list
                    return XmlUtils.getAttributesAsText(treeNode);
                }
                if (col == 3) { //Nr of finding
                    // Row index plus one, so the first row shows finding 1.
                    return row + 1;
                }
                return null;
            }
        };
        return model;
    }

    /**
     * Does the search and also sets the
     * reults and options fields.
     * The search options are taken from the current gui state.
     *
     * @param text The seach needle
     */
    public void performSearch(String text) {
        // Drops the previous results first. The table is not notified here; the caller has to fire
        // tableDataChanged, as jButtonSearchActionPerformed does.
        searchResults.clear();
        // The matching code below also reads needleLower from this object in its case-insensitive
        // branches.
        mainSearchOptions = new SearchOptions(text);
        mainSearchOptions.fullMatch = jCheckBoxFullMatch.isSelected();
        mainSearchOptions.matchCase = jCheckBoxMatchCase.isSelected();
        mainSearchOptions.findElementName = jCheckBoxElementName.isSelected();
        mainSearchOptions.findElementText = jCheckBoxElementText.isSelected();
        mainSearchOptions.findNamespaces = jCheckBoxNamespaces.isSelected();
        mainSearchOptions.findAttributeName = jCheckBoxAttributeName.isSelected();
        mainSearchOptions.findAttributeText = jCheckBoxAttributeValue.isSelected();
        mainSearchOptions.findComment = jCheckBoxComment.isSelected();
        mainSearchOptions.findCData = jCheckBoxCData.isSelected();
        mainSearchOptions.findPI = jCheckBoxPI.isSelected();
        mainSearchOptions.ifPresent = jCheckBoxIfPresent.isSelected();

        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        // The walk starts at the root node itself, so the root can be a result too.
        findElement(root, mainSearchOptions);

        //enable or disable popup menu
        boolean canReplace = !mainSearchOptions.ifPresent && mainSearchOptions.needle.length() > 0;
        jMenuItemReplaceAll.setEnabled(canReplace);
        jMenuItemReplaceSelection.setEnabled(canReplace);
    }

    /**
     * Recursive depth-first walk. A node is tested and appended before its children are visited,
     * so a parent's row always comes before its descendants' rows. Recursion depth equals tree
     * depth.
     */
    private void findElement(FileTreeNode startAt, SearchOptions searchOptions) {
        Content node = startAt.getNode();

        //Return immediately if node should not be searched
        if (XmlUtils.isComment(node) && !searchOptions.findComment) {
            return;
        }
        if (XmlUtils.isCDATA(node) && !searchOptions.findCData) {
            return;
        }
        if (XmlUtils.isPI(node) && !searchOptions.findPI) {
            return;
        }

        //first normal check of element: search in name and text
        boolean add = false;
        // Starts from the element checkboxes, then overrides them below for the other node kinds.
        boolean handleName = searchOptions.findElementName;
        boolean handleText = searchOptions.findElementText;
        String name = XmlUtils.getNodeName(node);
        String text = XmlUtils.getNodeText(startAt, true);

        //modify boolean variables for comments and CDATA
        if (XmlUtils.isComment(node) || XmlUtils.isCDATA(node)) {
            handleName = false;
            handleText = true;
        }
        //modify boolean variables for PI
        if (XmlUtils.isPI(node)) {
            handleName = true;
            handleText = true;
        }
        //modify boolean variables for Text
        if (XmlUtils.isText(node)) {
            handleName = false;
        }

        //matching
        if (searchOptions.ifPresent) {
            if (handleName || handleText) {
                add = true;
            }
        } else if (searchOptions.fullMatch) {
            if (searchOptions.matchCase) {
                if (handleName && name.equals(searchOptions.needle)) {
                    add = true;
                }
                else if (handleText && text.equals(searchOptions.needle)) {
                    add = true;
                }
            } else {
                if (handleName && name.equalsIgnoreCase(searchOptions.needle)) {
                    add = true;
                }
                else if (handleText && text.equalsIgnoreCase(searchOptions.needle)) {
                    add = true;
                }
            }
        } else {
            // Substring search via indexOf. An empty needle gives indexOf 0, so every considered
            // node matches. Case-insensitive mode lowercases the name or text and looks for
            // needleLower: "MyFoo" becomes "myfoo", which contains needleLower "foo".
            if (searchOptions.matchCase) {
                if (handleName && name.indexOf(searchOptions.needle) != -1) {
                    add = true;
                }
                else if (handleText && text.indexOf(searchOptions.needle) != -1) {
                    add = true;
                }
            } else {
                if (handleName && name.toLowerCase().indexOf(searchOptions.needleLower) != -1) {
                    add = true;
                }
                else if (handleText && text.toLowerCase().indexOf(searchOptions.needleLower) != -1) {
                    add = true;
                }
            }
        }

        //further tests for elements (attributes, namespaces)
        if (!add && XmlUtils.isElement(node)) {
            Element element = (Element) node;
            List<Attribute> attributes = element.getAttributes();
            if (attributesMatch(attributes, searchOptions)) {
                add = true;
            }
            if (!add) {
                List<Namespace> namespaces = XmlUtils.getNamespaceDeclarations(element);
                if (namespacesMatch(namespaces, searchOptions)) {
                    add = true;
                }
            }
        }

        //add to search results if found
        if (add) {
            // Each visit adds the node at most once, however many of its parts matched.
            searchResults.add(startAt);
        }


        //search in children
        ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(startAt, om);
        for (FileTreeNode child : children) {
            findElement(child, searchOptions);
        }
    }

    /**
     * In node-type mode, any element with at least one attribute matches if either attribute
     * checkbox is on. Otherwise it returns false, because every test in the loop also needs one of
     * those checkboxes. In needle mode it returns true at the first attribute whose name (tried
     * first) or value matches under the same full-match and case rules as findElement. An empty
     * attribute list gives false.
     */
    private boolean attributesMatch(List<Attribute> attributes, SearchOptions searchOptions) {
        if (searchOptions.ifPresent && attributes.size() > 0 && (searchOptions.findAttributeName || searchOptions.findAttributeText)) {
            return true;
        }
        for (Attribute attribute : attributes) {
            String attrName = XmlUtils.getNodeName(attribute);
            String attrValue = XmlUtils.getValue(attribute);
            if (searchOptions.fullMatch) {
                if (searchOptions.matchCase) {
                    if (searchOptions.findAttributeName && attrName.equals(searchOptions.needle)) {
                        return true;
                    } else if (searchOptions.findAttributeText && attrValue.equals(searchOptions.needle)) {
                        return true;
                    }
                } else {
                    if (searchOptions.findAttributeName && attrName.equalsIgnoreCase(searchOptions.needle)) {
                        return true;
                    } else if (searchOptions.findAttributeText && attrValue.equalsIgnoreCase(searchOptions.needle)) {
                        return true;
                    }
                }
            } else {
                if (searchOptions.matchCase) {
                    if (searchOptions.findAttributeName && attrName.indexOf(searchOptions.needle) != -1) {
                        return true;
                    } else if (searchOptions.findAttributeText && attrValue.indexOf(searchOptions.needle) != -1) {
                        return true;
                    }
                } else {
                    if (searchOptions.findAttributeName && attrName.toLowerCase().indexOf(searchOptions.needleLower) != -1) {
                        return true;
                    } else if (searchOptions.findAttributeText && attrValue.toLowerCase().indexOf(searchOptions.needleLower) != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Prefix and URI are both tested under the single namespace checkbox, with the same full-match
     * and case rules as findElement. For example, needle "schema" in substring mode matches a
     * declaration whose URI contains "schema" even if its prefix does not. An empty declaration
     * list gives false.
     */
    private boolean namespacesMatch(List<Namespace> namespaces, SearchOptions searchOptions) {
        if (!searchOptions.findNamespaces) return false;
        if (searchOptions.ifPresent && namespaces.size() > 0) {
            if (searchOptions.findNamespaces) {
                return true;
            }
        }
        
        for (Namespace namespace : namespaces) {
            String prefix = namespace.getPrefix();
            String uri = namespace.getURI();
            if (searchOptions.fullMatch) {
                if (searchOptions.matchCase) {
                    if (prefix.equals(searchOptions.needle) || uri.equals(searchOptions.needle)) {
                        return true;
                    }
                } else {
                    if (prefix.equalsIgnoreCase(searchOptions.needle) || uri.equalsIgnoreCase(searchOptions.needle)) {
                        return true;
                    }
                }
            } else {
                if (searchOptions.matchCase) {
                    if (prefix.indexOf(searchOptions.needle) != -1 || uri.indexOf(searchOptions.needle) != -1) {
                        return true;
                    }
                } else {
                    if (prefix.toLowerCase().indexOf(searchOptions.needleLower) != -1 || uri.toLowerCase().indexOf(searchOptions.needleLower) != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces name, text and attributes of a tree node based on
     * the search options. The gui is not updated here.
     */
    public void replace(FileTreeNode treeNode, SearchOptions options, String replaceText) {
        // Both flags start false, so node kinds outside the branches below get no name or text
        // replacement.
        boolean handleName = false;
        boolean handleText = false;
        Content node = treeNode.getNode();

        //Find out what to replace
        if (XmlUtils.isComment(node) || XmlUtils.isCDATA(node) || XmlUtils.isText(node)) {
            handleName = false;
            handleText = true;
        } else if (XmlUtils.isElement(node)) {
            handleName = options.findElementName;
            handleText = options.findElementText;
        } else if (XmlUtils.isPI(node)) {
            handleName = true;
            handleText = true;
        }

        //Handle name
        if (handleName) {
            // The old name includes any namespace prefix, and getNewValue is applied to that full
            // string. Every enabled part is passed through getNewValue, not only the part that
            // caused the match.
            String oldName = XmlUtils.getNameWithNamespace(treeNode.getNode());
            String newName = getNewValue(oldName, replaceText, options);
            // No GUI refresh here; replaceTreeNodes refreshes once after all nodes are processed.
            om.getFileTreeManager().renameNode(treeNode, newName, false);
        }

        //Handle text
        if (handleText) {
            String oldText = XmlUtils.getValueOrFirstChild(treeNode.getNode());
            String newText = getNewValue(oldText, replaceText, options);
            om.getFileTreeManager().changeNodeText(treeNode, newText, false);
        }

        //For element nodes, handle attributes
        if (XmlUtils.isElement(node)) {
            boolean handleAttrName = options.findAttributeName;
            boolean handleAttrText = options.findAttributeText;
            List<Attribute> attributes =((Element) node).getAttributes();
            // For each attribute, the name is handled before the value, each only if its checkbox
            // was on at search time.
            for (Attribute attribute : attributes) {
                if (handleAttrName) {
                    String oldAttrName = XmlUtils.getNodeName(attribute);
                    String newAttrName = getNewValue(oldAttrName, replaceText, options);
                    om.getFileTreeManager().renameAttribute(treeNode, attribute, newAttrName, false);
                }
                if (handleAttrText) {
                    String oldAttrValue = XmlUtils.getValue(attribute);
                    String newAttrValue = getNewValue(oldAttrValue, replaceText, options);
                    om.getFileTreeManager().changeAttributeValue(treeNode, attribute, newAttrValue, false);
                }
            }
        }
    }

    /**
     * Used by replace() to get the correct variant of the
     * replace string function, no-regex, case insensitive etc.
     */
    private String getNewValue(String oldValue, String replaceText, SearchOptions options) {
        // The same two flags that chose the comparison in findElement choose the replace variant,
        // so replacement uses the matching mode that found the node.
        if (options.matchCase) {
            if (options.fullMatch) {
                return Utils.replaceFullMatch(oldValue, options.needle, replaceText);
            }  else {
                return StringUtils.replaceAllNoRegex(oldValue, options.needle, replaceText);
            }
        } else {
            if (options.fullMatch) {
                return Utils.replaceFullMatchCaseInsensitive(oldValue, options.needle, replaceText);
            } else {
                return Utils.replaceAllNoRegexCaseInsensitive(oldValue, options.needle, replaceText);
            }
        }
    }

    /**
     * Methods updates the enable and disable state of the replace button
     */
    private void updateReplaceButton() {
        // Enabled only with a non-empty needle and node-type mode off. For example, text "a"
        // enables it, while an empty field or a ticked node-type box disables it.
        jButtonReplace.setEnabled(jTextFieldSearch.getText().length() > 0 && !jCheckBoxIfPresent.isSelected());
    }

    /**
     * Every node gets the options of the last search, and the GUI is updated once at the end
     * rather than after each node. Nodes are processed in list order.
     */
    private void replaceTreeNodes(ArrayList<FileTreeNode> treeNodes, String replaceText) {
        for (FileTreeNode treeNode : treeNodes) {
            replace(treeNode, mainSearchOptions, replaceText);
        }
        om.getFileTreeManager().updateGuiAfterTreeChange();
    }

    /**
     * Creates and lays out all widgets. The captions set here are placeholders that initLang
     * replaces.
     */
    private void initComponents() {

        jPopupMenuContext = new JPopupMenu();
        jMenuItemReplaceAll = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jMenuItemReplaceSelection = new JMenuItem();
        jTabbedPane = new JTabbedPane();
        jPanelSearch = new JPanel();
        jLabelSearchFor = new JLabel();
        jPanel1 = new JPanel();
        jLabelInAttributes = new JLabel();
        jCheckBoxElementName = new JCheckBox();
        jCheckBoxElementText = new JCheckBox();
        jCheckBoxNamespaces = new JCheckBox();
        jLabelInElements = new JLabel();
        jCheckBoxAttributeName = new JCheckBox();
        jCheckBoxAttributeValue = new JCheckBox();
        jLabelNodeTypes = new JLabel();
        jCheckBoxComment = new JCheckBox();
        jCheckBoxCData = new JCheckBox();
        jCheckBoxPI = new JCheckBox();
        jCheckBoxIfPresent = new JCheckBox();
        jPanel2 = new JPanel();
        jButtonSearch = new JButton();
        jTextFieldSearch = new JTextField();
        jCheckBoxFullMatch = new JCheckBox();
        jCheckBoxMatchCase = new JCheckBox();
        jButtonReplace = new JButton();
        jPanelResults = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTableResults = new JTable();

        // Placeholder caption; initLang sets the real one.
        jMenuItemReplaceAll.setText("jMenuItem1");
        jMenuItemReplaceAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemReplaceAllActionPerformed(evt);
            }
        });
        jPopupMenuContext.add(jMenuItemReplaceAll);

        jPopupMenuContext.add(jSeparator1);

        jMenuItemReplaceSelection.setText("jMenuItem1");
        jMenuItemReplaceSelection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemReplaceSelectionActionPerformed(evt);
            }
        });
        jPopupMenuContext.add(jMenuItemReplaceSelection);

        // Only the results table starts in the constructor; everything in this method is created
        // before any of it is configured.
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        jPanelSearch.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 5));
        jPanelSearch.setLayout(new GridBagLayout());

        jLabelSearchFor.setText("SEARCH_FOR");
        // The label takes the first cell of the search tab. weighty 1.0 gives its row the spare
        // vertical space, and NORTHWEST keeps it at the top.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        jPanelSearch.add(jLabelSearchFor, gridBagConstraints);

        // Option grid: column 0 holds element options, column 1 attribute options and column 2
        // node-type options, with the headings in row 0.
        jPanel1.setLayout(new GridBagLayout());

        jLabelInAttributes.setText("IN_ATTRIBUTES");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabelInAttributes, gridBagConstraints);

        // All option checkboxes in this grid start ticked, while node-type mode, match case and
        // full match start unticked.
        jCheckBoxElementName.setSelected(true);
        jCheckBoxElementName.setText("NAME");
        jCheckBoxElementName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxElementName.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 0);
        jPanel1.add(jCheckBoxElementName, gridBagConstraints);

        jCheckBoxElementText.setSelected(true);
        jCheckBoxElementText.setText("TEXT_CONTENT");
        jCheckBoxElementText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxElementText.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(2, 7, 0, 15);
        jPanel1.add(jCheckBoxElementText, gridBagConstraints);

        jCheckBoxNamespaces.setSelected(true);
        jCheckBoxNamespaces.setText("NAME_SPACES");
        jCheckBoxNamespaces.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxNamespaces.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 7, 0, 0);
        jPanel1.add(jCheckBoxNamespaces, gridBagConstraints);

        jLabelInElements.setText("IN_ELEMENTS");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabelInElements, gridBagConstraints);

        jCheckBoxAttributeName.setSelected(true);
        jCheckBoxAttributeName.setText("NAME");
        jCheckBoxAttributeName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxAttributeName.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 0);
        jPanel1.add(jCheckBoxAttributeName, gridBagConstraints);

        jCheckBoxAttributeValue.setSelected(true);
        jCheckBoxAttributeValue.setText("TEXT_CONTENT");
        jCheckBoxAttributeValue.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxAttributeValue.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(2, 7, 0, 15);
        jPanel1.add(jCheckBoxAttributeValue, gridBagConstraints);

        jLabelNodeTypes.setText("IN_NODE_TYPES");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabelNodeTypes, gridBagConstraints);

        jCheckBoxComment.setSelected(true);
        jCheckBoxComment.setText("COMMENT");
        jCheckBoxComment.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxComment.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 7, 0, 0);
        jPanel1.add(jCheckBoxComment, gridBagConstraints);

        jCheckBoxCData.setSelected(true);
        jCheckBoxCData.setText("CDATA");
        jCheckBoxCData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxCData.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 7, 0, 0);
        jPanel1.add(jCheckBoxCData, gridBagConstraints);

        jCheckBoxPI.setSelected(true);
        jCheckBoxPI.setText("PROCESSING_INSTRUCTION");
        jCheckBoxPI.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxPI.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 7, 0, 0);
        jPanel1.add(jCheckBoxPI, gridBagConstraints);

        // Search tab columns: label in cell 0, the field panel at gridx 1, this option grid at
        // gridx 2 and the node-type checkbox at gridx 3.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 15, 0, 0);
        jPanelSearch.add(jPanel1, gridBagConstraints);

        jCheckBoxIfPresent.setText("FIND_NODES_TYPES");
        jCheckBoxIfPresent.setToolTipText("FIND_NODES_TYPES_TT");
        jCheckBoxIfPresent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxIfPresent.setMargin(new Insets(0, 0, 0, 0));
        // Toggling node-type mode enables or disables the needle-related controls.
        jCheckBoxIfPresent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxIfPresentActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanelSearch.add(jCheckBoxIfPresent, gridBagConstraints);

        jPanel2.setLayout(new GridBagLayout());

        jButtonSearch.setText("FIND");
        jButtonSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        jPanel2.add(jButtonSearch, gridBagConstraints);

        // Enter starts a search. keyTyped may run before the typed character reaches the field, so
        // keyReleased repeats the button update with the final text.
        jTextFieldSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldSearchKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                jTextFieldSearchKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                jTextFieldSearchKeyTyped(evt);
            }
        });
        // The field spans both columns of row 0 and stretches horizontally. Below it, match case
        // and the search button share row 1, and full match and the replace button share row 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(jTextFieldSearch, gridBagConstraints);

        jCheckBoxFullMatch.setText("FULL_MATCH");
        jCheckBoxFullMatch.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFullMatch.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        jPanel2.add(jCheckBoxFullMatch, gridBagConstraints);

        jCheckBoxMatchCase.setText("MATCH_CASE");
        jCheckBoxMatchCase.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxMatchCase.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        jPanel2.add(jCheckBoxMatchCase, gridBagConstraints);

        jButtonReplace.setText("REPLACE");
        jButtonReplace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonReplaceActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        jPanel2.add(jButtonReplace, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(0, 7, 0, 0);
        jPanelSearch.add(jPanel2, gridBagConstraints);

        jTabbedPane.addTab("SEARCH", jPanelSearch);

        jPanelResults.setMinimumSize(new Dimension(943, 80));
        jPanelResults.setLayout(new GridBagLayout());

        // Placeholder model with four empty rows and no column names; the constructor replaces it
        // with getSearchResultsModel.
        jTableResults.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        }, new String [] {

        }));
        // A click jumps to the clicked result; a release with the right button opens the context
        // menu.
        jTableResults.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableResultsMouseClicked(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jTableResultsMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTableResults);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 912;
        gridBagConstraints.ipady = 108;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        jPanelResults.add(jScrollPane1, gridBagConstraints);

        jTabbedPane.addTab("SEARCH_RESULTS", jPanelResults);

        // The tab pane stretches in both directions to fill this panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jTabbedPane, GroupLayout.DEFAULT_SIZE, 948, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jTabbedPane, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
        );
    }

    private void jTextFieldSearchKeyPressed(KeyEvent evt) {
        // Reuses the search button handler, which does not read its event, so null is passed.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            jButtonSearchActionPerformed(null);
        }
    }

    private void jCheckBoxIfPresentActionPerformed(ActionEvent evt) {
        //if the "ifPresent" checkbox is selected, search text field,
        //matchcase, fullmatch and replace buttons are not used
        //Therefore disable them for good UI measure
        boolean selected = jCheckBoxIfPresent.isSelected();
        jTextFieldSearch.setEnabled(!selected);
        jCheckBoxMatchCase.setEnabled(!selected);
        jCheckBoxFullMatch.setEnabled(!selected);
        if (selected) {
            // Swaps the match-case caption to another localized text while the box is disabled.
            jCheckBoxMatchCase.setText(L.get("MATCH_CASE_DISABLED"));
        } else {
            jCheckBoxMatchCase.setText(L.get("MATCH_CASE"));
        }
        updateReplaceButton();
    }

    private void jTableResultsMouseClicked(MouseEvent evt) {
        // valueChanged already jumps when the selection changes. This handler also covers a single
        // left click on a row that is already selected, where no selection event fires.
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
            jumpToResult();
        }
    }

    /**
     * Order: search, tell the table its data changed, switch to the results tab, auto-select a
     * lone result, then set the tab title with the count. For example, three matches give a title
     * of "3", a localized text and "'foo'".
     */
    private void jButtonSearchActionPerformed(ActionEvent evt) {
        performSearch(jTextFieldSearch.getText());
        ((AbstractTableModel) jTableResults.getModel()).fireTableDataChanged();
        jTabbedPane.setSelectedComponent(jPanelResults);
        if (searchResults.size() == 1) {
            // Selecting row 0 fires valueChanged, so a single result is also selected in the tree
            // at once.
            jTableResults.setRowSelectionInterval(0, 0);
        }

        //Update results tab title
        if (mainSearchOptions.ifPresent) {
            jTabbedPane.setTitleAt(1, searchResults.size() + " " + L.get("SEARCH_RESULTS_FOR_NODE_TYPES"));
        } else {
            jTabbedPane.setTitleAt(1, searchResults.size() + " " + L.get("SEARCH_RESULTS_NORMAL") + " '" + jTextFieldSearch.getText() + "'");
        }

        //Increase edit action counter for the license
        ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.EDIT_ACTION);
    }

    private void jMenuItemReplaceAllActionPerformed(ActionEvent evt) {
        // A null return means the dialog was cancelled. An empty string is still used as the
        // replacement.
        String text = JOptionPane.showInputDialog(JFrameStart.inst, L.get("REPLACE_WITH"), L.get("REPLACE"), JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            // Replaces in every current result, using the needle of the last search even if the
            // field was edited since then.
            replaceTreeNodes(searchResults, text);
        }
    }

    private void jMenuItemReplaceSelectionActionPerformed(ActionEvent evt) {
        String text = JOptionPane.showInputDialog(JFrameStart.inst, L.get("REPLACE_WITH"), L.get("REPLACE"), JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            ArrayList<FileTreeNode> treeNodes = new ArrayList<FileTreeNode>();
            // Each selected row index is used directly as an index into searchResults.
            for (int row : jTableResults.getSelectedRows()) {
                treeNodes.add(searchResults.get(row));
            }
            replaceTreeNodes(treeNodes, text);
        }
    }

    private void jTableResultsMouseReleased(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON3) {
            // If the row under the pointer is outside the current selection, the selection becomes
            // just that row; otherwise a multi-row selection is kept, so "replace selected" covers
            // all of it.
            int rowNumber = jTableResults.rowAtPoint(evt.getPoint());
            int[] selected = jTableResults.getSelectedRows();
            if (!Utils.arrayContains(selected, rowNumber)) {
                jTableResults.setRowSelectionInterval(rowNumber, rowNumber);
            }
            jPopupMenuContext.show((Component) evt.getSource(), evt.getX(), evt.getY());
        }
    }

    private void jButtonReplaceActionPerformed(ActionEvent evt) {
        // The dialog is pre-filled with the current needle as its initial value.
        String text = (String) JOptionPane.showInputDialog(
            JFrameStart.inst,
            L.get("REPLACE_WITH"),
            L.get("REPLACE"),
            JOptionPane.QUESTION_MESSAGE,
            null,
            null,
            jTextFieldSearch.getText()
        );
        if (text != null) {
            // Reruns the search from the current field and checkboxes first, so mainSearchOptions
            // and searchResults are fresh before everything found is replaced.
            jButtonSearchActionPerformed(null);
            replaceTreeNodes(searchResults, text);
        }
    }

    private void jTextFieldSearchKeyTyped(KeyEvent evt) {
        updateReplaceButton();
    }

    private void jTextFieldSearchKeyReleased(KeyEvent evt) {
        updateReplaceButton();
    }

    /**
     * Every selection change in the results table drives the tree selection.
     */
    public void valueChanged(ListSelectionEvent e) {
        jumpToResult();
    }

    /**
     * No reaction to tree events; the results list changes only when a search runs.
     */
    public void treeNodeSelectedChanged() { }

    public void treeDataChanged() { }


    /**
     * Widgets created in initComponents; all of them are non-null once the constructor has run.
     */
    private JButton jButtonReplace;
    private JButton jButtonSearch;
    private JCheckBox jCheckBoxAttributeName;
    private JCheckBox jCheckBoxAttributeValue;
    private JCheckBox jCheckBoxCData;
    private JCheckBox jCheckBoxComment;
    private JCheckBox jCheckBoxElementName;
    private JCheckBox jCheckBoxElementText;
    private JCheckBox jCheckBoxFullMatch;
    private JCheckBox jCheckBoxIfPresent;
    private JCheckBox jCheckBoxMatchCase;
    private JCheckBox jCheckBoxNamespaces;
    private JCheckBox jCheckBoxPI;
    private JLabel jLabelInAttributes;
    private JLabel jLabelInElements;
    private JLabel jLabelNodeTypes;
    private JLabel jLabelSearchFor;
    private JMenuItem jMenuItemReplaceAll;
    private JMenuItem jMenuItemReplaceSelection;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelResults;
    private JPanel jPanelSearch;
    private JPopupMenu jPopupMenuContext;
    private JScrollPane jScrollPane1;
    private JPopupMenu.Separator jSeparator1;
    private JTabbedPane jTabbedPane;
    private JTable jTableResults;
    private JTextField jTextFieldSearch;
}
