/*
 * Modal dialog that shows the namespace declarations of one element in a read-only table and
 * changes them through the FileTreeManager of the ObjectMaster. updateTable rebuilds the table
 * rows and the namespaces list together after every action, so a selected row index always points
 * to the matching list entry. Add and edit reuse one form panel inside an option pane and loop
 * until the input passes verifyNamespace or the user cancels. The propagate checkbox decides
 * whether edits and deletions reach the children. Window bounds are saved on closing and restored
 * on the next opening.
 */
package xmleditor.gui;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.jdom2.Element;
import org.jdom2.Namespace;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Lists the namespace declarations of one element; adds, edits and deletes them
 * (also the default namespace) through the FileTreeManager, so the changes can be undone.
 */
public class JDialogEditNamespaces extends JDialog implements ICloseableDialog {

    /**
     * Config key under which the window bounds are stored in onClose and read in the constructor.
     */
    private static String WINDOW_KEY = "DIALOG_EDIT_NAMESPACES";

    private ObjectMaster om = null;
    private Element element = null;
    /** the namespaces of the table rows */
    private ArrayList<Namespace> namespaces = new ArrayList<Namespace>();

    /**
     * Creates the modal dialog, the caller shows it
     * @param owner Parent frame
     * @param om ObjectMaster of the file
     * @param element Element whose namespace declarations are edited
     */
    public JDialogEditNamespaces(Frame owner, ObjectMaster om, Element element) {
        super(owner, true);
        this.om = om;
        this.element = element;
        // initComponents creates every component, so it must run before anything below touches
        // them.
        initComponents();
        // Default size, centred on screen; bounds stored from an earlier opening then override
        // both.
        setSize(520, 320);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            setBounds(bounds); // activate old window position
        }
        setTitle(L.get("MANAGE_NAMESPACES") + ": " + XmlUtils.getNodeName(element));
        initLang();
        updateTable();
    }

    /**
     * Replaces the key names used as placeholder texts in initComponents with translated texts;
     * the column titles are reset on the table model.
     */
    private void initLang() {
        ((DefaultTableModel) jTableNamespaces.getModel()).setColumnIdentifiers(
                new Object[] { L.get("NS_TYPE"), L.get("PREFIX"), L.get("URI") });
        jButtonAdd.setText(L.get("ADD"));
        jButtonEdit.setText(L.get("EDIT"));
        jButtonDelete.setText(L.get("DELETE"));
        jLabelUpdateChildren.setText(L.get("UPDATE_CHILD_NS"));
        jCheckBoxPropagate.setText(L.get("UPDATE_CHILD_NS_DESC"));
        jCheckBoxPropagate.setToolTipText(L.get("NS_PROPAGATE"));
        jButtonClose.setText(L.get("CLOSE"));
        jLabelNsType.setText(L.get("NS_TYPE") + ":");
        jRadioButtonNormal.setText(L.get("NORMAL_NS"));
        jRadioButtonDefault.setText(L.get("DEFAULT_NS"));
        jLabelPrefix.setText(L.get("PREFIX") + ":");
        jLabelUri.setText(L.get("URI") + ":");
    }

    /**
     * Shows the namespace declarations of the element
     */
    private void updateTable() {
        // The list is replaced rather than updated and rows are added in its order, so row i
        // always shows namespaces.get(i).
        namespaces = XmlUtils.getNamespaceDeclarations(element);
        DefaultTableModel model = (DefaultTableModel) jTableNamespaces.getModel();
        model.setRowCount(0);
        for (Namespace namespace : namespaces) {
            // An empty prefix marks the default namespace.
            String type = namespace.getPrefix().length() == 0 ? L.get("DEFAULT_NS") : L.get("NORMAL_NS");
            model.addRow(new Object[] { type, namespace.getPrefix(), namespace.getURI() });
        }
    }

    /**
     * @return the namespace of the selected row, or null (a message is shown)
     */
    private Namespace getSelectedNamespace() {
        // The table uses single selection and gets no sorter in initComponents, so the selected
        // view row is also the index into namespaces.
        int row = jTableNamespaces.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, L.get("PLEASE_SELECT_NS"), L.get("NO_SELECTION"),
                    JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        return namespaces.get(row);
    }

    /**
     * Shows the fields type, prefix and URI
     * @return true if OK was clicked
     */
    private boolean showNamespacePanel(String title) {
        // The prefix field is editable only for a normal namespace; the panel keeps its field
        // contents between calls, so a retry shows the previous input.
        jTextFieldPrefix.setEnabled(jRadioButtonNormal.isSelected());
        int answer = JOptionPane.showConfirmDialog(this, jPanelNamespace, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        return answer == JOptionPane.OK_OPTION;
    }

    /**
     * @param prefix "" for the default namespace
     * @param uri URI entered
     * @param edited Namespace edited (may keep its prefix), null on add
     * @return error message or null if the input is ok
     */
    private String verifyNamespace(String prefix, String uri, Namespace edited) {
        // Checks run in order: URI present, URI not starting with a digit, then the rules for
        // default or prefixed namespaces; the first failure is returned.
        if (uri.length() == 0) {
            return L.get("NS_URI_MISSING");
        }
        if (Character.isDigit(uri.charAt(0))) {
            return L.get("NS_URI_START_WITH_NUMBER");
        }
        if (prefix.length() == 0) {
            // A second default namespace is refused on add; on edit the existing one is the one
            // being edited, so any URI passes.
            if (edited == null && XmlUtils.getNamespaceDeclaration(element, prefix) != null) {
                return L.get("NS_EXISTS", L.get("DEFAULT_NS"));
            }
            return null;
        }
        if (!XmlUtils.isValidNodeName(prefix)) {
            return L.get("NS_PREFIX_INVALID");
        }
        // Compared by reference, so keeping the prefix of the edited namespace passes, while
        // renaming to a prefix already declared fails, e.g. editing a to b with b declared returns
        // the NS_EXISTS message for b.
        Namespace existing = XmlUtils.getNamespaceDeclaration(element, prefix);
        if (existing != null && existing != edited) {
            return L.get("NS_EXISTS", prefix);
        }
        return null;
    }

    private void showInputError(String error) {
        JOptionPane.showMessageDialog(this, error, L.get("INPUT_INVALID"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Changes prefix and/or URI of the namespace (propagated to the children if selected)
     */
    private void updateNamespace(Namespace namespace, String prefix, String uri) {
        // With prefix and URI both unchanged, nothing is sent to the FileTreeManager.
        if (namespace.getPrefix().equals(prefix) && namespace.getURI().equals(uri)) {
            return;
        }
        try {
            // The propagate checkbox is read at this moment; an exception from the change is shown
            // to the user, not rethrown.
            om.getFileTreeManager().updateNamespaceDec(element, namespace, prefix, uri, jCheckBoxPropagate.isSelected());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, L.get("CHANGE_NS_ERROR", ex.getMessage()), L.get("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reached from hideDialog and from window closing, so the bounds are stored on either path.
     */
    public void onClose() {
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
    }

    public void hideDialog() {
        onClose();
        setVisible(false);
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroupNsType = new javax.swing.ButtonGroup();
        // jPanelNamespace is never added to the content pane; showNamespacePanel shows it as the
        // message of an option pane.
        jPanelNamespace = new javax.swing.JPanel();
        jLabelNsType = new javax.swing.JLabel();
        jRadioButtonNormal = new javax.swing.JRadioButton();
        jRadioButtonDefault = new javax.swing.JRadioButton();
        jLabelPrefix = new javax.swing.JLabel();
        jTextFieldPrefix = new javax.swing.JTextField();
        jLabelUri = new javax.swing.JLabel();
        jTextFieldUri = new javax.swing.JTextField();
        jScrollPaneNamespaces = new javax.swing.JScrollPane();
        jTableNamespaces = new javax.swing.JTable();
        jPanelActions = new javax.swing.JPanel();
        jButtonAdd = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jPanelPropagate = new javax.swing.JPanel();
        jLabelUpdateChildren = new javax.swing.JLabel();
        jCheckBoxPropagate = new javax.swing.JCheckBox();
        jButtonClose = new javax.swing.JButton();

        jPanelNamespace.setLayout(new java.awt.GridBagLayout());

        jLabelNsType.setText("NS_TYPE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 8);
        jPanelNamespace.add(jLabelNsType, gridBagConstraints);

        // Both radio buttons share one group, so exactly one type is selected, normal by default.
        buttonGroupNsType.add(jRadioButtonNormal);
        jRadioButtonNormal.setSelected(true);
        jRadioButtonNormal.setText("NORMAL_NS");
        jRadioButtonNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonNormalActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelNamespace.add(jRadioButtonNormal, gridBagConstraints);

        buttonGroupNsType.add(jRadioButtonDefault);
        jRadioButtonDefault.setText("DEFAULT_NS");
        jRadioButtonDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonDefaultActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelNamespace.add(jRadioButtonDefault, gridBagConstraints);

        jLabelPrefix.setText("PREFIX");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 8);
        jPanelNamespace.add(jLabelPrefix, gridBagConstraints);

        jTextFieldPrefix.setColumns(25);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanelNamespace.add(jTextFieldPrefix, gridBagConstraints);

        jLabelUri.setText("URI");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 8);
        jPanelNamespace.add(jLabelUri, gridBagConstraints);

        jTextFieldUri.setColumns(25);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanelNamespace.add(jTextFieldUri, gridBagConstraints);

        // Closing through the title bar disposes the dialog; the listener below stores the bounds
        // first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jScrollPaneNamespaces.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createEmptyBorder(8, 8, 0, 0), jScrollPaneNamespaces.getBorder()));

        jTableNamespaces.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                "NS_TYPE", "PREFIX", "URI"
            }
        ) {
            // Cells cannot be edited in place; all changes go through the buttons.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        // Single selection, as getSelectedNamespace reads exactly one row.
        jTableNamespaces.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneNamespaces.setViewportView(jTableNamespaces);

        getContentPane().add(jScrollPaneNamespaces, java.awt.BorderLayout.CENTER);

        jPanelActions.setLayout(new java.awt.GridBagLayout());

        jButtonAdd.setText("ADD");
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelActions.add(jButtonAdd, gridBagConstraints);

        jButtonEdit.setText("EDIT");
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelActions.add(jButtonEdit, gridBagConstraints);

        jButtonDelete.setText("DELETE");
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // This row takes all extra height and keeps the delete button at its top, which pushes the
        // close button to the bottom edge.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelActions.add(jButtonDelete, gridBagConstraints);

        jButtonClose.setText("CLOSE");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelActions.add(jButtonClose, gridBagConstraints);

        getContentPane().add(jPanelActions, java.awt.BorderLayout.EAST);

        jPanelPropagate.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelUpdateChildren.setText("UPDATE_CHILD_NS");
        jPanelPropagate.add(jLabelUpdateChildren);

        // Propagation is on by default; it affects edit and delete, not add.
        jCheckBoxPropagate.setSelected(true);
        jCheckBoxPropagate.setText("UPDATE_CHILD_NS_DESC");
        jCheckBoxPropagate.setToolTipText("NS_PROPAGATE");
        jPanelPropagate.add(jCheckBoxPropagate);

        getContentPane().add(jPanelPropagate, java.awt.BorderLayout.SOUTH);

        // pack computes a preferred size, but the constructor sets its own size afterwards.
        pack();
    }//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        onClose();
    }//GEN-LAST:event_formWindowClosing

    private void jRadioButtonNormalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNormalActionPerformed
        jTextFieldPrefix.setEnabled(true);
    }//GEN-LAST:event_jRadioButtonNormalActionPerformed

    private void jRadioButtonDefaultActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonDefaultActionPerformed
        jTextFieldPrefix.setEnabled(false);
    }//GEN-LAST:event_jRadioButtonDefaultActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        // Resets the form and enables both radio buttons again, since editing a prefixed namespace
        // disables them.
        jRadioButtonNormal.setSelected(true);
        jRadioButtonNormal.setEnabled(true);
        jRadioButtonDefault.setEnabled(true);
        jTextFieldPrefix.setText("");
        jTextFieldUri.setText("");
        // Loops until the input is valid or the user cancels; a validation error reopens the panel
        // with the input kept.
        while (showNamespacePanel(L.get("CREATE_NS"))) {
            boolean defaultNs = jRadioButtonDefault.isSelected();
            // The default type ignores whatever is in the prefix field.
            String prefix = defaultNs ? "" : jTextFieldPrefix.getText().trim();
            String uri = jTextFieldUri.getText().trim();
            String error = verifyNamespace(prefix, uri, null);
            if (error != null) {
                showInputError(error);
                continue;
            }
            try {
                if (defaultNs) {
                    om.getFileTreeManager().addDefaultNamespace(element, uri);
                } else {
                    om.getFileTreeManager().addNamespace(element, prefix, uri);
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, L.get("ADD_NS_ERROR", ex.getMessage()), L.get("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
            }
            // After one attempt the loop ends whether or not the FileTreeManager threw, so a
            // failure is reported once and not retried.
            break;
        }
        // Refreshed on every path, cancel included.
        updateTable();
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEditActionPerformed
        Namespace namespace = getSelectedNamespace();
        if (namespace == null) {
            return;
        }
        // A default namespace has no prefix to edit, so only a URI input dialog is shown,
        // prefilled with the current URI; null means the user cancelled.
        if (namespace.getPrefix().length() == 0) {
            // default namespace: only the URI can be changed
            String uri = (String) JOptionPane.showInputDialog(this, L.get("ENTER_NEW_URI"), L.get("CHANGE_URI"),
                    JOptionPane.QUESTION_MESSAGE, null, null, namespace.getURI());
            if (uri == null) {
                return;
            }
            uri = uri.trim();
            // Passing the edited namespace lets the existing default declaration pass the
            // duplicate check.
            String error = verifyNamespace("", uri, namespace);
            if (error != null) {
                showInputError(error);
                return;
            }
            updateNamespace(namespace, "", uri);
        } else {
            // The type cannot change while editing, so normal stays selected and both radio
            // buttons are disabled.
            jRadioButtonNormal.setSelected(true);
            jRadioButtonNormal.setEnabled(false);
            jRadioButtonDefault.setEnabled(false);
            jTextFieldPrefix.setText(namespace.getPrefix());
            jTextFieldUri.setText(namespace.getURI());
            while (showNamespacePanel(L.get("EDIT_NS"))) {
                String prefix = jTextFieldPrefix.getText().trim();
                String uri = jTextFieldUri.getText().trim();
                String error = verifyNamespace(prefix, uri, namespace);
                if (error != null) {
                    showInputError(error);
                    continue;
                }
                updateNamespace(namespace, prefix, uri);
                break;
            }
        }
        updateTable();
    }//GEN-LAST:event_jButtonEditActionPerformed

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteActionPerformed
        Namespace namespace = getSelectedNamespace();
        if (namespace == null) {
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, L.get("DELETE_NS_CONFIRM"), L.get("DELETE_NS_TITLE"),
                JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        // the default namespace is always removed from the children using it
        if (jCheckBoxPropagate.isSelected() && namespace.getPrefix().length() > 0) {
            // removeNamespaceRec is used only for a prefixed namespace with propagation on; every
            // other case removes just this element's declaration.
            om.getFileTreeManager().removeNamespaceRec(element, namespace);
        } else {
            om.getFileTreeManager().removeNamespace(element, namespace);
        }
        updateTable();
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        hideDialog();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupNsType;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonEdit;
    /**
     * Read when an edit or delete runs, not when the dialog opens.
     */
    private javax.swing.JCheckBox jCheckBoxPropagate;
    private javax.swing.JLabel jLabelNsType;
    private javax.swing.JLabel jLabelPrefix;
    private javax.swing.JLabel jLabelUpdateChildren;
    private javax.swing.JLabel jLabelUri;
    private javax.swing.JPanel jPanelActions;
    /**
     * Form for type, prefix and URI, shown as the message of the option pane in
     * showNamespacePanel.
     */
    private javax.swing.JPanel jPanelNamespace;
    private javax.swing.JPanel jPanelPropagate;
    private javax.swing.JRadioButton jRadioButtonDefault;
    private javax.swing.JRadioButton jRadioButtonNormal;
    private javax.swing.JScrollPane jScrollPaneNamespaces;
    private javax.swing.JTable jTableNamespaces;
    private javax.swing.JTextField jTextFieldPrefix;
    private javax.swing.JTextField jTextFieldUri;
    // End of variables declaration//GEN-END:variables
}
