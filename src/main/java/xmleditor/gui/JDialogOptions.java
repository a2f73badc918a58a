/*
 * Builds and runs the modal options dialog. initComponents lays out nine tabs. initIconComboBoxes
 * and initColorRows add rows whose count comes from constants and Config arrays. initLang gives
 * every control its translated text and refills the fixed combo boxes, and initValues then loads
 * the current settings into every control. While the dialog is open, handlers change only the
 * controls and the lists kept in fields (shown and hidden encodings, color previews, style check
 * boxes); Config is called only to read values, presets and defaults, apart from storeWindowBounds
 * on closing. OK first validates the memory field through checkMb, then sets okClicked and hides;
 * Cancel and the window's close box only hide, so getOkClicked tells the caller whether the
 * getters hold confirmed choices.
 */
package xmleditor.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import xml.LogHandler;

import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.EncodingsComparator;
import xmleditor.misc.HelpItem;
import xmleditor.misc.TwoStrings;
import xmleditor.misc.Utils;
import xmleditor.tree.ComboBoxIconRenderer;

/**
 * Options dialog of the application. The caller (JFrameStart.showOptionsDialog) reads the choices
 * through the getters and fields below and writes them to the Config.
 */

public class JDialogOptions extends JDialog implements ICloseableDialog {

    /**
     * Selects one of the three font groups: tree, text editor and table editor. getFontFace,
     * getFontSize and the two static key helpers test TEXTEDIT and TABLEEDIT explicitly and treat
     * every other value, TREE included, as the tree group, so a new constant would silently map to
     * the tree keys and controls.
     */
    public enum FONT_SETTING { TEXTEDIT, TABLEEDIT, TREE }

    /** Icon slots of the tree (Config ICON0..ICON7): leaf, closed, expanded, comment, text, cdata, pi, entity ref */
    public static final int NUM_COMBO_BOXES = 8;

    /** Values of the property ATTR_SORT_CRITERIA (see XmlUtils.createPairComparator) */
    public static final String SORT_MODE_0 = "0";  // attribute name, alphabetical
    public static final String SORT_MODE_1 = "1";  // attribute value, alphabetical
    public static final String SORT_MODE_2 = "2";  // length of attribute name
    public static final String SORT_MODE_3 = "3";  // length of attribute value
    public static final String SORT_MODE_99 = "99"; // no sorting

    /**
     * Tree row height in pixels, used in three places that must agree: the spinner model's initial
     * value, the fallback in initValues when treeRowHeight is not stored, and the second row of
     * SIZE_PRESETS, which Reset all applies.
     */
    public static final int STANDARD_HEIGHT_TREE = 16;
    /**
     * Tree indent top, used the same way as STANDARD_HEIGHT_TREE: spinner initial value,
     * initValues fallback for treeIndentTop, and the second SIZE_PRESETS row that Reset all
     * applies.
     */
    public static final int STANDARD_INDENT_TOP = 1;

    /**
     * Key under which Config keeps this dialog's bounds. onClose stores them on every close and
     * the constructor reads them back, so the dialog reopens with the size and position it had
     * when it was last closed.
     */
    private static final String WINDOW_KEY = "OPTIONS_WINDOW";

    /**
     * Family that Reset all selects for the tree and the table editor. If no installed family has
     * this name, setSelectedItem on the non-editable combo box finds no match and leaves the
     * current selection as it is.
     */
    private static final String DEFAULT_FONT_FACE = "Tahoma";
    /**
     * Family that Reset all selects for the text editor, with the same rule: a name missing from
     * the combo list leaves the current selection unchanged.
     */
    private static final String DEFAULT_FONT_FACE_TEXTEDIT = "Monospaced";
    /**
     * Tab width in columns, shared by the spinner model's initial value, the fallback for
     * TEXTEDIT_TAB_WIDTH in initValues and the Reset all handler, so changing it here changes all
     * three together.
     */
    private static final int DEFAULT_TAB_WIDTH = 4;

    /** Size presets (PRESET_TEXT1..4): tree font size, tree row height, tree indent top,
     * textedit font size, textedit line height, tableedit font size, tableedit row height */
    private static final int[][] SIZE_PRESETS = {
        {10, 13, 0, 11, -1, 10, 17},
        {11, STANDARD_HEIGHT_TREE, STANDARD_INDENT_TOP, 12, -1, 11, 20},
        {13, 19, 2, 14, -1, 13, 23},
        {16, 23, 3, 16, -1, 16, 27}
    };

    /**
     * Entries placed after the default entry in jComboBoxGuiFont, so a size's combo index is its
     * position here plus one: "12" sits at position 4 and combo index 5. getDefaultGuiFont returns
     * null for index 0 and the string itself for any other index.
     */
    private static final String[] GUI_FONT_SIZES = {"8", "9", "10", "11", "12", "13", "14", "15", "16", "18", "20"};

    /**
     * Last step of the lookup in getConfiguredIconPath. It is also listed in ICON_PATHS, so a slot
     * that falls back to it always finds a matching item in its combo box.
     */
    private static final String ICON_FALLBACK = "/xmleditor/gui/img/treedesign/element/folder.png";

    /** Icons offered for the tree */
    private static final String[] ICON_PATHS = {
        "/xmleditor/gui/img/treedesign/leaf.png",
        "/xmleditor/gui/img/treedesign/element/folder_closed.png",
        "/xmleditor/gui/img/treedesign/element/folder_opened.png",
        ICON_FALLBACK,
        "/xmleditor/gui/img/treedesign/comment/comments.png",
        "/xmleditor/gui/img/treedesign/text/text_align_left.png",
        "/xmleditor/gui/img/treedesign/cdata/sum.png",
        "/xmleditor/gui/img/treedesign/pi/cog.png",
        "/xmleditor/gui/img/treedesign/entityref/pilcrow.png"
    };

    /** Icon set ICON_SET1 (Default), per slot */
    private static final String[] ICON_SET_DEFAULT = {
        "/xmleditor/gui/img/treedesign/leaf.png",
        "/xmleditor/gui/img/treedesign/element/folder_closed.png",
        "/xmleditor/gui/img/treedesign/element/folder_opened.png",
        "/xmleditor/gui/img/treedesign/comment/comments.png",
        "/xmleditor/gui/img/treedesign/text/text_align_left.png",
        "/xmleditor/gui/img/treedesign/cdata/sum.png",
        "/xmleditor/gui/img/treedesign/pi/cog.png",
        "/xmleditor/gui/img/treedesign/entityref/pilcrow.png"
    };

    /**
     * Set to true only by the OK handler, and only after checkMb accepts the memory entry. It
     * stays false on Cancel and on closing the window, and an invalid memory entry keeps the
     * dialog open without setting it.
     */
    private boolean okClicked = false;
    /**
     * Reference to the caller's list of all encodings. initValues reads it once to fill the
     * default-encoding combo box and to split its entries between encodingsShown and
     * encodingsHidden; it is not changed here.
     */
    private ArrayList<TwoStrings> encodings = null;
    /**
     * Together with encodingsHidden a partition of encodings: initValues puts each entry into
     * exactly one of the two lists, and moveEncodings only moves entries between them, so no entry
     * is lost or duplicated.
     */
    private ArrayList<TwoStrings> encodingsShown = new ArrayList<TwoStrings>();
    /**
     * Entries whose second string appears in the stored encodingsExcluded list, plus those the
     * user hides. getEncodingsExcluded hands this list itself to the caller.
     */
    private ArrayList<TwoStrings> encodingsHidden = new ArrayList<TwoStrings>();
    /**
     * Choices shared by all eight icon combo boxes and their renderers: the ICON_PATHS entries
     * first, then each configured path that is not already present, in slot order, each at most
     * once.
     */
    private ArrayList<String> iconPaths = new ArrayList<String>();
    /**
     * Icon combo boxes indexed by slot, 0 to NUM_COMBO_BOXES - 1, in the order initIconComboBoxes
     * creates them. getIconPath and the default-set handler address a slot by this index.
     */
    private ArrayList<JComboBox> jComboBoxesIcons = new ArrayList<JComboBox>();
    /**
     * One preview label per tree change color, in Config.colorsChanges order. The chosen color is
     * the label's background, which the change-color choosers, Darker, Brighter and Reset all
     * edit.
     */
    private ArrayList<JLabel> colorPreviewsChanges = new ArrayList<JLabel>();
    /**
     * One preview label per syntax color, in Config.colorsSyntax order. The color is the label's
     * foreground, and once initValues has run, the background mirrors the text editor background
     * through setTexteditBackground.
     */
    private ArrayList<JLabel> colorPreviewsSyntax = new ArrayList<JLabel>();
    /**
     * Bold check box per syntax row, at the same index as colorPreviewsSyntax.
     * getFontStyleSettings runs over this list's size and reads jCheckBoxesItalic at the same
     * index, so both lists must stay the same length.
     */
    private ArrayList<JCheckBox> jCheckBoxesBold = new ArrayList<JCheckBox>();
    private ArrayList<JCheckBox> jCheckBoxesItalic = new ArrayList<JCheckBox>();
    /**
     * Memory in MB found by readMb when initValues runs. It is the reference that checkMb and
     * getWriteRamSetting compare the entered value against.
     */
    private int mbInitial = -1;
    /**
     * Memory value parsed by checkMb. It stays -1 until OK is pressed, and checkMb sets it to -1
     * again when the field does not hold an integer.
     */
    private int mb = -1;

    /**
     * Konstruktor
     * @param owner Main frame
     * @param encodings All encodings (Config.encodings)
     * @param selectedTab Tab shown first
     */
    public JDialogOptions(JFrameStart owner, ArrayList<TwoStrings> encodings, int selectedTab) {
        // Modal on the owner frame, so the caller's setVisible(true) blocks until hideDialog hides
        // the dialog and the getters can be read.
        super(owner, true);
        // Must be assigned before initValues, which reads it to fill the encoding controls.
        this.encodings = encodings;
        // The order matters. initComponents creates the panels that initIconComboBoxes and
        // initColorRows fill. initLang refills the fixed combo boxes, and initValues needs those
        // items before it selects indices in them. initValues also needs the preview and check box
        // lists built by initColorRows.
        initComponents();
        initIconComboBoxes();
        initColorRows();
        initLang();
        initValues();
        // Must be a tab index from 0 to 8, the nine tabs added in initComponents.
        jTabbedPane.setSelectedIndex(selectedTab);
        // Replaces the size that pack computed in initComponents; the centering call below uses
        // this size.
        setSize(680, 620);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        // Stored bounds, when present, replace both the size and the centered position set above.
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            setBounds(bounds);
        }
    }

    /**
     * Gives every tab, border, label, button and menu item its text from L.get, and refills the
     * combo boxes whose items are translated texts. The item order it creates defines the index
     * meanings that initValues and the getters rely on.
     */
    private void initLang() {
        setTitle(L.get("OPTIONS"));
        // Tab indices follow the addTab order in initComponents; a new or moved tab must be
        // changed in both places or titles land on the wrong tabs.
        jTabbedPane.setTitleAt(0, L.get("TAB_MAIN"));
        jTabbedPane.setTitleAt(1, L.get("TAB_ENCODING"));
        jTabbedPane.setTitleAt(2, L.get("TAB_INDENT"));
        jTabbedPane.setTitleAt(3, L.get("TAB_ATTRIBUTES_OPTIONS"));
        jTabbedPane.setTitleAt(4, L.get("TAB_VIEW"));
        jTabbedPane.setTitleAt(5, L.get("TAB_ICONS"));
        jTabbedPane.setTitleAt(6, L.get("TAB_COLORS"));
        jTabbedPane.setTitleAt(7, L.get("TAB_TIPPS"));
        jTabbedPane.setTitleAt(8, L.get("TAB_MESSAGES"));
        jButtonOk.setText(L.get("OK"));
        jButtonCancel.setText(L.get("CANCEL"));

        // Main
        jPanelTrackChanges.setBorder(BorderFactory.createTitledBorder(L.get("MENU_TRACK_CHANGES")));
        jLabelNewFile.setText(L.get("NEW_FILE") + ":");
        jLabelFileOpened.setText(L.get("FILE_OPENED") + ":");
        // The item order defines the meaning: index 0 is on and index 1 off. initValues writes
        // booleans as these indices, and getShowModificationsNew and getShowModificationsOpened
        // test for index 0.
        for (JComboBox comboBox : new JComboBox[]{jComboBoxShowModNew, jComboBoxShowModOpened}) {
            // Clearing first keeps each list at exactly these two items, whatever it held before.
            comboBox.removeAllItems();
            comboBox.addItem(L.get("MARK_CHANGES_ON"));
            comboBox.addItem(L.get("MARK_CHANGES_OFF"));
        }
        jPanelApplication.setBorder(BorderFactory.createTitledBorder(L.get("APPLICATION_OPTIONS")));
        jLabelGuiFont.setText(L.get("DEFAULT_GUI_FONT_SIZE") + ":");
        // Index 0 is the default entry. initValues selects it when no size is stored, and
        // getDefaultGuiFont returns null for it.
        jComboBoxGuiFont.removeAllItems();
        jComboBoxGuiFont.addItem(L.get("DEFAULT"));
        for (String size : GUI_FONT_SIZES) {
            jComboBoxGuiFont.addItem(size);
        }
        jPanelRam.setBorder(BorderFactory.createTitledBorder(L.get("RAM_TITLE")));
        jLabelRamInfo1.setText(L.get("RAM_INFO1"));
        jLabelRamInfo2.setText(L.get("RAM_INFO2"));
        jLabelRamInfo3.setText(L.get("RAM_INFO3"));
        jLabelRamLink.setText(L.get("RAM_LINK"));
        jLabelRamLink.setToolTipText(L.get("CLICK_TO_OPEN_URL"));
        jPanelBigFile.setBorder(BorderFactory.createTitledBorder(L.get("BIG_SIZE_LEVEL_TITLE")));
        jLabelBigFileInfo1.setText(L.get("BIG_FILE_INFO1"));
        jLabelBigFileInfo2.setText(L.get("BIG_FILE_INFO2") + ":");

        // Encoding
        jPanelDefaultEncoding.setBorder(BorderFactory.createTitledBorder(L.get("PRESET_TITLE")));
        jLabelDefaultEncoding.setText(L.get("PRESET_NEW_FILES") + ":");
        jPanelEncodingList.setBorder(BorderFactory.createTitledBorder(L.get("LIST_OF_ENCODINGS")));
        jLabelShown.setText(L.get("SHOW"));
        jLabelHidden.setText(L.get("HIDE"));
        jButtonHideEncodings.setText(L.get("HIDE_ENCODINGS"));
        jButtonShowEncodings.setText(L.get("SHOW_ENCODINGS"));
        jPanelBom.setBorder(BorderFactory.createTitledBorder(L.get("WRITE_BOM_TITLE")));
        jCheckBoxWriteBom.setText(L.get("WRITE_BOM"));
        jCheckBoxWriteBom.setToolTipText(L.get("WRITE_BOM_TT"));

        // Indentation/Entities
        jPanelIndentation.setBorder(BorderFactory.createTitledBorder(L.get("INDENT_TITLE")));
        jLabelCharsPerLevel.setText(L.get("CHARS_PER_LEVEL") + ":");
        jLabelIndentWith.setText(L.get("INDENT_WITH") + ":");
        // Index 0 is spaces, 1 is tabulators. initValues selects the stored
        // OUTPUT_INDENT_CHARACTER number as the index directly, so this order must stay.
        jComboBoxIndentCharacter.removeAllItems();
        jComboBoxIndentCharacter.addItem(L.get("SPACES"));
        jComboBoxIndentCharacter.addItem(L.get("TABULATORS"));
        jCheckBoxOutputWrapLines.setText(L.get("WRAP_LINES_ON_OFF"));
        jLabelNewline.setText(L.get("LINE_BREAKS_TYPES") + ":");
        jPanelEntities.setBorder(BorderFactory.createTitledBorder(L.get("ENTITIES_TITLE")));
        jLabelEntitiesElements.setText(L.get("ENTITIES_ELEMENT_VALUES"));
        jLabelEntitiesAttributes.setText(L.get("ENTITIES_ATTRIBUTE_VALUES"));
        jCheckBoxElementsReplaceAmp.setText(L.get("ENTITY1"));
        jCheckBoxElementsReplaceLt.setText(L.get("ENTITY2"));
        jCheckBoxElementsReplaceGt.setText(L.get("ENTITY3"));
        jCheckBoxElementsReplaceApos.setText(L.get("ENTITY4"));
        jCheckBoxElementsReplaceQuot.setText(L.get("ENTITY5"));
        jCheckBoxElementsReplaceQuot2.setText(L.get("ENTITY5_2"));
        jCheckBoxElementsReplaceOther.setText(L.get("ENTITY6"));
        jCheckBoxAttrReplaceAmp.setText(L.get("ENTITY1"));
        jCheckBoxAttrReplaceLt.setText(L.get("ENTITY2"));
        jCheckBoxAttrReplaceGt.setText(L.get("ENTITY3"));
        jCheckBoxAttrReplaceApos.setText(L.get("ENTITY4"));
        jCheckBoxAttrReplaceQuot.setText(L.get("ENTITY5"));
        jCheckBoxAttrReplaceQuot2.setText(L.get("ENTITY5_2"));
        jCheckBoxAttrReplaceOther.setText(L.get("ENTITY6"));
        // Only the four Amp and Lt boxes get this tooltip; initComponents selects and disables
        // them, so the user cannot untick them.
        jCheckBoxElementsReplaceAmp.setToolTipText(L.get("ENTITY_MUST_REPLACE"));
        jCheckBoxElementsReplaceLt.setToolTipText(L.get("ENTITY_MUST_REPLACE"));
        jCheckBoxAttrReplaceAmp.setToolTipText(L.get("ENTITY_MUST_REPLACE"));
        jCheckBoxAttrReplaceLt.setToolTipText(L.get("ENTITY_MUST_REPLACE"));
        jPanelElementsOutput.setBorder(BorderFactory.createTitledBorder(L.get("ELEMENTS_OUTPUT_TITLE")));
        jCheckBoxCloseAnyElement.setText(L.get("ELEMENTS_CLOSE_ANY_ELEMENT"));

        // Attributes
        jPanelSort.setBorder(BorderFactory.createTitledBorder(L.get("SORT_ATTRIBUTES")));
        jCheckBoxSortAttributes.setText(L.get("SORT_ATTRIBUTES_LONG"));
        jLabelSortCriteria.setText(L.get("SORT_CRITERIA") + ":");
        // The four items must stay in SORT_MODE_0 to SORT_MODE_3 order, because initValues and
        // getSortCriteria both translate combo indices through an array in that order.
        jComboBoxSortCriteria.removeAllItems();
        jComboBoxSortCriteria.addItem(L.get("SORT_BY_ATTR_NAME"));         // SORT_MODE_0
        jComboBoxSortCriteria.addItem(L.get("SORT_BY_ATTR_VALUE"));        // SORT_MODE_1
        jComboBoxSortCriteria.addItem(L.get("SORT_BY_ATTR_NAME_LENGTH"));  // SORT_MODE_2
        jComboBoxSortCriteria.addItem(L.get("SORT_BY_ATTR_VALUE_LENGTH")); // SORT_MODE_3
        jLabelSortOrder.setText(L.get("SORT_ORDER") + ":");
        jComboBoxSortOrder.removeAllItems();
        // Index 0 is ascending: getSortAsc tests for it, and initValues selects it when
        // ATTR_SORT_ASC is true or absent.
        jComboBoxSortOrder.addItem(L.get("ASCENDING"));
        jComboBoxSortOrder.addItem(L.get("DESCENDING"));
        jPanelIndentAttributes.setBorder(BorderFactory.createTitledBorder(L.get("INDENT_ATTRIBUTES_TITLE")));
        jCheckBoxIndentAttributes.setText(L.get("INDENT_ATTRIBUTES"));
        jLabelIndentCharCount.setText(L.get("INDENT_CHAR_COUNT") + ":");
        jRadioButtonIndented.setText(L.get("INDENTED"));
        jRadioButtonIndentAlignLeft.setText(L.get("INDENT_AND_ALIGN_LEFT"));

        // View
        jPanelViewTree.setBorder(BorderFactory.createTitledBorder(L.get("VIEW_XML_TREE")));
        jPanelViewTextedit.setBorder(BorderFactory.createTitledBorder(L.get("VIEW_TEXTEDIT")));
        jPanelViewTableedit.setBorder(BorderFactory.createTitledBorder(L.get("VIEW_TABLEEDIT")));
        jLabelTreeFont.setText(L.get("FONT") + ":");
        jLabelTexteditFont.setText(L.get("FONT") + ":");
        jLabelTableeditFont.setText(L.get("FONT") + ":");
        jLabelTreeFontSize.setText(L.get("FONT_SIZE") + ":");
        jLabelTexteditFontSize.setText(L.get("FONT_SIZE") + ":");
        jLabelTableeditFontSize.setText(L.get("FONT_SIZE") + ":");
        jLabelTreeRowHeight.setText(L.get("NODE_HEIGHT") + ":");
        jLabelTreeIndentTop.setText(L.get("INDENT_TOP") + ":");
        jLabelTexteditRowHeight.setText(L.get("LINE_HEIGHT") + ":");
        jLabelTableeditRowHeight.setText(L.get("LINE_HEIGHT") + ":");
        jLabelTabWidth.setText(L.get("TAB_WIDTH") + ":");
        jSpinnerTabWidth.setToolTipText(L.get("TAB_SPACE_COUNT_TT"));
        jCheckBoxShowTabSigns.setText(L.get("TAB_AS_SYMBOL"));
        jCheckBoxShowTabSigns.setToolTipText(L.get("TAB_AS_SYMBOL_TT"));
        jCheckBoxWrapLines.setText(L.get("WRAP_LINES_ACTIVATED"));
        jCheckBoxWrapLines.setToolTipText(L.get("WRAP_LINES_ACTIVATED_TT"));
        jButtonPreset.setText(L.get("PRESET"));
        jButtonPreset.setToolTipText(L.get("CHOOSE_PRESET_TT"));
        // The four items' handlers apply SIZE_PRESETS rows 0 to 3 in this order.
        jMenuItemPreset1.setText(L.get("PRESET_TEXT1"));
        jMenuItemPreset2.setText(L.get("PRESET_TEXT2"));
        jMenuItemPreset3.setText(L.get("PRESET_TEXT3"));
        jMenuItemPreset4.setText(L.get("PRESET_TEXT4"));
        jButtonResetAll.setText(L.get("RESET_ALL"));

        // Icons
        jPanelIconsInTree.setBorder(BorderFactory.createTitledBorder(L.get("ICONS_IN_TREE")));
        jLabelIconPreset.setText(L.get("PRESET") + ":");
        jButtonIconSetDefault.setText(L.get("ICON_SET1"));
        jLabelIconLicenseInfo.setText(L.get("ICON_LICENSE_INFO"));

        // Colors
        jLabelPreviewInfo.setText(L.get("PREVIEW_INFO"));
        jPanelChangesColors.setBorder(BorderFactory.createTitledBorder(L.get("MARK_COLORS")));
        jButtonChangesPresets.setText(L.get("MARK_CHANGES_PRESETS"));
        jMenuItemDarker.setText(L.get("DARKER"));
        jMenuItemBrighter.setText(L.get("BRIGHTER"));
        jMenuItemResetChanges.setText(L.get("RESET_CONFIG_TO_DEFAULT"));
        jPanelSyntaxColors.setBorder(BorderFactory.createTitledBorder(L.get("TEXTEDIT_COLORS")));
        jButtonSyntaxPresets.setText(L.get("PRESET"));
        jButtonSyntaxPresets.setToolTipText(L.get("CHOOSE_PRESET_TT"));
        // The five items' handlers call applySyntaxPreset with indices 0 to 4 in this order.
        jMenuItemPresetTextedit1.setText(L.get("PRESET_TEXTEDIT1"));
        jMenuItemPresetTextedit2.setText(L.get("PRESET_TEXTEDIT2"));
        jMenuItemPresetTextedit3.setText(L.get("PRESET_TEXTEDIT3"));
        jMenuItemPresetTextedit4.setText(L.get("PRESET_TEXTEDIT4"));
        jMenuItemPresetTextedit5.setText(L.get("PRESET_TEXTEDIT5"));
        jPanelTreeOnlyColors.setBorder(BorderFactory.createTitledBorder(L.get("TREE_ONLY_COLORS")));
        jLabelSelection.setText(L.get("NODE_SELECTED_COLOR") + ":");
        jLabelSelectionPreview.setText(L.get("PREVIEW_TEXT"));
        jPanelTexteditOnlyColors.setBorder(BorderFactory.createTitledBorder(L.get("TEXTEDIT_ONLY_COLORS")));
        jLabelBackground.setText(L.get("BACKGROUND") + ":");
        jLabelBackgroundPreview.setText(L.get("PREVIEW_TEXT"));

        // Tips
        jTableTips.getColumnModel().getColumn(0).setHeaderValue(L.get("SHOW_TIP"));
        jTableTips.getColumnModel().getColumn(1).setHeaderValue(L.get("SHORT_TEXT"));
        jPanelLongText.setBorder(BorderFactory.createTitledBorder(L.get("LONG_TEXT")));

        // Messages
        jPanelMessagesShown.setBorder(BorderFactory.createTitledBorder(L.get("MESSAGES_SHOWN")));
        jCheckBoxShowMessageSavingText.setText(L.get("SHOW_MESSAGE_SAVING_TEXT_CHECKBOX"));
        jCheckBoxShowFileSizeInformation.setText(L.get("BIG_FILE_SHOW_INFO"));
    }

    /**
     * Rows of the icon combo boxes (one per icon slot, see App.icons).
     */
    private void initIconComboBoxes() {
        // Label keys by slot index, one for each of the NUM_COMBO_BOXES slots; the row loop below
        // reads labelKeys[i], so the array must keep that length.
        String[] labelKeys = {"ICONS3", "ICONS1", "ICONS2", "COMMENT", "TEXT", "CDATA", "PROCESSING_INSTRUCTION", "ENTITY_REF"};

        // Bundled icons come first, so the order of the choices is the same in every combo box.
        for (String path : ICON_PATHS) {
            iconPaths.add(path);
        }
        // Any configured path that is not bundled is added so its combo box can show and keep the
        // current setting. The contains check prevents a duplicate entry when two slots use the
        // same path, or when a slot uses a bundled one.
        for (int i = 0; i < NUM_COMBO_BOXES; i++) {
            String path = getConfiguredIconPath(i);
            if (!iconPaths.contains(path)) {
                iconPaths.add(path);
            }
        }

        // Each slot gets a row at gridy i: the label in column 0, and the combo box in column 1
        // with weightx 1, so the combo column takes the spare width.
        for (int i = 0; i < NUM_COMBO_BOXES; i++) {
            JLabel jLabel = new JLabel(L.get(labelKeys[i]) + ":");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(4, 8, 0, 0);
            jPanelIconsInTree.add(jLabel, gridBagConstraints);

            // Every combo box gets the complete list, because all configured paths were added to
            // iconPaths before this loop starts.
            JComboBox jComboBox = new JComboBox(iconPaths.toArray());
            // Always a match, because the loop above added every configured path, so each combo
            // box opens on the path the program currently uses for that slot.
            jComboBox.setSelectedItem(getConfiguredIconPath(i));
            jComboBoxesIcons.add(jComboBox);
            // The renderer receives the slot index and the same shared path list that the combo
            // items were built from.
            jComboBox.setRenderer(new ComboBoxIconRenderer(this, i, iconPaths));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(4, 8, 0, 8);
            jPanelIconsInTree.add(jComboBox, gridBagConstraints);
        }
    }

    /**
     * Icon path of a slot as the program uses it (Config, else the default of JFrameStart, else the folder icon).
     */
    private String getConfiguredIconPath(int index) {
        // The key is "ICON" plus the slot number, e.g. slot 3 reads ICON3. A stored path wins over
        // both fallbacks below.
        String path = Config.properties.getProperty("ICON" + index);
        if (path == null) {
            // Used only when no path is stored for the slot.
            path = JFrameStart.getDefaultIcon(index);
        }
        if (path == null) {
            path = ICON_FALLBACK;
        }
        return path;
    }

    /**
     * Rows of the color previews: changes in the tree and syntax colors.
     */
    private void initColorRows() {
        // Six label keys per group. The loops below run to the Config array lengths, so
        // Config.colorsChanges and Config.colorsSyntax must each have at most six entries.
        String[] changesKeys = {"TREE_COLOR1", "TREE_COLOR2", "TREE_COLOR3", "TREE_COLOR4", "TREE_COLOR5", "TREE_COLOR6"};
        String[] syntaxKeys = {"ELEMENT_NAMES", "ELEMENT_VALUES", "ATTRIBUTE_NAMES", "ATTRIBUTE_VALUES", "COMMENTS", "CDATAS"};

        // Shared by every change-color preview and by the tree selection preview, because these
        // labels all keep their color as background.
        MouseAdapter backgroundChooser = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                JLabel preview = (JLabel) evt.getSource();
                // The chooser opens on the current background. showDialog returns null when the
                // user cancels, and then the color stays unchanged.
                Color color = JColorChooser.showDialog(JDialogOptions.this, L.get("CHOOSE_COLOR"), preview.getBackground());
                if (color != null) {
                    preview.setBackground(color);
                }
            }
        };
        // Used by the syntax previews, which keep their color as the text color, so the chooser
        // starts from and sets the foreground.
        MouseAdapter foregroundChooser = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                JLabel preview = (JLabel) evt.getSource();
                Color color = JColorChooser.showDialog(JDialogOptions.this, L.get("CHOOSE_COLOR"), preview.getForeground());
                if (color != null) {
                    preview.setForeground(color);
                }
            }
        };
        // A bold or italic toggle restyles every syntax preview at once from the current state of
        // all check boxes, not only the row that changed.
        ActionListener fontStyleListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSyntaxPreviewFonts();
            }
        };

        // Row i of the change panel has the label in column 0 and the preview in column 1. The
        // presets button created in initComponents already occupies column 2 of rows 0 to 5.
        for (int i = 0; i < Config.colorsChanges.length; i++) {
            addColorLabel(jPanelChangesColors, L.get(changesKeys[i]) + ":", i);
            JLabel preview = createPreview();
            preview.addMouseListener(backgroundChooser);
            colorPreviewsChanges.add(preview);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(2, 8, 0, 0);
            jPanelChangesColors.add(preview, gridBagConstraints);
        }

        // Syntax rows use four columns: label, preview, bold and italic. The italic column gets
        // weightx 1 and takes the spare width, so the preset button in column 4 sits at the right
        // edge.
        for (int i = 0; i < Config.colorsSyntax.length; i++) {
            addColorLabel(jPanelSyntaxColors, L.get(syntaxKeys[i]) + ":", i);
            JLabel preview = createPreview();
            preview.addMouseListener(foregroundChooser);
            colorPreviewsSyntax.add(preview);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(2, 8, 0, 0);
            jPanelSyntaxColors.add(preview, gridBagConstraints);

            JCheckBox jCheckBoxBold = new JCheckBox(L.get("BOLD"));
            jCheckBoxBold.addActionListener(fontStyleListener);
            jCheckBoxesBold.add(jCheckBoxBold);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = i;
            gridBagConstraints.insets = new Insets(2, 8, 0, 0);
            jPanelSyntaxColors.add(jCheckBoxBold, gridBagConstraints);

            JCheckBox jCheckBoxItalic = new JCheckBox(L.get("ITALIC"));
            jCheckBoxItalic.addActionListener(fontStyleListener);
            jCheckBoxesItalic.add(jCheckBoxItalic);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = i;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(2, 8, 0, 0);
            jPanelSyntaxColors.add(jCheckBoxItalic, gridBagConstraints);
        }

        // The selection preview keeps its color as background, so it reuses the shared background
        // chooser.
        jLabelSelectionPreview.addMouseListener(backgroundChooser);
        // The text editor background cannot use backgroundChooser: the chosen color must also go
        // behind every syntax preview, which setTexteditBackground does.
        jLabelBackgroundPreview.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Color color = JColorChooser.showDialog(JDialogOptions.this, L.get("CHOOSE_COLOR"), jLabelBackgroundPreview.getBackground());
                if (color != null) {
                    setTexteditBackground(color);
                }
            }
        });
    }

    /**
     * Adds a left-aligned label in column 0 of the given row, with the same top inset of 2 as the
     * preview the caller places in column 1.
     */
    private void addColorLabel(javax.swing.JPanel panel, String text, int row) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 8, 0, 0);
        panel.add(new JLabel(text), gridBagConstraints);
    }

    /**
     * Builds a clickable sample label. setOpaque(true) is needed because a JLabel paints no
     * background otherwise, and the change previews show their color only as background.
     */
    private JLabel createPreview() {
        JLabel preview = new JLabel(L.get("PREVIEW_TEXT"));
        preview.setOpaque(true);
        preview.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        preview.setPreferredSize(new java.awt.Dimension(120, 20));
        preview.setHorizontalAlignment(JLabel.CENTER);
        preview.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        return preview;
    }

    /**
     * Fills the components with the current settings.
     */
    private void initValues() {
        // Main
        jComboBoxShowModNew.setSelectedIndex(Config.getShowModificationsNew() ? 0 : 1);
        // A true value maps to index 0 (on), false to index 1 (off).
        jComboBoxShowModOpened.setSelectedIndex(Config.getShowModificationsOpened() ? 0 : 1);
        // the GUI font size is the Windows desktop font (see JFrameStart.setDefaultGUIFont)
        jComboBoxGuiFont.setEnabled(Toolkit.getDefaultToolkit().getDesktopProperty("win.defaultGUI.font") != null);
        // An empty string means no size is stored, so the default entry at index 0 is selected.
        String guiFont = Config.getStringProperty("winDefaultGuiFont", "");
        if (guiFont.length() == 0) {
            jComboBoxGuiFont.setSelectedIndex(0);
        } else {
            // A stored size that is not in GUI_FONT_SIZES, e.g. "17", is appended to the list;
            // setSelectedItem ignores values missing from the list and could not select it
            // otherwise.
            if (((javax.swing.DefaultComboBoxModel) jComboBoxGuiFont.getModel()).getIndexOf(guiFont) == -1) {
                jComboBoxGuiFont.addItem(guiFont);
            }
            jComboBoxGuiFont.setSelectedItem(guiFont);
        }
        // Read once here. checkMb compares the entered value with it to decide whether to show the
        // restart messages, and getWriteRamSetting compares with it as well.
        mbInitial = readMb();
        jTextFieldMb.setText(mbInitial + "");
        // 500 is used when BIG_FILE_LIMIT is absent, which equals the spinner model's initial
        // value.
        jSpinnerFileSizeLimit.setValue(Config.getIntProperty("BIG_FILE_LIMIT", 500));

        // Encoding
        jComboBoxDefaultEncoding.removeAllItems();
        // The items are the encodings' first strings; EncodingRenderer formats them for display,
        // and getEncoding converts the selected one back.
        for (TwoStrings encoding : encodings) {
            jComboBoxDefaultEncoding.addItem(encoding.first);
        }
        // If the string is not among the items, setSelectedItem changes nothing, and the first
        // item stays selected: the combo box selects it automatically when it is added to the
        // empty list.
        String defaultEncoding = Config.getEncodingString(Config.getAppDefaultEncoding(), false);
        if (defaultEncoding != null) {
            jComboBoxDefaultEncoding.setSelectedItem(defaultEncoding);
        }
        // An absent property gives an empty list, so every encoding starts out shown.
        ArrayList<String> excluded = Config.getListProperty("encodingsExcluded", new ArrayList<String>());
        for (TwoStrings encoding : encodings) {
            // Matching uses the second string, while the default-encoding combo box above uses the
            // first.
            if (excluded.contains(encoding.second)) {
                encodingsHidden.add(encoding);
            } else {
                encodingsShown.add(encoding);
            }
        }
        // Both lists are sorted and pushed into the two JLists before the dialog is shown.
        updateEncodingLists();
        jCheckBoxWriteBom.setSelected(Config.getBooleanProperty("WRITE_BOM", false));

        // Indentation/Entities
        jSpinnerIndentCount.setValue(Config.getIntProperty("OUTPUT_INDENT_COUNT", 2));
        // The stored number is used directly as the index: 0 is spaces, 1 is tabulators, following
        // the items added in initLang.
        jComboBoxIndentCharacter.setSelectedIndex(Config.getIntProperty("OUTPUT_INDENT_CHARACTER", 0));
        jCheckBoxOutputWrapLines.setSelected(Config.getBooleanProperty("OUTPUT_WRAP_LINES", true));
        // Index 0 is CR LF and 1 is LF, following the model set in initComponents.
        jComboBoxNewline.setSelectedIndex(Config.getIntProperty("OUTPUT_NEWLINE_MODE", 0));
        // The Amp and Lt boxes are not loaded from Config; they keep the selected, disabled state
        // from initComponents.
        jCheckBoxElementsReplaceGt.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ELEMENTS_GT", true));
        jCheckBoxElementsReplaceApos.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ELEMENTS_APOS", false));
        jCheckBoxElementsReplaceQuot.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ELEMENTS_QUOT", false));
        jCheckBoxElementsReplaceQuot2.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ELEMENTS_QUOT2", false));
        jCheckBoxElementsReplaceOther.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ELEMENTS_OTHER", false));
        jCheckBoxAttrReplaceGt.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ATTR_GT", true));
        jCheckBoxAttrReplaceApos.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ATTR_APOS", false));
        // The defaults differ by group. For attribute values, both > and the quote box default to
        // selected; for element values, only > does.
        jCheckBoxAttrReplaceQuot.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ATTR_QUOT", true));
        jCheckBoxAttrReplaceQuot2.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ATTR_QUOT2", false));
        jCheckBoxAttrReplaceOther.setSelected(Config.getBooleanProperty("OUTPUT_REPLACE_ATTR_OTHER", false));
        jCheckBoxCloseAnyElement.setSelected(Config.getBooleanProperty("OUTPUT_CLOSE_ANY_ELEMENT", false));

        // Attributes
        String sortCriteria = Config.getStringProperty("ATTR_SORT_CRITERIA", SORT_MODE_99);
        // Same order as the criteria combo items. A stored value outside this array, such as
        // SORT_MODE_99 or an unknown string, leaves sorting unticked and the combo box at its
        // first item; "2" ticks the box and selects index 2.
        String[] sortModes = {SORT_MODE_0, SORT_MODE_1, SORT_MODE_2, SORT_MODE_3};
        // Cleared first, so only a match in the loop can tick it.
        jCheckBoxSortAttributes.setSelected(false);
        for (int i = 0; i < sortModes.length; i++) {
            if (sortModes[i].equals(sortCriteria)) {
                jCheckBoxSortAttributes.setSelected(true);
                jComboBoxSortCriteria.setSelectedIndex(i);
            }
        }
        // Ascending is index 0, and a missing property counts as ascending.
        jComboBoxSortOrder.setSelectedIndex(Config.getBooleanProperty("ATTR_SORT_ASC", true) ? 0 : 1);
        jCheckBoxIndentAttributes.setSelected(Config.getBooleanProperty("OUTPUT_INDENT_ATTRIBUTES", false));
        jSpinnerIndentAttributesCharacters.setValue(Config.getIntProperty("OUTPUT_INDENT_ATTRIBUTES_CHARACTERS", 50));
        // Exactly one radio button ends up selected, because both belong to
        // buttonGroupIndentAttributes.
        if (Config.getBooleanProperty("OUTPUT_INDENT_ATTRIBUTES_IN_ROW", false)) {
            jRadioButtonIndentAlignLeft.setSelected(true);
        } else {
            jRadioButtonIndented.setSelected(true);
        }
        // setSelected fires no ActionEvent, so the check box listeners did not run while the boxes
        // were set above; the enabled states must be applied here explicitly.
        updateAttributesEnabled();

        // View
        String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        // Each face combo box gets every installed family, plus the configured face when it is not
        // installed.
        initFontComboBox(jComboBoxTreeFont, fontFamilies, Config.getFontFaceConfig(FONT_SETTING.TREE));
        initFontComboBox(jComboBoxTexteditFont, fontFamilies, Config.getFontFaceConfig(FONT_SETTING.TEXTEDIT));
        initFontComboBox(jComboBoxTableeditFont, fontFamilies, Config.getFontFaceConfig(FONT_SETTING.TABLEEDIT));
        jSpinnerTreeFontSize.setValue(Config.getFontSizeConfig(FONT_SETTING.TREE));
        jSpinnerTexteditFontSize.setValue(Config.getFontSizeConfig(FONT_SETTING.TEXTEDIT));
        jSpinnerTableeditFontSize.setValue(Config.getFontSizeConfig(FONT_SETTING.TABLEEDIT));
        // The fallbacks equal the spinner models' initial values in initComponents, e.g.
        // STANDARD_HEIGHT_TREE (16) for treeRowHeight.
        jSpinnerTreeRowHeight.setValue(Config.getIntProperty("treeRowHeight", STANDARD_HEIGHT_TREE));
        jSpinnerTreeIndentTop.setValue(Config.getIntProperty("treeIndentTop", STANDARD_INDENT_TOP));
        // -1 when absent, the lowest value the text editor line-height spinner allows.
        jSpinnerTexteditRowHeight.setValue(Config.getIntProperty("texteditRowHeight", -1));
        jSpinnerTableeditRowHeight.setValue(Config.getIntProperty("tableeditRowHeight", 20));
        jSpinnerTabWidth.setValue(Config.getIntProperty("TEXTEDIT_TAB_WIDTH", DEFAULT_TAB_WIDTH));
        jCheckBoxShowTabSigns.setSelected(Config.getBooleanProperty("TEXTEDIT_SHOW_TAB_SIGNS", false));
        jCheckBoxWrapLines.setSelected(Config.getBooleanProperty("wrapLines", false));

        // Colors
        for (int i = 0; i < colorPreviewsChanges.size(); i++) {
            // Previews and Config arrays share the index, because initColorRows sized these lists
            // from the same arrays.
            colorPreviewsChanges.get(i).setBackground(Config.colorsChanges[i]);
        }
        for (int i = 0; i < colorPreviewsSyntax.size(); i++) {
            colorPreviewsSyntax.get(i).setForeground(Config.colorsSyntax[i]);
            // The stored style is an int of java.awt.Font flags. For example, 3 (BOLD | ITALIC)
            // ticks both boxes, 2 ticks only italic, and the default 0 ticks neither.
            int style = Config.getIntProperty(Config.getKeyForFontStyleIndex(i), 0);
            jCheckBoxesBold.get(i).setSelected((style & Font.BOLD) != 0);
            jCheckBoxesItalic.get(i).setSelected((style & Font.ITALIC) != 0);
        }
        // Special color 1 is used for the tree selection preview and special color 0 for the text
        // editor background.
        jLabelSelectionPreview.setBackground(Config.colorsSpecial[1]);
        // Called after the syntax previews exist, so they take this background as well.
        setTexteditBackground(Config.colorsSpecial[0]);
        // Applies the bold and italic state just loaded to the previews; setSelected did not
        // trigger fontStyleListener.
        updateSyntaxPreviewFonts();

        // Tips
        javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel) jTableTips.getModel();
        // Row order equals the order of Config.getHelpItems(). getHelpItemsSelected and
        // jTableTipsValueChanged map rows back to items by index, so the table must not be sorted
        // or reordered.
        for (HelpItem helpItem : Config.getHelpItems()) {
            // Column 0 gets a Boolean that is true when the item is not excluded; the model's
            // Boolean column class shows it as a check box.
            model.addRow(new Object[]{!Config.isHelpItemExcluded(helpItem.getId()), helpItem.getTextShort()});
        }

        // Messages
        jCheckBoxShowMessageSavingText.setSelected(Config.getBooleanProperty("SHOW_MESSAGE_SAVING_TEXT", true));
        jCheckBoxShowFileSizeInformation.setSelected(Config.getBooleanProperty("BIG_FILE_SHOW_INFORMATION", true));
    }

    /**
     * Fills a face combo box with the given families and selects fontFace; previous items are
     * removed first, so the method can be applied to any of the three face combo boxes.
     */
    private void initFontComboBox(JComboBox comboBox, String[] fontFamilies, String fontFace) {
        comboBox.removeAllItems();
        for (String family : fontFamilies) {
            comboBox.addItem(family);
        }
        // keep a configured font that is not installed here
        if (((javax.swing.DefaultComboBoxModel) comboBox.getModel()).getIndexOf(fontFace) == -1) {
            // Appended after all installed families, so a configured but missing face stays
            // selectable and is returned unchanged by getFontFace.
            comboBox.addItem(fontFace);
        }
        comboBox.setSelectedItem(fontFace);
    }

    /**
     * Maximal memory (MB): the setting in the launch4j file, else the memory of the running VM.
     */
    private int readMb() {
        // When this file does not exist, the memory of the running VM is reported instead.
        File file = App.getLaunch4jFile();
        if (file.exists()) {
            try {
                // ISO-8859-1 maps every byte to exactly one char, so decoding cannot fail on any
                // file content, and the ASCII option text comes through unchanged.
                String content = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
                // Only the lowercase-m megabyte form matches, and the first match wins: "-Xmx512m"
                // yields 512, while "-Xmx1g" and "-Xmx512M" do not match and fall through to the
                // VM's limit.
                Matcher matcher = Pattern.compile("-Xmx(\\d+)m").matcher(content);
                if (matcher.find()) {
                    return Integer.parseInt(matcher.group(1));
                }
            } catch (IOException ex) {
                LogHandler.error(ex);
            }
        }
        // maxMemory is in bytes; for example, 268435456 / 1048576 gives 256 MB, and the division
        // truncates any remainder.
        return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }

    /**
     * Sorts both lists and gives each JList a new array. Setting new list data replaces the list's
     * model, which also clears its selection, so a moved entry is not left selected.
     */
    private void updateEncodingLists() {
        Collections.sort(encodingsShown, new EncodingsComparator());
        Collections.sort(encodingsHidden, new EncodingsComparator());
        jListShown.setListData(encodingsShown.toArray(new TwoStrings[0]));
        jListHidden.setListData(encodingsHidden.toArray(new TwoStrings[0]));
    }

    /**
     * Moves every entry selected in source from one list to the other, then re-sorts both. With
     * nothing selected, only the re-sort happens.
     */
    private void moveEncodings(JList source, ArrayList<TwoStrings> from, ArrayList<TwoStrings> to) {
        for (Object encoding : source.getSelectedValuesList()) {
            // The selected values are the objects from the array that was made from this list, so
            // the entry itself is found and removed.
            from.remove(encoding);
            to.add((TwoStrings) encoding);
        }
        updateEncodingLists();
    }

    /**
     * Enables the sort criteria and order only while sorting is ticked, and the indent width and
     * both radio buttons only while indenting is ticked. Disabled controls keep their selections,
     * which the getters still read.
     */
    private void updateAttributesEnabled() {
        jComboBoxSortCriteria.setEnabled(jCheckBoxSortAttributes.isSelected());
        jComboBoxSortOrder.setEnabled(jCheckBoxSortAttributes.isSelected());
        jSpinnerIndentAttributesCharacters.setEnabled(jCheckBoxIndentAttributes.isSelected());
        jRadioButtonIndented.setEnabled(jCheckBoxIndentAttributes.isSelected());
        jRadioButtonIndentAlignLeft.setEnabled(jCheckBoxIndentAttributes.isSelected());
    }

    /**
     * Writes one SIZE_PRESETS row into the seven size spinners. For example, index 2 sets tree
     * font 13, row height 19, indent top 2, text editor font 14, line height -1, table font 13 and
     * table row height 23. Font faces stay as they are; the index must be 0 to 3.
     */
    private void applySizePreset(int index) {
        int[] preset = SIZE_PRESETS[index];
        jSpinnerTreeFontSize.setValue(preset[0]);
        jSpinnerTreeRowHeight.setValue(preset[1]);
        jSpinnerTreeIndentTop.setValue(preset[2]);
        jSpinnerTexteditFontSize.setValue(preset[3]);
        jSpinnerTexteditRowHeight.setValue(preset[4]);
        jSpinnerTableeditFontSize.setValue(preset[5]);
        jSpinnerTableeditRowHeight.setValue(preset[6]);
    }

    /**
     * Puts the text editor background on its own preview and behind every syntax preview, so the
     * syntax colors are previewed against it.
     */
    private void setTexteditBackground(Color color) {
        jLabelBackgroundPreview.setBackground(color);
        for (JLabel preview : colorPreviewsSyntax) {
            preview.setBackground(color);
        }
    }

    /**
     * Derives each syntax preview's font from its current font with the style from
     * getFontStyleSettings; deriveFont with a style keeps the family and size.
     */
    private void updateSyntaxPreviewFonts() {
        ArrayList<Integer> styles = getFontStyleSettings();
        for (int i = 0; i < colorPreviewsSyntax.size(); i++) {
            JLabel preview = colorPreviewsSyntax.get(i);
            preview.setFont(preview.getFont().deriveFont(styles.get(i)));
        }
    }

    /**
     * Syntax color presets PRESET_TEXTEDIT1..5
     */
    private void applySyntaxPreset(int index) {
        // Preview i gets the preset color stored under the key Config gives for syntax index i.
        for (int i = 0; i < colorPreviewsSyntax.size(); i++) {
            colorPreviewsSyntax.get(i).setForeground(getPresetColor(index, Config.getKeyForColorIndexSyntax(i)));
        }
        // A preset also sets both special colors: the text editor background, which reaches the
        // syntax previews too, and the tree selection.
        setTexteditBackground(getPresetColor(index, Config.getKeyForSpecials(0)));
        jLabelSelectionPreview.setBackground(getPresetColor(index, Config.getKeyForSpecials(1)));
    }

    /**
     * Index 0 (the first menu item) and any index outside 1 to 4 take the default branch.
     */
    private Color getPresetColor(int index, String key) {
        switch (index) {
            case 1:
                return Config.getPresetColorEclipse(key);
            case 2:
                return Config.getPresetColorWiki(key);
            case 3:
                return Config.getPresetColorAssistant(key);
            case 4:
                return Config.getPresetColorOldStyle(key);
            default:
                return Config.getPresetColorEasyXML(key);
        }
    }

    /**
     * Checks the memory entered; false keeps the dialog open.
     */
    private boolean checkMb() {
        // The text is trimmed, so spaces around the number are accepted: " 512 " parses as 512.
        try {
            mb = Integer.parseInt(jTextFieldMb.getText().trim());
        } catch (NumberFormatException ex) {
            mb = -1;
        }
        // Zero, negative and unparsable values are rejected. The Main tab is shown so the field is
        // visible, the error appears, the field gets focus, and false keeps the dialog open.
        if (mb <= 0) {
            jTabbedPane.setSelectedIndex(0);
            JOptionPane.showMessageDialog(this, L.get("INVALID_ENTRY_MB"), L.get("INVALID_ENTRY_TITLE"), JOptionPane.ERROR_MESSAGE);
            jTextFieldMb.requestFocus();
            return false;
        }
        // The messages appear only when the value differs from the one read at opening; an
        // unchanged value passes silently.
        if (mb != mbInitial) {
            // Below 50 MB a warning appears, but the value is still accepted. For example, 40
            // shows the warning, then the restart note, and returns true.
            if (mb < 50) {
                JOptionPane.showMessageDialog(this, L.get("SMALL_VALUE_MB"), L.get("SMALL_VALUE_TITLE"), JOptionPane.WARNING_MESSAGE);
            }
            // The restart note includes the absolute path of the same file that readMb reads.
            JOptionPane.showMessageDialog(this, L.get("RESTART_NEEDED", App.getLaunch4jFile().getAbsolutePath()), L.get("RESTART_NEEDED_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        return true;
    }

    /**
     * Stores the current bounds under WINDOW_KEY. hideDialog calls this, so OK, Cancel and the
     * window's close box all record them.
     */
    public void onClose() {
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
    }

    /**
     * Stores the bounds first, then hides. For this modal dialog, hiding is what lets the caller's
     * setVisible(true) return.
     */
    public void hideDialog() {
        onClose();
        setVisible(false);
    }

    /**
     * Spinner values are Numbers from SpinnerNumberModel; intValue converts them whatever their
     * boxed type.
     */
    private int getInt(JSpinner spinner) {
        return ((Number) spinner.getValue()).intValue();
    }

    /**
     * Config key for a font group's face; TREE and any other value give treeFontFace.
     */
    public static String getConfigStringFontFace(FONT_SETTING setting) {
        if (setting == FONT_SETTING.TEXTEDIT) {
            return "texteditFontFace";
        }
        if (setting == FONT_SETTING.TABLEEDIT) {
            return "tableeditFontFace";
        }
        return "treeFontFace";
    }

    /**
     * Config key for a font group's size, with the same mapping as getConfigStringFontFace.
     */
    public static String getConfigStringFontSize(FONT_SETTING setting) {
        if (setting == FONT_SETTING.TEXTEDIT) {
            return "texteditFontSize";
        }
        if (setting == FONT_SETTING.TABLEEDIT) {
            return "tableeditFontSize";
        }
        return "treeFontSize";
    }

    /**
     * False after Cancel or the window's close box, when the controls may still hold unconfirmed
     * edits.
     */
    public boolean getOkClicked() {
        return okClicked;
    }

    /** Track changes for new files */
    public boolean getShowModificationsNew() {
        return jComboBoxShowModNew.getSelectedIndex() == 0;
    }

    /** Track changes for opened files */
    public boolean getShowModificationsOpened() {
        return jComboBoxShowModOpened.getSelectedIndex() == 0;
    }

    /** Default encoding for new files (name, e.g. UTF-8) */
    public String getEncoding() {
        // Converts the selected item with the same Config.getEncodingString(..., true) call that
        // EncodingRenderer uses for string items.
        return Config.getEncodingString((String) jComboBoxDefaultEncoding.getSelectedItem(), true);
    }

    /**
     * GUI font size; null = default.
     * Where the desktop has no Windows GUI font the stored setting stays as it is.
     */
    public String getDefaultGuiFont() {
        // A disabled combo box means the desktop lacks the Windows GUI font property; the stored
        // value is then returned unchanged, possibly the empty string, rather than null.
        if (!jComboBoxGuiFont.isEnabled()) {
            return Config.getStringProperty("winDefaultGuiFont", "");
        }
        // Index 0 (the default entry) and -1 (nothing selected) both mean the default, reported as
        // null.
        if (jComboBoxGuiFont.getSelectedIndex() <= 0) {
            return null;
        }
        return (String) jComboBoxGuiFont.getSelectedItem();
    }

    public ArrayList<TwoStrings> getEncodingsExcluded() {
        // Returns the field itself, not a copy. Its entries are the TwoStrings objects from the
        // caller's encodings list.
        return encodingsHidden;
    }

    public boolean getWriteBom() {
        return jCheckBoxWriteBom.isSelected();
    }

    public String getFontFace(FONT_SETTING setting) {
        if (setting == FONT_SETTING.TEXTEDIT) {
            return (String) jComboBoxTexteditFont.getSelectedItem();
        }
        if (setting == FONT_SETTING.TABLEEDIT) {
            return (String) jComboBoxTableeditFont.getSelectedItem();
        }
        // The face comes back exactly as selected, including a configured face that
        // initFontComboBox appended because it is not installed.
        return (String) jComboBoxTreeFont.getSelectedItem();
    }

    public int getFontSize(FONT_SETTING setting) {
        if (setting == FONT_SETTING.TEXTEDIT) {
            return getInt(jSpinnerTexteditFontSize);
        }
        if (setting == FONT_SETTING.TABLEEDIT) {
            return getInt(jSpinnerTableeditFontSize);
        }
        return getInt(jSpinnerTreeFontSize);
    }

    public boolean getWrapLines() {
        return jCheckBoxWrapLines.isSelected();
    }

    /**
     * Can be -1, the model's minimum for the table row height.
     */
    public int getTableeditRowHeight() {
        return getInt(jSpinnerTableeditRowHeight);
    }

    public int getTreeRowHeight() {
        return getInt(jSpinnerTreeRowHeight);
    }

    public int getTreeIndentTop() {
        return getInt(jSpinnerTreeIndentTop);
    }

    /**
     * Can be -1, the model's minimum, which its comment in initComponents describes.
     */
    public int getTexteditRowHeight() {
        return getInt(jSpinnerTexteditRowHeight);
    }

    public boolean getShowTabSigns() {
        return jCheckBoxShowTabSigns.isSelected();
    }

    public int getTabWidth() {
        return getInt(jSpinnerTabWidth);
    }

    /** Per help item of Config.getHelpItems(): shown or not */
    public boolean[] getHelpItemsSelected() {
        // One entry per table row, which is in Config.getHelpItems() order as added by initValues.
        boolean[] selected = new boolean[jTableTips.getRowCount()];
        for (int i = 0; i < selected.length; i++) {
            // Column 0 always holds a Boolean: initValues adds one, and the editor for the Boolean
            // column class writes one back.
            selected[i] = (Boolean) jTableTips.getModel().getValueAt(i, 0);
        }
        return selected;
    }

    public int getIndentOutputCount() {
        return getInt(jSpinnerIndentCount);
    }

    /** 0 = CR LF, 1 = LF (Config.getNewLine) */
    public int getNewlineMode() {
        return jComboBoxNewline.getSelectedIndex();
    }

    public String getSortCriteria() {
        // With sorting unticked the result is SORT_MODE_99, whatever the criteria combo box shows.
        if (!jCheckBoxSortAttributes.isSelected()) {
            return SORT_MODE_99;
        }
        String[] sortModes = {SORT_MODE_0, SORT_MODE_1, SORT_MODE_2, SORT_MODE_3};
        // Combo index 0 to 3 maps to SORT_MODE_0 to SORT_MODE_3, following the items added in
        // initLang.
        return sortModes[jComboBoxSortCriteria.getSelectedIndex()];
    }

    public boolean getSortAsc() {
        return jComboBoxSortOrder.getSelectedIndex() == 0;
    }

    public boolean getIndentAttributes() {
        return jCheckBoxIndentAttributes.isSelected();
    }

    public int getIndentAttributesCharacters() {
        return getInt(jSpinnerIndentAttributesCharacters);
    }

    public boolean getIndentAttributesInRow() {
        // True for the align-left button. Because of the ButtonGroup, false means the indented
        // button is selected.
        return jRadioButtonIndentAlignLeft.isSelected();
    }

    public String getIconPath(int comboIndex) {
        // Slot index 0 to NUM_COMBO_BOXES - 1. The value is always one of the strings in
        // iconPaths.
        return (String) jComboBoxesIcons.get(comboIndex).getSelectedItem();
    }

    /** Previews of the tree change colors (color = background) */
    public ArrayList<JLabel> getColorPreviewsChanges() {
        // The list itself. Each label's background is the chosen color, in Config.colorsChanges
        // order.
        return colorPreviewsChanges;
    }

    /** Previews of the syntax colors (color = foreground) */
    public ArrayList<JLabel> getColorPreviewsSyntax() {
        // The list itself. Each foreground is the chosen color; the background only mirrors the
        // text editor background and is reported by getTexteditBackgroundColor.
        return colorPreviewsSyntax;
    }

    /** Font style (java.awt.Font style) per syntax color */
    public ArrayList<Integer> getFontStyleSettings() {
        // Builds one style per row from the two check box lists. For example, bold and italic
        // ticked give Font.BOLD | Font.ITALIC = 3, and neither gives Font.PLAIN = 0.
        ArrayList<Integer> styles = new ArrayList<Integer>();
        for (int i = 0; i < jCheckBoxesBold.size(); i++) {
            int style = Font.PLAIN;
            if (jCheckBoxesBold.get(i).isSelected()) {
                style |= Font.BOLD;
            }
            if (jCheckBoxesItalic.get(i).isSelected()) {
                style |= Font.ITALIC;
            }
            styles.add(style);
        }
        return styles;
    }

    public Color getTexteditBackgroundColor() {
        // The background preview holds the chosen color; setTexteditBackground keeps the syntax
        // previews in step with it.
        return jLabelBackgroundPreview.getBackground();
    }

    public Color getSelectionColor() {
        return jLabelSelectionPreview.getBackground();
    }

    /** true if the maximal memory was changed */
    public boolean getWriteRamSetting() {
        // Compares checkMb's parsed value with the value read at opening. checkMb runs only from
        // the OK handler, and before that mb is still -1.
        return mb != mbInitial;
    }

    public int getMb() {
        // Greater than 0 once OK has been accepted, since checkMb rejects anything else.
        return mb;
    }

    public int getFileSizeLimit() {
        // The spinner model allows 1 to 1000000, in steps of 100, when the user edits it.
        return getInt(jSpinnerFileSizeLimit);
    }

    public boolean getShowFileSizeInformation() {
        return jCheckBoxShowFileSizeInformation.isSelected();
    }

    public boolean getShowMessageSavingText() {
        return jCheckBoxShowMessageSavingText.isSelected();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // One variable is reused for every component, but each add gets a fresh instance, so no
        // setting carries over from one component to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        // Every component is created before any layout or listener code below. The texts set below
        // are the language keys; initLang later sets the displayed texts.
        jPopupMenuPresets = new javax.swing.JPopupMenu();
        jMenuItemPreset1 = new javax.swing.JMenuItem();
        jMenuItemPreset2 = new javax.swing.JMenuItem();
        jMenuItemPreset3 = new javax.swing.JMenuItem();
        jMenuItemPreset4 = new javax.swing.JMenuItem();
        jPopupMenuChangesPresets = new javax.swing.JPopupMenu();
        jMenuItemDarker = new javax.swing.JMenuItem();
        jMenuItemBrighter = new javax.swing.JMenuItem();
        jMenuItemResetChanges = new javax.swing.JMenuItem();
        jPopupMenuSyntaxPresets = new javax.swing.JPopupMenu();
        jMenuItemPresetTextedit1 = new javax.swing.JMenuItem();
        jMenuItemPresetTextedit2 = new javax.swing.JMenuItem();
        jMenuItemPresetTextedit3 = new javax.swing.JMenuItem();
        jMenuItemPresetTextedit4 = new javax.swing.JMenuItem();
        jMenuItemPresetTextedit5 = new javax.swing.JMenuItem();
        buttonGroupIndentAttributes = new javax.swing.ButtonGroup();
        jTabbedPane = new javax.swing.JTabbedPane();
        jPanelMain = new javax.swing.JPanel();
        jPanelTrackChanges = new javax.swing.JPanel();
        jLabelNewFile = new javax.swing.JLabel();
        jComboBoxShowModNew = new javax.swing.JComboBox();
        jLabelFileOpened = new javax.swing.JLabel();
        jComboBoxShowModOpened = new javax.swing.JComboBox();
        jPanelApplication = new javax.swing.JPanel();
        jLabelGuiFont = new javax.swing.JLabel();
        jComboBoxGuiFont = new javax.swing.JComboBox();
        jPanelRam = new javax.swing.JPanel();
        jLabelRamInfo1 = new javax.swing.JLabel();
        jLabelRamInfo2 = new javax.swing.JLabel();
        jTextFieldMb = new javax.swing.JTextField();
        jLabelRamInfo3 = new javax.swing.JLabel();
        jLabelRamLink = new javax.swing.JLabel();
        jPanelBigFile = new javax.swing.JPanel();
        jLabelBigFileInfo1 = new javax.swing.JLabel();
        jLabelBigFileInfo2 = new javax.swing.JLabel();
        jSpinnerFileSizeLimit = new javax.swing.JSpinner();
        jPanelEncoding = new javax.swing.JPanel();
        jPanelDefaultEncoding = new javax.swing.JPanel();
        jLabelDefaultEncoding = new javax.swing.JLabel();
        jComboBoxDefaultEncoding = new javax.swing.JComboBox();
        jPanelEncodingList = new javax.swing.JPanel();
        jLabelShown = new javax.swing.JLabel();
        jScrollPaneShown = new javax.swing.JScrollPane();
        jListShown = new javax.swing.JList();
        jButtonHideEncodings = new javax.swing.JButton();
        jButtonShowEncodings = new javax.swing.JButton();
        jLabelHidden = new javax.swing.JLabel();
        jScrollPaneHidden = new javax.swing.JScrollPane();
        jListHidden = new javax.swing.JList();
        jPanelBom = new javax.swing.JPanel();
        jCheckBoxWriteBom = new javax.swing.JCheckBox();
        jPanelIndent = new javax.swing.JPanel();
        jPanelIndentation = new javax.swing.JPanel();
        jLabelCharsPerLevel = new javax.swing.JLabel();
        jSpinnerIndentCount = new javax.swing.JSpinner();
        jLabelIndentWith = new javax.swing.JLabel();
        jComboBoxIndentCharacter = new javax.swing.JComboBox();
        jCheckBoxOutputWrapLines = new javax.swing.JCheckBox();
        jLabelNewline = new javax.swing.JLabel();
        jComboBoxNewline = new javax.swing.JComboBox();
        jPanelEntities = new javax.swing.JPanel();
        jLabelEntitiesElements = new javax.swing.JLabel();
        jLabelEntitiesAttributes = new javax.swing.JLabel();
        jCheckBoxElementsReplaceAmp = new javax.swing.JCheckBox();
        jCheckBoxElementsReplaceLt = new javax.swing.JCheckBox();
        jCheckBoxElementsReplaceGt = new javax.swing.JCheckBox();
        jCheckBoxElementsReplaceApos = new javax.swing.JCheckBox();
        jCheckBoxElementsReplaceQuot = new javax.swing.JCheckBox();
        jCheckBoxElementsReplaceQuot2 = new javax.swing.JCheckBox();
        jCheckBoxElementsReplaceOther = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceAmp = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceLt = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceGt = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceApos = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceQuot = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceQuot2 = new javax.swing.JCheckBox();
        jCheckBoxAttrReplaceOther = new javax.swing.JCheckBox();
        jPanelElementsOutput = new javax.swing.JPanel();
        jCheckBoxCloseAnyElement = new javax.swing.JCheckBox();
        jPanelAttributes = new javax.swing.JPanel();
        jPanelSort = new javax.swing.JPanel();
        jCheckBoxSortAttributes = new javax.swing.JCheckBox();
        jLabelSortCriteria = new javax.swing.JLabel();
        jComboBoxSortCriteria = new javax.swing.JComboBox();
        jLabelSortOrder = new javax.swing.JLabel();
        jComboBoxSortOrder = new javax.swing.JComboBox();
        jPanelIndentAttributes = new javax.swing.JPanel();
        jCheckBoxIndentAttributes = new javax.swing.JCheckBox();
        jLabelIndentCharCount = new javax.swing.JLabel();
        jSpinnerIndentAttributesCharacters = new javax.swing.JSpinner();
        jRadioButtonIndented = new javax.swing.JRadioButton();
        jRadioButtonIndentAlignLeft = new javax.swing.JRadioButton();
        jPanelView = new javax.swing.JPanel();
        jPanelViewTree = new javax.swing.JPanel();
        jLabelTreeFont = new javax.swing.JLabel();
        jComboBoxTreeFont = new javax.swing.JComboBox();
        jLabelTreeFontSize = new javax.swing.JLabel();
        jSpinnerTreeFontSize = new javax.swing.JSpinner();
        jLabelTreeRowHeight = new javax.swing.JLabel();
        jSpinnerTreeRowHeight = new javax.swing.JSpinner();
        jLabelTreeIndentTop = new javax.swing.JLabel();
        jSpinnerTreeIndentTop = new javax.swing.JSpinner();
        jPanelViewTextedit = new javax.swing.JPanel();
        jLabelTexteditFont = new javax.swing.JLabel();
        jComboBoxTexteditFont = new javax.swing.JComboBox();
        jLabelTexteditFontSize = new javax.swing.JLabel();
        jSpinnerTexteditFontSize = new javax.swing.JSpinner();
        jLabelTexteditRowHeight = new javax.swing.JLabel();
        jSpinnerTexteditRowHeight = new javax.swing.JSpinner();
        jLabelTabWidth = new javax.swing.JLabel();
        jSpinnerTabWidth = new javax.swing.JSpinner();
        jCheckBoxShowTabSigns = new javax.swing.JCheckBox();
        jCheckBoxWrapLines = new javax.swing.JCheckBox();
        jPanelViewTableedit = new javax.swing.JPanel();
        jLabelTableeditFont = new javax.swing.JLabel();
        jComboBoxTableeditFont = new javax.swing.JComboBox();
        jLabelTableeditFontSize = new javax.swing.JLabel();
        jSpinnerTableeditFontSize = new javax.swing.JSpinner();
        jLabelTableeditRowHeight = new javax.swing.JLabel();
        jSpinnerTableeditRowHeight = new javax.swing.JSpinner();
        jPanelViewButtons = new javax.swing.JPanel();
        jButtonPreset = new javax.swing.JButton();
        jButtonResetAll = new javax.swing.JButton();
        jPanelIcons = new javax.swing.JPanel();
        jPanelIconsInTree = new javax.swing.JPanel();
        jPanelIconPreset = new javax.swing.JPanel();
        jLabelIconPreset = new javax.swing.JLabel();
        jButtonIconSetDefault = new javax.swing.JButton();
        jLabelIconLicenseInfo = new javax.swing.JLabel();
        jPanelColors = new javax.swing.JPanel();
        jLabelPreviewInfo = new javax.swing.JLabel();
        jPanelChangesColors = new javax.swing.JPanel();
        jButtonChangesPresets = new javax.swing.JButton();
        jPanelSyntaxColors = new javax.swing.JPanel();
        jButtonSyntaxPresets = new javax.swing.JButton();
        jPanelTreeOnlyColors = new javax.swing.JPanel();
        jLabelSelection = new javax.swing.JLabel();
        jLabelSelectionPreview = new javax.swing.JLabel();
        jPanelTexteditOnlyColors = new javax.swing.JPanel();
        jLabelBackground = new javax.swing.JLabel();
        jLabelBackgroundPreview = new javax.swing.JLabel();
        jPanelTips = new javax.swing.JPanel();
        jScrollPaneTips = new javax.swing.JScrollPane();
        jTableTips = new javax.swing.JTable();
        jPanelLongText = new javax.swing.JPanel();
        jLabelLongText = new javax.swing.JLabel();
        jPanelMessages = new javax.swing.JPanel();
        jPanelMessagesShown = new javax.swing.JPanel();
        jCheckBoxShowMessageSavingText = new javax.swing.JCheckBox();
        jCheckBoxShowFileSizeInformation = new javax.swing.JCheckBox();
        jPanelButtons = new javax.swing.JPanel();
        jButtonOk = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // The four size preset items share jPopupMenuPresets, which the Preset button opens right
        // below itself.
        jMenuItemPreset1.setText("PRESET_TEXT1");
        jMenuItemPreset1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreset1ActionPerformed(evt);
            }
        });
        jPopupMenuPresets.add(jMenuItemPreset1);

        jMenuItemPreset2.setText("PRESET_TEXT2");
        jMenuItemPreset2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreset2ActionPerformed(evt);
            }
        });
        jPopupMenuPresets.add(jMenuItemPreset2);

        jMenuItemPreset3.setText("PRESET_TEXT3");
        jMenuItemPreset3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreset3ActionPerformed(evt);
            }
        });
        jPopupMenuPresets.add(jMenuItemPreset3);

        jMenuItemPreset4.setText("PRESET_TEXT4");
        jMenuItemPreset4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPreset4ActionPerformed(evt);
            }
        });
        jPopupMenuPresets.add(jMenuItemPreset4);

        // Darker, Brighter and Reset each act on all change-color previews at once.
        jMenuItemDarker.setText("DARKER");
        jMenuItemDarker.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemDarkerActionPerformed(evt);
            }
        });
        jPopupMenuChangesPresets.add(jMenuItemDarker);

        jMenuItemBrighter.setText("BRIGHTER");
        jMenuItemBrighter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemBrighterActionPerformed(evt);
            }
        });
        jPopupMenuChangesPresets.add(jMenuItemBrighter);

        jMenuItemResetChanges.setText("RESET_CONFIG_TO_DEFAULT");
        jMenuItemResetChanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemResetChangesActionPerformed(evt);
            }
        });
        jPopupMenuChangesPresets.add(jMenuItemResetChanges);

        jMenuItemPresetTextedit1.setText("PRESET_TEXTEDIT1");
        jMenuItemPresetTextedit1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPresetTextedit1ActionPerformed(evt);
            }
        });
        jPopupMenuSyntaxPresets.add(jMenuItemPresetTextedit1);

        jMenuItemPresetTextedit2.setText("PRESET_TEXTEDIT2");
        jMenuItemPresetTextedit2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPresetTextedit2ActionPerformed(evt);
            }
        });
        jPopupMenuSyntaxPresets.add(jMenuItemPresetTextedit2);

        jMenuItemPresetTextedit3.setText("PRESET_TEXTEDIT3");
        jMenuItemPresetTextedit3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPresetTextedit3ActionPerformed(evt);
            }
        });
        jPopupMenuSyntaxPresets.add(jMenuItemPresetTextedit3);

        jMenuItemPresetTextedit4.setText("PRESET_TEXTEDIT4");
        jMenuItemPresetTextedit4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPresetTextedit4ActionPerformed(evt);
            }
        });
        jPopupMenuSyntaxPresets.add(jMenuItemPresetTextedit4);

        jMenuItemPresetTextedit5.setText("PRESET_TEXTEDIT5");
        jMenuItemPresetTextedit5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemPresetTextedit5ActionPerformed(evt);
            }
        });
        jPopupMenuSyntaxPresets.add(jMenuItemPresetTextedit5);

        // The window's close box does nothing by itself. formWindowClosing routes it through
        // hideDialog, so the bounds are stored and okClicked stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // ---- Tab 0: Main
        jPanelMain.setLayout(new java.awt.GridBagLayout());

        jPanelTrackChanges.setBorder(javax.swing.BorderFactory.createTitledBorder("MENU_TRACK_CHANGES"));
        jPanelTrackChanges.setLayout(new java.awt.GridBagLayout());

        // The track-changes row sets no gridx or gridy, so label, combo box, label and combo box
        // line up left to right in a single row.
        jLabelNewFile.setText("NEW_FILE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelTrackChanges.add(jLabelNewFile, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelTrackChanges.add(jComboBoxShowModNew, gridBagConstraints);

        jLabelFileOpened.setText("FILE_OPENED");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The left inset of 24 separates the second label and combo pair from the first.
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 4, 0);
        jPanelTrackChanges.add(jLabelFileOpened, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelTrackChanges.add(jComboBoxShowModOpened, gridBagConstraints);

        // Sections use gridx 0 with gridy left relative, so each one is placed below the section
        // added before it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelMain.add(jPanelTrackChanges, gridBagConstraints);

        jPanelApplication.setBorder(javax.swing.BorderFactory.createTitledBorder("APPLICATION_OPTIONS"));
        jPanelApplication.setLayout(new java.awt.GridBagLayout());

        jLabelGuiFont.setText("DEFAULT_GUI_FONT_SIZE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelApplication.add(jLabelGuiFont, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelApplication.add(jComboBoxGuiFont, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelMain.add(jPanelApplication, gridBagConstraints);

        jPanelRam.setBorder(javax.swing.BorderFactory.createTitledBorder("RAM_TITLE"));
        jPanelRam.setLayout(new java.awt.GridBagLayout());

        jLabelRamInfo1.setText("RAM_INFO1");
        // The preferred height of 48 is kept, while fill HORIZONTAL with weightx 1 stretches the
        // label to the panel's width.
        jLabelRamInfo1.setPreferredSize(new java.awt.Dimension(100, 48));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelRam.add(jLabelRamInfo1, gridBagConstraints);

        jLabelRamInfo2.setText("RAM_INFO2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 0);
        jPanelRam.add(jLabelRamInfo2, gridBagConstraints);

        // Six columns fix the field's preferred width, whatever it contains.
        jTextFieldMb.setColumns(6);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 0);
        jPanelRam.add(jTextFieldMb, gridBagConstraints);

        jLabelRamInfo3.setText("RAM_INFO3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelRam.add(jLabelRamInfo3, gridBagConstraints);

        jLabelRamLink.setText("RAM_LINK");
        jLabelRamLink.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The handler reacts only to the left button.
        jLabelRamLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelRamLinkMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelRam.add(jLabelRamLink, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelMain.add(jPanelRam, gridBagConstraints);

        jPanelBigFile.setBorder(javax.swing.BorderFactory.createTitledBorder("BIG_SIZE_LEVEL_TITLE"));
        jPanelBigFile.setLayout(new java.awt.GridBagLayout());

        jLabelBigFileInfo1.setText("BIG_FILE_INFO1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelBigFile.add(jLabelBigFileInfo1, gridBagConstraints);

        jLabelBigFileInfo2.setText("BIG_FILE_INFO2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 4, 0);
        jPanelBigFile.add(jLabelBigFileInfo2, gridBagConstraints);

        // Initial value 500, range 1 to 1000000, step 100; initValues sets the stored value
        // afterwards.
        jSpinnerFileSizeLimit.setModel(new javax.swing.SpinnerNumberModel(500, 1, 1000000, 100));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 4, 0);
        jPanelBigFile.add(jSpinnerFileSizeLimit, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // The tab's last section gets weighty 1 with anchor NORTH, so extra height goes below it
        // and all sections stay at the top. The other tabs repeat this on their last section.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelMain.add(jPanelBigFile, gridBagConstraints);

        // Tab index 0, which checkMb selects to show the memory field; initLang titles the tabs by
        // these indices.
        jTabbedPane.addTab("TAB_MAIN", jPanelMain);

        // ---- Tab 1: Encoding
        jPanelEncoding.setLayout(new java.awt.GridBagLayout());

        jPanelDefaultEncoding.setBorder(javax.swing.BorderFactory.createTitledBorder("PRESET_TITLE"));
        jPanelDefaultEncoding.setLayout(new java.awt.GridBagLayout());

        jLabelDefaultEncoding.setText("PRESET_NEW_FILES");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelDefaultEncoding.add(jLabelDefaultEncoding, gridBagConstraints);

        // The items are the encodings' first strings; the renderer formats them.
        jComboBoxDefaultEncoding.setRenderer(new EncodingRenderer());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelDefaultEncoding.add(jComboBoxDefaultEncoding, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelEncoding.add(jPanelDefaultEncoding, gridBagConstraints);

        jPanelEncodingList.setBorder(javax.swing.BorderFactory.createTitledBorder("LIST_OF_ENCODINGS"));
        jPanelEncodingList.setLayout(new java.awt.GridBagLayout());

        jLabelShown.setText("SHOW");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelEncodingList.add(jLabelShown, gridBagConstraints);

        // Both lists hold TwoStrings and use the same renderer as the default-encoding combo box.
        jListShown.setCellRenderer(new EncodingRenderer());
        // A small preferred size lets the GridBag weights decide the list sizes instead of the
        // number of entries.
        jScrollPaneShown.setPreferredSize(new java.awt.Dimension(100, 100));
        jScrollPaneShown.setViewportView(jListShown);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Each list spans rows 1 and 2, so the two buttons between them share the lists' height.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 8, 0);
        jPanelEncodingList.add(jScrollPaneShown, gridBagConstraints);

        jButtonHideEncodings.setText("HIDE_ENCODINGS");
        jButtonHideEncodings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHideEncodingsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        // With weights of 0.5 and SOUTH and NORTH anchors, the two buttons meet at the vertical
        // middle between the lists.
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelEncodingList.add(jButtonHideEncodings, gridBagConstraints);

        jButtonShowEncodings.setText("SHOW_ENCODINGS");
        jButtonShowEncodings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonShowEncodingsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelEncodingList.add(jButtonShowEncodings, gridBagConstraints);

        jLabelHidden.setText("HIDE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 8);
        jPanelEncodingList.add(jLabelHidden, gridBagConstraints);

        jListHidden.setCellRenderer(new EncodingRenderer());
        jScrollPaneHidden.setPreferredSize(new java.awt.Dimension(100, 100));
        jScrollPaneHidden.setViewportView(jListHidden);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 8, 8);
        jPanelEncodingList.add(jScrollPaneHidden, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelEncoding.add(jPanelEncodingList, gridBagConstraints);

        jPanelBom.setBorder(javax.swing.BorderFactory.createTitledBorder("WRITE_BOM_TITLE"));
        jPanelBom.setLayout(new java.awt.GridBagLayout());

        jCheckBoxWriteBom.setText("WRITE_BOM");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelBom.add(jCheckBoxWriteBom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelEncoding.add(jPanelBom, gridBagConstraints);

        jTabbedPane.addTab("TAB_ENCODING", jPanelEncoding);

        // ---- Tab 2: Indentation/Entities
        jPanelIndent.setLayout(new java.awt.GridBagLayout());

        jPanelIndentation.setBorder(javax.swing.BorderFactory.createTitledBorder("INDENT_TITLE"));
        jPanelIndentation.setLayout(new java.awt.GridBagLayout());

        jLabelCharsPerLevel.setText("CHARS_PER_LEVEL");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelIndentation.add(jLabelCharsPerLevel, gridBagConstraints);

        // 0 to 32 characters per level, default 2, the same fallback that initValues uses.
        jSpinnerIndentCount.setModel(new javax.swing.SpinnerNumberModel(2, 0, 32, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelIndentation.add(jSpinnerIndentCount, gridBagConstraints);

        jLabelIndentWith.setText("INDENT_WITH");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelIndentation.add(jLabelIndentWith, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelIndentation.add(jComboBoxIndentCharacter, gridBagConstraints);

        jCheckBoxOutputWrapLines.setText("WRAP_LINES_ON_OFF");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 0);
        jPanelIndentation.add(jCheckBoxOutputWrapLines, gridBagConstraints);

        jLabelNewline.setText("LINE_BREAKS_TYPES");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 4, 0);
        jPanelIndentation.add(jLabelNewline, gridBagConstraints);

        // The model order gives the indices their meaning: 0 is CR LF, 1 is LF.
        jComboBoxNewline.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "CR LF", "LF" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelIndentation.add(jComboBoxNewline, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelIndent.add(jPanelIndentation, gridBagConstraints);

        jPanelEntities.setBorder(javax.swing.BorderFactory.createTitledBorder("ENTITIES_TITLE"));
        jPanelEntities.setLayout(new java.awt.GridBagLayout());

        jLabelEntitiesElements.setText("ENTITIES_ELEMENT_VALUES");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelEntities.add(jLabelEntitiesElements, gridBagConstraints);

        jLabelEntitiesAttributes.setText("ENTITIES_ATTRIBUTE_VALUES");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelEntities.add(jLabelEntitiesAttributes, gridBagConstraints);

        // & and < are always replaced
        jCheckBoxElementsReplaceAmp.setSelected(true);
        // Disabled while selected, so this box cannot be unticked; initValues does not load it
        // from Config.
        jCheckBoxElementsReplaceAmp.setEnabled(false);
        jCheckBoxElementsReplaceAmp.setText("ENTITY1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceAmp, gridBagConstraints);

        jCheckBoxElementsReplaceLt.setSelected(true);
        jCheckBoxElementsReplaceLt.setEnabled(false);
        jCheckBoxElementsReplaceLt.setText("ENTITY2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceLt, gridBagConstraints);

        jCheckBoxElementsReplaceGt.setText("ENTITY3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceGt, gridBagConstraints);

        jCheckBoxElementsReplaceApos.setText("ENTITY4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceApos, gridBagConstraints);

        jCheckBoxElementsReplaceQuot.setText("ENTITY5");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceQuot, gridBagConstraints);

        jCheckBoxElementsReplaceQuot2.setText("ENTITY5_2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceQuot2, gridBagConstraints);

        jCheckBoxElementsReplaceOther.setText("ENTITY6");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 0);
        jPanelEntities.add(jCheckBoxElementsReplaceOther, gridBagConstraints);

        // The attribute column's Amp and Lt boxes get the same fixed, disabled state.
        jCheckBoxAttrReplaceAmp.setSelected(true);
        jCheckBoxAttrReplaceAmp.setEnabled(false);
        jCheckBoxAttrReplaceAmp.setText("ENTITY1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceAmp, gridBagConstraints);

        jCheckBoxAttrReplaceLt.setSelected(true);
        jCheckBoxAttrReplaceLt.setEnabled(false);
        jCheckBoxAttrReplaceLt.setText("ENTITY2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceLt, gridBagConstraints);

        jCheckBoxAttrReplaceGt.setText("ENTITY3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceGt, gridBagConstraints);

        jCheckBoxAttrReplaceApos.setText("ENTITY4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceApos, gridBagConstraints);

        jCheckBoxAttrReplaceQuot.setText("ENTITY5");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceQuot, gridBagConstraints);

        jCheckBoxAttrReplaceQuot2.setText("ENTITY5_2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceQuot2, gridBagConstraints);

        jCheckBoxAttrReplaceOther.setText("ENTITY6");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 8);
        jPanelEntities.add(jCheckBoxAttrReplaceOther, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelIndent.add(jPanelEntities, gridBagConstraints);

        jPanelElementsOutput.setBorder(javax.swing.BorderFactory.createTitledBorder("ELEMENTS_OUTPUT_TITLE"));
        jPanelElementsOutput.setLayout(new java.awt.GridBagLayout());

        jCheckBoxCloseAnyElement.setText("ELEMENTS_CLOSE_ANY_ELEMENT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 8);
        jPanelElementsOutput.add(jCheckBoxCloseAnyElement, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelIndent.add(jPanelElementsOutput, gridBagConstraints);

        jTabbedPane.addTab("TAB_INDENT", jPanelIndent);

        // ---- Tab 3: Attributes
        jPanelAttributes.setLayout(new java.awt.GridBagLayout());

        jPanelSort.setBorder(javax.swing.BorderFactory.createTitledBorder("SORT_ATTRIBUTES"));
        jPanelSort.setLayout(new java.awt.GridBagLayout());

        jCheckBoxSortAttributes.setText("SORT_ATTRIBUTES_LONG");
        // Toggling updates the enabled state of the dependent sort and indent controls.
        jCheckBoxSortAttributes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSortAttributesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        jPanelSort.add(jCheckBoxSortAttributes, gridBagConstraints);

        jLabelSortCriteria.setText("SORT_CRITERIA");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelSort.add(jLabelSortCriteria, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelSort.add(jComboBoxSortCriteria, gridBagConstraints);

        jLabelSortOrder.setText("SORT_ORDER");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 4, 0);
        jPanelSort.add(jLabelSortOrder, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelSort.add(jComboBoxSortOrder, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelAttributes.add(jPanelSort, gridBagConstraints);

        jPanelIndentAttributes.setBorder(javax.swing.BorderFactory.createTitledBorder("INDENT_ATTRIBUTES_TITLE"));
        jPanelIndentAttributes.setLayout(new java.awt.GridBagLayout());

        jCheckBoxIndentAttributes.setText("INDENT_ATTRIBUTES");
        jCheckBoxIndentAttributes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxIndentAttributesActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        jPanelIndentAttributes.add(jCheckBoxIndentAttributes, gridBagConstraints);

        jLabelIndentCharCount.setText("INDENT_CHAR_COUNT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelIndentAttributes.add(jLabelIndentCharCount, gridBagConstraints);

        // 0 to 1000 characters, step 5, initial value 50, matching the fallback in initValues.
        jSpinnerIndentAttributesCharacters.setModel(new javax.swing.SpinnerNumberModel(50, 0, 1000, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelIndentAttributes.add(jSpinnerIndentAttributesCharacters, gridBagConstraints);

        // Both radio buttons join the group, which keeps exactly one selected once initValues
        // selects one.
        buttonGroupIndentAttributes.add(jRadioButtonIndented);
        jRadioButtonIndented.setText("INDENTED");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 0, 0);
        jPanelIndentAttributes.add(jRadioButtonIndented, gridBagConstraints);

        buttonGroupIndentAttributes.add(jRadioButtonIndentAlignLeft);
        jRadioButtonIndentAlignLeft.setText("INDENT_AND_ALIGN_LEFT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 4, 0);
        jPanelIndentAttributes.add(jRadioButtonIndentAlignLeft, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelAttributes.add(jPanelIndentAttributes, gridBagConstraints);

        jTabbedPane.addTab("TAB_ATTRIBUTES_OPTIONS", jPanelAttributes);

        // ---- Tab 4: View
        jPanelView.setLayout(new java.awt.GridBagLayout());

        jPanelViewTree.setBorder(javax.swing.BorderFactory.createTitledBorder("VIEW_XML_TREE"));
        jPanelViewTree.setLayout(new java.awt.GridBagLayout());

        jLabelTreeFont.setText("FONT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTree.add(jLabelTreeFont, gridBagConstraints);

        // The prototype sets the combo box's width from this sample text instead of from the
        // longest installed family name.
        jComboBoxTreeFont.setPrototypeDisplayValue("Lucida Sans Typewriter");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTree.add(jComboBoxTreeFont, gridBagConstraints);

        jLabelTreeFontSize.setText("FONT_SIZE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelViewTree.add(jLabelTreeFontSize, gridBagConstraints);

        // The spinner defaults on this tab equal SIZE_PRESETS row 1: tree font 11, row 16, indent
        // top 1, text editor font 12, line height -1, table font 11 and row 20.
        jSpinnerTreeFontSize.setModel(new javax.swing.SpinnerNumberModel(11, 1, 200, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelViewTree.add(jSpinnerTreeFontSize, gridBagConstraints);

        jLabelTreeRowHeight.setText("NODE_HEIGHT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelViewTree.add(jLabelTreeRowHeight, gridBagConstraints);

        jSpinnerTreeRowHeight.setModel(new javax.swing.SpinnerNumberModel(STANDARD_HEIGHT_TREE, 1, 200, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelViewTree.add(jSpinnerTreeRowHeight, gridBagConstraints);

        jLabelTreeIndentTop.setText("INDENT_TOP");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 4, 0);
        jPanelViewTree.add(jLabelTreeIndentTop, gridBagConstraints);

        // Indent top allows 0 to 100.
        jSpinnerTreeIndentTop.setModel(new javax.swing.SpinnerNumberModel(STANDARD_INDENT_TOP, 0, 100, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 8);
        jPanelViewTree.add(jSpinnerTreeIndentTop, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelView.add(jPanelViewTree, gridBagConstraints);

        jPanelViewTextedit.setBorder(javax.swing.BorderFactory.createTitledBorder("VIEW_TEXTEDIT"));
        jPanelViewTextedit.setLayout(new java.awt.GridBagLayout());

        jLabelTexteditFont.setText("FONT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTextedit.add(jLabelTexteditFont, gridBagConstraints);

        jComboBoxTexteditFont.setPrototypeDisplayValue("Lucida Sans Typewriter");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTextedit.add(jComboBoxTexteditFont, gridBagConstraints);

        jLabelTexteditFontSize.setText("FONT_SIZE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelViewTextedit.add(jLabelTexteditFontSize, gridBagConstraints);

        jSpinnerTexteditFontSize.setModel(new javax.swing.SpinnerNumberModel(12, 1, 200, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelViewTextedit.add(jSpinnerTexteditFontSize, gridBagConstraints);

        jLabelTexteditRowHeight.setText("LINE_HEIGHT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTextedit.add(jLabelTexteditRowHeight, gridBagConstraints);

        // -1 = line height of the font
        jSpinnerTexteditRowHeight.setModel(new javax.swing.SpinnerNumberModel(-1, -1, 200, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTextedit.add(jSpinnerTexteditRowHeight, gridBagConstraints);

        jLabelTabWidth.setText("TAB_WIDTH");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelViewTextedit.add(jLabelTabWidth, gridBagConstraints);

        // Tab width allows 1 to 32, with DEFAULT_TAB_WIDTH as the initial value.
        jSpinnerTabWidth.setModel(new javax.swing.SpinnerNumberModel(DEFAULT_TAB_WIDTH, 1, 32, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelViewTextedit.add(jSpinnerTabWidth, gridBagConstraints);

        jCheckBoxShowTabSigns.setText("TAB_AS_SYMBOL");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spanning all four columns keeps the check box's text from widening column 0.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 8);
        jPanelViewTextedit.add(jCheckBoxShowTabSigns, gridBagConstraints);

        jCheckBoxWrapLines.setText("WRAP_LINES_ACTIVATED");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 8);
        jPanelViewTextedit.add(jCheckBoxWrapLines, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelView.add(jPanelViewTextedit, gridBagConstraints);

        jPanelViewTableedit.setBorder(javax.swing.BorderFactory.createTitledBorder("VIEW_TABLEEDIT"));
        jPanelViewTableedit.setLayout(new java.awt.GridBagLayout());

        jLabelTableeditFont.setText("FONT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTableedit.add(jLabelTableeditFont, gridBagConstraints);

        jComboBoxTableeditFont.setPrototypeDisplayValue("Lucida Sans Typewriter");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPanelViewTableedit.add(jComboBoxTableeditFont, gridBagConstraints);

        jLabelTableeditFontSize.setText("FONT_SIZE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 24, 0, 0);
        jPanelViewTableedit.add(jLabelTableeditFontSize, gridBagConstraints);

        jSpinnerTableeditFontSize.setModel(new javax.swing.SpinnerNumberModel(11, 1, 200, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 8);
        jPanelViewTableedit.add(jSpinnerTableeditFontSize, gridBagConstraints);

        jLabelTableeditRowHeight.setText("LINE_HEIGHT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelViewTableedit.add(jLabelTableeditRowHeight, gridBagConstraints);

        // The table row height also allows -1 as its minimum, like the text editor's line height.
        jSpinnerTableeditRowHeight.setModel(new javax.swing.SpinnerNumberModel(20, -1, 200, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 0);
        jPanelViewTableedit.add(jSpinnerTableeditRowHeight, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelView.add(jPanelViewTableedit, gridBagConstraints);

        // The preset and reset buttons flow left-aligned in their own panel.
        jPanelViewButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jButtonPreset.setText("PRESET");
        jButtonPreset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPresetActionPerformed(evt);
            }
        });
        jPanelViewButtons.add(jButtonPreset);

        jButtonResetAll.setText("RESET_ALL");
        jButtonResetAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetAllActionPerformed(evt);
            }
        });
        jPanelViewButtons.add(jButtonResetAll);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The tab's last element takes the spare height, which keeps the sections above at the
        // top.
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 8, 8);
        jPanelView.add(jPanelViewButtons, gridBagConstraints);

        jTabbedPane.addTab("TAB_VIEW", jPanelView);

        // ---- Tab 5: Icons (the combo boxes are added by initIconComboBoxes)
        jPanelIcons.setLayout(new java.awt.GridBagLayout());

        jPanelIconsInTree.setBorder(javax.swing.BorderFactory.createTitledBorder("ICONS_IN_TREE"));
        // initIconComboBoxes adds the rows after this method returns, so the GridBagLayout must
        // already be set here.
        jPanelIconsInTree.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelIcons.add(jPanelIconsInTree, gridBagConstraints);

        // FlowLayout keeps the preset label and its button side by side at the left.
        jPanelIconPreset.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelIconPreset.setText("PRESET");
        jPanelIconPreset.add(jLabelIconPreset);

        jButtonIconSetDefault.setText("ICON_SET1");
        jButtonIconSetDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIconSetDefaultActionPerformed(evt);
            }
        });
        jPanelIconPreset.add(jButtonIconSetDefault);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 8);
        jPanelIcons.add(jPanelIconPreset, gridBagConstraints);

        jLabelIconLicenseInfo.setText("ICON_LICENSE_INFO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelIcons.add(jLabelIconLicenseInfo, gridBagConstraints);

        jTabbedPane.addTab("TAB_ICONS", jPanelIcons);

        // ---- Tab 6: Colors (the preview rows are added by initColorRows)
        jPanelColors.setLayout(new java.awt.GridBagLayout());

        jLabelPreviewInfo.setText("PREVIEW_INFO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelColors.add(jLabelPreviewInfo, gridBagConstraints);

        jPanelChangesColors.setBorder(javax.swing.BorderFactory.createTitledBorder("MARK_COLORS"));
        jPanelChangesColors.setLayout(new java.awt.GridBagLayout());

        jButtonChangesPresets.setText("MARK_CHANGES_PRESETS");
        jButtonChangesPresets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonChangesPresetsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // A gridheight of 6 spans the six color rows that initColorRows adds at gridy 0 to 5,
        // keeping the button at the top right.
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 4, 8);
        jPanelChangesColors.add(jButtonChangesPresets, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelColors.add(jPanelChangesColors, gridBagConstraints);

        jPanelSyntaxColors.setBorder(javax.swing.BorderFactory.createTitledBorder("TEXTEDIT_COLORS"));
        jPanelSyntaxColors.setLayout(new java.awt.GridBagLayout());

        jButtonSyntaxPresets.setText("PRESET");
        jButtonSyntaxPresets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSyntaxPresetsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        // The syntax panel places its preset button in column 4, spanning the same six rows.
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 4, 8);
        jPanelSyntaxColors.add(jButtonSyntaxPresets, gridBagConstraints);

        // The colors tab stacks the info text at gridy 0, the change colors at 1 and the syntax
        // colors at 2, with the two single-color panels side by side at 3.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelColors.add(jPanelSyntaxColors, gridBagConstraints);

        jPanelTreeOnlyColors.setBorder(javax.swing.BorderFactory.createTitledBorder("TREE_ONLY_COLORS"));
        jPanelTreeOnlyColors.setLayout(new java.awt.GridBagLayout());

        jLabelSelection.setText("NODE_SELECTED_COLOR");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 4, 0);
        jPanelTreeOnlyColors.add(jLabelSelection, gridBagConstraints);

        jLabelSelectionPreview.setText("PREVIEW_TEXT");
        // Opaque so its background color shows; set up the same way as the previews from
        // createPreview.
        jLabelSelectionPreview.setOpaque(true);
        jLabelSelectionPreview.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY));
        jLabelSelectionPreview.setPreferredSize(new java.awt.Dimension(120, 20));
        jLabelSelectionPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelSelectionPreview.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 4, 8);
        jPanelTreeOnlyColors.add(jLabelSelectionPreview, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // Weights of 0.5 on the two panels in row 3 split the width evenly between them.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 0);
        jPanelColors.add(jPanelTreeOnlyColors, gridBagConstraints);

        jPanelTexteditOnlyColors.setBorder(javax.swing.BorderFactory.createTitledBorder("TEXTEDIT_ONLY_COLORS"));
        jPanelTexteditOnlyColors.setLayout(new java.awt.GridBagLayout());

        jLabelBackground.setText("BACKGROUND");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 4, 0);
        jPanelTexteditOnlyColors.add(jLabelBackground, gridBagConstraints);

        jLabelBackgroundPreview.setText("PREVIEW_TEXT");
        jLabelBackgroundPreview.setOpaque(true);
        jLabelBackgroundPreview.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY));
        jLabelBackgroundPreview.setPreferredSize(new java.awt.Dimension(120, 20));
        jLabelBackgroundPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelBackgroundPreview.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 4, 8);
        jPanelTexteditOnlyColors.add(jLabelBackgroundPreview, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelColors.add(jPanelTexteditOnlyColors, gridBagConstraints);

        jTabbedPane.addTab("TAB_COLORS", jPanelColors);

        // ---- Tab 7: Tips
        jPanelTips.setLayout(new java.awt.GridBagLayout());

        // The tips model starts empty; initValues adds one row per help item.
        jTableTips.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                "SHOW_TIP", "SHORT_TEXT"
            }
        ) {
            // The column classes make JTable show column 0 as a check box and column 1 as text.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.String.class
            };
            // Only the check box column can be edited; the short text is read-only.
            boolean[] canEdit = new boolean [] {
                true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // With single selection, the long-text panel always describes exactly one item or none.
        jTableTips.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableTips.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jTableTipsValueChanged(evt);
            }
        });
        jScrollPaneTips.setPreferredSize(new java.awt.Dimension(100, 100));
        jScrollPaneTips.setViewportView(jTableTips);
        if (jTableTips.getColumnModel().getColumnCount() > 0) {
            // Column 0 is narrowed to 60 and capped at 80, so the short text takes the remaining
            // width.
            jTableTips.getColumnModel().getColumn(0).setPreferredWidth(60);
            jTableTips.getColumnModel().getColumn(0).setMaxWidth(80);
        }
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 0, 8);
        jPanelTips.add(jScrollPaneTips, gridBagConstraints);

        jPanelLongText.setBorder(javax.swing.BorderFactory.createTitledBorder("LONG_TEXT"));
        jPanelLongText.setLayout(new java.awt.BorderLayout());

        // The text starts at the top, and the preferred height of 140 reserves room for the long
        // text.
        jLabelLongText.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabelLongText.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 8, 4, 8));
        jLabelLongText.setPreferredSize(new java.awt.Dimension(100, 140));
        jPanelLongText.add(jLabelLongText, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelTips.add(jPanelLongText, gridBagConstraints);

        jTabbedPane.addTab("TAB_TIPPS", jPanelTips);

        // ---- Tab 8: Messages
        jPanelMessages.setLayout(new java.awt.GridBagLayout());

        jPanelMessagesShown.setBorder(javax.swing.BorderFactory.createTitledBorder("MESSAGES_SHOWN"));
        jPanelMessagesShown.setLayout(new java.awt.GridBagLayout());

        jCheckBoxShowMessageSavingText.setText("SHOW_MESSAGE_SAVING_TEXT_CHECKBOX");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 8);
        jPanelMessagesShown.add(jCheckBoxShowMessageSavingText, gridBagConstraints);

        jCheckBoxShowFileSizeInformation.setText("BIG_FILE_SHOW_INFO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 8);
        jPanelMessagesShown.add(jCheckBoxShowFileSizeInformation, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 8, 8);
        jPanelMessages.add(jPanelMessagesShown, gridBagConstraints);

        jTabbedPane.addTab("TAB_MESSAGES", jPanelMessages);

        // The tabs fill the center of the content pane and the button row the south edge.
        getContentPane().add(jTabbedPane, java.awt.BorderLayout.CENTER);

        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonOk.setText("OK");
        // Equal preferred sizes keep OK and Cancel the same width.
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

        // pack computes a size that the constructor then replaces with 680 x 620 or the stored
        // bounds.
        pack();
    }//GEN-END:initComponents

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        // An invalid memory entry keeps the dialog open with okClicked still false.
        if (!checkMb()) {
            return;
        }
        // Set before hiding, because hiding lets the caller's setVisible(true) return and read
        // this value.
        okClicked = true;
        hideDialog();
    }//GEN-LAST:event_jButtonOkActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Cancel leaves okClicked false; the edited controls keep their state, and the getters
        // would report it.
        hideDialog();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Treated the same as Cancel.
        hideDialog();
    }//GEN-LAST:event_formWindowClosing

    private void jLabelRamLinkMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelRamLinkMouseClicked
        // Only the left mouse button opens the page.
        if (evt.getButton() == MouseEvent.BUTTON1) {
            try {
                // Starts the command made from this prefix and the text of L.get("URL_FAQ_RAM");
                // if starting it throws an IOException, the error is logged and nothing else
                // happens.
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + L.get("URL_FAQ_RAM"));
            } catch (IOException ex) {
                LogHandler.error(ex);
            }
        }
    }//GEN-LAST:event_jLabelRamLinkMouseClicked

    private void jButtonHideEncodingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHideEncodingsActionPerformed
        // Moves the entries selected in the shown list into the hidden list.
        moveEncodings(jListShown, encodingsShown, encodingsHidden);
    }//GEN-LAST:event_jButtonHideEncodingsActionPerformed

    private void jButtonShowEncodingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonShowEncodingsActionPerformed
        // Moves the entries selected in the hidden list back into the shown list.
        moveEncodings(jListHidden, encodingsHidden, encodingsShown);
    }//GEN-LAST:event_jButtonShowEncodingsActionPerformed

    private void jCheckBoxSortAttributesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSortAttributesActionPerformed
        // Both check boxes share updateAttributesEnabled, which sets all five dependent controls.
        updateAttributesEnabled();
    }//GEN-LAST:event_jCheckBoxSortAttributesActionPerformed

    private void jCheckBoxIndentAttributesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxIndentAttributesActionPerformed
        updateAttributesEnabled();
    }//GEN-LAST:event_jCheckBoxIndentAttributesActionPerformed

    private void jButtonPresetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPresetActionPerformed
        // Opens the preset menu right below the button: x is 0 and y is the button's height.
        jPopupMenuPresets.show(jButtonPreset, 0, jButtonPreset.getHeight());
    }//GEN-LAST:event_jButtonPresetActionPerformed

    private void jMenuItemPreset1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPreset1ActionPerformed
        // Menu items 1 to 4 apply SIZE_PRESETS rows 0 to 3.
        applySizePreset(0);
    }//GEN-LAST:event_jMenuItemPreset1ActionPerformed

    private void jMenuItemPreset2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPreset2ActionPerformed
        applySizePreset(1);
    }//GEN-LAST:event_jMenuItemPreset2ActionPerformed

    private void jMenuItemPreset3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPreset3ActionPerformed
        applySizePreset(2);
    }//GEN-LAST:event_jMenuItemPreset3ActionPerformed

    private void jMenuItemPreset4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPreset4ActionPerformed
        applySizePreset(3);
    }//GEN-LAST:event_jMenuItemPreset4ActionPerformed

    private void jButtonResetAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetAllActionPerformed
        // Reset all applies preset row 1, whose values equal the spinner defaults, then selects
        // the default faces; a face that is not installed leaves that combo box's selection
        // unchanged.
        applySizePreset(1);
        jComboBoxTreeFont.setSelectedItem(DEFAULT_FONT_FACE);
        jComboBoxTexteditFont.setSelectedItem(DEFAULT_FONT_FACE_TEXTEDIT);
        jComboBoxTableeditFont.setSelectedItem(DEFAULT_FONT_FACE);
        // Tab width and both check boxes go back to the fallbacks that initValues uses:
        // DEFAULT_TAB_WIDTH, false and false.
        jSpinnerTabWidth.setValue(DEFAULT_TAB_WIDTH);
        jCheckBoxShowTabSigns.setSelected(false);
        jCheckBoxWrapLines.setSelected(false);
    }//GEN-LAST:event_jButtonResetAllActionPerformed

    private void jButtonIconSetDefaultActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonIconSetDefaultActionPerformed
        // Every path in ICON_SET_DEFAULT is in ICON_PATHS, so each combo box finds its item; the
        // array order matches the slot order.
        for (int i = 0; i < NUM_COMBO_BOXES; i++) {
            jComboBoxesIcons.get(i).setSelectedItem(ICON_SET_DEFAULT[i]);
        }
    }//GEN-LAST:event_jButtonIconSetDefaultActionPerformed

    private void jButtonChangesPresetsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonChangesPresetsActionPerformed
        jPopupMenuChangesPresets.show(jButtonChangesPresets, 0, jButtonChangesPresets.getHeight());
    }//GEN-LAST:event_jButtonChangesPresetsActionPerformed

    private void jMenuItemDarkerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemDarkerActionPerformed
        // Each click multiplies each RGB component by 0.7 and truncates, e.g. 200 becomes 140, so
        // repeated clicks compound.
        for (JLabel preview : colorPreviewsChanges) {
            preview.setBackground(preview.getBackground().darker());
        }
    }//GEN-LAST:event_jMenuItemDarkerActionPerformed

    private void jMenuItemBrighterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemBrighterActionPerformed
        // Each click divides each component by 0.7, capped at 255, so 140 goes back to 200.
        // Truncation and the cap mean that Darker followed by Brighter does not always restore the
        // exact color.
        for (JLabel preview : colorPreviewsChanges) {
            preview.setBackground(preview.getBackground().brighter());
        }
    }//GEN-LAST:event_jMenuItemBrighterActionPerformed

    private void jMenuItemResetChangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemResetChangesActionPerformed
        // Each preview gets its default through the key that Config gives for its index, in
        // colorsChanges order.
        for (int i = 0; i < colorPreviewsChanges.size(); i++) {
            colorPreviewsChanges.get(i).setBackground(Config.getDefaultColor(Config.getKeyForColorIndexChanges(i)));
        }
    }//GEN-LAST:event_jMenuItemResetChangesActionPerformed

    private void jButtonSyntaxPresetsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSyntaxPresetsActionPerformed
        jPopupMenuSyntaxPresets.show(jButtonSyntaxPresets, 0, jButtonSyntaxPresets.getHeight());
    }//GEN-LAST:event_jButtonSyntaxPresetsActionPerformed

    private void jMenuItemPresetTextedit1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPresetTextedit1ActionPerformed
        // Menu items 1 to 5 call indices 0 to 4; index 0 takes the default branch of
        // getPresetColor.
        applySyntaxPreset(0);
    }//GEN-LAST:event_jMenuItemPresetTextedit1ActionPerformed

    private void jMenuItemPresetTextedit2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPresetTextedit2ActionPerformed
        applySyntaxPreset(1);
    }//GEN-LAST:event_jMenuItemPresetTextedit2ActionPerformed

    private void jMenuItemPresetTextedit3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPresetTextedit3ActionPerformed
        applySyntaxPreset(2);
    }//GEN-LAST:event_jMenuItemPresetTextedit3ActionPerformed

    private void jMenuItemPresetTextedit4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPresetTextedit4ActionPerformed
        applySyntaxPreset(3);
    }//GEN-LAST:event_jMenuItemPresetTextedit4ActionPerformed

    private void jMenuItemPresetTextedit5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemPresetTextedit5ActionPerformed
        applySyntaxPreset(4);
    }//GEN-LAST:event_jMenuItemPresetTextedit5ActionPerformed

    private void jTableTipsValueChanged(ListSelectionEvent evt) {
        // -1 when the selection was cleared, and the label is then emptied.
        int row = jTableTips.getSelectedRow();
        if (row == -1) {
            jLabelLongText.setText("");
        } else {
            // Row i is help item i, as initValues added them.
            jLabelLongText.setText(Config.getHelpItems().get(row).getTextLong());
        }
    }

    /**
     * Shows an encoding (TwoStrings, or the description of one) as Utils.formatEncoding does.
     */
    private static class EncodingRenderer extends DefaultListCellRenderer {
        /**
         * Accepts TwoStrings from the two lists and strings from the default-encoding combo box; a
         * string is looked up through Config first. A null value, as for an empty combo selection,
         * reaches Utils.formatEncoding as null. The formatted result replaces the raw value before
         * the default rendering runs.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            TwoStrings encoding = null;
            if (value instanceof TwoStrings) {
                encoding = (TwoStrings) value;
            } else if (value != null) {
                encoding = Config.getEncoding(Config.getEncodingString((String) value, true));
            }
            return super.getListCellRendererComponent(list, Utils.formatEncoding(encoding), index, isSelected, cellHasFocus);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupIndentAttributes;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonChangesPresets;
    private javax.swing.JButton jButtonHideEncodings;
    private javax.swing.JButton jButtonIconSetDefault;
    private javax.swing.JButton jButtonOk;
    private javax.swing.JButton jButtonPreset;
    private javax.swing.JButton jButtonResetAll;
    private javax.swing.JButton jButtonShowEncodings;
    private javax.swing.JButton jButtonSyntaxPresets;
    /**
     * Package-private, unlike most components here, so classes in xmleditor.gui can read the
     * entity boxes directly; no getter exists for them.
     */
    javax.swing.JCheckBox jCheckBoxAttrReplaceAmp;
    javax.swing.JCheckBox jCheckBoxAttrReplaceApos;
    javax.swing.JCheckBox jCheckBoxAttrReplaceGt;
    javax.swing.JCheckBox jCheckBoxAttrReplaceLt;
    javax.swing.JCheckBox jCheckBoxAttrReplaceOther;
    javax.swing.JCheckBox jCheckBoxAttrReplaceQuot;
    javax.swing.JCheckBox jCheckBoxAttrReplaceQuot2;
    javax.swing.JCheckBox jCheckBoxCloseAnyElement;
    javax.swing.JCheckBox jCheckBoxElementsReplaceAmp;
    javax.swing.JCheckBox jCheckBoxElementsReplaceApos;
    javax.swing.JCheckBox jCheckBoxElementsReplaceGt;
    javax.swing.JCheckBox jCheckBoxElementsReplaceLt;
    javax.swing.JCheckBox jCheckBoxElementsReplaceOther;
    javax.swing.JCheckBox jCheckBoxElementsReplaceQuot;
    javax.swing.JCheckBox jCheckBoxElementsReplaceQuot2;
    private javax.swing.JCheckBox jCheckBoxIndentAttributes;
    /**
     * Also package-private and without a getter.
     */
    javax.swing.JCheckBox jCheckBoxOutputWrapLines;
    private javax.swing.JCheckBox jCheckBoxShowFileSizeInformation;
    private javax.swing.JCheckBox jCheckBoxShowMessageSavingText;
    private javax.swing.JCheckBox jCheckBoxShowTabSigns;
    private javax.swing.JCheckBox jCheckBoxSortAttributes;
    private javax.swing.JCheckBox jCheckBoxWrapLines;
    private javax.swing.JCheckBox jCheckBoxWriteBom;
    private javax.swing.JComboBox jComboBoxDefaultEncoding;
    private javax.swing.JComboBox jComboBoxGuiFont;
    /**
     * Also package-private and without a getter.
     */
    javax.swing.JComboBox jComboBoxIndentCharacter;
    private javax.swing.JComboBox jComboBoxNewline;
    private javax.swing.JComboBox jComboBoxShowModNew;
    private javax.swing.JComboBox jComboBoxShowModOpened;
    private javax.swing.JComboBox jComboBoxSortCriteria;
    private javax.swing.JComboBox jComboBoxSortOrder;
    private javax.swing.JComboBox jComboBoxTableeditFont;
    private javax.swing.JComboBox jComboBoxTexteditFont;
    private javax.swing.JComboBox jComboBoxTreeFont;
    private javax.swing.JLabel jLabelBackground;
    private javax.swing.JLabel jLabelBackgroundPreview;
    private javax.swing.JLabel jLabelBigFileInfo1;
    private javax.swing.JLabel jLabelBigFileInfo2;
    private javax.swing.JLabel jLabelCharsPerLevel;
    private javax.swing.JLabel jLabelDefaultEncoding;
    private javax.swing.JLabel jLabelEntitiesAttributes;
    private javax.swing.JLabel jLabelEntitiesElements;
    private javax.swing.JLabel jLabelFileOpened;
    private javax.swing.JLabel jLabelGuiFont;
    private javax.swing.JLabel jLabelHidden;
    private javax.swing.JLabel jLabelIconLicenseInfo;
    private javax.swing.JLabel jLabelIconPreset;
    private javax.swing.JLabel jLabelIndentCharCount;
    private javax.swing.JLabel jLabelIndentWith;
    private javax.swing.JLabel jLabelLongText;
    private javax.swing.JLabel jLabelNewFile;
    private javax.swing.JLabel jLabelNewline;
    private javax.swing.JLabel jLabelPreviewInfo;
    private javax.swing.JLabel jLabelRamInfo1;
    private javax.swing.JLabel jLabelRamInfo2;
    private javax.swing.JLabel jLabelRamInfo3;
    private javax.swing.JLabel jLabelRamLink;
    private javax.swing.JLabel jLabelSelection;
    private javax.swing.JLabel jLabelSelectionPreview;
    private javax.swing.JLabel jLabelShown;
    private javax.swing.JLabel jLabelSortCriteria;
    private javax.swing.JLabel jLabelSortOrder;
    private javax.swing.JLabel jLabelTabWidth;
    private javax.swing.JLabel jLabelTableeditFont;
    private javax.swing.JLabel jLabelTableeditFontSize;
    private javax.swing.JLabel jLabelTableeditRowHeight;
    private javax.swing.JLabel jLabelTexteditFont;
    private javax.swing.JLabel jLabelTexteditFontSize;
    private javax.swing.JLabel jLabelTexteditRowHeight;
    private javax.swing.JLabel jLabelTreeFont;
    private javax.swing.JLabel jLabelTreeFontSize;
    private javax.swing.JLabel jLabelTreeIndentTop;
    private javax.swing.JLabel jLabelTreeRowHeight;
    /**
     * updateEncodingLists replaces the models of both lists on every change.
     */
    private javax.swing.JList jListHidden;
    private javax.swing.JList jListShown;
    private javax.swing.JMenuItem jMenuItemBrighter;
    private javax.swing.JMenuItem jMenuItemDarker;
    private javax.swing.JMenuItem jMenuItemPreset1;
    private javax.swing.JMenuItem jMenuItemPreset2;
    private javax.swing.JMenuItem jMenuItemPreset3;
    private javax.swing.JMenuItem jMenuItemPreset4;
    private javax.swing.JMenuItem jMenuItemPresetTextedit1;
    private javax.swing.JMenuItem jMenuItemPresetTextedit2;
    private javax.swing.JMenuItem jMenuItemPresetTextedit3;
    private javax.swing.JMenuItem jMenuItemPresetTextedit4;
    private javax.swing.JMenuItem jMenuItemPresetTextedit5;
    private javax.swing.JMenuItem jMenuItemResetChanges;
    private javax.swing.JPanel jPanelApplication;
    private javax.swing.JPanel jPanelAttributes;
    private javax.swing.JPanel jPanelBigFile;
    private javax.swing.JPanel jPanelBom;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelChangesColors;
    private javax.swing.JPanel jPanelColors;
    private javax.swing.JPanel jPanelDefaultEncoding;
    private javax.swing.JPanel jPanelElementsOutput;
    private javax.swing.JPanel jPanelEncoding;
    private javax.swing.JPanel jPanelEncodingList;
    private javax.swing.JPanel jPanelEntities;
    private javax.swing.JPanel jPanelIconPreset;
    private javax.swing.JPanel jPanelIcons;
    private javax.swing.JPanel jPanelIconsInTree;
    private javax.swing.JPanel jPanelIndent;
    private javax.swing.JPanel jPanelIndentAttributes;
    private javax.swing.JPanel jPanelIndentation;
    private javax.swing.JPanel jPanelLongText;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelMessages;
    private javax.swing.JPanel jPanelMessagesShown;
    private javax.swing.JPanel jPanelRam;
    private javax.swing.JPanel jPanelSort;
    private javax.swing.JPanel jPanelSyntaxColors;
    private javax.swing.JPanel jPanelTexteditOnlyColors;
    private javax.swing.JPanel jPanelTips;
    private javax.swing.JPanel jPanelTrackChanges;
    private javax.swing.JPanel jPanelTreeOnlyColors;
    private javax.swing.JPanel jPanelView;
    private javax.swing.JPanel jPanelViewButtons;
    private javax.swing.JPanel jPanelViewTableedit;
    private javax.swing.JPanel jPanelViewTextedit;
    private javax.swing.JPanel jPanelViewTree;
    private javax.swing.JPopupMenu jPopupMenuChangesPresets;
    private javax.swing.JPopupMenu jPopupMenuPresets;
    private javax.swing.JPopupMenu jPopupMenuSyntaxPresets;
    private javax.swing.JRadioButton jRadioButtonIndentAlignLeft;
    private javax.swing.JRadioButton jRadioButtonIndented;
    private javax.swing.JScrollPane jScrollPaneHidden;
    private javax.swing.JScrollPane jScrollPaneShown;
    private javax.swing.JScrollPane jScrollPaneTips;
    private javax.swing.JSpinner jSpinnerFileSizeLimit;
    private javax.swing.JSpinner jSpinnerIndentAttributesCharacters;
    private javax.swing.JSpinner jSpinnerIndentCount;
    private javax.swing.JSpinner jSpinnerTabWidth;
    private javax.swing.JSpinner jSpinnerTableeditFontSize;
    private javax.swing.JSpinner jSpinnerTableeditRowHeight;
    private javax.swing.JSpinner jSpinnerTexteditFontSize;
    private javax.swing.JSpinner jSpinnerTexteditRowHeight;
    private javax.swing.JSpinner jSpinnerTreeFontSize;
    private javax.swing.JSpinner jSpinnerTreeIndentTop;
    private javax.swing.JSpinner jSpinnerTreeRowHeight;
    private javax.swing.JTabbedPane jTabbedPane;
    /**
     * initValues adds the rows, and row i corresponds to help item i.
     */
    private javax.swing.JTable jTableTips;
    /**
     * Only checkMb reads this field, parsing it when OK is pressed.
     */
    private javax.swing.JTextField jTextFieldMb;
    // End of variables declaration//GEN-END:variables
}
