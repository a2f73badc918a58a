/*
 * Shows one XML node or attribute as an editable name/value row of two text fields, with two drag
 * handles that set the column widths, copy and delete buttons, and a right-click menu for
 * inserting rows and picking a node type. A JPanelNodes owner holds many such rows, and this panel
 * sends it every navigation, insertion, deletion, rename, value change and column resize. One of
 * initPanelAsElement or initPanelAsAttribute must run before the panel gets events, because they
 * set owner, om, window, type and completionListHandler, and the handlers use these without null
 * checks. The backend node is created lazily: a row starts unlinked and gets its Content or
 * Attribute the first time updateNodeName sees a valid, non-empty name; later calls rename it. In
 * the name field, keyPressed records in wasCompletionListAction whether the completion popup took
 * the key, and keyReleased reads that flag to skip its own handling.
 */
package xmleditor.gui;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.HighLevelUtils;
import xmleditor.misc.InputChecks;
import xmleditor.misc.Utils;
import xmleditor.tree.CompletionListHandler;
import xmleditor.tree.FileTreeNode;

public class JPanelNode extends JPanel
{
    private JPanelNodes owner = null; // JPanelNodes containing this panel
    private Content content = null; // the node entry is linked to
    /**
     * Backend attribute of an attribute row; stays null until it is passed in at init or created
     * by updateNodeName, and is cleared by delete.
     */
    private Attribute attribute = null;
    private ObjectMaster om = null;

    /**
     * Press state for the two resize handles: the pointer's x inside the handle and the handle's x
     * at press time, the plain pair for the first handle and the "2" pair for the second; the drag
     * handlers combine them.
     */
    int mouseDownX = 0, mouseDownPanelX = 0, mouseDownX2 = 0, mouseDownPanelX2 = 0;
    /**
     * Recomputed only by updateHasError; updateBackgrounds reads it to tint the name field, and
     * updateNodeName refuses to touch the backend while it is true.
     */
    private boolean hasError = false;
    /**
     * Switches between two behaviours: when true, Enter inserts a node, focus traversal is set up,
     * the tree GUI is refreshed after renames and delete removes the backend node; when false,
     * delete only removes the row from the panel.
     */
    private boolean applyChanges = false;
    /**
     * Stays -1 until an init method runs, and every branch that tests for 0 or 1 does nothing in
     * that state.
     */
    private int type = -1; // 0 = element, 1 = attribute
    Popup popup = null;
    Window window = null;
    CompletionListHandler completionListHandler = null; // elements shown in popup for completion
    boolean wasCompletionListAction = false; // last key press was handled by the completion list
    String attrErrorText = null;
    /**
     * Changed only through the node type submenu; XmlUtils.hasName(nodeType) decides whether the
     * name field is validated, enabled and kept.
     */
    private NODE_TYPE nodeType = NODE_TYPE.ELEMENT; // CAUTION: default value of node type menu
    /**
     * Set to true only by the save-and-add menu item and never reset in this class; callers read
     * it through getPerformReAdd.
     */
    private boolean performReAdd = false;
    private ButtonGroup buttonGroupNodeTypes;
    private JButton jButtonCopy;
    private JButton jButtonDelete;
    private JMenuItem jMenuItemAddAbove;
    private JMenuItem jMenuItemAddBelow;
    private JMenuItem jMenuItemSaveAndAdd;
    private JMenu jMenuNodeType;
    private JPanel jPanelResizeFirst;
    private JPanel jPanelResizeSecond;
    private JPanel jPanelSpace1;
    private JPanel jPanelSpace3;
    private JPopupMenu jPopupMenuContext;
    private JRadioButtonMenuItem jRadioButtonCData;
    private JRadioButtonMenuItem jRadioButtonComment;
    private JRadioButtonMenuItem jRadioButtonElement;
    private JRadioButtonMenuItem jRadioButtonPi;
    private JRadioButtonMenuItem jRadioButtonText;
    private JPopupMenu.Separator jSeparatorContextMenu1;
    private JTextField jTextFieldName;
    private JTextField jTextFieldValue;
    // End of variables declaration//GEN-END:variables


    /** Creates new form JPanelNode. */
    public JPanelNode()
    {
        // initComponents must come first, because initLang sets texts on the components it
        // creates.
        initComponents();
        initLang();
    }

    /**
     * Turns the panel into an element row: type 0, empty fields, a fresh name completion handler,
     * and name and value loaded from the tree node's node when one is given. With a null treeNode,
     * content stays null, so the first valid name creates the node in the backend.
     */
    public void initPanelAsElement(Window window, ObjectMaster om, JPanelNodes owner, FileTreeNode treeNode, boolean applyChanges)
    {
        this.window = window;
        this.owner = owner;
        this.om = om;
        this.applyChanges = applyChanges;
        type = 0;
        // Clearing first means a reused panel keeps no stale text, and content and attribute are
        // reset before initName may set content again.
        cleanUpTextfields();
        content = null;
        attribute = null;
        completionListHandler = new CompletionListHandler(window, om, jTextFieldName, true);
        completionListHandler.setJPanelNode(this);

        if (treeNode != null)
        {
            // Links the row to the tree node's node at once, so later keystrokes rename it instead
            // of creating a new one.
            initName(treeNode.getNode());
            jTextFieldValue.setText(XmlUtils.getNodeText(treeNode, false));
        }

        // Element rows never show the copy button, whatever applyChanges is.
        jButtonCopy.setVisible(false);

        updateForApplyChanges();
    }

    /**
     * Turns the panel into an attribute row (type 1); the completion handler is built with false
     * instead of true, and the given attribute, which may be null, becomes the linked attribute
     * through initName.
     */
    public void initPanelAsAttribute(Window window, ObjectMaster om, JPanelNodes owner, Attribute attribute, boolean applyChanges)
    {
        this.window = window;
        this.owner = owner;
        this.om = om;
        this.applyChanges = applyChanges;
        type = 1;
        content = null;
        this.attribute = null;
        cleanUpTextfields();
        completionListHandler = new CompletionListHandler(window, om, jTextFieldName, false);
        completionListHandler.setJPanelNode(this);
        // Runs even for a null attribute: it then only stores null, so a later valid name creates
        // the attribute through addAttributeInBackend.
        initName(attribute);

        if (attribute != null)
            jTextFieldValue.setText(XmlUtils.getValue(attribute));

        // Attribute rows get the copy button only when changes are applied live.
        if (!applyChanges)
            jButtonCopy.setVisible(false);
        else
            jButtonCopy.setVisible(true);

        updateForApplyChanges();
    }

    /**
     * The save-and-add entry, its separator and the node type submenu stay visible only for
     * element rows with applyChanges false. The method only hides them and never shows them again.
     */
    private void updateForApplyChanges()
    {
        if (applyChanges || type == 1)
        {
            jSeparatorContextMenu1.setVisible(false);
            jMenuItemSaveAndAdd.setVisible(false);
            jMenuNodeType.setVisible(false);
        }
    }

    public void hideCompletionList()
    {
        // Needs an initialized panel; after dispose the handler is null and this call fails.
        completionListHandler.hidePopup();
    }

    public boolean getPerformReAdd()
    {
        return performReAdd;
    }

    /** Cleans up textfields. */
    private void cleanUpTextfields()
    {
        jTextFieldName.setText(null);
        jTextFieldValue.setText(null);
    }

    /**
     * Replaces the placeholder texts and tooltips set in initComponents with localized strings
     * from L.
     */
    private void initLang()
    {
        jButtonCopy.setToolTipText(L.get("COPY"));
        jButtonDelete.setToolTipText(L.get("DELETE"));
        jMenuItemAddAbove.setText(L.get("ADD_ABOVE"));
        jMenuItemAddBelow.setText(L.get("ADD_BELOW"));
        jMenuItemSaveAndAdd.setText(L.get("SAVE_AND_ADD"));
        jMenuNodeType.setText(L.get("MENU_NODE_TYPE"));

        jRadioButtonElement.setText(L.get("ELEMENT"));
        jRadioButtonText.setText(L.get("TEXT"));
        jRadioButtonComment.setText(L.get("COMMENT"));
        jRadioButtonCData.setText(L.get("CDATA"));
        jRadioButtonPi.setText(L.get("PROCESSING_INSTRUCTION"));
    }

    /**
     * Chosen over the Attribute overload by the argument's static type; a null content leaves the
     * name field as it is, which cleanUpTextfields has already emptied.
     */
    private void initName(Content content)
    {
        this.content = content;

        if (content != null)
        {
            String name = XmlUtils.getNodeName(content);
            jTextFieldName.setText(name);
        }
    }

    private void initName(Attribute attribute)
    {
        this.attribute = attribute;

        if (attribute != null)
        {
            String name = XmlUtils.getNodeName(attribute);
            jTextFieldName.setText(name);
        }
    }

    /**
     * Base colour is white, or Config.COLOR_BG_NULL when the name is empty. updateHasError runs
     * after the colours are set, so for nameless node types its disabled and no-error colours win.
     * The error colour is then applied to the name field only for node types that have a name.
     */
    public void updateBackgrounds()
    {
        Color color = Color.WHITE;

        if (jTextFieldName.getText().length() == 0)
            color = Config.COLOR_BG_NULL;

        jTextFieldName.setBackground(color);
        jTextFieldValue.setBackground(color);
        // Cleared before the error state is rebuilt, so no earlier attribute error text remains.
        attrErrorText = null;
        updateHasError();

        if (hasError && XmlUtils.hasName(nodeType))
            jTextFieldName.setBackground(InputChecks.COLOR_ERROR_FIELD_BACKGROUND);
    }

    /** Requests focus on node name */
    public void requestFocusName()
    {
        // Selecting the whole name means the next typed key replaces it, which suits arrow-key
        // navigation between rows.
        jTextFieldName.requestFocus();
        jTextFieldName.setSelectionStart(0);
        jTextFieldName.setSelectionEnd(jTextFieldName.getText().length());
    }

    /** Requests focus on node value */
    public void requestFocusValue()
    {
        // The popup is closed first so it doesn't stay open over the row while the value field has
        // focus.
        completionListHandler.hidePopup();
        jTextFieldValue.requestFocus();
        jTextFieldValue.setSelectionStart(0);
        jTextFieldValue.setSelectionEnd(jTextFieldValue.getText().length());
    }

    /** Updates layout of JPanelNode: resizes textfields */
    public void updateLayoutValues(int start, int end)
    {
        int before = (int) jPanelSpace1.getPreferredSize().getWidth();
        int behind = (int) (jButtonDelete.getPreferredSize().getWidth() +
                            jPanelResizeSecond.getPreferredSize().getWidth() +
                            jPanelSpace3.getPreferredSize().getWidth());

        // The copy button adds to the trailing width only when shown, which matches the rows where
        // initPanelAsAttribute made it visible.
        if (jButtonCopy.isVisible())
            behind = behind + (int) jButtonCopy.getPreferredSize().getWidth();

        int CORRECTOR = 43;
        JScrollPane pane = owner.getScrollPane();
        JScrollBar bar = pane.getVerticalScrollBar();
        // Converts the boundary into a width by removing the leading spacer.
        start = start - before;

        // Matches the 20-pixel minimum size that initComponents gives the text fields.
        if (start < 20)
            start = 20; // set min width

        // If the value column and the trailing controls would overflow the owner, -1 switches to
        // "fill the remaining width" mode below.
        if ((end + behind + CORRECTOR + 20) > owner.getWidth())
            end = -1; // set min width

        // set min width
        int startMaxWidth = owner.getWidth() - behind - CORRECTOR - 20;

        // Caps the name width so the trailing controls and the margins still fit in the owner.
        if (start > startMaxWidth)
            start = startMaxWidth;

        int second = 0;

        if (end == -1)
        {
            // A visible vertical scrollbar takes width from the row, so its width is subtracted as
            // well.
            if (!bar.isVisible()) // scrollpane has no vertical scrollbar
                second = owner.getWidth() - start - behind - CORRECTOR;
            else // scrollpane has vertical scrollbar
                second = owner.getWidth() - start - behind - CORRECTOR - bar.getWidth();
        }
        else
            second = end - start - 2 * before;

        jTextFieldName.setPreferredSize(new Dimension(start, 20));
        jTextFieldValue.setPreferredSize(new Dimension(second, 20));
        // Applies the new preferred sizes to the zero-gap FlowLayout and repaints.
        validate();
        invalidate();
        updateUI();
    }

    /** Returns true if attribute and content variable are unassigned (=> null) */
    public boolean hasNullContent()
    {
        // True for rows not yet linked to any backend node or attribute.
        return (attribute == null && content == null);
    }

    public JTextField getJTextFieldName()
    {
        return jTextFieldName;
    }

    public JTextField getJTextFieldValue()
    {
        return jTextFieldValue;
    }

    /** Returns value of variable hasError */
    public boolean getHasError()
    {
        return hasError;
    }

    /**
     * Handles shared behaviour for processing key released events in node name and node value.
     *
     * @return true, if event is fully handled and no additional key released processing should be performed
     */
    private boolean handleKeyReleased(KeyEvent evt)
    {
        if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_PLUS)
        {
            owner.insertNode(null);
            evt.consume();
            return true;  // fully handled locally
        }

        if (evt.getKeyCode() == KeyEvent.VK_INSERT)
            owner.insertNode(this);

        if (evt.isControlDown() && (evt.getKeyCode() == KeyEvent.VK_MINUS || evt.getKeyCode() == KeyEvent.VK_DELETE))
        {
            // The event is passed as null; the delete handler never reads it.
            jButtonDeleteActionPerformed(null);
            evt.consume();
            return true;  // fully handled locally
        }

        return false;
    }

    /** Handles shared behaviour for processing key pressed events in node name and node value. */
    private void handleKeyPressed(KeyEvent evt)
    {
        boolean isTextFieldName = evt.getSource().equals(jTextFieldName);

        if (evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            if (!evt.isControlDown())
                owner.moveDown(this, isTextFieldName);
            else
                owner.insertNode(this);

            // Without consume the key would also move the caret inside the field.
            evt.consume(); // don't move caret in textfield
        }

        if (evt.getKeyCode() == KeyEvent.VK_UP)
        {
            if (evt.isControlDown())
                owner.insertNodeBefore(this);
            else
                owner.moveUp(this, isTextFieldName);

            evt.consume(); // don't move caret in textfield
        }

        // Ctrl with the dead-circumflex key code moves focus to the tree.
        if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_DEAD_CIRCUMFLEX)
            om.getJPanelTree().getJTree().requestFocus();
    }

    /** Updates hasError variable depending on textfield contents. */
    private void updateHasError()
    {
        if (type == 1)
            hasError = HighLevelUtils.updateAttrTextField(om.getJPanelTree().getSelectedTreeNodes().get(0), attribute, jTextFieldName);
        else if (type == 0)
        {
            Element element = null;

            if (content != null)
            {
                if (XmlUtils.isElement(content))
                    element = (Element) content;
                else
                    element = content.getParentElement();
            }

            if (XmlUtils.hasName(nodeType))
                hasError = !InputChecks.verifyNodeNameTextField(element, jTextFieldName);
        }

        // An empty name overrides the checks above: it is an error only when a value was typed.
        // For example, name "" with value "abc" gives true, and both empty gives false, because a
        // blank row is allowed.
        if (XmlUtils.hasName(nodeType))
        {
            if (jTextFieldName.getText().length() == 0)
            {
                if (jTextFieldValue.getText().length() > 0)
                    hasError = true;
                else
                    hasError = false;
            }
        }
        else
        {
            // Nameless node types grey out the name field, mark the value as error-free and drop
            // any error tooltip.
            jTextFieldName.setBackground(InputChecks.COLOR_DISABLED_BACKGROUND);
            jTextFieldValue.setBackground(InputChecks.COLOR_NO_ERROR_BACKGROUND);
            jTextFieldName.setToolTipText(null);
        }
    }

    /** Tests if up, down, enter or esc shall be performed for completion list. */
    private boolean isCompletionListAction(KeyEvent evt)
    {
        if (completionListHandler != null && completionListHandler.getPopupVisible())
        {
            if (evt.getKeyCode() == KeyEvent.VK_UP
                    || evt.getKeyCode() == KeyEvent.VK_DOWN
                    || evt.getKeyCode() == KeyEvent.VK_ENTER
                    || evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                return true;
            }

        }

        return false;
    }

    /**
     * Updates the node name in the backend, or creates the node if it does not exist yet.
     */
    public void updateNodeName()
    {
        updateHasError();

        // An empty name is skipped, so a row with only a value creates nothing.
        if (!hasError && jTextFieldName.getText().length() > 0) // ignore if empty (e.g. in case value was set)
        {
            if (type == 1)
            {
                if (attribute == null)
                    attribute = owner.addAttributeInBackend(jTextFieldName.getText());
                else
                    owner.setName(attribute, jTextFieldName.getText());
            }
            else if (type == 0)
            {
                if (content == null)
                    content = owner.addContentInBackend(this, jTextFieldName.getText(), jTextFieldValue.getText());
                else
                    owner.setName(content, jTextFieldName.getText());
            }
        }
    }


    ///////////////////////////////////////////////////////////////////
    // EVENT HANDLING
    ///////////////////////////////////////////////////////////////////

    /** Destroys completion list. */
    public void dispose()
    {
        completionListHandler.destroyCompletionList();
        completionListHandler = null;
    }

    /** Handles selection of different node type radio buttons. */
    private void setNodeType()
    {
        if (jRadioButtonElement.isSelected())
            nodeType = NODE_TYPE.ELEMENT;
        else if (jRadioButtonText.isSelected())
            nodeType = NODE_TYPE.TEXT;
        else if (jRadioButtonComment.isSelected())
            nodeType = NODE_TYPE.COMMENT;
        else if (jRadioButtonCData.isSelected())
            nodeType = NODE_TYPE.CDATA;
        else if (jRadioButtonPi.isSelected())
            nodeType = NODE_TYPE.PI;

        if (!XmlUtils.hasName(nodeType)) // node types without a name get no node name
            jTextFieldName.setText(null);

        jTextFieldName.setEnabled(XmlUtils.hasName(nodeType));
        updateHasError();
    }


    ///////////////////////////////////////////////////////////////////
    // GENERATED METHODS - FORM EDITOR
    ///////////////////////////////////////////////////////////////////

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPopupMenuContext = new JPopupMenu();
        jMenuItemAddAbove = new JMenuItem();
        jMenuItemAddBelow = new JMenuItem();
        jSeparatorContextMenu1 = new JPopupMenu.Separator();
        jMenuItemSaveAndAdd = new JMenuItem();
        jMenuNodeType = new JMenu();
        jRadioButtonElement = new JRadioButtonMenuItem();
        jRadioButtonText = new JRadioButtonMenuItem();
        jRadioButtonComment = new JRadioButtonMenuItem();
        jRadioButtonCData = new JRadioButtonMenuItem();
        jRadioButtonPi = new JRadioButtonMenuItem();
        buttonGroupNodeTypes = new ButtonGroup();
        jPanelSpace1 = new JPanel();
        jTextFieldName = new JTextField();
        jPanelResizeFirst = new JPanel();
        jTextFieldValue = new JTextField();
        jPanelResizeSecond = new JPanel();
        jButtonCopy = new JButton();
        jPanelSpace3 = new JPanel();
        jButtonDelete = new JButton();

        // Only the will-become-visible event is used: it sets the enabled state of save-and-add
        // each time the menu opens.
        jPopupMenuContext.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jPopupMenuContextPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });

        jMenuItemAddAbove.setText("jMenuItem1");
        jMenuItemAddAbove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddAboveActionPerformed(evt);
            }
        });
        jPopupMenuContext.add(jMenuItemAddAbove);

        jMenuItemAddBelow.setText("jMenuItem2");
        jMenuItemAddBelow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddBelowActionPerformed(evt);
            }
        });
        jPopupMenuContext.add(jMenuItemAddBelow);
        jPopupMenuContext.add(jSeparatorContextMenu1);

        jMenuItemSaveAndAdd.setText("jMenuItem1");
        jMenuItemSaveAndAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSaveAndAddActionPerformed(evt);
            }
        });
        jPopupMenuContext.add(jMenuItemSaveAndAdd);

        jMenuNodeType.setText("jMenu1");
        jMenuNodeType.addMenuListener(new MenuListener() {
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuSelected(MenuEvent evt) {
                jMenuNodeTypeMenuSelected(evt);
            }
            public void menuCanceled(MenuEvent evt) {
            }
        });

        // All five node type items share one ButtonGroup, so at most one is selected at a time.
        buttonGroupNodeTypes.add(jRadioButtonElement);
        // Preselected to match the ELEMENT default of nodeType.
        jRadioButtonElement.setSelected(true);
        jRadioButtonElement.setText("jRadioButtonMenuItem1");
        jRadioButtonElement.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonElementActionPerformed(evt);
            }
        });
        jMenuNodeType.add(jRadioButtonElement);

        buttonGroupNodeTypes.add(jRadioButtonText);
        jRadioButtonText.setText("jRadioButtonMenuItem1");
        jRadioButtonText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonTextActionPerformed(evt);
            }
        });
        jMenuNodeType.add(jRadioButtonText);

        buttonGroupNodeTypes.add(jRadioButtonComment);
        jRadioButtonComment.setText("jRadioButtonMenuItem1");
        jRadioButtonComment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonCommentActionPerformed(evt);
            }
        });
        jMenuNodeType.add(jRadioButtonComment);

        buttonGroupNodeTypes.add(jRadioButtonCData);
        jRadioButtonCData.setText("jRadioButtonMenuItem1");
        jRadioButtonCData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonCDataActionPerformed(evt);
            }
        });
        jMenuNodeType.add(jRadioButtonCData);

        buttonGroupNodeTypes.add(jRadioButtonPi);
        jRadioButtonPi.setText("jRadioButtonMenuItem1");
        jRadioButtonPi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonPiActionPerformed(evt);
            }
        });
        jMenuNodeType.add(jRadioButtonPi);

        jPopupMenuContext.add(jMenuNodeType);

        // Zero horizontal and vertical gaps, so the widths used in updateLayoutValues are the only
        // spacing.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanelSpace1.setMinimumSize(new Dimension(2, 10));
        jPanelSpace1.setPreferredSize(new Dimension(2, 10));
        add(jPanelSpace1);

        jTextFieldName.setHorizontalAlignment(JTextField.LEFT);
        jTextFieldName.setMargin(new Insets(1, 3, 1, 3));
        jTextFieldName.setMinimumSize(new Dimension(20, 20));
        jTextFieldName.setPreferredSize(new Dimension(20, 20));
        jTextFieldName.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTextFieldNameMouseClicked(evt);
            }
        });
        jTextFieldName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jTextFieldNameFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                jTextFieldNameFocusLost(evt);
            }
        });
        jTextFieldName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextFieldNameKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextFieldNameKeyReleased(evt);
            }
        });
        add(jTextFieldName);

        jPanelResizeFirst.setPreferredSize(new Dimension(4, 20));
        jPanelResizeFirst.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                jPanelResizeFirstMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                jPanelResizeFirstMouseExited(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                jPanelResizeFirstMousePressed(evt);
            }
        });
        jPanelResizeFirst.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                jPanelResizeFirstMouseDragged(evt);
            }
        });
        add(jPanelResizeFirst);

        jTextFieldValue.setHorizontalAlignment(JTextField.LEFT);
        jTextFieldValue.setMargin(new Insets(1, 3, 1, 3));
        jTextFieldValue.setMinimumSize(new Dimension(20, 20));
        jTextFieldValue.setPreferredSize(new Dimension(20, 20));
        jTextFieldValue.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTextFieldValueMouseClicked(evt);
            }
        });
        jTextFieldValue.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                jTextFieldValueFocusGained(evt);
            }
        });
        jTextFieldValue.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jTextFieldValueKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextFieldValueKeyReleased(evt);
            }
        });
        add(jTextFieldValue);

        jPanelResizeSecond.setPreferredSize(new Dimension(4, 20));
        jPanelResizeSecond.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                jPanelResizeSecondMouseDragged(evt);
            }
        });
        jPanelResizeSecond.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                jPanelResizeSecondMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                jPanelResizeSecondMouseExited(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                jPanelResizeSecondMousePressed(evt);
            }
        });
        add(jPanelResizeSecond);

        jButtonCopy.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_copy.png")));
        jButtonCopy.setToolTipText("COPY");
        jButtonCopy.setMargin(new Insets(1, 1, 1, 1));
        jButtonCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCopyActionPerformed(evt);
            }
        });
        add(jButtonCopy);

        jPanelSpace3.setMinimumSize(new Dimension(2, 10));
        jPanelSpace3.setPreferredSize(new Dimension(2, 10));
        add(jPanelSpace3);

        jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/_remove.gif")));
        jButtonDelete.setToolTipText("DELETE");
        jButtonDelete.setMargin(new Insets(1, 1, 1, 1));
        jButtonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        add(jButtonDelete);
    }//GEN-END:initComponents

    /**
     * Entering the value field closes the completion lists of every row; focus traversal is set up
     * only in live-edit mode.
     */
    private void jTextFieldValueFocusGained(FocusEvent evt)//GEN-FIRST:event_jTextFieldValueFocusGained
    {//GEN-HEADEREND:event_jTextFieldValueFocusGained
        if (applyChanges)
            owner.setUpFocusTraversal();

        owner.hideAllCompletionLists();
    }//GEN-LAST:event_jTextFieldValueFocusGained

    private void jPanelResizeSecondMousePressed(MouseEvent evt)//GEN-FIRST:event_jPanelResizeSecondMousePressed
    {//GEN-HEADEREND:event_jPanelResizeSecondMousePressed
        // Kept for the drag handler: the pointer offset within the handle and the handle's
        // position in the row.
        mouseDownX2 = evt.getX();
        mouseDownPanelX2 = jPanelResizeSecond.getX();
    }//GEN-LAST:event_jPanelResizeSecondMousePressed

    private void jPanelResizeSecondMouseExited(MouseEvent evt)//GEN-FIRST:event_jPanelResizeSecondMouseExited
    {//GEN-HEADEREND:event_jPanelResizeSecondMouseExited
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(normalCursor);
    }//GEN-LAST:event_jPanelResizeSecondMouseExited

    private void jPanelResizeSecondMouseEntered(MouseEvent evt)//GEN-FIRST:event_jPanelResizeSecondMouseEntered
    {//GEN-HEADEREND:event_jPanelResizeSecondMouseEntered
        Cursor resizeCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
        setCursor(resizeCursor);
    }//GEN-LAST:event_jPanelResizeSecondMouseEntered

    /**
     * diff is how far the pointer has moved in row coordinates. Example: pressed at x 3 in a
     * handle at 200, then dragged to x 33 while the handle is still at 200, gives diff = 200 + 33
     * - 203 = 30 and a new end boundary of 230. Adding the handle's current x keeps this right
     * after relayout moves the handle.
     */
    private void jPanelResizeSecondMouseDragged(MouseEvent evt)//GEN-FIRST:event_jPanelResizeSecondMouseDragged
    {//GEN-HEADEREND:event_jPanelResizeSecondMouseDragged
        int diff = jPanelResizeSecond.getX() + evt.getX() - (mouseDownPanelX2 + mouseDownX2);
        owner.setEndSecondTextFields(mouseDownPanelX2 + diff);
    }//GEN-LAST:event_jPanelResizeSecondMouseDragged

    /**
     * A key the completion popup took on key press is ignored here. Enter only inserts a node in
     * live-edit mode and stops further handling. Other non-edit keys, as judged by
     * Utils.isEditKeyEvent, push the name to the backend. Backgrounds are refreshed on every row,
     * not just this one.
     */
    private void jTextFieldNameKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldNameKeyReleased
    {//GEN-HEADEREND:event_jTextFieldNameKeyReleased
        if (wasCompletionListAction)
            return; // don't perform any other analysis

        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (applyChanges)
                owner.insertNode(-99);
            return;
        }

        boolean consume = handleKeyReleased(evt);

        if (consume) // key handled locally?
            return;

        if (!Utils.isEditKeyEvent(evt))
        {
            updateNodeName();

            // In live-edit mode the tree view is refreshed so it shows the renamed or new node.
            if (applyChanges)
                om.getFileTreeManager().updateGuiAfterTreeChange();
        }

        owner.updateAllBackgrounds();
    }//GEN-LAST:event_jTextFieldNameKeyReleased

    /**
     * Enter is ignored. The result of handleKeyReleased is not checked, so the value is still
     * written after a shortcut. Only linked rows write their value; an unlinked element row hands
     * its value over when updateNodeName creates the node.
     */
    private void jTextFieldValueKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldValueKeyReleased
    {//GEN-HEADEREND:event_jTextFieldValueKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            return; // don't perform any other analysis

        handleKeyReleased(evt);

        if (!Utils.isEditKeyEvent(evt))
        {
            String text = jTextFieldValue.getText();

            if (type == 1 && attribute != null)
                owner.setValue(attribute, text);

            if (type == 0 && content != null)
                owner.setValue(content, text);
        }
    }//GEN-LAST:event_jTextFieldValueKeyReleased

    /**
     * While the popup is visible, its navigation keys are left to the list. Enter uses the
     * selected entry only if one is selected (index not -1), and Escape is consumed so it doesn't
     * also reach the field. Right arrow at the end of the name with no selection jumps to the
     * value field.
     */
    private void jTextFieldNameKeyPressed(KeyEvent evt)//GEN-FIRST:event_jTextFieldNameKeyPressed
    {//GEN-HEADEREND:event_jTextFieldNameKeyPressed
        wasCompletionListAction = isCompletionListAction(evt);

        if (wasCompletionListAction)
        {
            int selected = completionListHandler.getIndexSelected();

            if (evt.getKeyCode() == KeyEvent.VK_ENTER && selected != -1)
            {
                completionListHandler.useSelected();
                evt.consume();
            }

            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                evt.consume();

            return; // key belongs to the completion list
        }

        if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            // A selection that reaches the end must not trigger the jump, so the selected text is
            // checked before the caret position.
            boolean hasSelection = (jTextFieldName.getSelectedText() != null && jTextFieldName.getSelectedText().length() > 0);

            if (!hasSelection && jTextFieldName.getSelectionEnd() == jTextFieldName.getText().length())
                requestFocusValue();
        }

        handleKeyPressed(evt);
    }//GEN-LAST:event_jTextFieldNameKeyPressed

    private void jTextFieldValueKeyPressed(KeyEvent evt)//GEN-FIRST:event_jTextFieldValueKeyPressed
    {//GEN-HEADEREND:event_jTextFieldValueKeyPressed
        // Mirrors the name field: Left at position 0 with no selection moves focus back to the
        // name.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            boolean hasSelection = (jTextFieldValue.getSelectedText() != null && jTextFieldValue.getSelectedText().length() > 0);

            if (!hasSelection && jTextFieldValue.getSelectionStart() == 0)
                requestFocusName();
        }

        handleKeyPressed(evt);
    }//GEN-LAST:event_jTextFieldValueKeyPressed

    /**
     * In live-edit mode the link is cleared before calling the owner, so a second call finds
     * nothing to delete; an element row that was never linked is only removed from the panel.
     * Outside live-edit mode the backend is never touched.
     */
    private void jButtonDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonDeleteActionPerformed
    {//GEN-HEADEREND:event_jButtonDeleteActionPerformed
        if (applyChanges)
        {
            if (type == 1)
            {
                Attribute toDelete = attribute;
                attribute = null; // don't execute this function a second time
                owner.deleteNode(toDelete, this);
            }
            else if (type == 0)
            {
                Content toDelete = content;
                content = null; // don't execute this function a second time

                if (toDelete != null)
                    owner.deleteNode(toDelete, this);
                else
                    owner.removeNodeEntry(this);
            }
        }
        else // remove from panel only
            owner.removeNodeEntry(this);
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    private void jButtonCopyActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonCopyActionPerformed
    {//GEN-HEADEREND:event_jButtonCopyActionPerformed
        // Passes the linked attribute; the button is only visible on attribute rows in live-edit
        // mode.
        owner.copyNode(attribute);
    }//GEN-LAST:event_jButtonCopyActionPerformed

    private void jPanelResizeFirstMouseExited(MouseEvent evt)//GEN-FIRST:event_jPanelResizeFirstMouseExited
    {//GEN-HEADEREND:event_jPanelResizeFirstMouseExited
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        setCursor(normalCursor);
    }//GEN-LAST:event_jPanelResizeFirstMouseExited

    private void jPanelResizeFirstMouseEntered(MouseEvent evt)//GEN-FIRST:event_jPanelResizeFirstMouseEntered
    {//GEN-HEADEREND:event_jPanelResizeFirstMouseEntered
        Cursor resizeCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
        setCursor(resizeCursor);
    }//GEN-LAST:event_jPanelResizeFirstMouseEntered

    private void jPanelResizeFirstMousePressed(MouseEvent evt)//GEN-FIRST:event_jPanelResizeFirstMousePressed
    {//GEN-HEADEREND:event_jPanelResizeFirstMousePressed
        mouseDownX = evt.getX();
        mouseDownPanelX = jPanelResizeFirst.getX();
    }//GEN-LAST:event_jPanelResizeFirstMousePressed

    private void jPanelResizeFirstMouseDragged(MouseEvent evt)//GEN-FIRST:event_jPanelResizeFirstMouseDragged
    {//GEN-HEADEREND:event_jPanelResizeFirstMouseDragged
        // Same offset arithmetic as the second handle, but it moves the start boundary of the text
        // fields.
        int diff = jPanelResizeFirst.getX() + evt.getX() - (mouseDownPanelX + mouseDownX);
        owner.setStartSecondTextFields(mouseDownPanelX + diff);
    }//GEN-LAST:event_jPanelResizeFirstMouseDragged

    private void jTextFieldNameFocusGained(FocusEvent evt)//GEN-FIRST:event_jTextFieldNameFocusGained
    {//GEN-HEADEREND:event_jTextFieldNameFocusGained
        if (applyChanges)
            owner.setUpFocusTraversal();

        owner.hideAllCompletionLists();
    }//GEN-LAST:event_jTextFieldNameFocusGained

    private void jTextFieldNameFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextFieldNameFocusLost
    {//GEN-HEADEREND:event_jTextFieldNameFocusLost
    }//GEN-LAST:event_jTextFieldNameFocusLost

    private void jMenuItemAddAboveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAddAboveActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAddAboveActionPerformed
        owner.insertNodeBefore(this);
    }//GEN-LAST:event_jMenuItemAddAboveActionPerformed

    private void jMenuItemAddBelowActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAddBelowActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAddBelowActionPerformed
        owner.insertNode(this);
    }//GEN-LAST:event_jMenuItemAddBelowActionPerformed

    /**
     * Button 3 opens the context menu at the click point, relative to the clicked field.
     */
    private void jTextFieldNameMouseClicked(MouseEvent evt)//GEN-FIRST:event_jTextFieldNameMouseClicked
    {//GEN-HEADEREND:event_jTextFieldNameMouseClicked
        if (evt.getButton() == MouseEvent.BUTTON3)
            jPopupMenuContext.show((Component) evt.getSource(), evt.getX(), evt.getY());
    }//GEN-LAST:event_jTextFieldNameMouseClicked

    private void jTextFieldValueMouseClicked(MouseEvent evt)//GEN-FIRST:event_jTextFieldValueMouseClicked
    {//GEN-HEADEREND:event_jTextFieldValueMouseClicked
        if (evt.getButton() == MouseEvent.BUTTON3)
            jPopupMenuContext.show((Component) evt.getSource(), evt.getX(), evt.getY());
    }//GEN-LAST:event_jTextFieldValueMouseClicked

    /**
     * Syncs the radio items with nodeType each time the submenu opens, so the mark always shows
     * the current type.
     */
    private void jMenuNodeTypeMenuSelected(MenuEvent evt)//GEN-FIRST:event_jMenuNodeTypeMenuSelected
    {//GEN-HEADEREND:event_jMenuNodeTypeMenuSelected
        // show correct selected menu entry
        if (nodeType == NODE_TYPE.ELEMENT)
            jRadioButtonElement.setSelected(true);
        else if (nodeType == NODE_TYPE.TEXT)
            jRadioButtonText.setSelected(true);
        else if (nodeType == NODE_TYPE.COMMENT)
            jRadioButtonComment.setSelected(true);
        else if (nodeType == NODE_TYPE.CDATA)
            jRadioButtonCData.setSelected(true);
        else if (nodeType == NODE_TYPE.PI)
            jRadioButtonPi.setSelected(true);
    }//GEN-LAST:event_jMenuNodeTypeMenuSelected

    private void jRadioButtonElementActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonElementActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonElementActionPerformed
        setNodeType();
    }//GEN-LAST:event_jRadioButtonElementActionPerformed

    private void jRadioButtonTextActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonTextActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonTextActionPerformed
        setNodeType();
    }//GEN-LAST:event_jRadioButtonTextActionPerformed

    private void jRadioButtonCommentActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonCommentActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonCommentActionPerformed
        setNodeType();
    }//GEN-LAST:event_jRadioButtonCommentActionPerformed

    private void jRadioButtonCDataActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonCDataActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonCDataActionPerformed
        setNodeType();
    }//GEN-LAST:event_jRadioButtonCDataActionPerformed

    private void jRadioButtonPiActionPerformed(ActionEvent evt)//GEN-FIRST:event_jRadioButtonPiActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonPiActionPerformed
        setNodeType();
    }//GEN-LAST:event_jRadioButtonPiActionPerformed

    /**
     * The flag is set before performOk runs, so getPerformReAdd already returns true while the
     * dialog handles the OK.
     */
    private void jMenuItemSaveAndAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemSaveAndAddActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSaveAndAddActionPerformed
        performReAdd = true;
        om.jDialogQuickAdd.performOk();
    }//GEN-LAST:event_jMenuItemSaveAndAddActionPerformed

    private void jPopupMenuContextPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_jPopupMenuContextPopupMenuWillBecomeVisible
    {//GEN-HEADEREND:event_jPopupMenuContextPopupMenuWillBecomeVisible
        // Save and add is offered only while the node type is ELEMENT.
        jMenuItemSaveAndAdd.setEnabled(nodeType == NODE_TYPE.ELEMENT);
    }//GEN-LAST:event_jPopupMenuContextPopupMenuWillBecomeVisible


    /////////////////////////////////////////////////////////////////////
    // GETTER AND SETTER
    /////////////////////////////////////////////////////////////////////

    public int getType()
    {
        return type;
    }

    public Content getContent()
    {
        return content;
    }

    public NODE_TYPE getNodeType()
    {
        return nodeType;
    }

}
