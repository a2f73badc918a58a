/*
 * Shows the XML code of the current file in a text editor with a toolbar and two popup menus, and
 * keeps that text and the element tree held by the ObjectMaster in step in both directions. Tree
 * to text goes through updateTextedit, which checks the auto-apply toggle, whether the editor is
 * visible and whether there are unsaved text edits, then asks the background update thread to
 * rewrite the text. Text to tree goes through applyChangesRequested and applyToTree, which parse
 * the editor text and load the resulting document into the file tree manager. The isDirty flag
 * records edits made in the editor since the last sync: key releases set it, and setNotDirty or a
 * successful apply clear it. The constructor starts the update thread, and onClose stops it.
 */
package xmleditor.gui;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.jdom2.Document;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.Shoutcast;
import xmleditor.XmlUtils;
import xmleditor.interfaces.ITextAreaListener;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;
import xmleditor.print.JDialogPrintPreview;
import xmleditor.textedit.TexteditUpdateThread;
import xmleditor.textedit2.ptextarea.FileType;
import xmleditor.textedit2.ptextarea.PCaretListener;
import xmleditor.textedit2.ptextarea.PTextArea;

/**
 * Panel mit dem Texteditor fuer den eigentlichen XML-Code
 */
public class JPanelTextedit extends JPanel implements ITextAreaListener {

    /**
     * Der Texteditor
     */
    private PTextArea textArea;

    /**
     * Eltternobjekt
     */
    ObjectMaster om = null;

    /**
     * Inhalt des zuletzt in den Texteditor geladenen Files
     */
    String unchangedText = null;

    /**
     * Diese Flag wird gesetzt, sobald der Text im Editor veraendert wird.
     */
    boolean isDirty = false;

    /**
     * true, wenn die Syntaxhervorhebung aktiv ist
     */
    private boolean syntaxHighlight = true;

    /**
     * Created and started in the constructor and stopped by onClose; text refreshes and node
     * selections are passed to it rather than done directly on the text area.
     */
    private TexteditUpdateThread updateThread = null;

    /**
     * Fed to the text area by updateSettings and changed by the wrap-lines checkbox; its starting
     * value comes from the Config key "wrapLines", which defaults to false.
     */
    private boolean wrapLines = false;

    /**
     * True after an update request was dropped because the text editor was not visible, and false
     * again once a request passes that check; other code can read it through getUpdateSuppressed.
     */
    private boolean updateSuppressed = false;


    /**
     * Creates new form JPanelTextedit
     * 
     * @param om
     * @param fontFace
     * @param fontSize
     */
    public JPanelTextedit(ObjectMaster om, String fontFace, int fontSize) {
        // initComponents must run before the text area is built, because PTextArea is given
        // jPopupMenuTextarea and is then placed into jScrollPane, and both are created there.
        this.om = om;
        // Code des Texteditors
        initComponents();

        // Text
        textArea = new PTextArea(this, jPopupMenuTextarea);
        // Adds an empty 4-pixel margin on every side between the text and the scroll pane.
        textArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Applies the Config display settings before the area is placed in the viewport and before
        // the font is set.
        updateSettings();
        jScrollPane.setViewportView(textArea);
        setFontProperties(fontFace, fontSize);

        wrapLines = Config.getBooleanProperty("wrapLines", false);

        jScrollPane.addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
            }

            public void componentHidden(ComponentEvent e) {
            }
        });

        // Connects the caret to the line display label in the toolbar; the label keeps its blank
        // placeholder until the caret first moves.
        initTextListener();
        // Replaces the placeholder texts set in initComponents with localized strings; this must
        // come after initComponents.
        initLang();

        // The thread gets this panel and the ObjectMaster so it can write into the text area
        // later; it has to be running before any call to updateTextedit or requestSelectSteps.
        updateThread = new TexteditUpdateThread(om, this);
        updateThread.start();

        // Restores the select-in-text toggle from the Config key "SELECT_IN_TEXT", defaulting to
        // off; its action handler writes the key back.
        jToggleButtonSelectInText.setSelected(Config.getBooleanProperty("SELECT_IN_TEXT", false));

        prepareSeparator();
    }

    /**
     * Inserts a separator at Undo's current index in the text popup, which pushes Undo down one
     * place. Find sits just before Undo, so the separator ends up between Find and Undo, setting
     * off the two undo/redo items.
     */
    private void prepareSeparator() {
        JSeparator jSeparator8 = new JSeparator();
        int index = jPopupMenuTextarea.getComponentIndex(jMenuItemUndo);
        jPopupMenuTextarea.insert(jSeparator8, index);
    }

    /**
     * Stops the update thread. Call this when the panel is discarded; after that, update and
     * selection requests have nothing to handle them.
     */
    public void onClose() {
        updateThread.stopThread();
    }

    /**
     * Reports the auto-apply toggle, which starts selected and decides whether
     * updateTextedit(false) does anything.
     */
    public boolean getAutoApplyActivated() {
        return jToggleButtonApplyTreeChanges.isSelected();
    }

    /**
     * Turns auto-apply off through setSelected, which fires no ActionEvent, so the toggle's
     * handler does not run and no text update starts.
     */
    public void deactivateApplyChanges() {
        jToggleButtonApplyTreeChanges.setSelected(false);
    }

    /**
     * Aktiviert den RadioButton der aktuellen Ansicht.
     */
    private void updatePreselectViewRadiobuttons() {
        // Reads the container's view mode and selects the matching radio item. Within split mode,
        // only MODE_SPLIT_HORZ selects the horizontal item and any other split mode selects the
        // vertical one. A view mode that matches none of the branches leaves the group as it is.
        // Both the View submenu and the context-menu hook call this just before display.
        int viewMode = om.jPanelContentContainer.getViewMode();
        if (viewMode == JPanelContentContainer.MODE_TREE_ONLY) {
            jRadioButtonTreeOnly.setSelected(true);
        }
        else if (viewMode == JPanelContentContainer.MODE_TEXT_ONLY) {
            jRadioButtonTextOnly.setSelected(true);
        }
        else if (viewMode == JPanelContentContainer.MODE_SPLIT) {
            int splitMode = om.jPanelContentContainer.getSplitMode();
            if (splitMode == JPanelContentContainer.MODE_SPLIT_HORZ) {
                jRadioButtonSplitHorz.setSelected(true);
            }
            else {
                jRadioButtonSplitVert.setSelected(true);
            }
        }
        else if (viewMode == JPanelContentContainer.MODE_TEXT_IN_WINDOW) {
            jRadioButtonTextInWindow.setSelected(true);
        }
    }

    /**
     * Reports whether the select-in-text toggle is on.
     */
    public boolean getSelectRange() {
        return jToggleButtonSelectInText.isSelected();
    }


    /**
     * Diese Methode richtet einen Listener ein, der feuert wenn sich die
     * Cursorpositon innerhalb des Textfensters aendert.
     */
    private void initTextListener() {

        // add caret listener
        textArea.addCaretListener(new PCaretListener() {
            public void caretMoved(PTextArea textArea, int selectionStart, int selectionEnd) {
                int start = textArea.getLineOfOffset(selectionStart) + 1;
                int end = textArea.getLineOfOffset(selectionEnd) + 1;
                if (start == end) {
                    jLabelCursorPos.setText(L.get("LINE") + " " + start);
                }
                else {
                    jLabelCursorPos.setText(L.get("LINES") + " " + start + "-" + end);
                }
            }
        });

    }

    /**
     * Setzt den Mindestens einmal im Texteditor geaenderten Status
     * und uebertraegt es ggf. an den Frame.
     */
    private void setToDirty() {
        // When the text editor sits in its own dialog (jDialogTextedit not null), that dialog's
        // title is refreshed so it can show the changed state.
        isDirty = true;
        if (om.jDialogTextedit != null) {
            om.jDialogTextedit.updateTitle();
        }
    }

    /**
     * Selektiert einen bestimmten Bereich im Textfenster
     *  
     * @param range
     */
    public void selectRange(Pair<Integer, Integer> range) {
        // The pair holds the start offset first and the end offset second, both passed straight to
        // the text area.
        textArea.select(range.getFirst(), range.getSecond());
    }

    /**
     * Teilt dem Aktualisierungs-Thread mit, dass eine Selektion stattgefunden hat
     * @param steps
     */
    public void requestSelectSteps(PathSteps steps) {
        // The selection is queued on the update thread instead of being applied here, so it is
        // handled together with that thread's text refreshes.
        updateThread.selectSteps(steps);
    }

    /**
     * Sprachbedingte Texte anpassen
     */
    private void initLang() {
        // Each text comes from L by key, and each tooltip uses the same key with the suffix _TT.
        // Items that open a dialog get "..." appended. The Undo and Redo items had "FIND" as their
        // placeholder text in initComponents, and it is replaced here.
        jMenuItemApplyChanges.setText(L.get("APPLY_CHANGES"));
        jMenuItemApplyChanges.setToolTipText(L.get("APPLY_CHANGES_TT"));

        jMenuItemRefresh.setText(L.get("REFRESH"));
        jMenuItemRefresh.setToolTipText(L.get("REFRESH_TT"));

        jMenuItemApplyAndSave.setText(L.get("APPLY_AND_SAVE_CHANGES"));
        jMenuItemApplyAndSave.setToolTipText(L.get("APPLY_AND_SAVE_CHANGES_TT"));

        jButtonOptions.setToolTipText(L.get("OPTIONS") + "...");

        jRadioButtonTreeOnly.setText(L.get("XML_TREE"));
        jRadioButtonTextOnly.setText(L.get("XML_TEXT"));
        jRadioButtonSplitHorz.setText(L.get("SPLIT_HORZ"));
        jRadioButtonSplitVert.setText(L.get("SPLIT_VERT"));
        jRadioButtonTextInWindow.setText(L.get("TEXT_IN_WINDOW"));
        jMenuViewStyle.setText(L.get("VIEW"));
        jMenuItemPrint.setText(L.get("PRINT"));
        jMenuItemFind.setText(L.get("FIND") + "...");

        jMenuItemUndo.setText(L.get("MENU_UNDO"));
        jMenuItemRedo.setText(L.get("MENU_REDO"));

        jToggleButtonSelectInText.setToolTipText(L.get("AUTO_SELECT_IN_XML_CODE"));
        jToggleButtonApplyTreeChanges.setToolTipText(L.get("APPLY_TREE_CHANGES"));

        jCheckBoxSyntaxHighlight.setText(L.get("SYNTAX_HIGHLIGHTING"));
        jCheckBoxSyntaxHighlight.setToolTipText(L.get("SYNTAX_HIGHLIGHTING_TT"));
        jCheckBoxWrapLines.setText(L.get("WRAP_LINES"));
        jCheckBoxWrapLines.setToolTipText(L.get("WRAP_LINES_TT"));

        jMenuDisplayOptions.setText(L.get("TEXTEDIT_DISPLAY_OPTIONS"));
        jMenuItemFontStyle.setText(L.get("TEXTEDIT_FONT_STYLE") + "...");
        jMenuItemFontColors.setText(L.get("TEXTEDIT_FONT_COLORS") + "...");
        jMenuItemIndentAttributes.setText(L.get("TEXTEDIT_INDENT_ATTRIBUTES") + "...");
        jMenuItemEntities.setText(L.get("TEXTEDIT_ENTITIES") + "...");

        jMenuItemCut.setText(L.get("CUT"));
        jMenuItemCopy.setText(L.get("COPY"));
        jMenuItemPaste.setText(L.get("PASTE"));

    }

    /**
     * Parst den Text des Editors und uebernimmt ihn in den Baum
     */
    private boolean applyToTree() {
        // Text parsen und auf Fehler pruefen
        Pair<String, Document> result;
        Document doc;
        try {
            // Parses the whole editor text. The returned pair holds an error message first and the
            // parsed document second. An exception here or while reading the pair is logged and
            // makes the method return false without showing a dialog.
            result = XmlUtils.tryToParseText(getTextArea().getText(), null);
            doc = result.getSecond();
        }
        catch (Exception ex) {
            LogHandler.error(ex);
            return false;
        }

        String error = null;
        if (result == null) {
            error = L.get("UNKNOWN");
        }
        else if (result.getFirst() != null) {
            // A non-null first element means the parser rejected the text, and its message is
            // shown to the user below.
            error = result.getFirst();
        }

        // Bei fehlerhaftem Text Fehlermeldung anzeigen
        if (error != null) {
            // Shows the parser message inside the localized warning. Returning false leaves the
            // tree and the dirty flag unchanged, so the user can fix the text and try again.
            JOptionPane.showMessageDialog(this, L.get("XML_CODE_HAS_ERROR", error),
                    L.get("XML_CODE_HAS_ERROR_TITLE"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Aktualisiere Tree und panel
        if (doc != null) {
            // The order matters here. The undo history of the old tree is cleared before it is
            // replaced, and view states are saved before initDocument and restored after, so the
            // new document takes on the old view. The tree is then marked changed, flagged as in
            // step with the text editor, and the file panel is fully redrawn.
            isDirty = false;
            om.getFileTreeManager().clearHistory();
            om.getJPanelTree().saveViewStatesAll();
            om.getFileTreeManager().initDocument(doc);
            om.getJPanelTree().restoreViewState();
            om.getFileTreeManager().setToDirty();
            om.getFileTreeManager().setNotAsyncWithTextedit();
            om.jPanelFile.updateGuiFull();
        }

        return true;
    }


    /**
     * force skips only the auto-apply check. The visibility check and the dirty-text confirmation
     * still apply, so the Refresh item and applyChangesRequested can still be stopped by them. For
     * example, force false with the toggle off returns at once and changes nothing, not even
     * updateSuppressed.
     */
    public void updateTextedit(boolean force) {
        if (!force && !jToggleButtonApplyTreeChanges.isSelected()) {
            return;
        }

        // Textedit nicht angezeigt -> nicht aktualisieren
        if (!om.jPanelContentContainer.isTexteditVisible()) {
            // Remembers that a refresh was skipped because the text editor is hidden, so the skip
            // can be noticed and made up later.
            updateSuppressed = true;
            return;
        }

        updateSuppressed = false;
        // Rewriting the text would throw away the user's unapplied edits, so they must confirm
        // first. Cancel returns and leaves the text, the dirty flag and the status label as they
        // were.
        if (isDirty) {
            int option = JOptionPane.showConfirmDialog(this, L.get("XML_CODE_AND_TREE_CHANGED"),
                    L.get("XML_CODE_AND_TREE_CHANGED_TITLE"), JOptionPane.OK_CANCEL_OPTION);
            if (option != JOptionPane.OK_OPTION)
                return;
        }
        // Applies the current settings before the thread writes the new text, so that text uses
        // the current wrapping and highlighting.
        refreshSettings();
        // The "..." status marks a refresh still in progress. setNotDirty clears it again.
        jLabelRefreshStatus.setText("...");
        jLabelRefreshStatus.setToolTipText(L.get("UPDATING"));

        // Only signals the thread. The text may change later, not by the time this returns.
        updateThread.triggerUpdateText();
    }

    /**
     * Triggers the TextedittUpdateThread to update the text.
     * This may not happen immediately.
     * Used by JUnit Test
     */
    public void forceUpdateTextJUnitOnly() {
        // Skips every check in updateTextedit: the toggle, visibility, the dirty confirmation and
        // the settings refresh.
        updateThread.triggerUpdateText();
    }

    /**
     * Merkt sich den zuletzt geladenen, unveraenderten Text
     *
     * @param fileText
     */
    public void setUnchangedText(String fileText) {
        // Replaces any stored text with the given one, null included.
        unchangedText = fileText;
    }

    /**
     * Reads Config again on each call, so changed options take effect the next time this runs.
     * Defaults are no tab signs, tab width 4, and row height -1 when none is configured. The
     * background comes from the first entry of Config.colorsSpecial.
     */
    public void updateSettings() {
        // Update settings
        textArea.setWrapLines(wrapLines);
        textArea.setShowTabSigns(Config.getBooleanProperty("TEXTEDIT_SHOW_TAB_SIGNS", false));
        textArea.setSpacesForTab(Config.getIntProperty("TEXTEDIT_TAB_WIDTH", 4));
        textArea.setBackground(Config.colorsSpecial[0]);
        textArea.setCustomLineHeight(Config.getIntProperty("texteditRowHeight", -1));
    }

    /**
     * The font is always created in plain style at the given size, and -1 is passed to the
     * right-hand margin setting after every font change.
     */
    public void setFontProperties(String fontFace, int fontSize) {
        // font face
        textArea.setFont(new Font(fontFace, Font.PLAIN, fontSize));
        textArea.showRightHandMarginAt(-1);

    }

    /**
     * Re-applies the Config settings, recomputes line wrapping, then configures the area as XML or
     * plain text depending on syntaxHighlight. A change to the wrap or highlight field has no
     * effect on the text area until this runs.
     */
    private void refreshSettings() {

        updateSettings();

        textArea.revalidateLineWrappings();
        if (getSyntaxHighlight()) {
            FileType.XML.configureTextArea(getTextArea());
        }
        else {
            FileType.PLAIN_TEXT.configureTextArea(getTextArea());
        }
        validate();
        invalidate();
        textArea.repaint();
    }

    /**
     * Gives direct access to the editor; callers that change its text bypass the dirty tracking,
     * which only key releases update.
     */
    public PTextArea getTextArea() {
        return textArea;
    }

    /**
     * Setzt den Textedit-Status auf "Nicht-geaendert"
     */
    public void setNotDirty() {
        // Clears the dirty flag, the dialog title marker and the "..." status that updateTextedit
        // set.
        isDirty = false;
        if (om.jDialogTextedit != null) {
            om.jDialogTextedit.updateTitle();
        }

        jLabelRefreshStatus.setText("");
        jLabelRefreshStatus.setToolTipText(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds every menu item, button and label, wires each one to a handler method, and lays
        // out the panel. Most texts set here are placeholders that initLang replaces.
        jPopupMenuTextarea = new JPopupMenu();
        jMenuItemApplyChanges = new JMenuItem();
        jMenuItemRefresh = new JMenuItem();
        jSeparator7 = new JSeparator();
        jMenuItemApplyAndSave = new JMenuItem();
        jSeparator2 = new JSeparator();
        jMenuItemCut = new JMenuItem();
        jMenuItemCopy = new JMenuItem();
        jMenuItemPaste = new JMenuItem();
        jSeparator5 = new JSeparator();
        jMenuViewStyle = new JMenu();
        jRadioButtonTreeOnly = new JRadioButtonMenuItem();
        jRadioButtonTextOnly = new JRadioButtonMenuItem();
        jSeparator1 = new JSeparator();
        jRadioButtonSplitVert = new JRadioButtonMenuItem();
        jRadioButtonSplitHorz = new JRadioButtonMenuItem();
        jSeparator3 = new JSeparator();
        jRadioButtonTextInWindow = new JRadioButtonMenuItem();
        jSeparator6 = new JSeparator();
        jMenuItemPrint = new JMenuItem();
        jMenuItemFind = new JMenuItem();
        jMenuItemUndo = new JMenuItem();
        jMenuItemRedo = new JMenuItem();
        buttonGroupViewStyle = new ButtonGroup();
        jPopupMenuOptions = new JPopupMenu();
        jCheckBoxSyntaxHighlight = new JCheckBoxMenuItem();
        jCheckBoxWrapLines = new JCheckBoxMenuItem();
        jSeparator33 = new JSeparator();
        jMenuDisplayOptions = new JMenu();
        jMenuItemFontStyle = new JMenuItem();
        jMenuItemFontColors = new JMenuItem();
        jMenuItemIndentAttributes = new JMenuItem();
        jMenuItemEntities = new JMenuItem();
        jScrollPane = new JScrollPane();
        jToolBar1 = new JToolBar();
        jToggleButtonSelectInText = new JToggleButton();
        jToggleButtonApplyTreeChanges = new JToggleButton();
        jSeparator4 = new JSeparator();
        jButtonOptions = new JButton();
        jLabelRefreshStatus = new JLabel();
        jLabelCursorPos = new JLabel();

        jMenuItemApplyChanges.setText("APPLY_CHANGES");
        jMenuItemApplyChanges.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemApplyChangesActionPerformed(evt);
            }
        });

        // The text popup ends up in this order: Apply, Refresh, separator, Apply and Save,
        // separator, Cut, Copy, Paste, separator, View submenu, separator, Print, Find, Undo and
        // Redo. prepareSeparator later adds one more separator before Undo.
        jPopupMenuTextarea.add(jMenuItemApplyChanges);

        // Icons are loaded from the classpath. If getResource finds nothing it returns null, and
        // the ImageIcon constructor then fails, so each named image must be present.
        jMenuItemRefresh.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/arrow_refresh.png")));
        jMenuItemRefresh.setText("REFRESH");
        jMenuItemRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRefreshActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemRefresh);

        jPopupMenuTextarea.add(jSeparator7);

        jMenuItemApplyAndSave.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_save.png")));
        jMenuItemApplyAndSave.setText("jMenuItemApplyAndSave");
        jMenuItemApplyAndSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemApplyAndSaveActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemApplyAndSave);

        jPopupMenuTextarea.add(jSeparator2);

        // Ctrl+X, Ctrl+C and Ctrl+V are shown as accelerators on the popup items, and the handlers
        // call the text area's own cut, copy and paste.
        jMenuItemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        jMenuItemCut.setMnemonic('x');
        jMenuItemCut.setText("CUT");
        jMenuItemCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemCutActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemCut);

        jMenuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        jMenuItemCopy.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png")));
        jMenuItemCopy.setText("COPY");
        jMenuItemCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemCopyActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemCopy);

        jMenuItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        jMenuItemPaste.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_paste.gif")));
        jMenuItemPaste.setText("PASTE");
        jMenuItemPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPasteActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemPaste);

        jPopupMenuTextarea.add(jSeparator5);

        jMenuViewStyle.setText("VIEW");
        // Only menuSelected does anything: the radio items are refreshed from the container's
        // current mode each time the submenu opens.
        jMenuViewStyle.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent evt) {
            }

            public void menuDeselected(MenuEvent evt) {
            }

            public void menuSelected(MenuEvent evt) {
                jMenuViewStyleMenuSelected(evt);
            }
        });

        // The button group keeps at most one view item selected. Tree-only starts selected until
        // updatePreselectViewRadiobuttons sets the real mode.
        buttonGroupViewStyle.add(jRadioButtonTreeOnly);
        jRadioButtonTreeOnly.setSelected(true);
        jRadioButtonTreeOnly.setText("IN_TABS");
        jRadioButtonTreeOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonTreeOnlyActionPerformed(evt);
            }
        });

        jMenuViewStyle.add(jRadioButtonTreeOnly);

        buttonGroupViewStyle.add(jRadioButtonTextOnly);
        jRadioButtonTextOnly.setText("IN_TABS");
        jRadioButtonTextOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonTextOnlyActionPerformed(evt);
            }
        });

        jMenuViewStyle.add(jRadioButtonTextOnly);

        jMenuViewStyle.add(jSeparator1);

        buttonGroupViewStyle.add(jRadioButtonSplitVert);
        jRadioButtonSplitVert.setText("SPLIT_VERT");
        jRadioButtonSplitVert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSplitVertActionPerformed(evt);
            }
        });

        jMenuViewStyle.add(jRadioButtonSplitVert);

        buttonGroupViewStyle.add(jRadioButtonSplitHorz);
        jRadioButtonSplitHorz.setText("SPLIT_HORZ");
        jRadioButtonSplitHorz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSplitHorzActionPerformed(evt);
            }
        });

        jMenuViewStyle.add(jRadioButtonSplitHorz);

        jMenuViewStyle.add(jSeparator3);

        buttonGroupViewStyle.add(jRadioButtonTextInWindow);
        jRadioButtonTextInWindow.setText("TEXT_IN_WINDOW");
        jRadioButtonTextInWindow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonTextInWindowActionPerformed(evt);
            }
        });

        jMenuViewStyle.add(jRadioButtonTextInWindow);

        jPopupMenuTextarea.add(jMenuViewStyle);

        jPopupMenuTextarea.add(jSeparator6);

        jMenuItemPrint.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/printer.png")));
        jMenuItemPrint.setText("PRINT");
        jMenuItemPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPrintActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemPrint);

        jMenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        jMenuItemFind.setText("FIND");
        jMenuItemFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemFindActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemFind);

        // The Undo and Redo items have Ctrl+Z and Ctrl+Y as accelerators, and their handlers send
        // those same keystrokes to the text area.
        jMenuItemUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        jMenuItemUndo.setText("FIND");
        jMenuItemUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemUndoActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemUndo);

        jMenuItemRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        jMenuItemRedo.setText("FIND");
        jMenuItemRedo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRedoActionPerformed(evt);
            }
        });

        jPopupMenuTextarea.add(jMenuItemRedo);

        // The options popup, opened from the wrench button, holds the highlight and wrap
        // checkboxes, a separator, and the display-options submenu.
        jCheckBoxSyntaxHighlight.setText("SYNTAX_HIGHLIGHTING");
        jCheckBoxSyntaxHighlight.setToolTipText("SYNTAX_HIGHLIGHTING_TT");
        jCheckBoxSyntaxHighlight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxSyntaxHighlightActionPerformed(evt);
            }
        });

        jPopupMenuOptions.add(jCheckBoxSyntaxHighlight);

        jCheckBoxWrapLines.setText("WRAP_LINES");
        jCheckBoxWrapLines.setToolTipText("WRAP_LINES_TT");
        jCheckBoxWrapLines.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxWrapLinesActionPerformed(evt);
            }
        });

        jPopupMenuOptions.add(jCheckBoxWrapLines);

        jPopupMenuOptions.add(jSeparator33);

        jMenuDisplayOptions.setText("jMenu1");

        jMenuItemFontStyle.setText("jMenuItem1");
        jMenuItemFontStyle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemFontStyleActionPerformed(evt);
            }
        });

        jMenuDisplayOptions.add(jMenuItemFontStyle);

        jMenuItemFontColors.setText("jMenuItem1");
        jMenuItemFontColors.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemFontColorsActionPerformed(evt);
            }
        });

        jMenuDisplayOptions.add(jMenuItemFontColors);

        jMenuItemIndentAttributes.setText("jMenuItem1");
        jMenuItemIndentAttributes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemIndentAttributesActionPerformed(evt);
            }
        });

        jMenuDisplayOptions.add(jMenuItemIndentAttributes);

        jMenuItemEntities.setText("jMenuItem1");
        jMenuItemEntities.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemEntitiesActionPerformed(evt);
            }
        });

        jMenuDisplayOptions.add(jMenuItemEntities);

        jPopupMenuOptions.add(jMenuDisplayOptions);

        // The scroll pane with the text fills the center, and the toolbar is placed along the top.
        setLayout(new BorderLayout());

        add(jScrollPane, BorderLayout.CENTER);

        // A fixed, non-floating toolbar with a minimum and preferred size of 263 by 26 pixels.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMinimumSize(new Dimension(263, 26));
        jToolBar1.setPreferredSize(new Dimension(263, 26));

        jToggleButtonSelectInText.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/refresh2.png")));
        jToggleButtonSelectInText.setToolTipText("AUTO_SELECT_IN_XML_CODE");
        jToggleButtonSelectInText.setFocusPainted(false);
        jToggleButtonSelectInText.setMaximumSize(new Dimension(29, 28));
        jToggleButtonSelectInText.setMinimumSize(new Dimension(29, 28));
        jToggleButtonSelectInText.setPreferredSize(new Dimension(29, 28));
        jToggleButtonSelectInText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonSelectInTextActionPerformed(evt);
            }
        });

        jToolBar1.add(jToggleButtonSelectInText);

        jToggleButtonApplyTreeChanges.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/arrow_refresh.png")));
        // Auto-apply starts on, so tree changes reach the text until the user or
        // deactivateApplyChanges turns it off.
        jToggleButtonApplyTreeChanges.setSelected(true);
        jToggleButtonApplyTreeChanges.setToolTipText("APPLY_TREE_CHANGES");
        jToggleButtonApplyTreeChanges.setFocusPainted(false);
        jToggleButtonApplyTreeChanges.setMaximumSize(new Dimension(29, 28));
        jToggleButtonApplyTreeChanges.setMinimumSize(new Dimension(29, 28));
        jToggleButtonApplyTreeChanges.setPreferredSize(new Dimension(29, 28));
        jToggleButtonApplyTreeChanges.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonApplyTreeChangesActionPerformed(evt);
            }
        });

        jToolBar1.add(jToggleButtonApplyTreeChanges);

        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        jSeparator4.setMaximumSize(new Dimension(3, 99));
        jSeparator4.setMinimumSize(new Dimension(5, 10));
        jSeparator4.setPreferredSize(new Dimension(5, 10));
        jToolBar1.add(jSeparator4);

        jButtonOptions.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/wrench.png")));
        jButtonOptions.setToolTipText("OPTIONS");
        jButtonOptions.setFocusPainted(false);
        jButtonOptions.setMaximumSize(new Dimension(29, 28));
        jButtonOptions.setMinimumSize(new Dimension(29, 28));
        jButtonOptions.setPreferredSize(new Dimension(29, 28));
        // Uses mousePressed instead of an action listener so the popup can open at the press
        // position on the button as soon as the mouse goes down.
        jButtonOptions.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jButtonOptionsMousePressed(evt);
            }
        });

        jToolBar1.add(jButtonOptions);

        jLabelRefreshStatus.setText(" ");
        jLabelRefreshStatus.setMaximumSize(new Dimension(40, 50));
        jLabelRefreshStatus.setMinimumSize(new Dimension(40, 50));
        jLabelRefreshStatus.setPreferredSize(new Dimension(40, 50));
        jToolBar1.add(jLabelRefreshStatus);

        jLabelCursorPos.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelCursorPos.setText(" ");
        jLabelCursorPos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
        jLabelCursorPos.setHorizontalTextPosition(SwingConstants.RIGHT);
        // The large preferred width together with right alignment keeps the line display toward
        // the toolbar's right end, after the buttons and status label.
        jLabelCursorPos.setPreferredSize(new Dimension(1000, 0));
        jToolBar1.add(jLabelCursorPos);

        add(jToolBar1, BorderLayout.NORTH);
    }//GEN-END:initComponents

    /**
     * Opens the text area's own find dialog; Ctrl+F is the accelerator.
     */
    private void jMenuItemFindActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemFindActionPerformed
        textArea.showFindDialog();
    }//GEN-LAST:event_jMenuItemFindActionPerformed

    private void jMenuViewStyleMenuSelected(MenuEvent evt) {//GEN-FIRST:event_jMenuViewStyleMenuSelected
        updatePreselectViewRadiobuttons();
    }//GEN-LAST:event_jMenuViewStyleMenuSelected

    /**
     * First prepares the file panel to print this text area, then opens a print preview dialog
     * owned by the start frame.
     */
    private void jMenuItemPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPrintActionPerformed
        om.jPanelFile.preparePrint(textArea);
        new JDialogPrintPreview(JFrameStart.inst, om, om.jPanelFile, om.jPanelFile,
                L.get("PRINT_PREVIEW"), false);
    }//GEN-LAST:event_jMenuItemPrintActionPerformed

    /**
     * Refreshes even when auto-apply is off, but it is still stopped if the editor is hidden or if
     * the user cancels the confirmation for unapplied edits.
     */
    private void jMenuItemRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRefreshActionPerformed
        updateTextedit(true);
    }//GEN-LAST:event_jMenuItemRefreshActionPerformed

    /**
     * Funktion die Ausgefuehrt wird, wenn der Button fuer Auto-Apply von Tree-Aenderungen
     * umgestellt wird
     *
     * @param evt
     */
    private void jToggleButtonApplyTreeChangesActionPerformed(ActionEvent evt) {
        // Only switching auto-apply on starts an update, which brings the text up to the tree's
        // current state. Switching it off does nothing here.
        if (jToggleButtonApplyTreeChanges.isSelected()) {
            updateTextedit(false);
        }
    }

    /**
     * wrapLines reaches the text area through updateSettings, called inside refreshSettings;
     * rewrap then lays the existing text out again with that setting.
     */
    private void jCheckBoxWrapLinesActionPerformed(ActionEvent evt) {
        wrapLines = jCheckBoxWrapLines.isSelected();
        refreshSettings();
        getTextArea().rewrap();
    }

    /**
     * Stores the flag first so refreshSettings picks the XML or plain-text configuration that
     * matches it.
     */
    private void jCheckBoxSyntaxHighlightActionPerformed(ActionEvent evt) {
        setSyntaxHighlight(jCheckBoxSyntaxHighlight.isSelected());
        refreshSettings();
        getTextArea().rewrap();
    }

    /**
     * The checkboxes are synced from the fields every time before showing, because the fields can
     * also change through setSyntaxHighlight and the constructor.
     */
    private void jButtonOptionsMousePressed(MouseEvent evt) {
        jCheckBoxSyntaxHighlight.setSelected(syntaxHighlight);
        jCheckBoxWrapLines.setSelected(wrapLines);

        jPopupMenuOptions.show((Component) evt.getSource(), evt.getX(), evt.getY());
    }

    /**
     * Modes that have no split orientation pass -1 as the second argument.
     */
    private void jRadioButtonTextInWindowActionPerformed(ActionEvent evt) {
        // Umschalten
        om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TEXT_IN_WINDOW, -1);
    }

    /**
     * Horizontal and vertical split both use MODE_SPLIT and differ only in the orientation
     * constant.
     */
    private void jRadioButtonSplitHorzActionPerformed(ActionEvent evt) {
        // Umschalten
        om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_SPLIT, JPanelContentContainer.MODE_SPLIT_HORZ);
    }

    private void jRadioButtonSplitVertActionPerformed(ActionEvent evt) {
        // Umschalten
        om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_SPLIT, JPanelContentContainer.MODE_SPLIT_VERT);
    }

    private void jRadioButtonTreeOnlyActionPerformed(ActionEvent evt) {
        // Umschalten
        om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TREE_ONLY, -1);
    }

    /**
     * The returned success flag is not used here.
     */
    private void jMenuItemApplyChangesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemApplyChangesActionPerformed
        // Aenderungen anwenden
        applyChangesRequested();
    }//GEN-LAST:event_jMenuItemApplyChangesActionPerformed

    /**
     * Cut, copy and paste each hand the action straight to the text area.
     */
    private void jMenuItemCutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemCutActionPerformed
        textArea.cut();
    }//GEN-LAST:event_jMenuItemCutActionPerformed

    private void jMenuItemCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemCopyActionPerformed
        textArea.copy();
    }//GEN-LAST:event_jMenuItemCopyActionPerformed

    private void jMenuItemPasteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPasteActionPerformed
        textArea.paste();
    }//GEN-LAST:event_jMenuItemPasteActionPerformed

    private void jRadioButtonTextOnlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonTextOnlyActionPerformed
        // Umschalten
        om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TEXT_ONLY, -1);
    }//GEN-LAST:event_jRadioButtonTextOnlyActionPerformed

    /**
     * Saves only when applying succeeded. A declined confirmation or a parse error skips the save,
     * so invalid text is never saved through this item.
     */
    private void jMenuItemApplyAndSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemApplyAndSaveActionPerformed
        // Uebernehmen
        boolean ok = applyChangesRequested();
        if (ok) {
            // Speichern
            ObjectMasterFrame.jFrameStart.doSaveSelected();
        }
    }//GEN-LAST:event_jMenuItemApplyAndSaveActionPerformed

    private void jToggleButtonSelectInTextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jToggleButtonSelectInTextActionPerformed
        // When switched on, reports the current tree selection right away so the text selection
        // catches up without waiting for the next node change. The state is always saved to Config
        // as "true" or "false".
        if (jToggleButtonSelectInText.isSelected()) {
            Shoutcast.reportTreeNodeSelectedChanged(om);
        }
        Config.properties.setProperty("SELECT_IN_TEXT", jToggleButtonSelectInText.isSelected() + "");
    }//GEN-LAST:event_jToggleButtonSelectInTextActionPerformed

    private void jMenuItemUndoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemUndoActionPerformed
        // Undo is done by sending a synthetic Ctrl+Z key press, so the text area's own key
        // handling does the work. Redo below does the same with Ctrl+Y.
        textArea.dispatchEvent(new KeyEvent(textArea, KeyEvent.KEY_PRESSED, 0,
                KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, '_'));
    }//GEN-LAST:event_jMenuItemUndoActionPerformed

    private void jMenuItemRedoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRedoActionPerformed
        textArea.dispatchEvent(new KeyEvent(textArea, KeyEvent.KEY_PRESSED, 0,
                KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_Y, '_'));
    }//GEN-LAST:event_jMenuItemRedoActionPerformed

    /**
     * Each of the four display-option items opens the start frame's options dialog, each with its
     * own fixed value: 4 here, then 6, 3 and 2.
     */
    private void jMenuItemFontStyleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemFontStyleActionPerformed
        JFrameStart.inst.showOptionsDialog(4);
    }//GEN-LAST:event_jMenuItemFontStyleActionPerformed

    private void jMenuItemFontColorsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemFontColorsActionPerformed
        JFrameStart.inst.showOptionsDialog(6);
    }//GEN-LAST:event_jMenuItemFontColorsActionPerformed

    private void jMenuItemIndentAttributesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemIndentAttributesActionPerformed
        JFrameStart.inst.showOptionsDialog(3);
    }//GEN-LAST:event_jMenuItemIndentAttributesActionPerformed

    private void jMenuItemEntitiesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemEntitiesActionPerformed
        JFrameStart.inst.showOptionsDialog(2);
    }//GEN-LAST:event_jMenuItemEntitiesActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroupViewStyle;
    private JButton jButtonOptions;
    private JCheckBoxMenuItem jCheckBoxSyntaxHighlight;
    private JCheckBoxMenuItem jCheckBoxWrapLines;
    /**
     * Written by the caret listener with the current line or line range.
     */
    private JLabel jLabelCursorPos;
    /**
     * Shows "..." while a text refresh is pending; setNotDirty sets it back to empty.
     */
    private JLabel jLabelRefreshStatus;
    private JMenu jMenuDisplayOptions;
    private JMenuItem jMenuItemApplyAndSave;
    private JMenuItem jMenuItemApplyChanges;
    private JMenuItem jMenuItemCopy;
    private JMenuItem jMenuItemCut;
    private JMenuItem jMenuItemEntities;
    private JMenuItem jMenuItemFind;
    private JMenuItem jMenuItemFontColors;
    private JMenuItem jMenuItemFontStyle;
    private JMenuItem jMenuItemIndentAttributes;
    private JMenuItem jMenuItemPaste;
    private JMenuItem jMenuItemPrint;
    private JMenuItem jMenuItemRedo;
    private JMenuItem jMenuItemRefresh;
    private JMenuItem jMenuItemUndo;
    private JMenu jMenuViewStyle;
    private JPopupMenu jPopupMenuOptions;
    /**
     * Handed to PTextArea as its context menu and changed afterwards by prepareSeparator.
     */
    private JPopupMenu jPopupMenuTextarea;
    private JRadioButtonMenuItem jRadioButtonSplitHorz;
    private JRadioButtonMenuItem jRadioButtonSplitVert;
    private JRadioButtonMenuItem jRadioButtonTextInWindow;
    private JRadioButtonMenuItem jRadioButtonTextOnly;
    private JRadioButtonMenuItem jRadioButtonTreeOnly;
    private JScrollPane jScrollPane;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator33;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    /**
     * The auto-apply toggle; updateTextedit(false) returns at once while it is off.
     */
    private JToggleButton jToggleButtonApplyTreeChanges;
    private JToggleButton jToggleButtonSelectInText;
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables


    /**
     * Markiert den Text als geaendert, sobald eine nicht-editierende Taste losgelassen wird
     */
    public void keyReleased(KeyEvent e) {
        // Marks the text dirty on every key release for which Utils.isEditKeyEvent returns false;
        // releases for which it returns true leave the flag unchanged.
        if (!Utils.isEditKeyEvent(e)) {
            setToDirty();
        }
    }

    /**
     * Applying replaces the tree and clears its undo history, so the user must confirm if the tree
     * has undo actions or is out of step with the text. For example, three undo actions and No
     * returns false with nothing changed. On success the dirty flag and title are cleared and a
     * forced refresh rewrites the text from the new tree. The return value tells Apply and Save
     * whether to go on and save.
     */
    public boolean applyChangesRequested() {
        // Pruefe ob der Baum Aenderungen beinhaltet oder nicht mit dem Texteditor synchron ist
        int modRequestCount = om.getFileTreeManager().getUndoManager().getActionsCount();
        if (modRequestCount > 0 || om.getFileTreeManager().getAsyncWithTextedit()) {
            int option = JOptionPane.showConfirmDialog(this, L.get("TREE_HAS_CHANGES"),
                    L.get("TREE_HAS_CHANGES_TITLE"), JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        boolean textOk = applyToTree();
        if (textOk) {
            isDirty = false;
            if (om.jDialogTextedit != null) {
                om.jDialogTextedit.updateTitle();
            }
            // The dirty flag was just cleared, so no confirmation appears, but the refresh is
            // still skipped if the editor is hidden.
            updateTextedit(true);
            return true;
        }

        return false;
    }

    /**
     * Keeps the View radio items in line with the container's mode before the text popup appears.
     */
    public void contextMenuAboutToShow() {
        updatePreselectViewRadiobuttons();
    }

    /**
     * Only stores the flag. refreshSettings has to run before the text area uses it.
     */
    public void setSyntaxHighlight(boolean syntaxHighlight) {
        this.syntaxHighlight = syntaxHighlight;
    }

    public boolean getSyntaxHighlight() {
        return syntaxHighlight;
    }

    /**
     * Lets other code check whether a text refresh was skipped because the editor was hidden.
     */
    public boolean getUpdateSuppressed() {
        return updateSuppressed;
    }

}
