/*
 * Modal dialog asking whether the document named by fileText is printed as a tree or as text. The
 * tree and text buttons set decision to 0 or 1, and every button closes the dialog by hiding and
 * disposing it. Cancel, or closing the window, leaves decision at -1. The caller reads getDecision
 * after setVisible(true) returns, which still works after disposal because the value is a plain
 * field.
 */
package xmleditor.gui;

import java.awt.Frame;

import javax.swing.JDialog;

import xmleditor.lang.L;
import xmleditor.misc.Utils;

/**
 * Confirmation which content is going to be printed
 */

public class JDialogPrintConfig extends JDialog {

    /**
     * Konstruktor
     * @param frame Mutterfenster
     * @param fileText Title of file
     */
    public JDialogPrintConfig(Frame frame, String fileText) {
        super(frame, true);
        // Must be set before initLang, which formats fileText into the label text.
        this.fileText=fileText;
        initComponents();
        // Fixed bounds replace the packed size; centring comes after, so it uses the final size.
        setBounds(0,0,430,120);
        Utils.centerWindowScreen(this);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initLang();
    }
    
    private void initLang() {
        setTitle(L.get("PRINT_DIALOG_TITLE"));
        // The message text is built with fileText as its argument.
        jLabelText.setText(L.get("PRINT_DIALOG_TEXT", fileText));
        jButtonTree.setText(L.get("XML_TREE"));
        jButtonText.setText(L.get("XML_TEXT"));
        jButtonCancel.setText(L.get("CANCEL"));
    }
    
    /**
     * Disposing does not clear decision, so getDecision still returns the choice afterwards.
     */
    private void close() {
        setVisible(false);
        dispose();
    }
    
    // 0=TREE, 1=TEXT, -1=Cancel
    private int decision=-1;
    /**
     * Assigned in the constructor; the null initializer runs before the constructor body and is
     * overwritten there.
     */
    private String fileText=null;
    
    public int getDecision() {
        return decision;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanelBottom = new javax.swing.JPanel();
        jButtonTree = new javax.swing.JButton();
        jButtonText = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jPanelCenter = new javax.swing.JPanel();
        jLabelText = new javax.swing.JLabel();

        // The constructor sets the same close operation again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jButtonTree.setText("XML_TREE");
        jButtonTree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTreeActionPerformed(evt);
            }
        });

        jPanelBottom.add(jButtonTree);

        jButtonText.setText("XML_TEXT");
        jButtonText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTextActionPerformed(evt);
            }
        });

        jPanelBottom.add(jButtonText);

        jButtonCancel.setText("CANCEL");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanelBottom.add(jButtonCancel);

        getContentPane().add(jPanelBottom, java.awt.BorderLayout.SOUTH);

        // Empty 12-pixel border around the message area.
        jPanelCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jPanelCenter.setLayout(new java.awt.GridBagLayout());

        jLabelText.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Both weights plus the NORTHWEST anchor pin the label to the top-left and give its cell
        // all the spare space.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanelCenter.add(jLabelText, gridBagConstraints);

        getContentPane().add(jPanelCenter, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents
    
private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
    // Leaves decision unchanged, so it stays -1.
    close();
}//GEN-LAST:event_jButtonCancelActionPerformed

private void jButtonTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTextActionPerformed
    decision=1;
    close();
}//GEN-LAST:event_jButtonTextActionPerformed

private void jButtonTreeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTreeActionPerformed
    decision=0;
    close();
}//GEN-LAST:event_jButtonTreeActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonText;
    private javax.swing.JButton jButtonTree;
    private javax.swing.JLabel jLabelText;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelCenter;
    // End of variables declaration//GEN-END:variables
    
}
