/*
 * Builds and runs the editor's main window. The static main sets the look and feel and pushes a
 * custom event queue that turns Ctrl key presses into undo, redo, search, tab-close and focus
 * actions. It then finds the install directory, loads the language texts, reads the configuration
 * and constructs the frame. The constructor creates the menus through initComponents, swaps their
 * placeholder texts for localized ones, runs the licence check and adds a JPanelFiletabs that
 * holds one JPanelFile per open document. Each menu rebuilds or re-enables its items from the
 * selected JPanelFile whenever it opens, and the actions forward to that file's ObjectMaster. Tab
 * placement is kept in the four Config list properties "layoutParts0" to "layoutParts3", which the
 * relocate popup edits before the selected file rebuilds its parts.
 */
package xmleditor.gui;

import com.obtavio.appspecific.AppSpecific;
import com.obtavio.consumer.Global;
import com.obtavio.misc.FileIOUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import xml.LogHandler;

import xmleditor.CustomXmlWriter;
import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.XmlUtils;
import xmleditor.gui.vizEdit.JFrameVizEdit;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.FileDropHandler;
import xmleditor.misc.SimilarListHelper;
import xmleditor.misc.TwoStrings;
import xmleditor.misc.Utils;
import xmleditor.modificator.JFrameModificator;
import xmleditor.print.JDialogPrintPreview;
import xmleditor.tableedit.PatternManager;
import xmleditor.tableedit.PeriodicUpdateThread;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeNode;

/**
 * Main window.
 */
public class JFrameStart extends javax.swing.JFrame implements ActionListener {

    /**
     * Key under which Config keeps this window's bounds. The constructor reads the bounds back
     * with it, and formWindowClosing stores the current bounds under it just before the process
     * exits.
     */
    private static String WINDOW_KEY = "MAIN_WINDOW";

    /**
     * The single running frame, assigned in the constructor right after the components and labels
     * exist. The static helpers used by the custom event queue (isInMainWindow, getFileOfFrame,
     * anyTexteditHasFocus) and triggerHelp all dereference it, so they only work once the
     * constructor has run.
     */
    public static JFrameStart inst = null;

    /**
     * Container of all open files. It stays null until the constructor creates it part-way
     * through, which is why onFileTabChange, updateMenus and formComponentResized return early
     * while it is null.
     */
    private JPanelFiletabs jPanelFiletabs = null;

    /**
     * Recent-file menu items in the same order as Config.openedRecent. The list is rebuilt every
     * time the recent menu opens, and actionPerformed relies on this shared index to find the
     * entry that belongs to a clicked item.
     */
    private ArrayList<JMenuItem> menuItemsOpenedRecent = new ArrayList<JMenuItem>();
    /**
     * Encoding radio items in the order addEncodings added them. Excluded encodings are skipped,
     * so an index here is not an index into Config.encodings; the item listeners and
     * indexOfEncodingItem search this list instead.
     */
    private ArrayList<JRadioButtonMenuItem> menuItemsEncodings = new ArrayList<JRadioButtonMenuItem>();

    /**
     * Group that makes the encoding items mutually exclusive. A new group replaces it every time
     * the encoding menu is rebuilt, so items from an earlier build do not stay in it.
     */
    private javax.swing.ButtonGroup buttonGroupEncodings = null;
    /**
     * First entry of the encoding menu. It selects the file's input encoding, or the application
     * default when the file has none. updateJMenuEncoding recreates it and updateEncodingList sets
     * its text afterwards.
     */
    private JRadioButtonMenuItem jMenuItemEncodingOrg = new JRadioButtonMenuItem();
    /**
     * Item appended at the bottom of the encoding menu that opens the options dialog on tab 1. It
     * is recreated together with the rest of the menu.
     */
    private JMenuItem jMenuItemChangeList = null;

    /**
     * The four relocate popup items, filled once by showPopupMenuRelocate. An item's position in
     * this list is the target location number, 0 to 3, used in the "layoutParts" keys.
     */
    private ArrayList<JMenuItem> jMenuItemsRelocate = new ArrayList<JMenuItem>();
    /**
     * Part key of the tab on which the relocate popup was last opened. The shared relocate
     * listener and the first, last, left and right handlers all read it, so showPopupMenuRelocate
     * must have set it before any of them runs.
     */
    private String keyClickedForRelocation = null;

    /**
     * Window size seen at the previous resize event. It stays null until the first resize that
     * happens while a file is selected, and that event only records the size.
     */
    private Dimension currSize = null;

    /**
     * While this is false, the hide-bottom and hide-right check box handlers return without doing
     * anything. updateViewMenu sets it to false around its own setSelected calls on those two
     * boxes and back to true afterwards.
     */
    private boolean handleHide = true;

    /**
     * Modificator window shared by all tabs and created on first use. onFileTabChange points it at
     * the selected file, or hides and drops it when no file is selected.
     */
    public xmleditor.modificator.JFrameModificator jFrameModificator = null;

    /**
     * Every component declared from here on is created in initComponents, which gives it a
     * placeholder key as text that initLang later replaces with an L lookup. A new item therefore
     * has to be added in both methods.
     */
    private javax.swing.ButtonGroup buttonGroupCompletionMode;
    private javax.swing.ButtonGroup buttonGroupInsertMode;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemHideBottom;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemHideRight;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemTrackChanges;
    private javax.swing.JMenu jMenuAddSimilar;
    private javax.swing.JMenu jMenuAddSimilarFilled;
    private javax.swing.JMenuBar jMenuBar;
    private javax.swing.JMenu jMenuCollapse;
    private javax.swing.JMenu jMenuCompletionMode;
    private javax.swing.JMenu jMenuEdit;
    private javax.swing.JMenu jMenuEncoding;
    private javax.swing.JMenu jMenuExpand;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenu jMenuInsertMode;
    private javax.swing.JMenuItem jMenuItemAbout;
    private javax.swing.JMenuItem jMenuItemAddElement;
    private javax.swing.JMenuItem jMenuItemAsHtml;
    private javax.swing.JMenuItem jMenuItemClearHistory;
    private javax.swing.JMenuItem jMenuItemCollapseAll;
    private javax.swing.JMenuItem jMenuItemCollapseNextLevel;
    private javax.swing.JMenuItem jMenuItemCopy;
    private javax.swing.JMenuItem jMenuItemCut;
    private javax.swing.JMenuItem jMenuItemDelete;
    private javax.swing.JMenuItem jMenuItemDuplicate;
    private javax.swing.JMenuItem jMenuItemEditNamespaces;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemExpandAll;
    private javax.swing.JMenuItem jMenuItemExpandNextLevel;
    private javax.swing.JMenuItem jMenuItemHelp;
    private javax.swing.JMenuItem jMenuItemNew;
    private javax.swing.JMenuItem jMenuItemOpen;
    private javax.swing.JMenuItem jMenuItemOptions;
    private javax.swing.JMenuItem jMenuItemPartFirst;
    private javax.swing.JMenuItem jMenuItemPartLast;
    private javax.swing.JMenuItem jMenuItemPartLeft;
    private javax.swing.JMenuItem jMenuItemPartRight;
    private javax.swing.JMenuItem jMenuItemPaste;
    private javax.swing.JMenuItem jMenuItemPrint;
    private javax.swing.JMenuItem jMenuItemRedo;
    private javax.swing.JMenuItem jMenuItemRefreshCompletionLists;
    private javax.swing.JMenuItem jMenuItemRelocate1;
    private javax.swing.JMenuItem jMenuItemRelocate2;
    private javax.swing.JMenuItem jMenuItemRelocate3;
    private javax.swing.JMenuItem jMenuItemRelocate4;
    private javax.swing.JMenuItem jMenuItemReportError;
    private javax.swing.JMenuItem jMenuItemReset;
    private javax.swing.JMenuItem jMenuItemSave;
    private javax.swing.JMenuItem jMenuItemSaveAs;
    private javax.swing.JMenuItem jMenuItemSearch;
    private javax.swing.JMenuItem jMenuItemShowModificator;
    private javax.swing.JMenuItem jMenuItemSystemInfo;
    private javax.swing.JMenuItem jMenuItemTreeConfig;
    private javax.swing.JMenuItem jMenuItemUndo;
    private javax.swing.JMenu jMenuOpenedRecent;
    private javax.swing.JMenu jMenuTools;
    private javax.swing.JMenu jMenuView;
    private javax.swing.JPopupMenu jPopupMenuRelocate;
    private javax.swing.JRadioButtonMenuItem jRadioButtonCompletionOff;
    private javax.swing.JRadioButtonMenuItem jRadioButtonCompletionSelf;
    private javax.swing.JRadioButtonMenuItem jRadioButtonCompletionXsd;
    private javax.swing.JRadioButtonMenuItem jRadioButtonCompletionXsl;
    private javax.swing.JRadioButtonMenuItem jRadioButtonInsertAtEnd;
    private javax.swing.JRadioButtonMenuItem jRadioButtonInsertBehind;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemTextOnly;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemTreeOnly;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator112;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator13;
    private javax.swing.JSeparator jSeparator14;
    private javax.swing.JSeparator jSeparator15;
    private javax.swing.JSeparator jSeparator16;
    private javax.swing.JSeparator jSeparator17;
    private javax.swing.JSeparator jSeparator18;
    private javax.swing.JSeparator jSeparator19;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator22;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;

    /**
     * Sets up the frame in a fixed order. Components must exist before initLang labels them and
     * before inst is published. The licence check runs before any file panel is created, and a
     * failed check shows an error and ends the process with status 0. Each command-line argument
     * is opened as a file only after the window is visible. JPanelFiletabs receives true as its
     * second argument only when no arguments were given.
     */
    public JFrameStart(String args[]) {
        initComponents();

        setDefaultGUIFont(-1);

        initLang();
        updateAppIcons();

        inst = this;

        // The licence dialog is created with this frame as owner and is kept in ObjectMasterFrame,
        // where the HTML export later reads its expiry through JDialogLicense.inst.
        ObjectMasterFrame.jDialogLicense = new JDialogLicense(this);
        try {
            ObjectMasterFrame.jDialogLicense.checkLicense(null);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart, L.get("INVALID_INSTALLATION"), L.get("INVALID_INSTALLATION_TITLE"), JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        PatternManager.readPatterns();

        ObjectMasterFrame.jFrameStart = this;
        new FileDropHandler(this);

        jPanelFiletabs = new JPanelFiletabs(this, args.length == 0);

        // The table-edit update thread is started once and is not kept in a field, so nothing in
        // this class stops or restarts it.
        PeriodicUpdateThread tableeditUpdateThread = new PeriodicUpdateThread();
        tableeditUpdateThread.start();

        add(jPanelFiletabs, BorderLayout.CENTER);

        // Replaces the EXIT_ON_CLOSE that initComponents set. Closing the window now runs only
        // through formWindowClosing, which decides whether the process really ends.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // The two icon URLs are looked up on the classpath and stored in Config for other windows;
        // the main icon is also used as this frame's icon below.
        xmleditor.misc.Config.iconUrlMain = getClass().getResource("/xmleditor/gui/_editor.gif");
        xmleditor.misc.Config.iconUrlTextedit = getClass().getResource("/xmleditor/gui/img/document.png");
        xmleditor.misc.Config.titleString = "Easy XML Editor";
        updateFrameTitle(null);
        setIconImage(Toolkit.getDefaultToolkit().getImage(xmleditor.misc.Config.iconUrlMain));
        // Default size of 800 by 700 pixels. Bounds that Config has stored under WINDOW_KEY from
        // an earlier close replace it; with none stored, the default stays.
        setSize(800, 700);

        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            setBounds(bounds);
        }

        setVisible(true);

        // Help items are set up only after the window is shown; triggerHelp and the options dialog
        // both look items up in this list.
        xmleditor.misc.Config.initHelpItems();

        // Each argument is opened in its own tab, in the order given on the command line.
        for (String filename : args) {
            jPanelFiletabs.openFile(filename);
        }
    }

    /**
     * Sets the Windows desktop property "win.defaultGUI.font" to the current face in plain style
     * at the given size. A size of -1 means the size is read from the "winDefaultGuiFont" setting,
     * and if that also yields -1 nothing is changed. For example, a setting of 13 creates a plain
     * font of the current face at 13 points. Besides the options dialog, the file dialogs and
     * saves call this with -1, so the configured size is applied again after each of them.
     */
    private static void setDefaultGUIFont(int newSize) {

        if (newSize == -1) {
            newSize = xmleditor.misc.Config.getIntProperty("winDefaultGuiFont");
        }
        
        // keine Schriftgroesse konfiguriert
        if (newSize == -1) {
            return;
        }
        
        java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
        java.awt.Font font = (java.awt.Font) toolkit.getDesktopProperty("win.defaultGUI.font");
        java.awt.Font newFont = new java.awt.Font(font.getFontName(), java.awt.Font.PLAIN, newSize);
        // Toolkit.setDesktopProperty is a protected method, so it is reached through reflection
        // instead of a direct call.
        invokeDeclaredMethod("setDesktopProperty", java.awt.Toolkit.class, toolkit, "win.defaultGUI.font", newFont);
    }

    /**
     * Looks up a method declared directly on clazz that takes (String, Object), makes it
     * accessible and calls it on instance with the two values. Any failure, such as a missing
     * method or a refused access, is only printed as a stack trace, and the property then keeps
     * its old value.
     */
    private static void invokeDeclaredMethod(String methodName, Class clazz, Object instance, String propertyName, Object propertyValue) {
        try {
            java.lang.reflect.Method method = clazz.getDeclaredMethod(methodName, new Class[]{String.class, Object.class});
            method.setAccessible(true);
            method.invoke(instance, new Object[]{propertyName, propertyValue});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the placeholder texts set in initComponents with localized strings from L. It runs
     * once, from the constructor. Any item that is missing here keeps showing its raw key. The
     * clear-history and namespaces items get "..." appended to their texts.
     */
    private void initLang() {
        jMenuItemRelocate1.setText(L.get("RELOCATE_1"));
        jMenuItemRelocate2.setText(L.get("RELOCATE_2"));
        jMenuItemRelocate3.setText(L.get("RELOCATE_3"));
        jMenuItemRelocate4.setText(L.get("RELOCATE_4"));
        jMenuItemPartFirst.setText(L.get("RELOCATE_FIRST"));
        jMenuItemPartLast.setText(L.get("RELOCATE_LAST"));
        jMenuItemPartLeft.setText(L.get("RELOCATE_LEFT"));
        jMenuItemPartRight.setText(L.get("RELOCATE_RIGHT"));
        jMenuItemReset.setText(L.get("RELOCATE_RESET"));

        jMenuFile.setText(L.get("MENU_FILE"));
        jMenuItemNew.setText(L.get("MENU_NEW"));
        jMenuItemOpen.setText(L.get("MENU_OPEN"));
        jMenuItemSave.setText(L.get("SAVE"));
        jMenuItemSaveAs.setText(L.get("MENU_SAVE_AS"));
        jMenuEncoding.setText(L.get("MENU_ENCODING"));
        jMenuItemPrint.setText(L.get("MENU_PRINT"));
        jMenuItemAsHtml.setText(L.get("MENU_HTML_EXPORT"));
        jMenuOpenedRecent.setText(L.get("MENU_RECENT"));
        jMenuItemExit.setText(L.get("MENU_EXIT"));
        jMenuEdit.setText(L.get("MENU_EDIT"));
        jMenuItemUndo.setText(L.get("MENU_UNDO"));
        jMenuItemRedo.setText(L.get("MENU_REDO"));
        jMenuItemClearHistory.setText(L.get("MENU_DISCARD_CHANGES") + "...");
        jMenuItemCut.setText(L.get("CUT"));
        jMenuItemCopy.setText(L.get("COPY"));
        jMenuItemPaste.setText(L.get("PASTE"));
        jMenuItemDelete.setText(L.get("DELETE"));
        jMenuItemAddElement.setText(L.get("MENU_ADD_ELEMENT_ATTRIBUTE"));
        jMenuItemDuplicate.setText(L.get("DUPLICATE"));
        jMenuInsertMode.setText(L.get("MENU_DUPLICATE_MODE"));
        jRadioButtonInsertAtEnd.setText(L.get("MENU_DUPLICATE_MODE_END"));
        jRadioButtonInsertBehind.setText(L.get("MENU_DUPLICATE_MODE_BEHIND"));
        jMenuItemEditNamespaces.setText(L.get("MANAGE_NAMESPACES") + "...");
        jMenuItemSearch.setText(L.get("MENU_FIND"));
        jMenuCompletionMode.setText(L.get("MENU_COMPL_MODE"));
        jRadioButtonCompletionOff.setText(L.get("MENU_COMPL_MODE_OFF"));
        jRadioButtonCompletionSelf.setText(L.get("MENU_COMPL_MODE_SELF"));
        jRadioButtonCompletionXsd.setText(L.get("MENU_COMPL_MODE_XSD"));
        jRadioButtonCompletionXsl.setText(L.get("MENU_COMPL_MODE_XSL"));
        jMenuTools.setText(L.get("MENU_TOOLS"));
        jMenuAddSimilar.setText(L.get("MENU_ADD_SIMILAR_EMPTY"));
        jMenuAddSimilarFilled.setText(L.get("MENU_ADD_SIMILAR_FILLED"));
        jMenuItemRefreshCompletionLists.setText(L.get("MENU_REFRESH_COMPL_LISTS"));
        jMenuItemRefreshCompletionLists.setToolTipText(L.get("MENU_REFRESH_COMPL_LISTS_TT"));
        jMenuItemShowModificator.setText(L.get("MENU_MODIFICATOR"));
        jMenuView.setText(L.get("MENU_VIEW"));
        jCheckBoxMenuItemTrackChanges.setText(L.get("MENU_TRACK_CHANGES"));
        jMenuItemTreeConfig.setText(L.get("MENU_TREE_CONFIG"));
        jMenuExpand.setText(L.get("MENU_EXPAND"));
        jMenuItemExpandNextLevel.setText(L.get("MENU_EXPAND_NEXT_LEVEL"));
        jMenuItemExpandAll.setText(L.get("MENU_EXPAND_ALL"));
        jRadioButtonMenuItemTreeOnly.setText(L.get("MENU_SHOW_TREE"));
        jRadioButtonMenuItemTextOnly.setText(L.get("MENU_SHOW_TEXT"));
        jMenuCollapse.setText(L.get("MENU_COLLAPSE"));
        jMenuItemCollapseNextLevel.setText(L.get("MENU_COLLAPSE_NEXT_LEVEL"));
        jMenuItemCollapseAll.setText(L.get("MENU_COLLAPSE_ALL"));
        jCheckBoxMenuItemHideBottom.setText(L.get("MENU_HIDE_CONTROLS_BOTTOM"));
        jCheckBoxMenuItemHideRight.setText(L.get("MENU_HIDE_CONTROLS_RIGHT"));
        jMenuItemOptions.setText(L.get("MENU_OPTIONS"));
        jMenuHelp.setText(L.get("MENU_HELP"));
        jMenuItemHelp.setText(L.get("MENU_OPEN_HELP"));
        jMenuItemReportError.setText(L.get("MENU_REPORT_ERROR"));
        jMenuItemSystemInfo.setText(L.get("MENU_SYSTEM_INFO"));
        jMenuItemAbout.setText(L.get("MENU_ABOUT"));
    }

    /**
     * Programm beenden.
     */
    public void kill() {
        // Only disposes the frame. Unlike formWindowClosing, it neither stores the bounds, writes
        // the configuration nor calls System.exit.
        dispose();
    }

    /**
     * Anderen Tab geoeffnet.
     */
    public void onFileTabChange() {
        // Keeps the modificator window on the file in view. With a file selected, the window is
        // pointed at that file's ObjectMaster. With none, it is detached, hidden and dropped, so
        // the next showModificator builds a new one. Nothing happens before jPanelFiletabs exists
        // or while no modificator has been opened.
        if (jPanelFiletabs == null) {
            return;
        }
        JPanelFile selected = jPanelFiletabs.getFileSelected();
        if (jFrameModificator != null) {
            if (selected == null) {
                jFrameModificator.setObjectMaster(null);
                jFrameModificator.setVisible(false);
                jFrameModificator = null;
            } else {
                jFrameModificator.setObjectMaster(selected.om);
            }
        }
    }

    /**
     * Titel updaten.
     */
    public void updateFrameTitle(File file) {
        // For a null file the title is just Config.titleString. For a file named a.xml it becomes
        // "a.xml - " followed by that string; only the name is shown, not the directory.
        if (file == null) {
            setTitle(xmleditor.misc.Config.titleString);
        } else {
            setTitle(file.getName() + " - " + xmleditor.misc.Config.titleString);
        }
    }

    /**
     * Menue updaten.
     */
    public void updateMenus() {
        // Refreshes the enabled and selected states of all four menus from the selected file. The
        // track-changes box and the add-element item are touched here only when a file with a
        // FileTreeManager is selected. Add-element is enabled only when Utils.onlyElementsSelected
        // accepts the tree selection.
        if (jPanelFiletabs == null) {
            return;
        }
        if (jPanelFiletabs.getFileSelected() != null && jPanelFiletabs.getFileSelected().om.getFileTreeManager() != null) {
            jCheckBoxMenuItemTrackChanges.setSelected(jPanelFiletabs.getFileSelected().om.getFileTreeManager().getShowModifications());
            boolean elementsOnly = Utils.onlyElementsSelected(jPanelFiletabs.getFileSelected().om.getJPanelTree());
            jMenuItemAddElement.setEnabled(elementsOnly);
        }
        updateToolsMenu();
        updateViewMenu();
        updateEditMenu();
        updateFileMenu();
    }

    /**
     * Disables everything first and re-enables items by state, so all of them end up off when no
     * file is open. The two add-similar submenus also need at least one selected tree node,
     * because their menu listeners read the first selected node.
     */
    private void updateToolsMenu() {
        jMenuAddSimilar.setEnabled(false);
        jMenuAddSimilarFilled.setEnabled(false);
        jMenuItemRefreshCompletionLists.setEnabled(false);
        jMenuItemShowModificator.setEnabled(false);
        if (jPanelFiletabs.getFileSelected() != null) {
            jMenuItemRefreshCompletionLists.setEnabled(true);

            jMenuItemShowModificator.setEnabled(true);

            if (jPanelFiletabs.getFileSelected().om.getJPanelTree().getSelectedTreeNodes().size() > 0) {
                jMenuAddSimilar.setEnabled(true);
                jMenuAddSimilarFilled.setEnabled(true);
            }
        }
    }

    /**
     * Enabling depends only on whether a file is selected. The selected states are copied from
     * that file: track changes, whether area 1 (right) and area 2 (bottom) are closed, and the
     * view mode. A mode other than tree-only or text-only leaves both view radio items unselected,
     * since they belong to no button group.
     */
    private void updateViewMenu() {
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();

        boolean enabled = fileSelected != null;
        jCheckBoxMenuItemHideRight.setEnabled(enabled);
        jCheckBoxMenuItemHideBottom.setEnabled(enabled);

        if (enabled && jPanelFiletabs.getFileSelected().om.getFileTreeManager() != null) {
            jCheckBoxMenuItemTrackChanges.setSelected(jPanelFiletabs.getFileSelected().getShowModifications());
        }

        if (fileSelected == null) {
            enabled = false;
        }

        jCheckBoxMenuItemTrackChanges.setEnabled(enabled);

        jMenuExpand.setEnabled(enabled);
        jMenuCollapse.setEnabled(enabled);

        jRadioButtonMenuItemTextOnly.setEnabled(enabled);
        jRadioButtonMenuItemTreeOnly.setEnabled(enabled);

        if (fileSelected != null) {

            // The hide handlers ignore events while handleHide is false, so setting the boxes here
            // cannot toggle the areas.
            handleHide = false;

            jCheckBoxMenuItemHideRight.setSelected(Utils.isAreaClosed(this, fileSelected, 1));
            jCheckBoxMenuItemHideBottom.setSelected(Utils.isAreaClosed(this, fileSelected, 2));

            handleHide = true;

            int viewMode = fileSelected.om.jPanelContentContainer.getViewMode();
            if (viewMode == JPanelContentContainer.MODE_TREE_ONLY) {
                jRadioButtonMenuItemTreeOnly.setSelected(true);
            } else {
                jRadioButtonMenuItemTreeOnly.setSelected(false);
            }
            if (viewMode == JPanelContentContainer.MODE_TEXT_ONLY) {
                jRadioButtonMenuItemTextOnly.setSelected(true);
            } else {
                jRadioButtonMenuItemTextOnly.setSelected(false);
            }
        }
    }

    /**
     * Undo, redo and clear-history follow the file's undo manager (canUndo, canRedo, hasActions).
     * Cut, copy, paste, delete and duplicate need at least one selected node, and edit-namespaces
     * needs exactly one. With two nodes selected, for example, cut is enabled and edit-namespaces
     * is disabled. Search, insert mode and completion mode only need an open file.
     */
    private void updateEditMenu() {
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        boolean enabled = true;
        boolean nodeSelected = false;
        boolean oneNodeSelected = false;

        if (fileSelected == null) {
            enabled = false;
        } else {
            nodeSelected = fileSelected.om.getJPanelTree().getSelectedTreeNodes().size() > 0;
            oneNodeSelected = fileSelected.om.getJPanelTree().getSelectedTreeNodes().size() == 1;
        }

        jMenuItemUndo.setEnabled(enabled);
        jMenuItemRedo.setEnabled(enabled);
        jMenuItemClearHistory.setEnabled(enabled);

        // The general state set just above is replaced here by the undo manager's answers whenever
        // a file is selected.
        if (fileSelected != null) {
            jMenuItemUndo.setEnabled(fileSelected.om.getFileTreeManager().getUndoManager().canUndo());
            jMenuItemRedo.setEnabled(fileSelected.om.getFileTreeManager().getUndoManager().canRedo());
            jMenuItemClearHistory.setEnabled(fileSelected.om.getFileTreeManager().getUndoManager().hasActions());
        }

        jMenuItemCut.setEnabled(nodeSelected);
        jMenuItemCopy.setEnabled(nodeSelected);
        jMenuItemPaste.setEnabled(nodeSelected);
        jMenuItemDelete.setEnabled(nodeSelected);
        jMenuItemDuplicate.setEnabled(nodeSelected);
        jMenuItemEditNamespaces.setEnabled(oneNodeSelected);
        jMenuItemSearch.setEnabled(enabled);
        jMenuInsertMode.setEnabled(enabled);
        jMenuCompletionMode.setEnabled(enabled);
    }

    /**
     * The encoding, save, save-as, print and HTML export items all depend only on whether a file
     * is selected. New, open, recent and exit are never disabled here.
     */
    private void updateFileMenu() {
        boolean fileOpened = jPanelFiletabs.getFileSelected() != null;

        jMenuEncoding.setEnabled(fileOpened);

        jMenuItemSave.setEnabled(fileOpened);
        jMenuItemSaveAs.setEnabled(fileOpened);

        jMenuItemPrint.setEnabled(fileOpened);

        jMenuItemAsHtml.setEnabled(fileOpened);
    }

    /**
     * Events von TabbedPane reinreichen.
     */
    public void handleTabbedPaneRightClicked(MouseEvent e, int layoutPos, int index) {
        // Called with the location number of the pane (0 to 3) and the index of the clicked tab.
        // Only the right mouse button (BUTTON3) on an actual tab, not index -1, opens the popup.
        // The tab index is used to pick the part key from "layoutParts" plus the location, which
        // assumes the tabs are shown in that list's order.
        if (e.getButton() != MouseEvent.BUTTON3) {
            return;
        }
        if (index == -1) {
            return;
        }

        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + layoutPos, null);
        showPopupMenuRelocate(e, layoutPos, parts.get(index));
    }

    /**
     * Location 3 counts as divided when its list holds at least one part. isBottomPanelDivided
     * does the same for location 1. The relocate popup uses both checks to clear the selected mark
     * on those two items.
     */
    private boolean isRightPanelDivided() {
        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + 3, null);
        return !parts.isEmpty();
    }

    private boolean isBottomPanelDivided() {
        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + 1, null);
        return !parts.isEmpty();
    }

    /**
     * Removes the part from all four location lists and appends it at the end of the target list.
     * Each list is saved back to Config before the selected file is asked to update its parts. For
     * example, moving "search" from location 2 holding [attributes, search] to location 1 leaves
     * [attributes] in location 2 and adds "search" as the last entry of location 1.
     * ArrayList.remove drops only the first matching entry in each list. A file must be selected.
     */
    public void relocateTo(String part, int to) {
        for (int i = 0; i < 4; i++) {
            ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + i, null);
            parts.remove(part);
            xmleditor.misc.Config.setListProperty("layoutParts" + i, parts);
        }

        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + to, null);
        parts.add(part);
        xmleditor.misc.Config.setListProperty("layoutParts" + to, parts);

        jPanelFiletabs.getFileSelected().updateParts();
    }

    /**
     * Popup zum verschieben eines Tabs.
     */
    public void showPopupMenuRelocate(MouseEvent e, int from, String part) {
        // The first call fills jMenuItemsRelocate in location order and gives all four items one
        // shared listener. Every call stores the part key, enables and deselects all four items,
        // and then marks the item for the current location as selected and disabled. A part
        // therefore cannot be sent to the location it is already in. For example, with from = 2
        // the third item is shown checked and greyed out.
        if (jMenuItemsRelocate.isEmpty()) {
            jMenuItemsRelocate.add(jMenuItemRelocate1);
            jMenuItemsRelocate.add(jMenuItemRelocate2);
            jMenuItemsRelocate.add(jMenuItemRelocate3);
            jMenuItemsRelocate.add(jMenuItemRelocate4);

            ActionListener relocateListener
                    = new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The clicked item's position in the list equals the target location,
                            // because the list was filled in location order.
                            int index = jMenuItemsRelocate.indexOf(e.getSource());
                            relocateTo(keyClickedForRelocation, index);
                        }
                    };

            for (int i = 0; i < 4; i++) {
                jMenuItemsRelocate.get(i).addActionListener(relocateListener);
            }
        }

        keyClickedForRelocation = part;

        for (int i = 0; i < 4; i++) {
            jMenuItemsRelocate.get(i).setEnabled(true);
            jMenuItemsRelocate.get(i).setSelected(false);
        }
        jMenuItemsRelocate.get(from).setSelected(true);
        jMenuItemsRelocate.get(from).setEnabled(false);

        // When location 3 or location 1 holds no parts, its item is shown unselected even if it is
        // the current location; it stays disabled either way.
        if (!isRightPanelDivided()) {
            jMenuItemsRelocate.get(3).setSelected(false);
        }
        if (!isBottomPanelDivided()) {
            jMenuItemsRelocate.get(1).setSelected(false);
        }

        // The popup opens at the click point, relative to the component that received the mouse
        // event.
        jPopupMenuRelocate.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Clears the encoding menu and starts it again with a new first item and a new button group
     * that contains it. addEncodings must run next, because it adds its items to this same group.
     * The first item's listener sets the file's encoding to its input encoding when one is known,
     * otherwise to the application default, and then refreshes the text editor with
     * updateTextedit(true).
     */
    private void updateJMenuEncoding() {
        final JPanelFiletabs jPanelFiletabsFinal = jPanelFiletabs;
        jMenuEncoding.removeAll();
        jMenuItemEncodingOrg = new JRadioButtonMenuItem("");
        jMenuItemEncodingOrg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FileTreeManager fileTreeManager = jPanelFiletabsFinal.getFileSelected().om.getFileTreeManager();
                String defaultEncoding = xmleditor.misc.Config.getAppDefaultEncoding();
                if (fileTreeManager.getInputEncoding() != null) {
                    fileTreeManager.setEncoding(fileTreeManager.getInputEncoding());
                } else {
                    fileTreeManager.setEncoding(defaultEncoding);
                }
                jPanelFiletabsFinal.getFileSelected().om.getJPanelTextedit().updateTextedit(true);
            }
        });
        jMenuEncoding.add(jMenuItemEncodingOrg);
        jMenuEncoding.addSeparator();

        buttonGroupEncodings = new ButtonGroup();
        buttonGroupEncodings.add(jMenuItemEncodingOrg);
    }

    /**
     * Adds one radio item, labelled by Utils.formatEncoding, to the menu, the group and
     * menuItemsEncodings for each entry in Config.encodings whose second string is not excluded.
     * When clicked, an item takes the part of its own text before the first space as the encoding
     * name, stores it in the selected file's FileTreeManager and refreshes the text view. For a
     * label such as "UTF-8 (Unicode)", the stored name would be "UTF-8".
     */
    private void addEncodings() {
        menuItemsEncodings.clear();
        final JPanelFiletabs jPanelFiletabsFinal = jPanelFiletabs;
        ArrayList<String> encodingsExcluded = xmleditor.misc.Config.getListProperty("encodingsExcluded", new ArrayList<String>());
        for (TwoStrings encoding : xmleditor.misc.Config.encodings) {
            // Exclusions are matched against the second string of each pair, the same value that
            // showOptionsDialog joins into "encodingsExcluded".
            if (encodingsExcluded.contains(encoding.second)) {
                continue;
            }
            final JRadioButtonMenuItem item = new JRadioButtonMenuItem(Utils.formatEncoding(encoding));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int index = menuItemsEncodings.indexOf(e.getSource());
                    ObjectMaster om = jPanelFiletabsFinal.getFileSelected().om;
                    String itemText = menuItemsEncodings.get(index).getText();
                    String encoding = itemText.substring(0, itemText.indexOf(" "));

                    if (index == -1) {
                        om.getFileTreeManager().setEncoding(null);
                    } else {
                        om.getFileTreeManager().setEncoding(encoding);
                    }
                    jPanelFiletabsFinal.getFileSelected().om.getJPanelTextedit().updateTextedit(true);
                }
            });

            buttonGroupEncodings.add(item);
            menuItemsEncodings.add(item);
            jMenuEncoding.add(item);
        }
    }

    /**
     * Rebuilds the whole encoding menu in this order: the first item and a separator, the
     * encodings that are not excluded, another separator, and the item that opens the options on
     * tab 1. The first item is preselected whenever the file has an explicit encoding.
     * updateEncodingList, which encodingsMenuSelected calls next, may move that selection to a
     * matching list item.
     */
    private void updateListOfEncodings() {
        updateJMenuEncoding();

        addEncodings();

        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        if (fileSelected != null && fileSelected.om.getFileTreeManager().getEncoding() != null) {
            jMenuItemEncodingOrg.setSelected(true);
        }

        jMenuEncoding.addSeparator();

        jMenuItemChangeList = new JMenuItem(L.get("ENC_EDIT_LISTS"));
        jMenuItemChangeList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showOptionsDialog(1);
            }
        });
        jMenuEncoding.add(jMenuItemChangeList);
    }

    /**
     * Guard for the tree-editing menu actions. It returns false when no file is selected or when a
     * tree cell is being edited, so these actions never run during in-place editing. A null event
     * counts as a direct call and returns true. Modifiers equal to exactly BUTTON1_MASK mean the
     * item was clicked with the mouse, which returns true. Anything else, such as a Ctrl+C or
     * Delete accelerator, returns true only when the tree or one of its children owns the focus.
     * Otherwise the shortcut leaves the tree alone.
     */
    private boolean canEditTree(ActionEvent event) {
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        if (fileSelected == null) {
            return false;
        }
        JPanelTree tree = fileSelected.om.getJPanelTree();
        if (tree.getJTree().isEditing()) {
            return false;
        }

        if (event == null) {
            return true;
        }

        int modifiers = event.getModifiers();
        if (modifiers == java.awt.event.InputEvent.BUTTON1_MASK) {
            return true;
        } else if (modifiers != java.awt.event.InputEvent.BUTTON1_MASK && Utils.isFocusOwnerOrChild(tree.getJTree())) {
            return true;
        }
        return false;
    }

    /**
     * Runs when the encoding menu opens. With no file selected, the menu is left as it was last
     * built. Otherwise the items are rebuilt first, and then the selection and the first item's
     * label are set from the file's FileTreeManager.
     */
    private void encodingsMenuSelected() {
        if (jPanelFiletabs.getFileSelected() == null) {
            return;
        }

        updateListOfEncodings();
        updateEncodingList(jPanelFiletabs.getFileSelected().om.getFileTreeManager());
    }

    /**
     * Index of the encoding in menuItemsEncodings (which leaves out the excluded encodings), -1 if not listed.
     */
    private int indexOfEncodingItem(String encoding) {
        // Relies on every item text starting with the encoding name followed by a space, which is
        // the same assumption the addEncodings listener makes when it cuts the name out of the
        // label.
        for (int i = 0; i < menuItemsEncodings.size(); i++) {
            if (menuItemsEncodings.get(i).getText().startsWith(encoding + " ")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first item is labelled ENC_STANDARD with the application default when the file has no
     * input encoding, and ENC_ORG with the input encoding otherwise. An explicit encoding equal to
     * the input encoding selects the first item; any other explicit encoding selects its list
     * item. Without an explicit encoding, a known input encoding selects its list item. If the
     * encoding is excluded from the list, the index is -1 and the selection stays as it was.
     */
    private void updateEncodingList(FileTreeManager fileTreeManager) {
        String inputEncoding = null;
        String encoding = null;
        if (fileTreeManager != null) {
            encoding = fileTreeManager.getEncoding();
            inputEncoding = fileTreeManager.getInputEncoding();
        }

        String itemText;

        if (inputEncoding == null) {
            String defaultEncoding = xmleditor.misc.Config.getAppDefaultEncoding();
            // With no input encoding but an explicit encoding, the first item is selected here
            // only provisionally; the branch further down replaces the selection when the encoding
            // is found in the list.
            if (encoding != null) {
                jMenuItemEncodingOrg.setSelected(true);
            }

            itemText = L.get("ENC_STANDARD") + ": " + Utils.formatEncoding(xmleditor.misc.Config.getEncoding(defaultEncoding));
        } else {
            itemText = L.get("ENC_ORG") + ": " + Utils.formatEncoding(xmleditor.misc.Config.getEncoding(inputEncoding));
        }
        jMenuItemEncodingOrg.setText(itemText);

        if (encoding != null) {
            if (encoding.equals(inputEncoding)) {
                jMenuItemEncodingOrg.setSelected(true);
            } else {
                int index = indexOfEncodingItem(encoding);
                if (index != -1) {
                    if (index < menuItemsEncodings.size()) {
                        menuItemsEncodings.get(index).setSelected(true);
                    }
                }
            }
        } else {
            if (inputEncoding != null) {
                int index = indexOfEncodingItem(inputEncoding);
                if (index != -1) {
                    if (index < menuItemsEncodings.size()) {
                        menuItemsEncodings.get(index).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds App.icons in index order, from 0 to NUM_COMBO_BOXES - 1, using the classpath paths
     * stored in the properties "ICON0", "ICON1" and so on. getDefaultIcon supplies the path when a
     * property is missing. A position in App.icons therefore matches the icon index used by the
     * options dialog. It runs at startup and again after the options dialog is confirmed.
     */
    private void updateAppIcons() {
        App.icons.clear();

        for (int i = 0; i < JDialogOptions.NUM_COMBO_BOXES; i++) {
            String path = xmleditor.misc.Config.properties.getProperty("ICON" + i);
            if (path == null) {
                path = getDefaultIcon(i);
            }
            App.icons.add(new ImageIcon(getClass().getResource(path)));
        }

    }

    /**
     * Icon-Defaults.
     */
    public static String getDefaultIcon(int index) {
        // Only index 7 has a built-in default resource; every other index returns null.
        if (index == 7) {
            return "/xmleditor/gui/img/treedesign/entityref/pilcrow.png";
        }
        return null;
    }

    /**
     * Dialog options oeffnen.
     */
    public void showOptionsDialog(int selectedTab) {
        // Opens the options dialog on the given tab and reads getOkClicked right after
        // setVisible(true) returns. Only when OK was clicked are all settings copied into
        // Config.properties and applied: derived newline, comparator, icons and colours are
        // refreshed, every open file's editors are updated, the memory setting is written and all
        // tree nodes are marked dirty. With cancel nothing changes. The dialog is disposed in both
        // cases.
        JDialogOptions jDialogOptions = new JDialogOptions(this, xmleditor.misc.Config.encodings, selectedTab);
        jDialogOptions.setVisible(true);
        if (jDialogOptions.getOkClicked()) {
            xmleditor.misc.Config.properties.setProperty("showModificationsNew", "" + jDialogOptions.getShowModificationsNew());
            xmleditor.misc.Config.properties.setProperty("showModificationsOpened", "" + jDialogOptions.getShowModificationsOpened());
            xmleditor.misc.Config.properties.setProperty("defaultEncoding", jDialogOptions.getEncoding());

            String defaultGuiFont = jDialogOptions.getDefaultGuiFont();
            // A null font choice means no custom size: the property is emptied and size 11 is
            // applied directly. Any other choice is stored first and then applied by passing -1,
            // which reads it back from the property.
            if (defaultGuiFont == null) {
                xmleditor.misc.Config.properties.setProperty("winDefaultGuiFont", "");
                setDefaultGUIFont(11);
            } else {
                xmleditor.misc.Config.properties.setProperty("winDefaultGuiFont", defaultGuiFont);
                setDefaultGUIFont(-1);
            }

            // Excluded encodings are joined by commas using their second strings. Entries with
            // second strings "A" and "B" give "A,B"; an empty list gives "".
            ArrayList<TwoStrings> encodingsExcluded = jDialogOptions.getEncodingsExcluded();
            String encluded = "";
            for (TwoStrings encoding : encodingsExcluded) {
                if (!encluded.equals("")) {
                    encluded += ",";
                }
                encluded += encoding.second;
            }
            xmleditor.misc.Config.properties.setProperty("encodingsExcluded", encluded);

            xmleditor.misc.Config.properties.setProperty("WRITE_BOM", jDialogOptions.getWriteBom() + "");

            xmleditor.misc.Config.properties.setProperty(JDialogOptions.getConfigStringFontFace(JDialogOptions.FONT_SETTING.TEXTEDIT), jDialogOptions.getFontFace(JDialogOptions.FONT_SETTING.TEXTEDIT));
            xmleditor.misc.Config.properties.setProperty(JDialogOptions.getConfigStringFontFace(JDialogOptions.FONT_SETTING.TABLEEDIT), jDialogOptions.getFontFace(JDialogOptions.FONT_SETTING.TABLEEDIT));
            xmleditor.misc.Config.properties.setProperty(JDialogOptions.getConfigStringFontFace(JDialogOptions.FONT_SETTING.TREE), jDialogOptions.getFontFace(JDialogOptions.FONT_SETTING.TREE));

            xmleditor.misc.Config.properties.setProperty(JDialogOptions.getConfigStringFontSize(JDialogOptions.FONT_SETTING.TEXTEDIT), jDialogOptions.getFontSize(JDialogOptions.FONT_SETTING.TEXTEDIT) + "");
            xmleditor.misc.Config.properties.setProperty(JDialogOptions.getConfigStringFontSize(JDialogOptions.FONT_SETTING.TABLEEDIT), jDialogOptions.getFontSize(JDialogOptions.FONT_SETTING.TABLEEDIT) + "");
            xmleditor.misc.Config.properties.setProperty(JDialogOptions.getConfigStringFontSize(JDialogOptions.FONT_SETTING.TREE), jDialogOptions.getFontSize(JDialogOptions.FONT_SETTING.TREE) + "");
            xmleditor.misc.Config.properties.setProperty("wrapLines", jDialogOptions.getWrapLines() + "");

            xmleditor.misc.Config.properties.setProperty("tableeditRowHeight", jDialogOptions.getTableeditRowHeight() + "");
            xmleditor.misc.Config.properties.setProperty("treeRowHeight", jDialogOptions.getTreeRowHeight() + "");
            xmleditor.misc.Config.properties.setProperty("treeIndentTop", jDialogOptions.getTreeIndentTop() + "");
            xmleditor.misc.Config.properties.setProperty("texteditRowHeight", jDialogOptions.getTexteditRowHeight() + "");

            xmleditor.misc.Config.properties.setProperty("TEXTEDIT_SHOW_TAB_SIGNS", jDialogOptions.getShowTabSigns() + "");
            xmleditor.misc.Config.properties.setProperty("TEXTEDIT_TAB_WIDTH", jDialogOptions.getTabWidth() + "");

            // Position i in the dialog's help array corresponds to Config.getHelpItems().get(i).
            // The ids of the unchecked items are saved as "tipsExcluded", which triggerHelp
            // consults through isHelpItemExcluded.
            boolean[] helpItemsSelected = jDialogOptions.getHelpItemsSelected();
            ArrayList<String> excluded = new ArrayList<String>();
            for (int i = 0; i < helpItemsSelected.length; i++) {
                if (!helpItemsSelected[i]) {
                    excluded.add(xmleditor.misc.Config.getHelpItems().get(i).getId());
                }
            }
            xmleditor.misc.Config.setListProperty("tipsExcluded", excluded);

            xmleditor.misc.Config.properties.setProperty("OUTPUT_INDENT_COUNT", jDialogOptions.getIndentOutputCount() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_INDENT_CHARACTER", jDialogOptions.jComboBoxIndentCharacter.getSelectedIndex() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_WRAP_LINES", jDialogOptions.jCheckBoxOutputWrapLines.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_NEWLINE_MODE", jDialogOptions.getNewlineMode() + "");

            // Config.updateNewline is called only after OUTPUT_NEWLINE_MODE has been written.
            // Moving it above that line would run it before the new mode is in the properties.
            xmleditor.misc.Config.updateNewline();

            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ELEMENTS_GT", jDialogOptions.jCheckBoxElementsReplaceGt.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ELEMENTS_APOS", jDialogOptions.jCheckBoxElementsReplaceApos.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ELEMENTS_QUOT", jDialogOptions.jCheckBoxElementsReplaceQuot.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ELEMENTS_QUOT2", jDialogOptions.jCheckBoxElementsReplaceQuot2.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ELEMENTS_OTHER", jDialogOptions.jCheckBoxElementsReplaceOther.isSelected() + "");

            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ATTR_GT", jDialogOptions.jCheckBoxAttrReplaceGt.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ATTR_APOS", jDialogOptions.jCheckBoxAttrReplaceApos.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ATTR_QUOT", jDialogOptions.jCheckBoxAttrReplaceQuot.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ATTR_QUOT2", jDialogOptions.jCheckBoxAttrReplaceQuot2.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_REPLACE_ATTR_OTHER", jDialogOptions.jCheckBoxAttrReplaceOther.isSelected() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_CLOSE_ANY_ELEMENT", jDialogOptions.jCheckBoxCloseAnyElement.isSelected() + "");

            xmleditor.misc.Config.properties.setProperty("ATTR_SORT_CRITERIA", jDialogOptions.getSortCriteria());
            xmleditor.misc.Config.properties.setProperty("ATTR_SORT_ASC", jDialogOptions.getSortAsc() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_INDENT_ATTRIBUTES", jDialogOptions.getIndentAttributes() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_INDENT_ATTRIBUTES_CHARACTERS", jDialogOptions.getIndentAttributesCharacters() + "");
            xmleditor.misc.Config.properties.setProperty("OUTPUT_INDENT_ATTRIBUTES_IN_ROW", jDialogOptions.getIndentAttributesInRow() + "");

            // The pair comparator is refreshed only after ATTR_SORT_CRITERIA and ATTR_SORT_ASC
            // have been written.
            FileTreeNode.updatePairComparator();

            // When the dialog returns a null path for an icon, the folder image is stored for it.
            // updateAppIcons then rebuilds App.icons from these properties.
            for (int i = 0; i < JDialogOptions.NUM_COMBO_BOXES; i++) {
                String path = jDialogOptions.getIconPath(i);
                if (path == null) {
                    xmleditor.misc.Config.properties.setProperty("ICON" + i, "/xmleditor/gui/img/treedesign/element/folder.png");
                } else {
                    xmleditor.misc.Config.properties.setProperty("ICON" + i, path);
                }
            }
            updateAppIcons();

            // Change colours are taken from each preview's background and syntax colours from each
            // preview's foreground. Both are converted by Config.toHex and stored under
            // index-based keys. Both loops run over the lengths of the Config colour arrays, one
            // preview per colour.
            for (int i = 0; i < xmleditor.misc.Config.colorsChanges.length; i++) {
                xmleditor.misc.Config.properties.setProperty(xmleditor.misc.Config.getKeyForColorIndexChanges(i), xmleditor.misc.Config.toHex(jDialogOptions.getColorPreviewsChanges().get(i).getBackground()));
            }
            for (int i = 0; i < xmleditor.misc.Config.colorsSyntax.length; i++) {
                xmleditor.misc.Config.properties.setProperty(xmleditor.misc.Config.getKeyForColorIndexSyntax(i), xmleditor.misc.Config.toHex(jDialogOptions.getColorPreviewsSyntax().get(i).getForeground()));
            }

            ArrayList<Integer> fontSettings = jDialogOptions.getFontStyleSettings();
            for (int i = 0; i < fontSettings.size(); i++) {
                xmleditor.misc.Config.properties.setProperty(xmleditor.misc.Config.getKeyForFontStyleIndex(i), fontSettings.get(i) + "");
            }

            // Special colour 0 is the text editor background and special colour 1 is the selection
            // colour.
            xmleditor.misc.Config.properties.setProperty(xmleditor.misc.Config.getKeyForSpecials(0), xmleditor.misc.Config.toHex(jDialogOptions.getTexteditBackgroundColor()));
            xmleditor.misc.Config.properties.setProperty(xmleditor.misc.Config.getKeyForSpecials(1), xmleditor.misc.Config.toHex(jDialogOptions.getSelectionColor()));

            // Once all colour and font style properties are stored, the derived variables are
            // refreshed. Then every open file gets its text editor font and content refreshed, its
            // tree's font, row height, new-node icon and layout updated, and each table editor's
            // font and row height updated.
            xmleditor.misc.Config.updateColorAndBoldVars();

            for (JPanelFile filePane : jPanelFiletabs.getFilePanes()) {
                filePane.om.jPanelContentContainer.updateTexteditFontProperties();
                filePane.om.getJPanelTextedit().updateTextedit(true);
                JPanelTree tree = filePane.om.getJPanelTree();
                tree.updateFont();
                tree.updateRowHeight();
                tree.updateIconNewNode();
                tree.updateTree();
                for (JPanelTableedit tableedit : filePane.om.jPanelsTableedit) {
                    tableedit.updateFont();
                    tableedit.updateRowHeight();
                }
            }

            if (jPanelFiletabs.getFileSelected() != null) {
                jPanelFiletabs.getFileSelected().updateGui();
            }

            // When requested, a single line "-Xmx<MB>m" is written in ISO-8859-1 to the launcher
            // file that App supplies; 1024 MB, for example, gives "-Xmx1024m". If writing fails,
            // an error dialog names the FAQ page, and the page is opened through the Windows
            // rundll32 URL handler; a failure of that call is only logged.
            try {
                if (jDialogOptions.getWriteRamSetting()) {
                    FileIOUtils.writeToFile("-Xmx" + jDialogOptions.getMb() + "m", App.getLaunch4jFile(), "ISO-8859-1", false);
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, L.get("RAM_INFO4", L.get("URL_FAQ_RAM")), L.get("RAM_INFO4_TITLE"), JOptionPane.ERROR_MESSAGE);
                try {
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + L.get("URL_FAQ_RAM"));
                } catch (IOException ex) {
                    LogHandler.error(ex);
                }
            }

            xmleditor.misc.Config.properties.setProperty("BIG_FILE_LIMIT", jDialogOptions.getFileSizeLimit() + "");
            xmleditor.misc.Config.properties.setProperty("BIG_FILE_SHOW_INFORMATION", jDialogOptions.getShowFileSizeInformation() + "");
            xmleditor.misc.Config.properties.setProperty("SHOW_MESSAGE_SAVING_TEXT", jDialogOptions.getShowMessageSavingText() + "");

            // The last step marks every node of every open file dirty, starting from the root,
            // after all new settings are in place.
            makeDirtyAllFiles();
        }
        jDialogOptions.dispose();
    }

    /**
     * For each file pane held by ObjectMasterFrame.jPanelFiletabs, hands the FileTreeManager's
     * root node to the tree panel's makeDirtyAll.
     */
    private void makeDirtyAllFiles() {
        for (JPanelFile file : ObjectMasterFrame.jPanelFiletabs.getFilePanes()) {
            ObjectMaster om = file.om;
            om.getJPanelTree().makeDirtyAll(om.getFileTreeManager().getRootTreeNode());
        }
    }

    /**
     * Returns the first location (0 to 3) whose "layoutParts" list contains the key, or -1 when
     * none does. The callers here pass the result straight on to findPos and to the Config key.
     */
    private int findPart(String find) {
        for (int i = 0; i < 4; i++) {
            ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + i, null);
            for (String part : parts) {
                if (part.equals(find)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the key inside one location's list, or -1 when the key is not there.
     */
    private int findPos(int location, String find) {
        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + location, null);
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).equals(find)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps keyClickedForRelocation with its neighbour delta places away inside its own location.
     * With [tree, text, search], moving "text" by +1 gives [tree, search, text]. Moving the first
     * entry by -1, or the last by +1, changes nothing. After saving, the parts are rebuilt and the
     * moved tab is selected again.
     */
    private void moveTab(String key, int delta) {
        int location = findPart(keyClickedForRelocation);

        int pos = findPos(location, keyClickedForRelocation);

        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + location, null);

        if (pos + delta < 0 || pos + delta > parts.size() - 1) {
            return;
        }

        String tmp = parts.get(pos + delta);
        parts.set(pos + delta, keyClickedForRelocation);
        parts.set(pos, tmp);

        xmleditor.misc.Config.setListProperty("layoutParts" + location, parts);

        jPanelFiletabs.getFileSelected().updateParts();
        jPanelFiletabs.getFileSelected().setTabSelected(keyClickedForRelocation);
    }

    /**
     * Sets the completion mode on the selected file's ObjectMaster only. Other files keep their
     * own mode, and nothing is written to the configuration.
     */
    private void setCompletionListMode(int mode) {
        JPanelFile selected = jPanelFiletabs.getFileSelected();
        selected.om.completionListMode = mode;
    }

    /**
     * Stores the mode as the "DUPLICATION_MODE" property, a single value for all files. The radio
     * handlers also set it on the selected file's FileTreeManager.
     */
    private void storeDuplicateSetting(int duplicationMode) {
        xmleditor.misc.Config.properties.setProperty("DUPLICATION_MODE", duplicationMode + "");
    }

    /**
     * Asks with three buttons, and only YES clears the selected file's history; NO and CANCEL
     * leave it untouched. A file must be selected, which updateEditMenu ensures for the menu item.
     */
    public void triggerClearHistory() {
        int option = JOptionPane.showConfirmDialog(this, L.get("CONFIRM_CLEAR_HISTORY"), L.get("CONFIRM_CLEAR_HISTORY_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            jPanelFiletabs.getFileSelected().om.getFileTreeManager().clearHistory();
        }
    }

    /**
     * The window is created once, for the selected file, and reused afterwards. setObjectMaster
     * runs on every call, including right after creation, so both paths end with the window
     * showing the current file. A file must be selected; updateToolsMenu enables the menu item
     * only then.
     */
    public void showModificator() {
        JPanelFile selected = jPanelFiletabs.getFileSelected();
        if (jFrameModificator == null) {
            jFrameModificator = new JFrameModificator(this, selected.om);
        }
        jFrameModificator.setObjectMaster(selected.om);
        jFrameModificator.setVisible(true);
    }

    /**
     * Builds the relocate popup and the whole menu bar, including the shortcuts: Ctrl+N, O, S, Z,
     * Y, X, C, V, E, D, F, Q and G, Delete, F5, F7, F9, F11, F12 and Ctrl(+Shift)+Left/Right. All
     * texts set here are keys that initLang replaces. pack() at the end gives the frame its
     * preferred size before the constructor sets 800 by 700.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPopupMenuRelocate = new javax.swing.JPopupMenu();
        jMenuItemRelocate1 = new javax.swing.JMenuItem();
        jMenuItemRelocate2 = new javax.swing.JMenuItem();
        jMenuItemRelocate3 = new javax.swing.JMenuItem();
        jMenuItemRelocate4 = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JSeparator();
        jMenuItemPartFirst = new javax.swing.JMenuItem();
        jMenuItemPartLast = new javax.swing.JMenuItem();
        jMenuItemPartLeft = new javax.swing.JMenuItem();
        jMenuItemPartRight = new javax.swing.JMenuItem();
        jSeparator112 = new javax.swing.JSeparator();
        jMenuItemReset = new javax.swing.JMenuItem();
        buttonGroupInsertMode = new javax.swing.ButtonGroup();
        buttonGroupCompletionMode = new javax.swing.ButtonGroup();
        jMenuBar = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemNew = new javax.swing.JMenuItem();
        jMenuItemOpen = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        jMenuItemSave = new javax.swing.JMenuItem();
        jMenuItemSaveAs = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuEncoding = new javax.swing.JMenu();
        jSeparator11 = new javax.swing.JSeparator();
        jMenuItemPrint = new javax.swing.JMenuItem();
        jMenuItemAsHtml = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JSeparator();
        jMenuOpenedRecent = new javax.swing.JMenu();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuEdit = new javax.swing.JMenu();
        jMenuItemUndo = new javax.swing.JMenuItem();
        jMenuItemRedo = new javax.swing.JMenuItem();
        jMenuItemClearHistory = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        jMenuItemCut = new javax.swing.JMenuItem();
        jMenuItemCopy = new javax.swing.JMenuItem();
        jMenuItemPaste = new javax.swing.JMenuItem();
        jMenuItemDelete = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jMenuItemAddElement = new javax.swing.JMenuItem();
        jMenuItemDuplicate = new javax.swing.JMenuItem();
        jMenuInsertMode = new javax.swing.JMenu();
        jRadioButtonInsertAtEnd = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonInsertBehind = new javax.swing.JRadioButtonMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuItemEditNamespaces = new javax.swing.JMenuItem();
        jSeparator22 = new javax.swing.JSeparator();
        jMenuItemSearch = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JSeparator();
        jMenuCompletionMode = new javax.swing.JMenu();
        jRadioButtonCompletionOff = new javax.swing.JRadioButtonMenuItem();
        jSeparator17 = new javax.swing.JSeparator();
        jRadioButtonCompletionSelf = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonCompletionXsd = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonCompletionXsl = new javax.swing.JRadioButtonMenuItem();
        jMenuTools = new javax.swing.JMenu();
        jMenuAddSimilar = new javax.swing.JMenu();
        jMenuAddSimilarFilled = new javax.swing.JMenu();
        jSeparator15 = new javax.swing.JSeparator();
        jMenuItemRefreshCompletionLists = new javax.swing.JMenuItem();
        jSeparator18 = new javax.swing.JSeparator();
        jMenuItemShowModificator = new javax.swing.JMenuItem();
        jMenuView = new javax.swing.JMenu();
        jCheckBoxMenuItemTrackChanges = new javax.swing.JCheckBoxMenuItem();
        jMenuItemTreeConfig = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        jRadioButtonMenuItemTreeOnly = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItemTextOnly = new javax.swing.JRadioButtonMenuItem();
        jSeparator19 = new javax.swing.JSeparator();
        jMenuExpand = new javax.swing.JMenu();
        jMenuItemExpandNextLevel = new javax.swing.JMenuItem();
        jMenuItemExpandAll = new javax.swing.JMenuItem();
        jMenuCollapse = new javax.swing.JMenu();
        jMenuItemCollapseNextLevel = new javax.swing.JMenuItem();
        jMenuItemCollapseAll = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        jCheckBoxMenuItemHideBottom = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItemHideRight = new javax.swing.JCheckBoxMenuItem();
        jSeparator16 = new javax.swing.JSeparator();
        jMenuItemOptions = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemHelp = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuItemReportError = new javax.swing.JMenuItem();
        jMenuItemSystemInfo = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        jMenuItemAbout = new javax.swing.JMenuItem();

        jMenuItemRelocate1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/relocate0.png"))); // NOI18N
        jMenuItemRelocate1.setText("RELOCATE_1");
        // The first and third relocate items get generated handlers that do nothing. The actual
        // move for all four items happens in the listener that showPopupMenuRelocate adds.
        jMenuItemRelocate1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRelocate1ActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemRelocate1);

        jMenuItemRelocate2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/relocate1.png"))); // NOI18N
        jMenuItemRelocate2.setText("RELOCATE_2");
        jPopupMenuRelocate.add(jMenuItemRelocate2);

        jMenuItemRelocate3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/relocate2.png"))); // NOI18N
        jMenuItemRelocate3.setText("RELOCATE_3");
        jMenuItemRelocate3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRelocate3ActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemRelocate3);

        jMenuItemRelocate4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/relocate3.png"))); // NOI18N
        jMenuItemRelocate4.setText("RELOCATE_4");
        jPopupMenuRelocate.add(jMenuItemRelocate4);
        jPopupMenuRelocate.add(jSeparator12);

        jMenuItemPartFirst.setText("RELOCATE_FIRST");
        jMenuItemPartFirst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPartFirstActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemPartFirst);

        jMenuItemPartLast.setText("RELOCATE_LAST");
        jMenuItemPartLast.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPartLastActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemPartLast);

        jMenuItemPartLeft.setText("RELOCATE_LEFT");
        jMenuItemPartLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPartLeftActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemPartLeft);

        jMenuItemPartRight.setText("RELOCATE_RIGHT");
        jMenuItemPartRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPartRightActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemPartRight);
        jPopupMenuRelocate.add(jSeparator112);

        // Placeholder text; initLang sets the RELOCATE_RESET label.
        jMenuItemReset.setText("jMenuItem1");
        jMenuItemReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemResetActionPerformed(evt);
            }
        });
        jPopupMenuRelocate.add(jMenuItemReset);

        // The constructor later changes this to DO_NOTHING_ON_CLOSE.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setForeground(java.awt.Color.white);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        // Closing the window is routed to formWindowClosing, and resizing to formComponentResized,
        // which moves the selected file's dividers.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jMenuFile.setMnemonic('d');
        jMenuFile.setText("MENU_FILE");
        // Like the Edit, Tools, View, encoding, recent, insert-mode and completion-mode menus, the
        // File menu refreshes its items every time it opens, so their states match the file
        // selected at that moment.
        jMenuFile.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuFileMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });

        jMenuItemNew.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_neu.gif"))); // NOI18N
        jMenuItemNew.setMnemonic('n');
        jMenuItemNew.setText("MENU_NEW");
        jMenuItemNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemNewActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemNew);

        jMenuItemOpen.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_open.gif"))); // NOI18N
        jMenuItemOpen.setText("MENU_OPEN");
        jMenuItemOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOpenActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemOpen);
        jMenuFile.add(jSeparator9);

        jMenuItemSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_save.png"))); // NOI18N
        jMenuItemSave.setText("SAVE");
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSave);

        jMenuItemSaveAs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/save_all.gif"))); // NOI18N
        jMenuItemSaveAs.setText("MENU_SAVE_AS");
        jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveAsActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveAs);
        jMenuFile.add(jSeparator2);

        jMenuEncoding.setText("MENU_ENCODING");
        jMenuEncoding.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuEncodingMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });
        jMenuFile.add(jMenuEncoding);
        jMenuFile.add(jSeparator11);

        jMenuItemPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/printer.png"))); // NOI18N
        jMenuItemPrint.setText("MENU_PRINT");
        jMenuItemPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPrintActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemPrint);

        jMenuItemAsHtml.setText("MENU_HTML_EXPORT");
        jMenuItemAsHtml.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAsHtmlActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemAsHtml);
        jMenuFile.add(jSeparator13);

        jMenuOpenedRecent.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_open.gif"))); // NOI18N
        jMenuOpenedRecent.setText("MENU_RECENT");
        jMenuOpenedRecent.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuOpenedRecentMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });
        jMenuFile.add(jMenuOpenedRecent);
        jMenuFile.add(jSeparator1);

        jMenuItemExit.setText("MENU_EXIT");
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExit);

        jMenuBar.add(jMenuFile);

        jMenuEdit.setMnemonic('b');
        jMenuEdit.setText("MENU_EDIT");
        jMenuEdit.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuEditMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });

        jMenuItemUndo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/undo_edit.gif"))); // NOI18N
        jMenuItemUndo.setText("UNDO");
        jMenuItemUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemUndoActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemUndo);

        jMenuItemRedo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/redo_edit.gif"))); // NOI18N
        jMenuItemRedo.setText("REDO");
        jMenuItemRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRedoActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemRedo);

        jMenuItemClearHistory.setText("MENU_DISCARD_CHANGES");
        jMenuItemClearHistory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearHistoryActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemClearHistory);
        jMenuEdit.add(jSeparator4);

        jMenuItemCut.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemCut.setText("CUT");
        jMenuItemCut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCutActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemCut);

        jMenuItemCopy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemCopy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png"))); // NOI18N
        jMenuItemCopy.setText("COPY");
        jMenuItemCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCopyActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemCopy);

        jMenuItemPaste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemPaste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_paste.gif"))); // NOI18N
        jMenuItemPaste.setText("PASTE");
        jMenuItemPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPasteActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemPaste);

        // Delete has no modifier key, so its ActionEvent never carries exactly BUTTON1_MASK.
        // canEditTree therefore acts on it only while the tree has the focus.
        jMenuItemDelete.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
        jMenuItemDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
        jMenuItemDelete.setText("DELET");
        jMenuItemDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDeleteActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemDelete);
        jMenuEdit.add(jSeparator5);

        jMenuItemAddElement.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemAddElement.setText("MENU_ADD_ELEMENT");
        jMenuItemAddElement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAddElementActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemAddElement);

        jMenuItemDuplicate.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemDuplicate.setText("DUPLICATE");
        jMenuItemDuplicate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDuplicateActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemDuplicate);

        jMenuInsertMode.setText("MENU_DUPLICATE_MODE");
        jMenuInsertMode.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuInsertModeMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });

        // The two insert-mode items form their own group; jMenuInsertModeMenuSelected sets the
        // selection from the file whenever the submenu opens.
        buttonGroupInsertMode.add(jRadioButtonInsertAtEnd);
        jRadioButtonInsertAtEnd.setText("MENU_DUPLICATE_MODE_END");
        jRadioButtonInsertAtEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonInsertAtEndActionPerformed(evt);
            }
        });
        jMenuInsertMode.add(jRadioButtonInsertAtEnd);

        buttonGroupInsertMode.add(jRadioButtonInsertBehind);
        jRadioButtonInsertBehind.setText("MENU_DUPLICATE_MODE_BEHIND");
        jRadioButtonInsertBehind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonInsertBehindActionPerformed(evt);
            }
        });
        jMenuInsertMode.add(jRadioButtonInsertBehind);

        jMenuEdit.add(jMenuInsertMode);
        jMenuEdit.add(jSeparator6);

        jMenuItemEditNamespaces.setText("EDIT_NAMESPACES");
        jMenuItemEditNamespaces.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemEditNamespacesActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemEditNamespaces);
        jMenuEdit.add(jSeparator22);

        jMenuItemSearch.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemSearch.setText("MENU_SEARCH");
        jMenuItemSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSearchActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemSearch);
        jMenuEdit.add(jSeparator14);

        jMenuCompletionMode.setText("MENU_COMPL_MODE");
        jMenuCompletionMode.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuCompletionModeMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });

        buttonGroupCompletionMode.add(jRadioButtonCompletionOff);
        jRadioButtonCompletionOff.setText("MENU_COMPL_MODE_OFF");
        jRadioButtonCompletionOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCompletionOffActionPerformed(evt);
            }
        });
        jMenuCompletionMode.add(jRadioButtonCompletionOff);
        jMenuCompletionMode.add(jSeparator17);

        buttonGroupCompletionMode.add(jRadioButtonCompletionSelf);
        // Self-completion is preselected when the menu is built; jMenuCompletionModeMenuSelected
        // resyncs the selection with the file each time the submenu opens.
        jRadioButtonCompletionSelf.setSelected(true);
        jRadioButtonCompletionSelf.setText("MENU_COMPL_MODE_SELF");
        jRadioButtonCompletionSelf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCompletionSelfActionPerformed(evt);
            }
        });
        jMenuCompletionMode.add(jRadioButtonCompletionSelf);

        buttonGroupCompletionMode.add(jRadioButtonCompletionXsd);
        jRadioButtonCompletionXsd.setText("MENU_COMPL_MODE_XSD");
        jRadioButtonCompletionXsd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCompletionXsdActionPerformed(evt);
            }
        });
        jMenuCompletionMode.add(jRadioButtonCompletionXsd);

        buttonGroupCompletionMode.add(jRadioButtonCompletionXsl);
        jRadioButtonCompletionXsl.setText("MENU_COMPL_MODE_XSL");
        jRadioButtonCompletionXsl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCompletionXslActionPerformed(evt);
            }
        });
        jMenuCompletionMode.add(jRadioButtonCompletionXsl);

        jMenuEdit.add(jMenuCompletionMode);

        jMenuBar.add(jMenuEdit);

        jMenuTools.setText("MENU_TOOLS");
        jMenuTools.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuToolsMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });

        jMenuAddSimilar.setText("MENU_ADD_SIMILAR_EMPTY");
        jMenuAddSimilar.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuAddSimilarMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });
        jMenuTools.add(jMenuAddSimilar);

        jMenuAddSimilarFilled.setText("MENU_ADD_SIMILAR_FILLED");
        jMenuAddSimilarFilled.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuAddSimilarFilledMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });
        jMenuTools.add(jMenuAddSimilarFilled);
        jMenuTools.add(jSeparator15);

        jMenuItemRefreshCompletionLists.setText("MENU_REFRESH_COMPL_LISTS");
        jMenuItemRefreshCompletionLists.setToolTipText("MENU_REFRESH_COMPL_LISTS_TT");
        jMenuItemRefreshCompletionLists.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRefreshCompletionListsActionPerformed(evt);
            }
        });
        jMenuTools.add(jMenuItemRefreshCompletionLists);
        jMenuTools.add(jSeparator18);

        jMenuItemShowModificator.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F9, 0));
        jMenuItemShowModificator.setText("MENU_MODIFICATOR");
        jMenuItemShowModificator.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemShowModificatorActionPerformed(evt);
            }
        });
        jMenuTools.add(jMenuItemShowModificator);

        jMenuBar.add(jMenuTools);

        jMenuView.setText("MENU_VIEW");
        jMenuView.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }
            public void menuSelected(javax.swing.event.MenuEvent evt) {
                jMenuViewMenuSelected(evt);
            }
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }
        });

        // Ctrl+Q toggles change tracking for the selected file only.
        jCheckBoxMenuItemTrackChanges.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        jCheckBoxMenuItemTrackChanges.setText("MENU_TRACK_CHANGES");
        jCheckBoxMenuItemTrackChanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemTrackChangesActionPerformed(evt);
            }
        });
        jMenuView.add(jCheckBoxMenuItemTrackChanges);

        jMenuItemTreeConfig.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemTreeConfig.setText("MENU_TREE_CONFIG");
        jMenuItemTreeConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemTreeConfigActionPerformed(evt);
            }
        });
        jMenuView.add(jMenuItemTreeConfig);
        jMenuView.add(jSeparator7);

        // F11 and F12 switch to tree-only and text-only. These two radio items belong to no group,
        // so updateViewMenu sets or clears each one explicitly.
        jRadioButtonMenuItemTreeOnly.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F11, 0));
        jRadioButtonMenuItemTreeOnly.setText("MENU_SHOW_TREE");
        jRadioButtonMenuItemTreeOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemTreeOnlyActionPerformed(evt);
            }
        });
        jMenuView.add(jRadioButtonMenuItemTreeOnly);

        jRadioButtonMenuItemTextOnly.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, 0));
        jRadioButtonMenuItemTextOnly.setText("MENU_SHOW_TEXT");
        jRadioButtonMenuItemTextOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemTextOnlyActionPerformed(evt);
            }
        });
        jMenuView.add(jRadioButtonMenuItemTextOnly);
        jMenuView.add(jSeparator19);

        jMenuExpand.setText("MENU_EXPAND");

        jMenuItemExpandNextLevel.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemExpandNextLevel.setText("MENU_EXPAND_NEXT_LEVEL");
        jMenuItemExpandNextLevel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExpandNextLevelActionPerformed(evt);
            }
        });
        jMenuExpand.add(jMenuItemExpandNextLevel);

        jMenuItemExpandAll.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        jMenuItemExpandAll.setText("MENU_EXPAND_ALL");
        jMenuItemExpandAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemExpandAllActionPerformed(evt);
            }
        });
        jMenuExpand.add(jMenuItemExpandAll);

        jMenuView.add(jMenuExpand);

        jMenuCollapse.setText("MENU_COLLAPSE");

        jMenuItemCollapseNextLevel.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_LEFT, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemCollapseNextLevel.setText("MENU_COLLAPSE_NEXT_LEVEL");
        jMenuItemCollapseNextLevel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCollapseNextLevelActionPerformed(evt);
            }
        });
        jMenuCollapse.add(jMenuItemCollapseNextLevel);

        jMenuItemCollapseAll.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_LEFT, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        jMenuItemCollapseAll.setText("MENU_COLLAPSE_ALL");
        jMenuItemCollapseAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemCollapseAllActionPerformed(evt);
            }
        });
        jMenuCollapse.add(jMenuItemCollapseAll);

        jMenuView.add(jMenuCollapse);
        jMenuView.add(jSeparator10);

        // F5 hides or restores the bottom area and F7 the right area; both handlers work on
        // divider positions.
        jCheckBoxMenuItemHideBottom.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        jCheckBoxMenuItemHideBottom.setText("MENU_HIDE_CONTROLS_BOTTOM");
        jCheckBoxMenuItemHideBottom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemHideBottomActionPerformed(evt);
            }
        });
        jMenuView.add(jCheckBoxMenuItemHideBottom);

        jCheckBoxMenuItemHideRight.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F7, 0));
        jCheckBoxMenuItemHideRight.setText("MENU_HIDE_CONTROLS_RIGHT");
        jCheckBoxMenuItemHideRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemHideRightActionPerformed(evt);
            }
        });
        jMenuView.add(jCheckBoxMenuItemHideRight);
        jMenuView.add(jSeparator16);

        jMenuItemOptions.setText("MENU_OPTIONS");
        jMenuItemOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemOptionsActionPerformed(evt);
            }
        });
        jMenuView.add(jMenuItemOptions);

        jMenuBar.add(jMenuView);

        // The Help menu has no menu listener, so its items are never disabled.
        jMenuHelp.setMnemonic('h');
        jMenuHelp.setText("MENU_HELP");

        jMenuItemHelp.setText("MENU_OPEN_HELP");
        jMenuItemHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemHelpActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelp);
        jMenuHelp.add(jSeparator3);

        jMenuItemReportError.setText("MENU_REPORT_ERROR");
        jMenuItemReportError.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemReportErrorActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemReportError);

        jMenuItemSystemInfo.setText("MENU_SYSTEM_INFO");
        jMenuItemSystemInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSystemInfoActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemSystemInfo);
        jMenuHelp.add(jSeparator8);

        jMenuItemAbout.setText("MENU_ABOUT");
        jMenuItemAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemAbout);

        jMenuBar.add(jMenuHelp);

        setJMenuBar(jMenuBar);

        pack();
    }//GEN-END:initComponents

    private void jMenuItemShowModificatorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemShowModificatorActionPerformed
        showModificator();
    }//GEN-LAST:event_jMenuItemShowModificatorActionPerformed

    /**
     * Selects the radio item that matches the file's current mode when the submenu opens. An
     * unknown mode leaves the previous selection. A file must be selected, which holds because
     * updateEditMenu enables this submenu only with a file.
     */
    private void jMenuCompletionModeMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuCompletionModeMenuSelected

        JPanelFile selected = jPanelFiletabs.getFileSelected();
        int completionMode = selected.om.completionListMode;
        if (completionMode == ObjectMaster.COMPLETION_MODE_OFF) {
            jRadioButtonCompletionOff.setSelected(true);
        } else if (completionMode == ObjectMaster.COMPLETION_MODE_SELF) {
            jRadioButtonCompletionSelf.setSelected(true);
        } else if (completionMode == ObjectMaster.COMPLETION_MODE_XSD) {
            jRadioButtonCompletionXsd.setSelected(true);
        } else if (completionMode == ObjectMaster.COMPLETION_MODE_XSL) {
            jRadioButtonCompletionXsl.setSelected(true);
        }
    }//GEN-LAST:event_jMenuCompletionModeMenuSelected

    /**
     * Each completion radio handler acts only when its item is selected after the click. Clicking
     * an already selected item in the group keeps it selected, so the handler only applies the
     * same mode again.
     */
    private void jRadioButtonCompletionXslActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCompletionXslActionPerformed
        if (jRadioButtonCompletionXsl.isSelected()) {
            setCompletionListMode(ObjectMaster.COMPLETION_MODE_XSL);
        }
    }//GEN-LAST:event_jRadioButtonCompletionXslActionPerformed

    private void jRadioButtonCompletionXsdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCompletionXsdActionPerformed
        if (jRadioButtonCompletionXsd.isSelected()) {
            setCompletionListMode(ObjectMaster.COMPLETION_MODE_XSD);
        }
    }//GEN-LAST:event_jRadioButtonCompletionXsdActionPerformed

    private void jRadioButtonCompletionSelfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCompletionSelfActionPerformed
        if (jRadioButtonCompletionSelf.isSelected()) {
            setCompletionListMode(ObjectMaster.COMPLETION_MODE_SELF);
        }
    }//GEN-LAST:event_jRadioButtonCompletionSelfActionPerformed

    private void jRadioButtonCompletionOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCompletionOffActionPerformed
        if (jRadioButtonCompletionOff.isSelected()) {
            setCompletionListMode(ObjectMaster.COMPLETION_MODE_OFF);
        }
    }//GEN-LAST:event_jRadioButtonCompletionOffActionPerformed

    /**
     * Sets the mode on the selected file and also stores it in the configuration through
     * storeDuplicateSetting.
     */
    private void jRadioButtonInsertAtEndActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonInsertAtEndActionPerformed

        JPanelFile selected = jPanelFiletabs.getFileSelected();
        selected.om.getFileTreeManager().setDuplicateMode(FileTreeManager.INSERT_MODE_AT_END);
        storeDuplicateSetting(FileTreeManager.INSERT_MODE_AT_END);
    }//GEN-LAST:event_jRadioButtonInsertAtEndActionPerformed

    private void jRadioButtonInsertBehindActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonInsertBehindActionPerformed

        JPanelFile selected = jPanelFiletabs.getFileSelected();
        selected.om.getFileTreeManager().setDuplicateMode(FileTreeManager.INSERT_MODE_BEHIND);
        storeDuplicateSetting(FileTreeManager.INSERT_MODE_BEHIND);
    }//GEN-LAST:event_jRadioButtonInsertBehindActionPerformed

    /**
     * Syncs the two radio items with the selected file's duplicate mode each time the submenu
     * opens; any other mode value leaves them as they were.
     */
    private void jMenuInsertModeMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuInsertModeMenuSelected

        JPanelFile selected = jPanelFiletabs.getFileSelected();
        if (selected.om.getFileTreeManager().getDuplicateMode() == FileTreeManager.INSERT_MODE_AT_END) {
            jRadioButtonInsertAtEnd.setSelected(true);
        } else if (selected.om.getFileTreeManager().getDuplicateMode() == FileTreeManager.INSERT_MODE_BEHIND) {
            jRadioButtonInsertBehind.setSelected(true);
        }
    }//GEN-LAST:event_jMenuInsertModeMenuSelected

    /**
     * Toggles the bottom area. If it is closed, divider 2 returns to the saved position and the
     * saved value is reset to -1. If it is open, the current position is saved and the divider
     * moves to the frame height. A divider at 450 in a 700-pixel frame, for example, is saved as
     * 450 and moved to 700, and the next toggle restores 450.
     */
    private void jCheckBoxMenuItemHideBottomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemHideBottomActionPerformed

        JPanelFile selected = jPanelFiletabs.getFileSelected();
        if (selected == null) {
            return;
        }

        if (!handleHide) {
            return;
        }

        int locationSaved = selected.om.jPanelFile.getDividerLocationSaved2();
        if (Utils.isAreaClosed(this, selected.om.jPanelFile, 2)) {
            selected.om.jPanelFile.setDividerLocation2(locationSaved);
            selected.om.jPanelFile.setDividerLocationSaved2(-1);
        } else {
            selected.om.jPanelFile.setDividerLocationSaved2(selected.om.jPanelFile.getDividerLocation2());
            selected.om.jPanelFile.setDividerLocation2(getHeight());
        }
    }//GEN-LAST:event_jCheckBoxMenuItemHideBottomActionPerformed

    /**
     * Same toggle for the right area using divider 1. Closing moves the divider to the frame width
     * minus 15, so in an 800-pixel frame it moves to 785; reopening restores the saved position.
     */
    private void jCheckBoxMenuItemHideRightActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemHideRightActionPerformed

        JPanelFile selected = jPanelFiletabs.getFileSelected();
        if (selected == null) {
            return;
        }

        if (!handleHide) {
            return;
        }

        int locationSaved = selected.om.jPanelFile.getDividerLocationSaved1();
        if (Utils.isAreaClosed(this, selected.om.jPanelFile, 1)) {
            selected.om.jPanelFile.setDividerLocation1(locationSaved);
            selected.om.jPanelFile.setDividerLocationSaved1(-1);
        } else {
            selected.om.jPanelFile.setDividerLocationSaved1(selected.om.jPanelFile.getDividerLocation1());
            selected.om.jPanelFile.setDividerLocation1(getWidth() - 15);
        }
    }//GEN-LAST:event_jCheckBoxMenuItemHideRightActionPerformed

    /**
     * Rebuilds the node name lists of every open file, not only the selected one.
     */
    private void jMenuItemRefreshCompletionListsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRefreshCompletionListsActionPerformed

        ArrayList<JPanelFile> files = jPanelFiletabs.getFilePanes();

        for (JPanelFile file : files) {
            file.om.getFileTreeManager().updateNodeNameList();
        }
    }//GEN-LAST:event_jMenuItemRefreshCompletionListsActionPerformed

    /**
     * The difference is the old size minus the new one. Growing from 800 to 900 wide gives diffX =
     * -100, so divider 1 moves 100 pixels right and the right-hand area keeps its width. Shrinking
     * gives a positive difference and leaves both dividers alone. The first event with a file
     * selected only records the size. Only the selected file's dividers are adjusted.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized

        if (jPanelFiletabs == null) {
            return;
        }

        if (jPanelFiletabs.getFileSelected() == null) {
            return;
        }

        if (currSize == null) {
            currSize = getSize();
            return;
        }

        int diffX = currSize.width - getSize().width;
        int diffY = currSize.height - getSize().height;

        int dividerLocation1 = jPanelFiletabs.getFileSelected().getDividerLocation1();
        int dividerLocation2 = jPanelFiletabs.getFileSelected().getDividerLocation2();

        if (diffX < 0) {
            dividerLocation1 -= diffX;
        }
        if (diffY < 0) {
            dividerLocation2 -= diffY;
        }

        jPanelFiletabs.getFileSelected().setDividerLocation1(dividerLocation1);
        jPanelFiletabs.getFileSelected().setDividerLocation2(dividerLocation2);

        currSize = getSize();
    }//GEN-LAST:event_formComponentResized

    /**
     * Asks for a target through a file chooser filtered to html and htm, starting in the directory
     * stored as "HTML_EXPORT_FILE"; a cancelled chooser returns null and ends here.
     */
    private void jMenuItemAsHtmlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAsHtmlActionPerformed

        String path = Utils.browseForFile(L.get("EXPORT_TO_HTML_FILE_TYPES"), new String[]{"html", "htm"}, this, xmleditor.misc.Config.getFileProperty("HTML_EXPORT_FILE"));
        setDefaultGUIFont(-1);

        if (path == null) {
            return;
        }
        // ".html" is appended only when the path contains no dot at all. "report" becomes
        // "report.html", while "report.v2" is kept as it is.
        if (path.indexOf(".") == -1 && !path.toLowerCase().endsWith(".html") && !path.toLowerCase().endsWith(".htm")) {
            path += ".html";
        }
        File file = new File(path);

        if (file.exists()) {
            int option = JOptionPane.showConfirmDialog(this, L.get("FILE_EXISTS_OVERWRITE"), L.get("CONFIRM_OVERWRITE"), JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }

        JPanelFile selected = jPanelFiletabs.getFileSelected();

        // When the licence dialog reports more expired days than CORRUPTION_TIME_LIMIT, the
        // document's root element is passed to CustomXmlWriter.corruptNode and the file's GUI is
        // refreshed before the export is written.
        if (JDialogLicense.inst.getDaysExpired() > JDialogLicense.CORRUPTION_TIME_LIMIT) {
            CustomXmlWriter.corruptNode(selected.om.getFileTreeManager().getDocument().getRootElement());
            selected.om.jPanelFile.updateGui();
        }

        // The same encoding is used both to build the HTML text and to write the file. On an
        // IOException a message is shown and the directory is not remembered; only a successful
        // export stores the parent directory.
        String encoding = selected.om.getFileTreeManager().getUsedEncoding();
        try {
            FileIOUtils.writeToFile(XmlUtils.getAsHTML(selected.om, selected.om.getFileTreeManager().getRootTreeNode(), encoding), file, encoding, false);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, L.get("SAVE_FAILED", file.getAbsolutePath()), L.get("SAVE_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        xmleditor.misc.Config.properties.setProperty("HTML_EXPORT_FILE", file.getParent());
    }//GEN-LAST:event_jMenuItemAsHtmlActionPerformed

    /**
     * Decides what to print from the view mode. In split or text-in-window mode a dialog asks, and
     * a result of -1 (cancelled) ends here. Tree-only mode prints the tree and text-only mode
     * prints the text. Any other mode leaves the decision at -1 and returns without printing.
     */
    private void jMenuItemPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPrintActionPerformed

        JPanelFile jPanelFile = jPanelFiletabs.getFileSelected();

        int decision = -1;

        int viewMode = jPanelFile.om.jPanelContentContainer.getViewMode();

        if (viewMode == JPanelContentContainer.MODE_SPLIT || viewMode == JPanelContentContainer.MODE_TEXT_IN_WINDOW) {
            JDialogPrintConfig dialog = new JDialogPrintConfig(this, jPanelFile.getLimitedFilename());
            dialog.setVisible(true);
            if (dialog.getDecision() != -1) {
                decision = dialog.getDecision();
            }
        } else if (viewMode == JPanelContentContainer.MODE_TREE_ONLY) {
            decision = 0;
        } else if (viewMode == JPanelContentContainer.MODE_TEXT_ONLY) {
            decision = 1;
        }

        // 0 = Baum drucken, 1 = Text drucken
        if (decision == 0) {
            jPanelFile.preparePrint(jPanelFile.om.getJPanelTree().getJTree());
        } else if (decision == 1) {
            jPanelFile.preparePrint(jPanelFile.om.getJPanelTextedit().getTextArea());
        } else {
            return;
        }

        // The preview dialog is only constructed here and is not kept in a field or a variable.
        new JDialogPrintPreview(this, jPanelFile.om, jPanelFile, jPanelFile, L.get("PRINT_PREVIEW"), false);
    }//GEN-LAST:event_jMenuItemPrintActionPerformed

    /**
     * Right and Left move the clicked tab by one place through moveTab, which ignores a move past
     * either end of the list.
     */
    private void jMenuItemPartRightActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPartRightActionPerformed
        moveTab(keyClickedForRelocation, 1);
    }//GEN-LAST:event_jMenuItemPartRightActionPerformed

    private void jMenuItemPartLeftActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPartLeftActionPerformed
        moveTab(keyClickedForRelocation, -1);
    }//GEN-LAST:event_jMenuItemPartLeftActionPerformed

    /**
     * Shifts every part after the clicked one up by one place and puts the clicked part last. With
     * [a, b, c], clicking "a" gives [b, c, a]. The list is saved, the parts are rebuilt and the
     * moved tab is selected again.
     */
    private void jMenuItemPartLastActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPartLastActionPerformed

        int location = findPart(keyClickedForRelocation);
        int pos = findPos(location, keyClickedForRelocation);

        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + location, null);

        for (int i = pos; i < parts.size() - 1; i++) {
            parts.set(i, parts.get(i + 1));
        }
        parts.set(parts.size() - 1, keyClickedForRelocation);

        xmleditor.misc.Config.setListProperty("layoutParts" + location, parts);

        jPanelFiletabs.getFileSelected().updateParts();
        jPanelFiletabs.getFileSelected().setTabSelected(keyClickedForRelocation);
    }//GEN-LAST:event_jMenuItemPartLastActionPerformed

    /**
     * Shifts every part before the clicked one down by one place and puts the clicked part first.
     * With [a, b, c], clicking "c" gives [c, a, b].
     */
    private void jMenuItemPartFirstActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPartFirstActionPerformed

        int location = findPart(keyClickedForRelocation);
        int pos = findPos(location, keyClickedForRelocation);

        ArrayList<String> parts = xmleditor.misc.Config.getListProperty("layoutParts" + location, null);

        for (int i = pos - 1; i >= 0; i--) {
            parts.set(i + 1, parts.get(i));
        }
        parts.set(0, keyClickedForRelocation);

        xmleditor.misc.Config.setListProperty("layoutParts" + location, parts);

        jPanelFiletabs.getFileSelected().updateParts();
        jPanelFiletabs.getFileSelected().setTabSelected(keyClickedForRelocation);
    }//GEN-LAST:event_jMenuItemPartFirstActionPerformed

    /**
     * Both generated handlers are empty; relocating is done by the shared listener that
     * showPopupMenuRelocate adds.
     */
    private void jMenuItemRelocate3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRelocate3ActionPerformed
    }//GEN-LAST:event_jMenuItemRelocate3ActionPerformed

    private void jMenuItemRelocate1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRelocate1ActionPerformed
    }//GEN-LAST:event_jMenuItemRelocate1ActionPerformed

    /**
     * On opening, fills the submenu through SimilarListHelper for the first selected tree node,
     * passing false. updateToolsMenu enables this submenu only while at least one node is
     * selected, which keeps get(0) valid.
     */
    private void jMenuAddSimilarFilledMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuAddSimilarFilledMenuSelected

        SimilarListHelper similarListHelper = new SimilarListHelper(jPanelFiletabs.getFileSelected().om);
        ArrayList<FileTreeNode> treeNodes = jPanelFiletabs.getFileSelected().om.getJPanelTree().getSelectedTreeNodes();
        FileTreeNode first = treeNodes.get(0);
        similarListHelper.updateItems(jMenuAddSimilarFilled, first, false);
    }//GEN-LAST:event_jMenuAddSimilarFilledMenuSelected

    /**
     * Opening Tools recomputes its items from the current file and tree selection.
     */
    private void jMenuToolsMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuToolsMenuSelected
        updateToolsMenu();
    }//GEN-LAST:event_jMenuToolsMenuSelected

    /**
     * Same as the filled variant, except that true is passed to updateItems for this submenu.
     */
    private void jMenuAddSimilarMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuAddSimilarMenuSelected

        SimilarListHelper similarListHelper = new SimilarListHelper(jPanelFiletabs.getFileSelected().om);
        ArrayList<FileTreeNode> treeNodes = jPanelFiletabs.getFileSelected().om.getJPanelTree().getSelectedTreeNodes();
        FileTreeNode first = treeNodes.get(0);
        similarListHelper.updateItems(jMenuAddSimilar, first, true);
    }//GEN-LAST:event_jMenuAddSimilarMenuSelected

    private void jMenuEncodingMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuEncodingMenuSelected
        encodingsMenuSelected();
    }//GEN-LAST:event_jMenuEncodingMenuSelected

    /**
     * Guarded by canEditTree, so Ctrl+E acts only while the tree has the focus; it then opens the
     * tree's quick-add dialog with true.
     */
    private void jMenuItemAddElementActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddElementActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        fileSelected.om.getJPanelTree().showQuickAddDialog(true);
    }//GEN-LAST:event_jMenuItemAddElementActionPerformed

    /**
     * Cut, delete, paste, copy, duplicate and undo all pass through canEditTree before forwarding
     * to the tree panel's matching action.
     */
    private void jMenuItemCutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCutActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        jPanelFiletabs.getFileSelected().om.getJPanelTree().fireCutButton();
    }//GEN-LAST:event_jMenuItemCutActionPerformed

    private void jMenuItemOptionsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemOptionsActionPerformed
        showOptionsDialog(0);
    }//GEN-LAST:event_jMenuItemOptionsActionPerformed

    private void jMenuItemDuplicateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemDuplicateActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        jPanelFiletabs.getFileSelected().om.getJPanelTree().fireDuplicateButton();
    }//GEN-LAST:event_jMenuItemDuplicateActionPerformed

    /**
     * The menu is cleared and Config.readOpenedRecent is called every time it opens, so it always
     * shows the stored list. Each entry gets 120 characters divided by the number of strings it
     * holds; an entry with three strings allows 40. The first four characters of
     * getXmlFileRecent's result are dropped from the label, and the full text becomes the tooltip.
     * Items report to this frame's actionPerformed.
     */
    private void jMenuOpenedRecentMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuOpenedRecentMenuSelected

        jMenuOpenedRecent.removeAll();
        menuItemsOpenedRecent.clear();

        xmleditor.misc.Config.readOpenedRecent();

        for (int i = 0; i < xmleditor.misc.Config.openedRecent.size(); i++) {
            ArrayList<String> entry = xmleditor.misc.Config.openedRecent.get(i);
            int lengthPerFile = 120 / entry.size();

            String xmlRecent = xmleditor.misc.Config.getXmlFileRecent(entry).substring(4);
            String xmlRecentLimited = xmleditor.misc.Utils.limitText(xmlRecent, lengthPerFile);

            JMenuItem menuItem = new JMenuItem(xmlRecentLimited);
            menuItem.setToolTipText(xmlRecent);
            menuItem.addActionListener(this);

            menuItemsOpenedRecent.add(menuItem);
            jMenuOpenedRecent.add(menuItem);
        }
        // With no recent entries, a single disabled item tells the user the list is empty.
        if (xmleditor.misc.Config.openedRecent == null || xmleditor.misc.Config.openedRecent.isEmpty()) {
            JMenuItem dummy = new JMenuItem(L.get("NO_ENTRIES"));
            dummy.setEnabled(false);
            jMenuOpenedRecent.add(dummy);
        }
    }//GEN-LAST:event_jMenuOpenedRecentMenuSelected

    /**
     * Opens Config.URL_CONTACT through the Windows rundll32 URL handler. When the command cannot
     * be started, Runtime.exec throws an IOException, which is only logged.
     */
    private void jMenuItemReportErrorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemReportErrorActionPerformed
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + xmleditor.misc.Config.URL_CONTACT);
        } catch (IOException ex) {
            LogHandler.error(ex);
        }
    }//GEN-LAST:event_jMenuItemReportErrorActionPerformed

    /**
     * Opening View recomputes its enabled and selected states.
     */
    private void jMenuViewMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuViewMenuSelected
        updateViewMenu();
    }//GEN-LAST:event_jMenuViewMenuSelected

    /**
     * The expand and collapse actions act on the selected file's tree; updateViewMenu enables
     * their submenus only while a file is selected.
     */
    private void jMenuItemCollapseAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCollapseAllActionPerformed
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        fileSelected.om.getJPanelTree().collapseAll();
    }//GEN-LAST:event_jMenuItemCollapseAllActionPerformed

    private void jMenuItemCollapseNextLevelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCollapseNextLevelActionPerformed
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        fileSelected.om.getJPanelTree().collapseNextLevel();
    }//GEN-LAST:event_jMenuItemCollapseNextLevelActionPerformed

    private void jMenuItemExpandAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExpandAllActionPerformed
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        fileSelected.om.getJPanelTree().expandAll();
    }//GEN-LAST:event_jMenuItemExpandAllActionPerformed

    private void jMenuItemExpandNextLevelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExpandNextLevelActionPerformed
        JPanelFile fileSelected = jPanelFiletabs.getFileSelected();
        fileSelected.om.getJPanelTree().expandNextLevel();
    }//GEN-LAST:event_jMenuItemExpandNextLevelActionPerformed

    private void jMenuEditMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuEditMenuSelected
        updateEditMenu();
    }//GEN-LAST:event_jMenuEditMenuSelected

    private void jMenuFileMenuSelected(javax.swing.event.MenuEvent evt) {//GEN-FIRST:event_jMenuFileMenuSelected
        updateFileMenu();
    }//GEN-LAST:event_jMenuFileMenuSelected

    private void jMenuItemDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemDeleteActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        jPanelFiletabs.getFileSelected().om.getJPanelTree().fireDeleteButton();
    }//GEN-LAST:event_jMenuItemDeleteActionPerformed

    private void jMenuItemPasteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPasteActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        jPanelFiletabs.getFileSelected().om.getJPanelTree().firePasteButton();
    }//GEN-LAST:event_jMenuItemPasteActionPerformed

    private void jMenuItemCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemCopyActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        jPanelFiletabs.getFileSelected().om.getJPanelTree().fireCopyButton();
    }//GEN-LAST:event_jMenuItemCopyActionPerformed

    /**
     * Switches to the "search" tab and moves the focus to its field. The Ctrl+F branch of the
     * custom event queue also calls this method, with a null event.
     */
    private void jMenuItemSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSearchActionPerformed

        if (jPanelFiletabs.getFileSelected() == null) {
            return;
        }

        jPanelFiletabs.selectTab("search");
        jPanelFiletabs.getFileSelected().om.jPanelSearch.fieldRequestFocus();
    }//GEN-LAST:event_jMenuItemSearchActionPerformed

    /**
     * The help address comes from L, so it follows the loaded language, and it is opened through
     * the same rundll32 call as the other links.
     */
    private void jMenuItemHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemHelpActionPerformed
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + L.get("URL_DOC"));
        } catch (IOException ex) {
            LogHandler.error(ex);
        }
    }//GEN-LAST:event_jMenuItemHelpActionPerformed

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
    }//GEN-LAST:event_formMouseClicked

    private void jMenuItemAboutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAboutActionPerformed
        JDialogAbout jDialogAbout = new JDialogAbout(this);
        jDialogAbout.setVisible(true);
    }//GEN-LAST:event_jMenuItemAboutActionPerformed

    /**
     * Ctrl+Z reaches this method only through the menu accelerator. The custom event queue also
     * handles Ctrl+Z itself when no text area has the focus.
     */
    private void jMenuItemUndoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemUndoActionPerformed

        if (!canEditTree(evt)) {
            return;
        }

        jPanelFiletabs.getFileSelected().om.getFileTreeManager().getUndoManager().undo();
    }//GEN-LAST:event_jMenuItemUndoActionPerformed

    private void jMenuItemNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemNewActionPerformed
        jPanelFiletabs.showNewFileDialog();
    }//GEN-LAST:event_jMenuItemNewActionPerformed

    /**
     * Applies the box state to the selected file only; updateViewMenu copies that file's state
     * back into the box whenever the menu opens.
     */
    private void jCheckBoxMenuItemTrackChangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemTrackChangesActionPerformed
        jPanelFiletabs.getFileSelected().setShowModifications(jCheckBoxMenuItemTrackChanges.isSelected());
    }//GEN-LAST:event_jCheckBoxMenuItemTrackChangesActionPerformed

    /**
     * The desktop font size is applied again after the save-as dialog closes, just as after open
     * and HTML export.
     */
    private void jMenuItemSaveAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveAsActionPerformed
        jPanelFiletabs.doSaveAs();
        setDefaultGUIFont(-1);
    }//GEN-LAST:event_jMenuItemSaveAsActionPerformed

    private void jMenuItemSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveActionPerformed
        doSaveSelected();
    }//GEN-LAST:event_jMenuItemSaveActionPerformed

    private void jMenuItemOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemOpenActionPerformed
        doOpen();
    }//GEN-LAST:event_jMenuItemOpenActionPerformed

    /**
     * handleClosing runs first. The process ends only when no file panes remain afterwards; it
     * then counts a file operation, stores the window bounds, writes the configuration and exits
     * with 0. If any pane is still open, the window simply stays. The exit menu item calls this
     * method with null, and the event is never read.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        jPanelFiletabs.handleClosing();
        if (jPanelFiletabs.getFilePanes().isEmpty()) {
            ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.FILE_OPERATION);
            Config.storeWindowBounds(getBounds(), WINDOW_KEY);
            xmleditor.misc.Config.writeConfig();
            System.exit(0);
        }
    }//GEN-LAST:event_formWindowClosing

    private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemExitActionPerformed
        formWindowClosing(null);
    }//GEN-LAST:event_jMenuItemExitActionPerformed

    /**
     * Both view-mode handlers switch the selected file's content container, passing -1 as the
     * second argument to initMode.
     */
    private void jRadioButtonMenuItemTreeOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemTreeOnlyActionPerformed
        JPanelFile file = jPanelFiletabs.getFileSelected();
        file.om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TREE_ONLY, -1);
    }//GEN-LAST:event_jRadioButtonMenuItemTreeOnlyActionPerformed

    private void jRadioButtonMenuItemTextOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemTextOnlyActionPerformed
        JPanelFile file = jPanelFiletabs.getFileSelected();
        file.om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TEXT_ONLY, -1);
    }//GEN-LAST:event_jRadioButtonMenuItemTextOnlyActionPerformed

    private void jMenuItemRedoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRedoActionPerformed
        jPanelFiletabs.getFileSelected().om.getFileTreeManager().getUndoManager().redo();
    }//GEN-LAST:event_jMenuItemRedoActionPerformed

    private void jMenuItemClearHistoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemClearHistoryActionPerformed
        triggerClearHistory();
    }//GEN-LAST:event_jMenuItemClearHistoryActionPerformed

    private void jMenuItemEditNamespacesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemEditNamespacesActionPerformed
        JPanelFile file = jPanelFiletabs.getFileSelected();
        file.om.getJPanelTree().showEditNamespacesDialog();
    }//GEN-LAST:event_jMenuItemEditNamespacesActionPerformed

    /**
     * Restores the default layout through Config.resetParts, then rebuilds only the selected
     * file's parts.
     */
    private void jMenuItemResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemResetActionPerformed
        xmleditor.misc.Config.resetParts();
        jPanelFiletabs.getFileSelected().updateParts();
    }//GEN-LAST:event_jMenuItemResetActionPerformed

    /**
     * Opens a modal 430 by 420 dialog around a tree-config panel for the selected file. The panel
     * is given the dialog before it is shown, and the dialog's window settings are kept under
     * "WINDOWS_TREE_CONFIG".
     */
    private void jMenuItemTreeConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemTreeConfigActionPerformed

        JPanelTreeConfig jPanelTreeConfig = new JPanelTreeConfig(jPanelFiletabs.getFileSelected().om);

        JDialogSimple dialog = new JDialogSimple(this, true, new Dimension(430, 420), jPanelTreeConfig, L.get("TREE_CONFIG_TITLE"), "WINDOWS_TREE_CONFIG");
        jPanelTreeConfig.setDialog(dialog);
        dialog.setVisible(true);
    }//GEN-LAST:event_jMenuItemTreeConfigActionPerformed

    /**
     * Shows the system information dialog with this frame as owner.
     */
    private void jMenuItemSystemInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSystemInfoActionPerformed
        JDialogSystemInfo jDialogSystemInfo = new JDialogSystemInfo(this);
        jDialogSystemInfo.setVisible(true);
    }//GEN-LAST:event_jMenuItemSystemInfoActionPerformed

    /**
     * Oeffnen Dialog.
     */
    public void doOpen() {
        // Offers xml, xsd and xsl files, starting in the directory stored as "recentDirOpenXml".
        // After a choice, the parent directory is stored there for next time. For /data/a.xml,
        // "/data" is stored; a bare name with no parent is stored as it is. The file is then
        // opened in a new tab.
        String filename = Utils.browseForFile(L.get("OPEN_FILE_TYPES"), new String[]{"xml", "xsd", "xsl"}, this, xmleditor.misc.Config.getFileProperty("recentDirOpenXml"));

        setDefaultGUIFont(-1);

        if (filename == null) {
            return;
        }
        File file = new File(filename);

        String fileString = file.getPath();
        if (file.getParent() != null) {
            fileString = file.getParent();
        }
        xmleditor.misc.Config.properties.setProperty("recentDirOpenXml", fileString);

        jPanelFiletabs.openFile(filename);
    }

    /**
     * Speichern selektierter Tab.
     */
    public void doSaveSelected() {
        // The font size is applied again even when no file is selected; saving itself is left to
        // JPanelFiletabs.doSave.
        JPanelFile selected = jPanelFiletabs.getFileSelected();

        setDefaultGUIFont(-1);

        if (selected == null) {
            return;
        }

        jPanelFiletabs.doSave(selected);
    }

    /**
     * True only when the event source is the frame object itself. A key event whose source is a
     * child component, or another window, yields false.
     */
    private static boolean isInMainWindow(Object source) {
        if (source == inst) {
            // von der Frame selbst
            return true;
        }
        return false;
    }

    /**
     * Maps the source of a key event to the file it belongs to. Table editor and visual editor
     * windows map to their ObjectMaster's file panel, and the main frame maps to the selected
     * file. The text edit dialog maps to null, so no action is taken there, and any other source
     * also gives null.
     */
    private static JPanelFile getFileOfFrame(Object source) {
        if (source instanceof JFrameTableedit) {

            JFrameTableedit frame = (JFrameTableedit) source;
            return frame.getOm().jPanelFile;

        } else if (source instanceof JDialogTextedit) {

            JDialogTextedit frame = (JDialogTextedit) source;
            return null; // keine Aktion

        } else if (source instanceof JFrameVizEdit) {

            JFrameVizEdit frame = (JFrameVizEdit) source;
            return frame.getOm().jPanelFile;

        } else if (source instanceof JFrameStart) {
            // von der Frame selbst
            return inst.jPanelFiletabs.getFileSelected();
        }
        return null;
    }

    /**
     * Checks the text area of every open file and returns true as soon as one has the focus. The
     * Ctrl shortcuts in the custom event queue are skipped in that case, so text editing keeps its
     * own keys.
     */
    private static boolean anyTexteditHasFocus() {
        ArrayList<JPanelFile> jPanelFiles = inst.jPanelFiletabs.getFilePanes();
        for (JPanelFile file : jPanelFiles) {
            boolean hasFocus = file.om.getJPanelTextedit().getTextArea().hasFocus();
            if (hasFocus) {
                return true;
            }
        }
        return false;
    }

    /**
     * Programmstart.
     */
    public static void main(final String args[]) {
        // Runs in this order: sets the debug exception handler property when debugging, applies
        // the system look and feel (a failure is logged and the default stays), detects the
        // operating system and selection style, installs the event queue, and then finishes
        // startup on the event dispatch thread.
        if (AppSpecific.debug) {
            System.setProperty("sun.awt.exception.handler", "xmleditor.gui.JDialogExceptionHandler");
        }
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            LogHandler.error(e);
        }

        String os = System.getProperty("os.name");

        // The Windows 7 flag is set only when the os.name property is present and contains
        // "Windows 7".
        App.isWindows7 = os != null && os.contains("Windows 7");

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        Color color = renderer.getBackgroundSelectionColor();

        // The style flag is set only when the default tree renderer's selection background is
        // exactly red 51, green 153, blue 255.
        if (color.getRed() == 51 && color.getGreen() == 153 && color.getBlue() == 255) {
            App.isWindows7Style = true;
        }

        // Every AWT event passes through this queue. Only KEY_PRESSED events with Ctrl held are
        // examined, and each event is handed on to super.dispatchEvent at the end, whether or not
        // it was consumed.
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(new java.awt.EventQueue() {
            protected void dispatchEvent(java.awt.AWTEvent event) {

                // Tastenkuerzel mit Strg
                if (event instanceof java.awt.event.KeyEvent) {
                    java.awt.event.KeyEvent evt = (java.awt.event.KeyEvent) event;

                    if (evt.getID() == java.awt.event.KeyEvent.KEY_PRESSED && evt.isControlDown()) {

                        JPanelFile file = getFileOfFrame(evt.getSource());

                        // Ctrl+Z, while no text area has the focus, undoes in the file that the
                        // source window maps to. The event is marked consumed even when the source
                        // maps to no file, such as the text edit dialog.
                        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_Z && !anyTexteditHasFocus()) {
                            JPanelFile file2 = getFileOfFrame(evt.getSource());
                            if (file2 != null) {
                                file2.om.getFileTreeManager().getUndoManager().undo();
                            }
                            evt.consume();
                        }

                        // Ctrl+Y redoes under the same conditions as Ctrl+Z.
                        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_Y && !anyTexteditHasFocus()) {
                            JPanelFile file2 = getFileOfFrame(evt.getSource());
                            if (file2 != null) {
                                file2.om.getFileTreeManager().getUndoManager().redo();
                            }
                            evt.consume();
                        }

                        // Ctrl+F opens the search only when the search item is enabled, the
                        // event's source is the frame itself and no text area has the focus.
                        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_F && inst.jMenuItemSearch.isEnabled() && isInMainWindow(evt.getSource()) && !anyTexteditHasFocus()) {
                            inst.jMenuItemSearchActionPerformed(null);
                            evt.consume();
                        }

                        // Ctrl+W closes the selected file tab under the same window and focus
                        // conditions as Ctrl+F.
                        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_W && isInMainWindow(evt.getSource()) && !anyTexteditHasFocus()) {
                            inst.getJPanelFiletabs().closeFileSelected();
                            evt.consume();
                        }

                        // Ctrl together with the dead circumflex key toggles the focus: from the
                        // tree to the attributes tab, and from anywhere else in the main frame
                        // back to the tree.
                        if (evt.isControlDown() && evt.getKeyCode() == java.awt.event.KeyEvent.VK_DEAD_CIRCUMFLEX) {
                            if (isInMainWindow(evt.getSource())) {
                                final JPanelFile selected = inst.jPanelFiletabs.getFileSelected();
                                if (selected != null) {
                                    if (selected.om.getJPanelTree().getJTree().hasFocus()) {
                                        inst.getJPanelFiletabs().selectTab("attributes");
                                        // The focus request for the first attribute field is
                                        // queued with invokeLater, so it runs after the tab switch
                                        // has been processed.
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                selected.om.jPanelAttributes.firstFieldRequestFocus();
                                            }
                                        });
                                    } else {
                                        selected.om.getJPanelTree().getJTree().requestFocus();
                                    }

                                }
                            }
                        }
                    }
                }
                super.dispatchEvent(event);
            }
        });

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (AppSpecific.debug) {
                }

                // Shared application state is set first, then the shortcut locale, and only after
                // that the log handler.
                Global.appSpecific = new AppSpecific();

                L.updateLocaleForShortcuts();

                // The log file handler is installed before any startup failure can be logged. Its
                // exception handlers replace the debug handler property set in main.
                LogHandler.initLogHandler("\r\n", App.getLogFile());
                System.setProperty("sun.awt.exception.handler", "xmleditor.misc.ExceptionHandler");
                Thread.setDefaultUncaughtExceptionHandler(LogHandler.exceptionHandler);

                // If the executable or the jar is in the working directory, the install counts as
                // valid; the working directory is written to the info file in the config directory
                // (write errors are only logged) and used as the application directory. Otherwise
                // the first line of that info file, written on an earlier start, is used. A
                // missing or empty file leaves the install invalid.
                File installDirInfoFile = new File(App.getConfigDir(), ".easyxmleditor_path.cfg");
                File exeFile = new File(System.getProperty("user.dir"), "EasyXMLEditor.exe");
                File jarFile = new File(System.getProperty("user.dir"), "EasyXMLEditor.jar");
                boolean exeOrJarExists = exeFile.exists() || jarFile.exists();

                boolean valid = false;
                if (exeOrJarExists) {
                    valid = true;
                    try {
                        FileWriter fw = new FileWriter(installDirInfoFile);
                        fw.write(System.getProperty("user.dir"));
                        fw.close();
                    } catch (IOException ex) {
                        LogHandler.error(ex);
                    }
                    Config.applicationDir = exeFile.getParentFile();
                } else if (installDirInfoFile.exists()) {

                    String line = null;
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(installDirInfoFile));
                        if (br.ready()) {
                            line = br.readLine();
                        }
                    } catch (FileNotFoundException ex) {
                        LogHandler.error(ex);
                    } catch (IOException ex) {
                        LogHandler.error(ex);
                    }

                    if (line != null) {
                        Config.applicationDir = new File(line);
                        valid = true;
                    }
                }

                // The XML language files are tried first. If they were not read, either because
                // the call returned false or because it failed, the classpath resource named by
                // L.getLangFile is read instead. If that resource is missing, a fixed English
                // error dialog is shown, since no texts are loaded, and startup stops.
                boolean readLangDone = false;
                try {
                    readLangDone = L.readXmlLanguageFiles();
                } catch (IOException ex) {
                    LogHandler.error("Error reading xml language configuration", ex);
                }

                if (!readLangDone) {
                    try {
                        InputStream is = getClass().getResourceAsStream(L.getLangFile());
                        if (is == null) {
                            JOptionPane.showMessageDialog(null, "File does not exist: " + L.getLangFile(), "Cannot Start", JOptionPane.ERROR_MESSAGE);
                            LogHandler.error("File does not exist: " + L.getLangFile(), new Exception());
                            return;
                        }
                        L.readFromInputStream(is);
                    } catch (Exception ex) {
                        LogHandler.error(ex);
                    }
                }
                xmleditor.misc.Config.initLangSpecificValues();

                // The install check only reports after the language texts have been loaded,
                // because the message is taken from L.
                if (!valid) {
                    JOptionPane.showMessageDialog(null, L.get("CANNOT_START_SOFTWARE"), L.get("CANNOT_START_SOFTWARE_TITLE"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // Directories, configuration, defaults and encodings are all set up before the
                // frame is constructed, since its constructor reads the font size, window bounds
                // and encoding data from Config.
                App.initDirs();

                xmleditor.misc.Config.readConfig();
                xmleditor.misc.Config.initDefaults();
                xmleditor.misc.Config.initEncodings();

                // The new frame is not kept in a variable here; its constructor publishes itself
                // through inst and ObjectMasterFrame.jFrameStart.
                new JFrameStart(args);
            }
        });
    }

    public JPanelFiletabs getJPanelFiletabs() {
        return jPanelFiletabs;
    }

    /**
     * Used only by the recent-file items. The clicked item's position selects the entry with the
     * same index in Config.openedRecent. The entry's path is split at "?" and the second segment
     * is opened as the file name; for "p?file.xml?extra", for example, "file.xml" is opened.
     */
    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < menuItemsOpenedRecent.size(); i++) {
            JMenuItem item = menuItemsOpenedRecent.get(i);
            if (e.getSource().equals(item)) {
                ArrayList<String> entry = xmleditor.misc.Config.openedRecent.get(i);
                String path = xmleditor.misc.Config.getXmlFileRecent(entry);
                jPanelFiletabs.openFile(path.split("\\?")[1]); // rest wird ignoriert
            }
        }
    }

    /**
     * Help oeffnen falls nicht deaktiviert.
     */
    public static void triggerHelp(String id) {
        // Shows the help item with the given id unless it is listed in the "tipsExcluded" setting
        // written by the options dialog. It goes through inst, so the frame must already exist.
        if (!xmleditor.misc.Config.isHelpItemExcluded(id)) {
            inst.jPanelFiletabs.triggerHelp(xmleditor.misc.Config.getHelpItem(id));
        }
    }
}
