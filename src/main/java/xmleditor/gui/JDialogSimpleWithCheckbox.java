package xmleditor.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.UIManager;

import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Information message with a checkbox "do not show again".
 * The checkbox is kept in the Config property given (true = show the message).
 */
public class JDialogSimpleWithCheckbox extends JDialog implements ICloseableDialog {

    private String boundsKey = null;
    private String showPropertyKey = null;
    private String checkboxText = null;

    /**
     * Creates the dialog and shows it, if the property showPropertyKey is not set to false
     * @param owner Parent frame
     * @param modal Modal dialog or not
     * @param size Size used as long as no bounds are stored
     * @param text Message
     * @param title Title of the dialog
     * @param boundsKey Config key of the window bounds
     * @param showPropertyKey Config key whether the message is shown
     */
    public JDialogSimpleWithCheckbox(Frame owner, boolean modal, Dimension size, String text, String title,
            String boundsKey, String showPropertyKey) {
        this(owner, modal, size, text, title, boundsKey, showPropertyKey, L.get("DONT_SHOW_AGAIN"));
        if (Config.getBooleanProperty(showPropertyKey, true)) {
            setVisible(true);
        } else {
            dispose();
        }
    }

    /**
     * Creates the dialog without showing it
     * @param checkboxText Text of the checkbox "do not show again"
     */
    protected JDialogSimpleWithCheckbox(Frame owner, boolean modal, Dimension size, String text, String title,
            String boundsKey, String showPropertyKey, String checkboxText) {
        super(owner, modal);
        this.boundsKey = boundsKey;
        this.showPropertyKey = showPropertyKey;
        this.checkboxText = checkboxText;
        initComponents();
        jTextAreaText.setFont(UIManager.getFont("Label.font"));
        jTextAreaText.setText(text);
        jTextAreaText.setCaretPosition(0);
        setTitle(title);
        initLang();
        // at least as wide as the checkbox text
        int width = jPanelBottom.getPreferredSize().width + getInsets().left + getInsets().right;
        setSize(Math.max(size.width, width), size.height);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        Rectangle bounds = Config.getWindowBounds(boundsKey);
        if (bounds != null) {
            setBounds(bounds); // activate old window position
        }
    }

    private void initLang() {
        jCheckBoxDontShow.setText(checkboxText);
        jCheckBoxDontShow.setToolTipText(L.get("DONT_SHOW_AGAIN_TT"));
        jButtonOk.setText(L.get("OK"));
    }

    public void onClose() {
        Config.storeWindowBounds(getBounds(), boundsKey);
        Config.properties.setProperty(showPropertyKey, !jCheckBoxDontShow.isSelected() + "");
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
        jScrollPaneText = new javax.swing.JScrollPane();
        jTextAreaText = new javax.swing.JTextArea();
        jPanelBottom = new javax.swing.JPanel();
        jCheckBoxDontShow = new javax.swing.JCheckBox();
        jPanelButtons = new javax.swing.JPanel();
        jButtonOk = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jScrollPaneText.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 6, 12));
        jScrollPaneText.setOpaque(false);
        jScrollPaneText.getViewport().setOpaque(false);

        jTextAreaText.setEditable(false);
        jTextAreaText.setLineWrap(true);
        jTextAreaText.setWrapStyleWord(true);
        jTextAreaText.setOpaque(false);
        jScrollPaneText.setViewportView(jTextAreaText);

        getContentPane().add(jScrollPaneText, java.awt.BorderLayout.CENTER);

        jPanelBottom.setLayout(new java.awt.BorderLayout());

        jCheckBoxDontShow.setText("DONT_SHOW_AGAIN");
        jCheckBoxDontShow.setToolTipText("DONT_SHOW_AGAIN_TT");
        jCheckBoxDontShow.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 8, 0, 0));
        jPanelBottom.add(jCheckBoxDontShow, java.awt.BorderLayout.NORTH);

        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonOk.setText("OK");
        jButtonOk.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonOk);

        jPanelBottom.add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanelBottom, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        onClose();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        hideDialog();
    }//GEN-LAST:event_jButtonOkActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonOk;
    private javax.swing.JCheckBox jCheckBoxDontShow;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JScrollPane jScrollPaneText;
    private javax.swing.JTextArea jTextAreaText;
    // End of variables declaration//GEN-END:variables
}
