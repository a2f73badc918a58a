package xmleditor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JPanel;

import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Dialog showing a given panel (e.g. tree configuration, export, manage patterns).
 * The window bounds are stored under the given key.
 */
public class JDialogSimple extends JDialog implements ICloseableDialog {

    private String boundsKey = null;

    /**
     * Creates the dialog, the caller shows it
     * @param owner Parent frame
     * @param modal Modal dialog or not
     * @param size Size used as long as no bounds are stored
     * @param content Panel shown in the dialog
     * @param title Title of the dialog
     * @param boundsKey Config key of the window bounds
     */
    public JDialogSimple(Frame owner, boolean modal, Dimension size, JPanel content, String title, String boundsKey) {
        super(owner, modal);
        this.boundsKey = boundsKey;
        initComponents();
        getContentPane().add(content, BorderLayout.CENTER);
        setTitle(title);
        setSize(size);
        Utils.centerWindowScreen(this);
        Rectangle bounds = Config.getWindowBounds(boundsKey);
        if (bounds != null) {
            setBounds(bounds); // activate old window position
        }
        initLang();
    }

    private void initLang() {
        jButtonClose.setText(L.get("CLOSE"));
    }

    /**
     * Adds a close button below the panel
     */
    public void initCloseButton() {
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
    }

    /**
     * ESC closes the dialog
     */
    public void exitOnEscape() {
        Utils.enableEscForDialogs(this, this);
    }

    public void onClose() {
        Config.storeWindowBounds(getBounds(), boundsKey);
    }

    public void hideDialog() {
        onClose();
        setVisible(false);
    }

    /**
     * Stores the bounds, hides and disposes the dialog
     */
    public void closeAndDispose() {
        hideDialog();
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanelButtons = new javax.swing.JPanel();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonClose.setText("CLOSE");
        jButtonClose.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonClose);

        getContentPane().setLayout(new java.awt.BorderLayout());

        pack();
    }//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        onClose();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        closeAndDispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JPanel jPanelButtons;
    // End of variables declaration//GEN-END:variables
}
