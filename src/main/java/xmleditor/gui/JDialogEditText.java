/*
 * A modal dialog for editing a node's text in several lines, with a row of short-text buttons
 * above the text area. The buttons come from the static list App.insertTextButtons, which all
 * dialogs share. The first dialog in a session fills that list from the short texts file. Adding,
 * editing, deleting or moving a button writes the whole list back to the file and rebuilds the
 * buttons and their CTRL shortcuts. OK stores the text for getTextEntered. Closing by any route
 * saves the window bounds under WINDOW_KEY.
 */
package xmleditor.gui;

import com.obtavio.xml.raw.IOUtils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.jdom2.Document;
import org.jdom2.Element;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;
import xmleditor.textedit.InsertTextButton;
import xmleditor.textedit.JDialogEditInsertTextButton;

/**
 * Modal dialog for editing the text of nodes in multiple lines.
 * Short text buttons (App.insertTextButtons, kept in App.getShorttextFile()) insert
 * their text at the cursor: $t is replaced by the selected text, $c is the cursor position afterwards.
 */
public class JDialogEditText extends JDialog implements ICloseableDialog {

    /**
     * Key under which Config keeps the window bounds; the constructor reads them and onClose
     * writes them.
     */
    private static String WINDOW_KEY = "DIALOG_EDIT_TEXT";

    /**
     * File layout: a shorttexts root with one shorttext child per button, carrying caption, text
     * and shortcut attributes; readShortTexts and writeShortTexts must use the same names or the
     * file will not read back.
     */
    private static final String ELEMENT_SHORT_TEXTS = "shorttexts";
    private static final String ELEMENT_SHORT_TEXT = "shorttext";
    private static final String ATTRIBUTE_CAPTION = "caption";
    private static final String ATTRIBUTE_TEXT = "text";
    private static final String ATTRIBUTE_SHORTCUT = "shortcut";

    /** the short texts file is read once per session, afterwards App.insertTextButtons holds them */
    private static boolean shortTextsRead = false;

    /**
     * Stays null unless OK is pressed, so cancel, Esc or closing the window all show up as null to
     * the caller.
     */
    private String textEntered = null;
    /**
     * Set by showShortTextPopup just before the popup opens; the Edit, Delete and Move handlers
     * act on this button.
     */
    private InsertTextButton insertTextButtonSelected = null;
    /**
     * Keystrokes the last updateShortTextButtons put into the text area's input map, kept so the
     * next rebuild can take them out; otherwise deleted or changed shortcuts would keep firing.
     */
    private ArrayList<KeyStroke> shortcutsRegistered = new ArrayList<KeyStroke>();

    /**
     * Creates the modal dialog, the caller shows it
     * @param om ObjectMaster of the file
     */
    public JDialogEditText(ObjectMaster om) {
        super(om.jFrameStart, true);
        // The flag is set even when the file is missing or unreadable, so later dialogs never read
        // the file again and keep the in-memory list, which already holds every edit.
        if (!shortTextsRead) {
            readShortTexts();
            shortTextsRead = true;
        }
        // Must run first: initLang and updateShortTextButtons use the components created here.
        initComponents();
        // Default size and centre; saved bounds, if any, override both.
        setSize(520, 360);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            setBounds(bounds); // activate old window position
        }
        setTitle(L.get("EDIT_TEXT_MULTILINE"));
        initLang();
        // Builds the buttons only after the texts are read, so they reflect the file.
        updateShortTextButtons();
    }

    private void initLang() {
        jButtonAddShortText.setText(L.get("ADD_SHORT_TEXT"));
        jMenuItemEdit.setText(L.get("EDIT"));
        jMenuItemDelete.setText(L.get("DELETE"));
        jMenuItemMoveLeft.setText(L.get("MOVE_LEFT"));
        jMenuItemMoveRight.setText(L.get("MOVE_RIGHT"));
        jButtonOk.setText(L.get("OK"));
        jButtonCancel.setText(L.get("CANCEL"));
    }

    public void setText(String text) {
        jTextAreaText.setText(text);
        // Puts the caret at the start so a long text opens scrolled to its top.
        jTextAreaText.setCaretPosition(0);
    }

    /**
     * @return the text entered or null if the dialog was cancelled
     */
    public String getTextEntered() {
        return textEntered;
    }

    public void onClose() {
        // Reached from hideDialog (OK, Cancel) and from formWindowClosing, so both ways of closing
        // keep the position.
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
    }

    public void hideDialog() {
        onClose();
        setVisible(false);
    }

    /**
     * Creates a button for each short text, with its shortcut CTRL+key in the text area
     */
    private void updateShortTextButtons() {
        // The action map key is looked up through the input map, so the action must be removed
        // before the keystroke binding that leads to it.
        for (KeyStroke stroke : shortcutsRegistered) {
            jTextAreaText.getActionMap().remove(jTextAreaText.getInputMap().get(stroke));
            jTextAreaText.getInputMap().remove(stroke);
        }
        shortcutsRegistered.clear();
        // removeAll also takes out jButtonAddShortText; it is added again at the end, so it always
        // stays last in the row.
        jPanelShortTexts.removeAll();

        for (final InsertTextButton insertTextButton : App.insertTextButtons) {
            JButton button = new JButton(insertTextButton.caption);
            button.setMargin(new java.awt.Insets(1, 4, 1, 4));
            // Not focusable, so a click leaves focus and selection in the text area and insertText
            // works on them.
            button.setFocusable(false);
            String toolTip = insertTextButton.text;
            // Only the first character of the shortcut counts, e.g. "b" gives CTRL+B; the
            // InsertTextButton object itself is the key tying the input binding to its action.
            if (insertTextButton.shortcut != null && insertTextButton.shortcut.length() > 0) {
                toolTip += " (" + L.get("CONTROL_ABBREVIATION") + "+" + insertTextButton.shortcut + ")";
                KeyStroke stroke = KeyStroke.getKeyStroke(
                        KeyEvent.getExtendedKeyCodeForChar(insertTextButton.shortcut.charAt(0)), InputEvent.CTRL_DOWN_MASK);
                jTextAreaText.getInputMap().put(stroke, insertTextButton);
                jTextAreaText.getActionMap().put(insertTextButton, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        insertText(insertTextButton);
                    }
                });
                shortcutsRegistered.add(stroke);
            }
            button.setToolTipText(toolTip);
            button.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    insertText(insertTextButton);
                }
            });
            // The popup trigger is checked on both press and release because platforms differ in
            // which event carries it.
            button.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    showShortTextPopup(e, insertTextButton);
                }

                public void mouseReleased(MouseEvent e) {
                    showShortTextPopup(e, insertTextButton);
                }
            });
            jPanelShortTexts.add(button);
        }
        jPanelShortTexts.add(jButtonAddShortText);
        jPanelShortTexts.revalidate();
        jPanelShortTexts.repaint();
    }

    private void showShortTextPopup(MouseEvent e, InsertTextButton insertTextButton) {
        if (!e.isPopupTrigger()) {
            return;
        }
        insertTextButtonSelected = insertTextButton;
        int index = App.insertTextButtons.indexOf(insertTextButton);
        // The first button cannot move left and the last cannot move right; the move handlers rely
        // on this and do no bounds check of their own.
        jMenuItemMoveLeft.setEnabled(index > 0);
        jMenuItemMoveRight.setEnabled(index < App.insertTextButtons.size() - 1);
        jPopupMenuShortText.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Replaces the selection by the text of the short text:
     * $t is replaced by the selected text, the cursor is set to $c
     */
    private void insertText(InsertTextButton insertTextButton) {
        String selected = jTextAreaText.getSelectedText();
        // With no selection, $t becomes empty and replaceSelection just inserts at the caret.
        if (selected == null) {
            selected = "";
        }
        String before = insertTextButton.text;
        String after = "";
        // Only the first $c marks the caret; later ones are dropped. Example: text "<b>$t$c</b>"
        // with "x" selected gives before "<b>x" and after "</b>", so "<b>x</b>" is inserted and
        // the caret lands 4 characters past the start, after the x. $t is replaced only after the
        // split, so a selection containing "$c" is not taken as a marker.
        int caretMark = before.indexOf("$c");
        if (caretMark >= 0) {
            after = before.substring(caretMark + 2).replace("$c", "");
            before = before.substring(0, caretMark);
        }
        before = before.replace("$t", selected);
        after = after.replace("$t", selected);

        // Read before replaceSelection, which moves the selection; the inserted text starts at
        // this offset.
        int start = jTextAreaText.getSelectionStart();
        jTextAreaText.replaceSelection(before + after);
        jTextAreaText.setCaretPosition(start + before.length());
        // Gives focus back to the text area, e.g. after a shortcut or popup.
        jTextAreaText.requestFocusInWindow();
    }

    private void shortTextsChanged() {
        // Writes the file first, then rebuilds the buttons and shortcuts from the same list.
        writeShortTexts();
        updateShortTextButtons();
    }

    /**
     * Reads the short texts from App.getShorttextFile() into App.insertTextButtons
     * (without the file App.insertTextButtons keeps the defaults of Config.initDefaults())
     */
    private static void readShortTexts() {
        File file = App.getShorttextFile();
        if (!file.exists()) {
            return;
        }
        Document doc = XmlUtils.getDocumentMustExist(file);
        if (doc == null) {
            return;
        }
        // The list is cleared only after the document has been read, so a bad file keeps the
        // defaults.
        App.insertTextButtons.clear();
        for (Element element : doc.getRootElement().getChildren(ELEMENT_SHORT_TEXT)) {
            // A missing attribute gives null for that field.
            App.insertTextButtons.add(new InsertTextButton(element.getAttributeValue(ATTRIBUTE_CAPTION),
                    element.getAttributeValue(ATTRIBUTE_TEXT), element.getAttributeValue(ATTRIBUTE_SHORTCUT)));
        }
    }

    /**
     * Writes App.insertTextButtons to App.getShorttextFile()
     */
    private static void writeShortTexts() {
        // The whole list is rewritten on every change; the file holds no order or data beyond the
        // list.
        Element root = new Element(ELEMENT_SHORT_TEXTS);
        for (InsertTextButton insertTextButton : App.insertTextButtons) {
            Element element = new Element(ELEMENT_SHORT_TEXT);
            element.setAttribute(ATTRIBUTE_CAPTION, insertTextButton.caption);
            element.setAttribute(ATTRIBUTE_TEXT, insertTextButton.text);
            // An absent shortcut is left out of the file and reads back as null.
            if (insertTextButton.shortcut != null) {
                element.setAttribute(ATTRIBUTE_SHORTCUT, insertTextButton.shortcut);
            }
            root.addContent(element);
        }
        try {
            IOUtils.writeToFile(new Document(root), App.getShorttextFile(), "UTF-8");
        } catch (IOException ex) {
            // On a failed write the change stays in memory for this session; the file keeps its
            // old contents until a later write succeeds.
            LogHandler.error(ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPopupMenuShortText = new javax.swing.JPopupMenu();
        jMenuItemEdit = new javax.swing.JMenuItem();
        jMenuItemDelete = new javax.swing.JMenuItem();
        jMenuItemMoveLeft = new javax.swing.JMenuItem();
        jMenuItemMoveRight = new javax.swing.JMenuItem();
        jPanelShortTexts = new javax.swing.JPanel();
        jButtonAddShortText = new javax.swing.JButton();
        jScrollPaneText = new javax.swing.JScrollPane();
        jTextAreaText = new javax.swing.JTextArea();
        jPanelButtons = new javax.swing.JPanel();
        jButtonOk = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        jMenuItemEdit.setText("EDIT");
        jMenuItemEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemEditActionPerformed(evt);
            }
        });

        jPopupMenuShortText.add(jMenuItemEdit);

        jMenuItemDelete.setText("DELETE");
        jMenuItemDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDeleteActionPerformed(evt);
            }
        });

        jPopupMenuShortText.add(jMenuItemDelete);

        jMenuItemMoveLeft.setText("MOVE_LEFT");
        jMenuItemMoveLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMoveLeftActionPerformed(evt);
            }
        });

        jPopupMenuShortText.add(jMenuItemMoveLeft);

        jMenuItemMoveRight.setText("MOVE_RIGHT");
        jMenuItemMoveRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMoveRightActionPerformed(evt);
            }
        });

        jPopupMenuShortText.add(jMenuItemMoveRight);

        // Closing the window disposes it after formWindowClosing has saved the bounds; textEntered
        // stays null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanelShortTexts.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 4));

        jButtonAddShortText.setText("ADD_SHORT_TEXT");
        jButtonAddShortText.setMargin(new java.awt.Insets(1, 4, 1, 4));
        jButtonAddShortText.setFocusable(false);
        jButtonAddShortText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddShortTextActionPerformed(evt);
            }
        });

        jPanelShortTexts.add(jButtonAddShortText);

        getContentPane().add(jPanelShortTexts, java.awt.BorderLayout.NORTH);

        // Wraps at word boundaries, so there is no horizontal scrolling.
        jTextAreaText.setLineWrap(true);
        jTextAreaText.setWrapStyleWord(true);
        jScrollPaneText.setViewportView(jTextAreaText);

        getContentPane().add(jScrollPaneText, java.awt.BorderLayout.CENTER);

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

        getContentPane().add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        // The constructor's setSize later overrides this packed size.
        pack();
    }//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        onClose();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        // The text is stored before hiding; the dialog is modal, so the caller gets control back
        // only after this and can then call getTextEntered.
        textEntered = jTextAreaText.getText();
        hideDialog();
    }//GEN-LAST:event_jButtonOkActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Leaves textEntered null, which the caller reads as cancelled.
        hideDialog();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonAddShortTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddShortTextActionPerformed
        // Null caption, text and shortcut open the editor empty; its result is read as soon as the
        // constructor returns, and it is disposed either way.
        JDialogEditInsertTextButton dialog = new JDialogEditInsertTextButton(this, null, null, null);
        if (dialog.getOkClicked()) {
            App.insertTextButtons.add(new InsertTextButton(dialog.getCaption(), dialog.getText(), dialog.getShortcut()));
            shortTextsChanged();
        }
        dialog.dispose();
    }//GEN-LAST:event_jButtonAddShortTextActionPerformed

    private void jMenuItemEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemEditActionPerformed
        JDialogEditInsertTextButton dialog = new JDialogEditInsertTextButton(this, insertTextButtonSelected.caption,
                insertTextButtonSelected.text, insertTextButtonSelected.shortcut);
        if (dialog.getOkClicked()) {
            // Changes the shared object in place, so it keeps its position in the list.
            insertTextButtonSelected.caption = dialog.getCaption();
            insertTextButtonSelected.text = dialog.getText();
            insertTextButtonSelected.shortcut = dialog.getShortcut();
            shortTextsChanged();
        }
        dialog.dispose();
    }//GEN-LAST:event_jMenuItemEditActionPerformed

    private void jMenuItemDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemDeleteActionPerformed
        // Removes by identity of the selected object, then saves and rebuilds.
        App.insertTextButtons.remove(insertTextButtonSelected);
        shortTextsChanged();
    }//GEN-LAST:event_jMenuItemDeleteActionPerformed

    private void jMenuItemMoveLeftActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMoveLeftActionPerformed
        int index = App.insertTextButtons.indexOf(insertTextButtonSelected);
        // After removal the button goes back in one place earlier: with [A,B,C] and B at 1 the
        // list becomes [A,C], then [B,A,C].
        App.insertTextButtons.remove(index);
        App.insertTextButtons.add(index - 1, insertTextButtonSelected);
        shortTextsChanged();
    }//GEN-LAST:event_jMenuItemMoveLeftActionPerformed

    private void jMenuItemMoveRightActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMoveRightActionPerformed
        int index = App.insertTextButtons.indexOf(insertTextButtonSelected);
        // The list shrinks by one on removal, so index+1 lands after the former next element: with
        // [A,B,C] and B at 1 the list becomes [A,C], then [A,C,B].
        App.insertTextButtons.remove(index);
        App.insertTextButtons.add(index + 1, insertTextButtonSelected);
        shortTextsChanged();
    }//GEN-LAST:event_jMenuItemMoveRightActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAddShortText;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JMenuItem jMenuItemDelete;
    private javax.swing.JMenuItem jMenuItemEdit;
    private javax.swing.JMenuItem jMenuItemMoveLeft;
    private javax.swing.JMenuItem jMenuItemMoveRight;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelShortTexts;
    private javax.swing.JPopupMenu jPopupMenuShortText;
    private javax.swing.JScrollPane jScrollPaneText;
    private javax.swing.JTextArea jTextAreaText;
    // End of variables declaration//GEN-END:variables
}
