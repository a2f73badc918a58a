/*
 * Swing panel that shows and edits the name and text of the tree nodes selected in the tree panel
 * reached through the ObjectMaster. The constructor registers the panel on `om` and as a tree
 * listener, so every selection change calls `refresh`, which loads the selected nodes into the
 * name field and text area through the `Utils` and `HighLevelUtils` helpers. Key releases in
 * either field write the edit back to all selected nodes, and the path label is rebuilt after each
 * rename. Radio buttons pick the edit mode, but `getEditMode` prefers an override set through
 * `setModeNextOperation`. The fields `nameHasFocus` and `treeNodesSelectedOnLastRefresh` together
 * decide whether a refresh may overwrite what the user is typing in the name field.
 */
package xmleditor.gui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;

import org.jdom2.Content;

import xmleditor.ObjectMaster;
import xmleditor.interfaces.ITreeListener;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.HighLevelUtils;
import xmleditor.misc.Utils;
import xmleditor.tree.CompletionListHandler;
import xmleditor.tree.FileTreeManagerMisc;
import xmleditor.tree.FileTreeNode;

public class JPanelEdit extends javax.swing.JPanel implements ITreeListener
  {
  /**
   * Shared hub: the constructor stores this panel into `om.jPanelEdit`, and the methods read the
   * tree panel, file panel and file tree manager from it.
   */
  ObjectMaster     om                               = null;
  /**
   * Mode values returned by `getModeSelected` and `getEditMode`; -1 in either method means no
   * mode.
   */
  public static final int      MODE_NAME                       = 0;
  public static final int      MODE_TEXT                       = 1;
  public static final int      MODE_BOTH                       = 2;
  /**
   * -1 means no override; any other value is returned by `getEditMode` in place of the radio
   * button selection until it is set back to -1.
   */
  private int      modeNextOperation               = -1;
  /**
   * Set and cleared by the name field's focus handlers; `refresh` reads it so that an unchanged
   * selection does not overwrite text the user is typing.
   */
  boolean          nameHasFocus                    = false;
  CompletionListHandler completionListHandler      = null;
  /**
   * Selection seen by the previous `refresh`; the next refresh compares against it to tell a new
   * selection from a repeated notification.
   */
  ArrayList <FileTreeNode> treeNodesSelectedOnLastRefresh = new ArrayList <FileTreeNode> ();
  /**
   * Components whose focus gain tells the file panel to switch to edit focus traversal;
   * `getFocusTraversalComponents` hands out this same list.
   */
  ArrayList <Component> focusTraversalComponents = new ArrayList <Component> ();
  
  /** Creates new form JPanelEdit */
  public JPanelEdit(ObjectMaster om)
    {
    // Must run first, because every following line uses components created here, which are null
    // before it.
    initComponents();
    this.om = om;
    this.om.jPanelEdit = this;
    // Attaches completion to the name field, so it depends on `initComponents` having created that
    // field.
    completionListHandler = new CompletionListHandler(JFrameStart.inst, om, jTextFieldName, true);
    // From here on, each selection change in the tree reaches `treeNodeSelectedChanged` and thus
    // `refresh`.
    om.addTreeListener(this);
    // Replaces the key strings that `initComponents` sets as placeholder texts with their
    // localized values.
    initLang();
    initFocusGainedListeners();
    // The property defaults to true when absent; the text area's wrap is then copied from the menu
    // item so the two agree, and the menu handler writes the property back on each toggle.
    jCheckBoxMenuItemLineWrap.setSelected(Config.getBooleanProperty("WRAP_LINES_PANEL_EDIT", true));
    jTextAreaText.setLineWrap(jCheckBoxMenuItemLineWrap.isSelected());
    }
  
  /**
   * Overwrites each placeholder label with `L.get` on its key; for example, the drag-and-drop box,
   * created with the text "DD_ACT", receives the text for "DRAP_AND_DROP_ACTIVATED".
   */
  private void initLang()
    {
    jPanelEditMode.setBorder(BorderFactory.createTitledBorder(L.get("EDIT_MODE_TREE")));
    jPanelContent.setBorder(BorderFactory.createTitledBorder(L.get("NAME_AND_CONTENT")));
    jRadioButtonModeName.setText(L.get("NAME"));
    jRadioButtonModeName.setToolTipText(L.get("EDIT_MODE_NAME_TT"));
    jRadioButtonModeText.setText(L.get("TEXT"));
    jRadioButtonModeText.setToolTipText(L.get("EDIT_MODE_TEXT_TT"));
    jRadioButtonModeBoth.setText(L.get("EDIT_MODE_BOTH"));
    jRadioButtonModeBoth.setToolTipText(L.get("EDIT_MODE_BOTH_TT"));
    jCheckBoxEditEnabled.setText(L.get("EDIT_ACTIVATED"));
    jCheckBoxEditEnabled.setToolTipText(L.get("EDIT_ACTIVATED_TT"));
    jCheckBoxDragDropEnabled.setText(L.get("DRAP_AND_DROP_ACTIVATED"));
    jCheckBoxDragDropEnabled.setToolTipText(L.get("DRAP_AND_DROP_ACTIVATED_TT"));
    jButtonNodeType.setToolTipText(L.get("CHANGE_NODE_TYPE_TT"));
    jCheckBoxMenuItemLineWrap.setText(L.get("WRAP_LINES"));
    jMenuItemToClipboard.setText(L.get("COPY_NODE_PATH_TO_CLIPBOARD"));
    jMenuItemToClipboard.setToolTipText(L.get("COPY_NODE_PATH_TO_CLIPBOARD_TT"));
    }

  private void initFocusGainedListeners()
    {
    // One listener instance is shared by all seven components below; it only reacts to focus gain.
    FocusListener l = new FocusListener()
      {
      @Override
      public void focusGained(FocusEvent e)
        {
        om.jPanelFile.setEditFocusTraversal();
        }

      @Override
      public void focusLost(FocusEvent e)
        {
        }
      };

    // Mode controls first, then the two editing fields; the list is returned as is by
    // `getFocusTraversalComponents`.
    focusTraversalComponents.add(jRadioButtonModeName);
    focusTraversalComponents.add(jRadioButtonModeText);
    focusTraversalComponents.add(jRadioButtonModeBoth);
    focusTraversalComponents.add(jCheckBoxEditEnabled);
    focusTraversalComponents.add(jCheckBoxDragDropEnabled);
    
    focusTraversalComponents.add(jTextFieldName);
    focusTraversalComponents.add(jTextAreaText);

    for (Component curr : focusTraversalComponents)
      curr.addFocusListener(l);
    }
  
  /**
   * The check box starts selected, so editing counts as enabled until the user clears it.
   */
  public boolean getEditEnabled()
    {
    return jCheckBoxEditEnabled.isSelected();
    }
  
  /**
   * Example: with the Text radio selected (1), after `setModeNextOperation(MODE_NAME)` this
   * returns 0 until the override is reset to -1.
   */
  public int getEditMode()
    {
    if (modeNextOperation != -1)
      return modeNextOperation;
    else
      {
      return getModeSelected();
      }
    }
  
  /**
   * The three radios share one ButtonGroup, so at most one is selected; Text is preselected, and
   * -1 comes back only when none is selected.
   */
  public int getModeSelected()
    {
    if (jRadioButtonModeName.isSelected())
      return MODE_NAME;
    else
    if (jRadioButtonModeText.isSelected())
      return MODE_TEXT;
    else
    if (jRadioButtonModeBoth.isSelected())
      return MODE_BOTH;
    else
      return -1;
    }
  
  public void setTextareaEnabled(boolean enabled)
    {
    jTextAreaText.setEnabled(enabled);
    }

  /**
   * Shows the full path only when exactly one node is selected; with zero or several nodes, or no
   * tree panel, the path stays empty.
   */
  public void updateCurrNodePath()
    {
    String path = "";
    if (om.getJPanelTree() != null)
      {
      ArrayList <FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();

      if (treeNodes.size() == 1) // Only when exactly ONE node is selected
        {
        FileTreeNode treeNode = treeNodes.get(0);
        path = FileTreeManagerMisc.getFullPath(treeNode, om.getFileTreeManager());
        }
      }

    // An empty path becomes a single space, matching the label's initial text, so the label never
    // holds empty text.
    if (path.length() == 0)
      path = " ";

    jLabelCurrNode.setText(path);
    // The tooltip is HTML: the path, a line break, then the localized right-click hint.
    jLabelCurrNode.setToolTipText("<html>"+path+"<br>"+L.get("RIGHT_CLICK_FOR_MENU")+"</html>");
    }

  /**
   * Reloads both fields from the current selection. With `force` false it leaves a focused name
   * field alone when the selection has not changed.
   */
  public void refresh(boolean force)
    {
    // The tree panel is dereferenced here, before the null check below, so it must exist whenever
    // `refresh` runs.
    ArrayList <FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
    // `ArrayList.equals` compares element by element in order, so the same nodes in a different
    // order count as a new selection.
    boolean newSelection = !treeNodes.equals(treeNodesSelectedOnLastRefresh);
    treeNodesSelectedOnLastRefresh = treeNodes;

    // Returns early only when all three hold: same selection, not forced, and the name field
    // focused. For example, a repeated selection event while the user types a name keeps the typed
    // text.
    if (!newSelection && !force && nameHasFocus)
      return; // Don't refresh the field if the user has focus.
    
    boolean nodeSelected = false;

    if (om.getJPanelTree() != null)
      {
      treeNodesSelectedOnLastRefresh = treeNodes;
      // `newSelection` is passed on so the helpers know whether the fields are being loaded for
      // different nodes.
      Utils.updateFieldNodeNames(jTextFieldName, treeNodes, newSelection);
      Utils.updateFieldNodeValues(jTextAreaText, treeNodes, newSelection);
      HighLevelUtils.updateTextFieldBackground(jTextFieldName, treeNodes);
      HighLevelUtils.updateTextFieldValue(jTextAreaText, null, treeNodes);
      Utils.updateButtonNodeType(om, jButtonNodeType);

      // One or more selected nodes count as a selection.
      if (treeNodes.size() > 0)
        nodeSelected = true;

      updateCurrNodePath();
      }

    // A disabled panel is treated as having nothing selected, so the fields get cleared below.
    if (!isEnabled()) // Fields completely out
      nodeSelected = false;

    // Clears and disables both fields; this method itself never re-enables them.
    if (!nodeSelected)
      {
      jTextFieldName.setEnabled(false);
      jTextAreaText.setEnabled(false);
      jTextFieldName.setText("");
      jTextAreaText.setText("");
      }
    }

  /**
   * Applies the name field's text to every selected node, then rebuilds the path label so it
   * reflects the renamed node.
   */
  public void updateNodeName()
    {
    HighLevelUtils.changeNodeName(om, jTextFieldName, om.getJPanelTree().getSelectedTreeNodes());
    updateCurrNodePath();
    }


  /**
   * Returns the field itself, so changes by the caller affect this panel's list.
   */
  public ArrayList<Component> getFocusTraversalComponents()
    {
  return focusTraversalComponents;
    }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Texts set in this method are localization keys; `initLang` replaces them after construction.
    buttonGroupEditMode = new javax.swing.ButtonGroup();
    jPopupMenuToggleLineWrap = new javax.swing.JPopupMenu();
    jCheckBoxMenuItemLineWrap = new javax.swing.JCheckBoxMenuItem();
    jPopupMenuNodePath = new javax.swing.JPopupMenu();
    jMenuItemToClipboard = new javax.swing.JMenuItem();
    jPanelContent = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    jTextAreaText = new javax.swing.JTextArea();
    jLabelCurrNode = new javax.swing.JLabel();
    jTextFieldName = new javax.swing.JTextField();
    jButtonNodeType = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    jPanelEditMode = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jRadioButtonModeBoth = new javax.swing.JRadioButton();
    jCheckBoxDragDropEnabled = new javax.swing.JCheckBox();
    jPanel4 = new javax.swing.JPanel();
    jCheckBoxEditEnabled = new javax.swing.JCheckBox();
    jRadioButtonModeText = new javax.swing.JRadioButton();
    jRadioButtonModeName = new javax.swing.JRadioButton();

    jCheckBoxMenuItemLineWrap.setText("WRAP_LINES");
    jCheckBoxMenuItemLineWrap.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCheckBoxMenuItemLineWrapActionPerformed(evt);
      }
    });
    jPopupMenuToggleLineWrap.add(jCheckBoxMenuItemLineWrap);

    jMenuItemToClipboard.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
    jMenuItemToClipboard.setText("COPY_NODE_PATH_TO_CLIPBOARD");
    jMenuItemToClipboard.setToolTipText("COPY_NODE_PATH_TO_CLIPBOARD_TT");
    jMenuItemToClipboard.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItemToClipboardActionPerformed(evt);
      }
    });
    jPopupMenuNodePath.add(jMenuItemToClipboard);

    setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
    setLayout(new java.awt.GridBagLayout());

    jPanelContent.setBorder(javax.swing.BorderFactory.createTitledBorder("NAME_AND_CONTENT"));
    jPanelContent.setLayout(new java.awt.GridBagLayout());

    jScrollPane1.setMinimumSize(new java.awt.Dimension(24, 20));

    jTextAreaText.setColumns(20);
    jTextAreaText.setFont(new java.awt.Font("Tahoma", 0, 11));
    jTextAreaText.setRows(1);
    jTextAreaText.setMargin(new java.awt.Insets(2, 3, 2, 3));
    // A right click opens the line-wrap popup, and a key release pushes the text into the selected
    // nodes.
    jTextAreaText.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jTextAreaTextMouseClicked(evt);
      }
    });
    jTextAreaText.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        jTextAreaTextKeyReleased(evt);
      }
      public void keyTyped(java.awt.event.KeyEvent evt) {
        jTextAreaTextKeyTyped(evt);
      }
    });
    jScrollPane1.setViewportView(jTextAreaText);

    // Content grid: name field and type button on the top row, text area in row 1 spanning two
    // columns, path label in row 2, and the spacer panel in column 2 spanning all three rows.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 8, 0, 6);
    jPanelContent.add(jScrollPane1, gridBagConstraints);

    jLabelCurrNode.setText(" ");
    jLabelCurrNode.setMinimumSize(new java.awt.Dimension(5, 14));
    // The path label's popup opens on mouse release, from `jLabelCurrNodeMouseReleased`.
    jLabelCurrNode.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        jLabelCurrNodeMouseReleased(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 8, 5, 6);
    jPanelContent.add(jLabelCurrNode, gridBagConstraints);

    jTextFieldName.setMargin(new java.awt.Insets(1, 3, 1, 3));
    jTextFieldName.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        jTextFieldNameFocusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        jTextFieldNameFocusLost(evt);
      }
    });
    jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        jTextFieldNameKeyReleased(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 8, 0, 0);
    jPanelContent.add(jTextFieldName, gridBagConstraints);

    jButtonNodeType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_node_type.gif"))); // NOI18N
    jButtonNodeType.setToolTipText("CHANGE_NODE_TYPE_TT");
    jButtonNodeType.setMargin(new java.awt.Insets(1, 1, 1, 1));
    jButtonNodeType.setPreferredSize(new java.awt.Dimension(28, 25));
    jButtonNodeType.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonNodeTypeActionPerformed(evt);
      }
    });
    jButtonNodeType.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jButtonNodeTypeMouseClicked(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 6);
    jPanelContent.add(jButtonNodeType, gridBagConstraints);

    // A 1-pixel-wide spacer with height 90 gives the content area a minimum height even when the
    // text area is small.
    jPanel3.setMinimumSize(new java.awt.Dimension(1, 90));
    jPanel3.setPreferredSize(new java.awt.Dimension(1, 90));

    org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(0, 1, Short.MAX_VALUE)
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(0, 155, Short.MAX_VALUE)
    );

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    jPanelContent.add(jPanel3, gridBagConstraints);

    // The content panel sits in row 1 and takes all extra space in both directions; the edit-mode
    // panel in row 0 only stretches horizontally.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
    add(jPanelContent, gridBagConstraints);

    jPanelEditMode.setBorder(javax.swing.BorderFactory.createTitledBorder("EDIT_MODE_TREE"));
    jPanelEditMode.setLayout(new java.awt.GridBagLayout());

    jPanel2.setLayout(new java.awt.GridBagLayout());

    // All three mode radios join `buttonGroupEditMode`, which keeps their selection exclusive.
    buttonGroupEditMode.add(jRadioButtonModeBoth);
    jRadioButtonModeBoth.setText("EDIT_MODE_BOTH");
    jRadioButtonModeBoth.setToolTipText("EDIT_MODE_BOTH_TT");
    jRadioButtonModeBoth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel2.add(jRadioButtonModeBoth, gridBagConstraints);

    // Drag and drop starts selected, as does editing below; the tree panel is only told about
    // these states when the user toggles them.
    jCheckBoxDragDropEnabled.setSelected(true);
    jCheckBoxDragDropEnabled.setText("DD_ACT");
    jCheckBoxDragDropEnabled.setToolTipText("DRAP_AND_DROP_ACTIVATED_TT");
    jCheckBoxDragDropEnabled.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxDragDropEnabled.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jCheckBoxDragDropEnabled.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jCheckBoxDragDropEnabled.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCheckBoxDragDropEnabledActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    jPanel2.add(jCheckBoxDragDropEnabled, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(7, 6, 4, 4);
    jPanelEditMode.add(jPanel2, gridBagConstraints);

    jPanel4.setLayout(new java.awt.GridBagLayout());

    jCheckBoxEditEnabled.setSelected(true);
    jCheckBoxEditEnabled.setText("EDIT_ACTIVATED");
    jCheckBoxEditEnabled.setToolTipText("EDIT_ACTIVATED_TT");
    jCheckBoxEditEnabled.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBoxEditEnabled.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jCheckBoxEditEnabled.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jCheckBoxEditEnabled.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCheckBoxEditEnabledActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    jPanel4.add(jCheckBoxEditEnabled, gridBagConstraints);

    buttonGroupEditMode.add(jRadioButtonModeText);
    jRadioButtonModeText.setSelected(true);
    jRadioButtonModeText.setText("TEXT");
    jRadioButtonModeText.setToolTipText("EDIT_MODE_TEXT_TT");
    jRadioButtonModeText.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
    jPanel4.add(jRadioButtonModeText, gridBagConstraints);

    buttonGroupEditMode.add(jRadioButtonModeName);
    jRadioButtonModeName.setText("NAME");
    jRadioButtonModeName.setToolTipText("EDIT_MODE_NAME_TT");
    jRadioButtonModeName.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel4.add(jRadioButtonModeName, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 4);
    jPanelEditMode.add(jPanel4, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    add(jPanelEditMode, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Copies the label text as shown; with no single node selected, that text is the single space
   * set by `updateCurrNodePath`.
   */
  private void jMenuItemToClipboardActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jMenuItemToClipboardActionPerformed
  {//GEN-HEADEREND:event_jMenuItemToClipboardActionPerformed
  Utils.setClipboard(jLabelCurrNode.getText());
  }//GEN-LAST:event_jMenuItemToClipboardActionPerformed

  private void jLabelCurrNodeMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jLabelCurrNodeMouseReleased
  {//GEN-HEADEREND:event_jLabelCurrNodeMouseReleased
  // BUTTON3 is the right mouse button; the popup opens at the release point relative to the label.
  if (evt.getButton() == MouseEvent.BUTTON3) // Right button
    jPopupMenuNodePath.show((Component) evt.getSource(), evt.getX(), evt.getY());
  }//GEN-LAST:event_jLabelCurrNodeMouseReleased

  private void jCheckBoxMenuItemLineWrapActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxMenuItemLineWrapActionPerformed
  {//GEN-HEADEREND:event_jCheckBoxMenuItemLineWrapActionPerformed
  // Applies the new wrap state and stores it as the string "true" or "false" under the key the
  // constructor reads.
  jTextAreaText.setLineWrap(jCheckBoxMenuItemLineWrap.isSelected());
  Config.properties.setProperty("WRAP_LINES_PANEL_EDIT", jCheckBoxMenuItemLineWrap.isSelected() + "");
  }//GEN-LAST:event_jCheckBoxMenuItemLineWrapActionPerformed

  private void jTextAreaTextMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jTextAreaTextMouseClicked
  {//GEN-HEADEREND:event_jTextAreaTextMouseClicked
  if (evt.getButton() == MouseEvent.BUTTON3) // Right button
    {
    // Syncs the check item with the area's actual wrap state before showing the menu.
    jCheckBoxMenuItemLineWrap.setSelected(jTextAreaText.getLineWrap());
    jPopupMenuToggleLineWrap.show((Component) evt.getSource(), evt.getX(), evt.getY());
    }

  }//GEN-LAST:event_jTextAreaTextMouseClicked

  /**
   * Cleared here so later refreshes may again overwrite the name field.
   */
  private void jTextFieldNameFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldNameFocusLost
  {//GEN-HEADEREND:event_jTextFieldNameFocusLost
  nameHasFocus = false;
  }//GEN-LAST:event_jTextFieldNameFocusLost

  /**
   * Set here so `refresh` can skip overwriting the field while the user edits it.
   */
  private void jTextFieldNameFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldNameFocusGained
  {//GEN-HEADEREND:event_jTextFieldNameFocusGained
  nameHasFocus = true;
  }//GEN-LAST:event_jTextFieldNameFocusGained

  private void jTextAreaTextKeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextAreaTextKeyTyped
  {//GEN-HEADEREND:event_jTextAreaTextKeyTyped
  }//GEN-LAST:event_jTextAreaTextKeyTyped

  /**
   * Forwards the check box state to the tree panel each time it is toggled.
   */
  private void jCheckBoxDragDropEnabledActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxDragDropEnabledActionPerformed
  {//GEN-HEADEREND:event_jCheckBoxDragDropEnabledActionPerformed
  boolean selected = jCheckBoxDragDropEnabled.isSelected();
  om.getJPanelTree().setDragDropEnabled(selected);
  }//GEN-LAST:event_jCheckBoxDragDropEnabledActionPerformed

  /**
   * Clearing this check box also disables the three mode radios; their selection is kept, so
   * `getModeSelected` still returns the last mode.
   */
  private void jCheckBoxEditEnabledActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCheckBoxEditEnabledActionPerformed
  {//GEN-HEADEREND:event_jCheckBoxEditEnabledActionPerformed
  boolean selected = jCheckBoxEditEnabled.isSelected();
  om.getJPanelTree().setEditable(selected);
  jRadioButtonModeName.setEnabled(selected);
  jRadioButtonModeText.setEnabled(selected);
  jRadioButtonModeBoth.setEnabled(selected);
  }//GEN-LAST:event_jCheckBoxEditEnabledActionPerformed

  /**
   * Handled as a mouse click, and mouse listeners still fire on a disabled Swing button, hence the
   * enabled check.
   */
  private void jButtonNodeTypeMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonNodeTypeMouseClicked
    {//GEN-HEADEREND:event_jButtonNodeTypeMouseClicked
    if (!jButtonNodeType.isEnabled())
      return;

    ArrayList <FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();

    if (treeNodes.isEmpty())
      return;

    // Resets the preselected type first, so with several selected nodes the popup shows none; with
    // exactly one, that node's content preselects its type.
    om.jPanelFile.jPopupMenuNodeTypeHelper.setTypeSelectedNull();

    if (treeNodes.size() == 1) // Only one node selected
      {
      FileTreeNode treeNode = treeNodes.get(0);
      Content node = treeNode.getNode();
      om.jPanelFile.jPopupMenuNodeTypeHelper.setTypeSelected(node);
      }

    om.jPanelFile.jPopupMenuNodeTypeHelper.show(evt);
    }//GEN-LAST:event_jButtonNodeTypeMouseClicked

  private void jButtonNodeTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonNodeTypeActionPerformed
    {//GEN-HEADEREND:event_jButtonNodeTypeActionPerformed
    }//GEN-LAST:event_jButtonNodeTypeActionPerformed

/**
 * Key events that `Utils.isEditKeyEvent` flags are skipped; any other key release renames the
 * selected nodes at once.
 */
private void jTextFieldNameKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextFieldNameKeyReleased
  {//GEN-HEADEREND:event_jTextFieldNameKeyReleased
  if (Utils.isEditKeyEvent(evt))
    return;

  updateNodeName();
  }//GEN-LAST:event_jTextFieldNameKeyReleased

private void jTextAreaTextKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_jTextAreaTextKeyReleased
  {//GEN-HEADEREND:event_jTextAreaTextKeyReleased
  if (Utils.isEditKeyEvent(evt))
    return;

  // The caret is saved because `changeNodesText` may replace the area's text. It is then clamped
  // into the range 0 to text length, since `setCaretPosition` rejects positions outside it. For
  // example, caret 12 with text shortened to 8 characters goes to 8.
  int caretPos = jTextAreaText.getCaretPosition();
  HighLevelUtils.changeNodesText(JFrameStart.inst, om, jTextAreaText, om.getJPanelTree().getSelectedTreeNodes());
  if (caretPos < 0)
    caretPos = 0;

  if (caretPos > jTextAreaText.getText().length())
    caretPos = jTextAreaText.getText().length();

  jTextAreaText.setCaretPosition(caretPos);

  }//GEN-LAST:event_jTextAreaTextKeyReleased

  /**
   * Refreshes without forcing, so a focused name field keeps its text when the selection itself is
   * unchanged.
   */
  @Override
  public void treeNodeSelectedChanged()
    {
    refresh(false);
    }

  /**
   * Tree data changes trigger nothing here; only selection changes reload the fields.
   */
  @Override
  public void treeDataChanged()
    {
    }
  
  /**
   * Passing -1 makes `getEditMode` follow the radio buttons again.
   */
  public void setModeNextOperation(int modeNextOperation)
    {
    this.modeNextOperation = modeNextOperation;
    }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroupEditMode;
  private javax.swing.JButton jButtonNodeType;
  private javax.swing.JCheckBox jCheckBoxDragDropEnabled;
  private javax.swing.JCheckBox jCheckBoxEditEnabled;
  private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemLineWrap;
  private javax.swing.JLabel jLabelCurrNode;
  private javax.swing.JMenuItem jMenuItemToClipboard;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanelContent;
  private javax.swing.JPanel jPanelEditMode;
  private javax.swing.JPopupMenu jPopupMenuNodePath;
  private javax.swing.JPopupMenu jPopupMenuToggleLineWrap;
  private javax.swing.JRadioButton jRadioButtonModeBoth;
  private javax.swing.JRadioButton jRadioButtonModeName;
  private javax.swing.JRadioButton jRadioButtonModeText;
  private javax.swing.JScrollPane jScrollPane1;
  /**
   * Unlike the other generated components, this text area is public.
   */
  public javax.swing.JTextArea jTextAreaText;
  private javax.swing.JTextField jTextFieldName;
  // End of variables declaration//GEN-END:variables
  }
