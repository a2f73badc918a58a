/*
 * Shows a modal Yes/No question with a keep-setting checkbox and hands the answer back to the
 * caller once the dialog closes. Because the dialog is modal, the caller's setVisible(true)
 * returns only after the dialog is hidden, so getYesClicked and getKeepSetting are read after that
 * call. Both buttons go through close, which records the answer before hideDialog stores the
 * window bounds, hides and disposes the window. Closing through the window frame stores the bounds
 * but leaves both answers at false.
 */
package xmleditor.gui;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.UIManager;

import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Asks whether a file changed outside the application is read again.
 * The result is read after setVisible.
 */
public class JDialogFileModified extends JDialog implements ICloseableDialog {

    /**
     * Config key under which this dialog's bounds are saved and read back, so every file-modified
     * prompt reopens where the last one was.
     */
    private static String WINDOW_KEY = "WINDOW_FILE_MODIFIED";

    /**
     * Both flags stay false unless a button is pressed, so closing the window counts as No and the
     * choice is not kept.
     */
    private boolean yesClicked = false;
    private boolean keepSetting = false;

    /**
     * Creates the modal dialog, the caller shows it
     * @param owner Parent frame
     * @param text Message
     */
    public JDialogFileModified(Frame owner, String text) {
        // The true argument makes the dialog modal, which is what lets the caller read the result
        // right after setVisible returns.
        super(owner, true);
        initComponents();
        // The label font makes the read-only text area look like a plain message instead of an
        // input field.
        jTextAreaText.setFont(UIManager.getFont("Label.font"));
        jTextAreaText.setText(text);
        // Caret at 0 keeps a long message scrolled to its first line instead of its end.
        jTextAreaText.setCaretPosition(0);
        // The fixed size and centering apply only on first use; stored bounds below replace both.
        setSize(460, 230);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            setBounds(bounds); // activate old window position
        }
        setTitle(L.get("FILE_WAS_MODIFIED"));
        // Replaces the placeholder key texts set in initComponents with the translated labels.
        initLang();
    }

    private void initLang() {
        jCheckBoxKeepSetting.setText(L.get("KEEP_SETTING"));
        jButtonYes.setText(L.get("YES"));
        jButtonNo.setText(L.get("NO"));
    }

    /**
     * @return true if the file is to be read again
     */
    public boolean getYesClicked() {
        return yesClicked;
    }

    /**
     * @return true if the decision is kept for this file (no more questions)
     */
    public boolean getKeepSetting() {
        return keepSetting;
    }

    public void onClose() {
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
    }

    /**
     * Order matters: bounds are read before dispose releases the window.
     */
    public void hideDialog() {
        onClose();
        setVisible(false);
        dispose();
    }

    private void close(boolean yes) {
        yesClicked = yes;
        // The checkbox is read only here, so it affects the result only when Yes or No is pressed.
        keepSetting = jCheckBoxKeepSetting.isSelected();
        hideDialog();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jScrollPaneText = new javax.swing.JScrollPane();
        jTextAreaText = new javax.swing.JTextArea();
        jPanelBottom = new javax.swing.JPanel();
        jCheckBoxKeepSetting = new javax.swing.JCheckBox();
        jPanelButtons = new javax.swing.JPanel();
        jButtonYes = new javax.swing.JButton();
        jButtonNo = new javax.swing.JButton();

        // The frame close still disposes the dialog; the listener below runs first and saves the
        // bounds.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Empty border plus non-opaque scroll pane and viewport let the message sit on the dialog
        // background with a margin.
        jScrollPaneText.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 6, 12));
        jScrollPaneText.setOpaque(false);
        jScrollPaneText.getViewport().setOpaque(false);

        // Word wrapping inside the scroll pane keeps long messages readable without horizontal
        // scrolling.
        jTextAreaText.setEditable(false);
        jTextAreaText.setLineWrap(true);
        jTextAreaText.setWrapStyleWord(true);
        jTextAreaText.setOpaque(false);
        jScrollPaneText.setViewportView(jTextAreaText);

        getContentPane().add(jScrollPaneText, java.awt.BorderLayout.CENTER);

        jPanelBottom.setLayout(new java.awt.BorderLayout());

        // Placeholder text; initLang overwrites it after construction.
        jCheckBoxKeepSetting.setText("KEEP_SETTING");
        jCheckBoxKeepSetting.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 8, 0, 0));
        jPanelBottom.add(jCheckBoxKeepSetting, java.awt.BorderLayout.WEST);

        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonYes.setText("YES");
        // The same preferred size gives Yes and No equal widths regardless of their translated
        // text.
        jButtonYes.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonYes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonYesActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonYes);

        jButtonNo.setText("NO");
        jButtonNo.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNoActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonNo);

        jPanelBottom.add(jPanelButtons, java.awt.BorderLayout.EAST);

        getContentPane().add(jPanelBottom, java.awt.BorderLayout.SOUTH);

        // pack computes a preferred size, but the constructor then sets its own size and possibly
        // stored bounds.
        pack();
    }//GEN-END:initComponents

    /**
     * Saves only the bounds; the answer fields keep their false defaults.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        onClose();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonYesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonYesActionPerformed
        close(true);
    }//GEN-LAST:event_jButtonYesActionPerformed

    private void jButtonNoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNoActionPerformed
        close(false);
    }//GEN-LAST:event_jButtonNoActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonNo;
    private javax.swing.JButton jButtonYes;
    private javax.swing.JCheckBox jCheckBoxKeepSetting;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JScrollPane jScrollPaneText;
    private javax.swing.JTextArea jTextAreaText;
    // End of variables declaration//GEN-END:variables
}
