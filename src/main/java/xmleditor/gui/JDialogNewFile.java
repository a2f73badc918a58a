/*
 * Modal dialog offering three new-file types as buttons; each button stores 0, 1 or 2 in
 * selection, saves the window bounds and hides the dialog. The caller reads getSelection after
 * setVisible(true) returns, and -1 means no button was used. The window bounds are stored in
 * Config under WINDOW_KEY by onClose and restored by the constructor.
 */
package xmleditor.gui;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;

import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Dialog for choosing a new file type
 */

public class JDialogNewFile extends JDialog implements ICloseableDialog {
    
    /**
     * Never reset, so a reused instance keeps an earlier choice; it stays -1 if the dialog is left
     * without pressing a button.
     */
    private int selection=-1;
    
    /**
     * Config key shared by the constructor, which restores the bounds, and onClose, which stores
     * them.
     */
    private static String WINDOW_KEY="NEW_FILE_WINDOW";
    
    /**
     * Konstruktor
     * @param parent Parent frame
     */
    public JDialogNewFile(Frame parent) {
        super(parent, true);
        // Default size, used both for the first layout and to replace sizes stored under old
        // application versions.
        final int width = 420;
        final int height = 190;
        initComponents();
        // Replaces the packed size from initComponents, then centres using the new size.
        setSize(width,height);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        // If Config holds stored bounds, they are applied after centring, so the stored position
        // wins over the centred one.
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            int version = Config.getAppVersion();
            // When the reported application version is below 166, the stored position is kept but
            // the size is reset, e.g. a stored 300x150 becomes 420x190.
            if (version < 166) {
                bounds.width = width;
                bounds.height = height;
            }
            setBounds(bounds); // activate old window position
        }
        setTitle(L.get("NEW_FILE_TITLE"));
        initLang();
    }
    
    private void initLang() {
        jLabelHeading.setText(L.get("NEW_FILE_HEADING"));
        jButtonXml.setText(L.get("NEW_XML1"));
        jButtonXsd.setText(L.get("NEW_XML2"));
        jButtonXsl.setText(L.get("NEW_XML3"));
        jLabelInfotext.setText(L.get("NEW_FILE_INFOTEXT"));
    }
    
    /**
     * Saves the current bounds; hideDialog calls it, so every button press records the window
     * position.
     */
    public void onClose() {
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
    }

    
    public void hideDialog() {
        onClose();
        setVisible(false);
    }
    
    public int getSelection() {
        return selection;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Grid: the heading is row 0 across three columns, the three buttons fill row 1, columns 0
        // to 2, and the info text is row 2 across all three.
        java.awt.GridBagConstraints gridBagConstraints;

        jLabelHeading = new javax.swing.JLabel();
        jButtonXml = new javax.swing.JButton();
        jButtonXsd = new javax.swing.JButton();
        jButtonXsl = new javax.swing.JButton();
        jLabelInfotext = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabelHeading.setText("NEW_FILE_HEADING");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Horizontal weight on the heading lets the columns spread to the dialog width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(12, 8, 0, 0);
        getContentPane().add(jLabelHeading, gridBagConstraints);

        jButtonXml.setText("NEW_XML1");
        // All three buttons share this preferred size so they line up evenly.
        jButtonXml.setPreferredSize(new java.awt.Dimension(120, 50));
        jButtonXml.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonXmlActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 12, 0, 0);
        getContentPane().add(jButtonXml, gridBagConstraints);

        jButtonXsd.setText("NEW_XML2");
        jButtonXsd.setPreferredSize(new java.awt.Dimension(120, 50));
        jButtonXsd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonXsdActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        getContentPane().add(jButtonXsd, gridBagConstraints);

        jButtonXsl.setText("NEW_XML3");
        jButtonXsl.setPreferredSize(new java.awt.Dimension(120, 50));
        jButtonXsl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonXslActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        getContentPane().add(jButtonXsl, gridBagConstraints);

        jLabelInfotext.setText("NEW_FILE_INFOTEXT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Vertical weight gives the info text row the spare height, keeping the rows above at the
        // top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 8, 0, 0);
        getContentPane().add(jLabelInfotext, gridBagConstraints);

        pack();
    }//GEN-END:initComponents
    
private void jButtonXslActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonXslActionPerformed
    // The numbers follow button order: 0, 1 and 2 for the first, second and third button.
    selection=2;
    hideDialog();
}//GEN-LAST:event_jButtonXslActionPerformed

private void jButtonXsdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonXsdActionPerformed
    selection=1;
    hideDialog();
}//GEN-LAST:event_jButtonXsdActionPerformed

private void jButtonXmlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonXmlActionPerformed
    selection=0;
    hideDialog();
}//GEN-LAST:event_jButtonXmlActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonXml;
    private javax.swing.JButton jButtonXsd;
    private javax.swing.JButton jButtonXsl;
    private javax.swing.JLabel jLabelHeading;
    private javax.swing.JLabel jLabelInfotext;
    // End of variables declaration//GEN-END:variables
}
