/*
 * Edits six tree-view settings stored in Config and applies them to the trees of every open file
 * tab. The constructor reads each value with its default into the checkboxes and the edit-mode
 * radio group. Ok calls applySettings, which writes the values back as strings and re-renders each
 * tree, then closes the dialog. Cancel closes without writing, so changes made in the panel have
 * no effect until Ok. setDialog must be called before either button is used, because both handlers
 * close the dialog through that field.
 */
package xmleditor.gui;

import javax.swing.BorderFactory;

import xmleditor.ObjectMaster;
import xmleditor.lang.L;
import xmleditor.misc.Config;

/**
 * Settings of the XML tree view (shown in a JDialogSimple). The settings are global (Config)
 * and are applied to the trees of all open files.
 */

public class JPanelTreeConfig extends javax.swing.JPanel {

    /** Config keys, read by JPanelTree.applyTreeRenderSettings */
    public static final String HIGHLIGHT = "TREE_HIGHLIGHT";
    /**
     * The boolean keys are stored as the text "true" or "false" by applySettings; EDIT_MODE holds
     * one of the three values below.
     */
    public static final String SHOW_ICONS = "TREE_SHOW_ICONS";
    public static final String WRAP_LINES = "TREE_WRAP_LINES";
    public static final String SHOW_LINES = "TREE_SHOW_LINES";
    public static final String SHOW_PLUS_MINUS = "TREE_SHOW_PLUS_MINUS";
    public static final String EDIT_MODE = "TREE_EDIT_MODE";

    /** Values of EDIT_MODE */
    public static final String EDIT_MODE_DEFAULT = "normal";
    /**
     * applySettings writes only these three values; any other stored value is read as
     * double-click.
     */
    public static final String EDIT_MODE_SINGLECLICK = "singleclick";
    public static final String EDIT_MODE_DOUBLECLICK = "doubleclick";

    private ObjectMaster om = null;
    /**
     * Null until setDialog runs; both button handlers dereference it.
     */
    private JDialogSimple dialog = null;

    /**
     * Konstruktor
     * @param om ObjectMaster of the file selected
     */
    public JPanelTreeConfig(ObjectMaster om) {
        this.om = om;
        initComponents();
        // Must follow initComponents, because it sets texts on the components created there.
        initLang();

        // Defaults when a key is absent: highlight, wrap lines, show lines and plus/minus are on,
        // icons are off, and the edit mode is double-click.
        jCheckBoxHighlight.setSelected(Config.getBooleanProperty(HIGHLIGHT, true));
        jCheckBoxShowIcons.setSelected(Config.getBooleanProperty(SHOW_ICONS, false));
        jCheckBoxWrapLines.setSelected(Config.getBooleanProperty(WRAP_LINES, true));
        jCheckBoxShowLines.setSelected(Config.getBooleanProperty(SHOW_LINES, true));
        jCheckBoxShowPlusMinus.setSelected(Config.getBooleanProperty(SHOW_PLUS_MINUS, true));
        // Example: the stored text "singleclick" selects the single-click radio; an absent key or
        // an unknown text such as "triple" selects double-click.
        String editMode = Config.getStringProperty(EDIT_MODE, EDIT_MODE_DOUBLECLICK);
        if (editMode.equals(EDIT_MODE_DEFAULT)) {
            jRadioButtonEditModeNormal.setSelected(true);
        } else if (editMode.equals(EDIT_MODE_SINGLECLICK)) {
            jRadioButtonEditModeSingleClick.setSelected(true);
        } else {
            jRadioButtonEditModeDoubleClick.setSelected(true);
        }
    }

    private void initLang() {
        // Indexes 0 to 2 follow the order of addTab in initComponents; reordering the tabs
        // requires changing these indexes.
        jTabbedPane.setTitleAt(0, L.get("TREE_CONFIG_COMMON"));
        jTabbedPane.setTitleAt(1, L.get("TREE_CONFIG_LINES"));
        jTabbedPane.setTitleAt(2, L.get("TREE_CONFIG_EDIT"));
        jCheckBoxHighlight.setText(L.get("HIGHLIGHT"));
        jCheckBoxShowIcons.setText(L.get("SHOW_ICONS"));
        jCheckBoxWrapLines.setText(L.get("WRAP_LINES"));
        jCheckBoxShowLines.setText(L.get("SHOW_LINES"));
        jCheckBoxShowPlusMinus.setText(L.get("SHOW_PLUSMINUS"));
        jPanelEditMode.setBorder(BorderFactory.createTitledBorder(L.get("TREE_EDIT_MODE")));
        jRadioButtonEditModeNormal.setText(L.get("TREE_EDIT_MODE_NORMAL"));
        jRadioButtonEditModeSingleClick.setText(L.get("TREE_EDIT_MODE_SINGLECLICK"));
        jRadioButtonEditModeDoubleClick.setText(L.get("TREE_EDIT_MODE_DOUBLECLICK"));
        // The HTML wrapper lets the label break long text into lines within its fixed 100x48
        // preferred size; plain text would stay on one line and be cut off.
        jLabelInfotext.setText("<html>" + L.get("TREE_CONFIG_INFOTEXT") + "</html>");
        jButtonOk.setText(L.get("OK"));
        jButtonCancel.setText(L.get("CANCEL"));
    }

    /**
     * The dialog showing this panel; Ok and Cancel close it, as ESC does.
     */
    public void setDialog(JDialogSimple dialog) {
        this.dialog = dialog;
        // Done here rather than in the constructor, because the dialog only exists once it is
        // passed in.
        dialog.exitOnEscape();
    }

    private void applySettings() {
        // Writes directly into Config.properties, turning each boolean into "true" or "false" by
        // string concatenation.
        Config.properties.setProperty(HIGHLIGHT, jCheckBoxHighlight.isSelected() + "");
        Config.properties.setProperty(SHOW_ICONS, jCheckBoxShowIcons.isSelected() + "");
        Config.properties.setProperty(WRAP_LINES, jCheckBoxWrapLines.isSelected() + "");
        Config.properties.setProperty(SHOW_LINES, jCheckBoxShowLines.isSelected() + "");
        Config.properties.setProperty(SHOW_PLUS_MINUS, jCheckBoxShowPlusMinus.isSelected() + "");
        // Starts at double-click and is overridden by the first selected radio, mirroring how the
        // constructor maps values to radios.
        String editMode = EDIT_MODE_DOUBLECLICK;
        if (jRadioButtonEditModeNormal.isSelected()) {
            editMode = EDIT_MODE_DEFAULT;
        } else if (jRadioButtonEditModeSingleClick.isSelected()) {
            editMode = EDIT_MODE_SINGLECLICK;
        }
        Config.properties.setProperty(EDIT_MODE, editMode);

        // Every open file tab is updated, not only the one this panel was opened for. The settings
        // are stored first so these calls see the new values. For each tree, the render settings
        // are applied, the UI is updated, all nodes from the root are marked, and finally the tree
        // is updated.
        for (JPanelFile file : om.jFrameStart.getJPanelFiletabs().getFilePanes()) {
            JPanelTree tree = file.om.getJPanelTree();
            tree.applyTreeRenderSettings();
            tree.updateTreeUI();
            tree.makeDirtyAll(file.om.getFileTreeManager().getRootTreeNode());
            tree.updateTree();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroupEditMode = new javax.swing.ButtonGroup();
        jTabbedPane = new javax.swing.JTabbedPane();
        jPanelCommon = new javax.swing.JPanel();
        jCheckBoxHighlight = new javax.swing.JCheckBox();
        jCheckBoxShowIcons = new javax.swing.JCheckBox();
        jCheckBoxWrapLines = new javax.swing.JCheckBox();
        jPanelLines = new javax.swing.JPanel();
        jCheckBoxShowLines = new javax.swing.JCheckBox();
        jCheckBoxShowPlusMinus = new javax.swing.JCheckBox();
        jPanelEdit = new javax.swing.JPanel();
        jPanelEditMode = new javax.swing.JPanel();
        jRadioButtonEditModeNormal = new javax.swing.JRadioButton();
        jRadioButtonEditModeSingleClick = new javax.swing.JRadioButton();
        jRadioButtonEditModeDoubleClick = new javax.swing.JRadioButton();
        jPanelBottom = new javax.swing.JPanel();
        jLabelInfotext = new javax.swing.JLabel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonOk = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // The three checkboxes stack in column 0. The last one has weighty 1.0 and a NORTHWEST
        // anchor, so extra height goes below it and the group stays at the top.
        jPanelCommon.setLayout(new java.awt.GridBagLayout());

        jCheckBoxHighlight.setText("HIGHLIGHT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelCommon.add(jCheckBoxHighlight, gridBagConstraints);

        jCheckBoxShowIcons.setText("SHOW_ICONS");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelCommon.add(jCheckBoxShowIcons, gridBagConstraints);

        jCheckBoxWrapLines.setText("WRAP_LINES");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 8, 8);
        jPanelCommon.add(jCheckBoxWrapLines, gridBagConstraints);

        jTabbedPane.addTab("TREE_CONFIG_COMMON", jPanelCommon);

        // Same stacking as the common tab: the last checkbox absorbs the extra height.
        jPanelLines.setLayout(new java.awt.GridBagLayout());

        jCheckBoxShowLines.setText("SHOW_LINES");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelLines.add(jCheckBoxShowLines, gridBagConstraints);

        jCheckBoxShowPlusMinus.setText("SHOW_PLUSMINUS");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 8, 8);
        jPanelLines.add(jCheckBoxShowPlusMinus, gridBagConstraints);

        jTabbedPane.addTab("TREE_CONFIG_LINES", jPanelLines);

        jPanelEdit.setLayout(new java.awt.GridBagLayout());

        jPanelEditMode.setBorder(javax.swing.BorderFactory.createTitledBorder("TREE_EDIT_MODE"));
        jPanelEditMode.setLayout(new java.awt.GridBagLayout());

        // The group makes the three edit-mode radios mutually exclusive; the constructor always
        // selects one of them.
        buttonGroupEditMode.add(jRadioButtonEditModeNormal);
        jRadioButtonEditModeNormal.setText("TREE_EDIT_MODE_NORMAL");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 8);
        jPanelEditMode.add(jRadioButtonEditModeNormal, gridBagConstraints);

        buttonGroupEditMode.add(jRadioButtonEditModeSingleClick);
        jRadioButtonEditModeSingleClick.setText("TREE_EDIT_MODE_SINGLECLICK");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEditMode.add(jRadioButtonEditModeSingleClick, gridBagConstraints);

        buttonGroupEditMode.add(jRadioButtonEditModeDoubleClick);
        jRadioButtonEditModeDoubleClick.setText("TREE_EDIT_MODE_DOUBLECLICK");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 8);
        jPanelEditMode.add(jRadioButtonEditModeDoubleClick, gridBagConstraints);

        // The titled edit-mode box fills the width and stays at the top of its tab because of its
        // NORTH anchor and weighty.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelEdit.add(jPanelEditMode, gridBagConstraints);

        jTabbedPane.addTab("TREE_CONFIG_EDIT", jPanelEdit);

        add(jTabbedPane, java.awt.BorderLayout.CENTER);

        jPanelBottom.setLayout(new java.awt.BorderLayout());

        // Placeholder; initLang replaces it with HTML-wrapped text.
        jLabelInfotext.setText("TREE_CONFIG_INFOTEXT");
        jLabelInfotext.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 0, 8));
        jLabelInfotext.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // A fixed preferred height of 48 keeps the info text from growing the dialog; longer text
        // is cut off.
        jLabelInfotext.setPreferredSize(new java.awt.Dimension(100, 48));
        jPanelBottom.add(jLabelInfotext, java.awt.BorderLayout.CENTER);

        // Right-aligned row; both buttons share the 87x23 preferred size so they have equal width.
        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonOk.setText("OK");
        jButtonOk.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonOk);

        jButtonCancel.setText("CANCEL");
        jButtonCancel.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonCancel);

        jPanelBottom.add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        add(jPanelBottom, java.awt.BorderLayout.SOUTH);
    }//GEN-END:initComponents

    /**
     * Writes and applies the settings before closing, so the trees are already re-rendered when
     * the dialog disappears.
     */
    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        applySettings();
        dialog.closeAndDispose();
    }//GEN-LAST:event_jButtonOkActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Closes without writing anything; the checkbox and radio states are discarded with the
        // dialog.
        dialog.closeAndDispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupEditMode;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JCheckBox jCheckBoxHighlight;
    private javax.swing.JCheckBox jCheckBoxShowIcons;
    private javax.swing.JCheckBox jCheckBoxShowLines;
    private javax.swing.JCheckBox jCheckBoxShowPlusMinus;
    private javax.swing.JCheckBox jCheckBoxWrapLines;
    private javax.swing.JLabel jLabelInfotext;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelCommon;
    private javax.swing.JPanel jPanelEdit;
    private javax.swing.JPanel jPanelEditMode;
    private javax.swing.JPanel jPanelLines;
    private javax.swing.JRadioButton jRadioButtonEditModeDoubleClick;
    private javax.swing.JRadioButton jRadioButtonEditModeNormal;
    private javax.swing.JRadioButton jRadioButtonEditModeSingleClick;
    private javax.swing.JTabbedPane jTabbedPane;
    // End of variables declaration//GEN-END:variables
}
