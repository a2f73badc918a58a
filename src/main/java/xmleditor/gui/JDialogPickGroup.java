/*
 * Modal dialog showing a pattern tree so the user can choose a destination group. OK accepts only
 * a selected node whose type is not a pattern entry, stores its group and hides the dialog. Cancel
 * and Escape dispose the dialog and leave groupPicked null. The dialog sets no tree model of its
 * own beyond the JTree default; the tree is reached through getJTreePatterns, and the caller reads
 * getGroupPicked after setVisible(true) returns.
 */
package xmleditor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import xmleditor.ObjectMaster;
import xmleditor.lang.L;
import xmleditor.misc.Utils;
import xmleditor.tableedit.PatternGroup;
import xmleditor.tableedit.PatternTreeNode;

/**
 * Display of group tree structure for selection of a group destination
 */

public class JDialogPickGroup extends JDialog {

    /**
     * Kept from the constructor, where its frame becomes the dialog's modal owner.
     */
    ObjectMaster om=null;
    /**
     * Null until OK succeeds on a group node; a null result after the dialog closes means nothing
     * was picked.
     */
    private PatternGroup groupPicked=null;

    /**
     * Konstruktor
     * @param om ObjectMaster
     */
    public JDialogPickGroup(ObjectMaster om) {
        super(om.jFrameStart, true);
        this.om = om;
        initComponents();
        setSize(350,250);
        setTitle(L.get("CHOOSE_DEST_GROUP"));
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape hides and disposes, just like Cancel.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        }, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initLang();
        Utils.centerWindowScreen(this);
    }
    
    private void initLang() {
        jButtonOk.setText(L.get("OK"));
        jButtonCancel.setText(L.get("CANCEL"));
    }
    
    /** Gibt Patterntree zurueck
     * @return JTree
     */
    public JTree getJTreePatterns() {
        return jTreePatterns;
    }

    public PatternGroup getGroupPicked() {
        return groupPicked;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTreePatterns = new javax.swing.JTree();
        jPanel1 = new javax.swing.JPanel();
        jButtonOk = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        jScrollPane1.setViewportView(jTreePatterns);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonOk.setText("OK");
        jButtonOk.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonOk);

        jButtonCancel.setText("CANCEL");
        jButtonCancel.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents
    
private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
    setVisible(false);
    dispose();
}//GEN-LAST:event_jButtonCancelActionPerformed

private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
    // With nothing selected, a warning appears and the dialog stays open for another try.
    TreePath path = jTreePatterns.getSelectionPath();
    if (path == null) {
        JOptionPane.showMessageDialog(this, L.get("SELECT_A_GROUP"), L.get("INVALID_SELECTION"), JOptionPane.WARNING_MESSAGE);
        return;
    }
    // Every node of the tree model must be a PatternTreeNode for this cast to succeed.
    PatternTreeNode selection = (PatternTreeNode)path.getLastPathComponent();
    // Any node type other than TYPE_PATTERN is accepted as a group.
    if (selection.getType() == PatternTreeNode.TYPE_PATTERN) { // an entry, not a group
        JOptionPane.showMessageDialog(this, L.get("SELECT_A_GROUP"), L.get("INVALID_SELECTION"), JOptionPane.WARNING_MESSAGE);
        return;
    }
    groupPicked = selection.getGroup();
    // OK only hides, unlike Cancel, which also disposes.
    setVisible(false);
}//GEN-LAST:event_jButtonOkActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTree jTreePatterns;
    // End of variables declaration//GEN-END:variables
    
}
