package xmleditor.misc;

import com.obtavio.misc.Pair;
import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelFile;
import xmleditor.gui.JPanelTree;
import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

/**
 * Static helpers of the editor (windows, tables, clipboard, strings, listeners, edit fields).
 */
public class Utils {

    /** Height a table header is limited to */
    public static final int MAX_TABLE_HEADER_HEIGHT = 20;

    /** Icon of the node type button when no single node type applies */
    private static final String ICON_NODE_TYPE = "/xmleditor/gui/_node_type.gif";

    // ------------------------------------------------------------------------
    // windows, dialogs, components

    /**
     * Centers the window on the screen.
     */
    public static void centerWindowScreen(Window window) {
        window.setLocationRelativeTo(null);
    }

    /**
     * ESC hides the dialog (same binding as in JDialogLicense).
     */
    public static void enableEscForDialogs(JDialog dialog, final ICloseableDialog closeable) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        dialog.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeable.hideDialog();
            }
        }, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Enables or disables the component and all components it contains.
     */
    public static void setComponentsEnabled(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setComponentsEnabled(child, enabled);
            }
        }
    }

    /**
     * @return true if the focus owner is the component or lies inside it
     */
    public static boolean isFocusOwnerOrChild(Component component) {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner == null) {
            return false;
        }
        return SwingUtilities.isDescendingFrom(focusOwner, component);
    }

    public static Point getPositionOnScreen(Component component) {
        return component.getLocationOnScreen();
    }

    /**
     * @param area 1 = right part, 2 = bottom part
     * @return true if the area of the file tab is hidden, i.e. its divider was moved to the frame border
     * (see JFrameStart jCheckBoxMenuItemHideRight/HideBottom); the split pane stops the divider at its own
     * end, so the area is hidden when it has no room left
     */
    public static boolean isAreaClosed(JFrameStart frame, JPanelFile file, int area) {
        if (area == 1) {
            return file.getHeight() > 0 && file.om.jPanelRight.getWidth() == 0;
        }
        return file.getHeight() > 0 && file.om.jPanelBottom.getHeight() == 0;
    }

    /**
     * Turns off double buffering (for printing).
     */
    public static void disableDoubleBuffering(JComponent component) {
        RepaintManager.currentManager(component).setDoubleBufferingEnabled(false);
    }

    /**
     * Turns double buffering back on (after printing).
     */
    public static void enableDoubleBuffering(JComponent component) {
        RepaintManager.currentManager(component).setDoubleBufferingEnabled(true);
    }

    /**
     * Draws the image scaled into the rectangle; waits for the image data if it is not loaded yet.
     */
    public static void drawImageEnsure(Graphics g, Image image, Rectangle rect) {
        if (!g.drawImage(image, rect.x, rect.y, rect.width, rect.height, null)) {
            new ImageIcon(image); // loads the image completely (MediaTracker)
            g.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
        }
    }

    // ------------------------------------------------------------------------
    // listeners

    /**
     * Forwards the mouse events of source to target (in target coordinates).
     */
    public static void dispatchMouseEvents(final Component source, final Component target) {
        source.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                dispatch(source, target, e);
            }

            public void mousePressed(MouseEvent e) {
                dispatch(source, target, e);
            }

            public void mouseReleased(MouseEvent e) {
                dispatch(source, target, e);
            }

            public void mouseEntered(MouseEvent e) {
                dispatch(source, target, e);
            }

            public void mouseExited(MouseEvent e) {
                dispatch(source, target, e);
            }
        });
    }

    /**
     * Forwards the mouse motion events of source to target (in target coordinates).
     */
    public static void dispatchMouseMotionEvents(final Component source, final Component target) {
        source.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                dispatch(source, target, e);
            }

            public void mouseMoved(MouseEvent e) {
                dispatch(source, target, e);
            }
        });
    }

    private static void dispatch(Component source, Component target, MouseEvent e) {
        target.dispatchEvent(SwingUtilities.convertMouseEvent(source, e, target));
    }

    /*
     * The strip methods remove the listeners the application added. Listeners of Swing and the
     * look and feel (caret, tooltips, ...) belong to the JDK and are kept, otherwise text fields
     * would lose their caret and labels their tooltips.
     */
    private static boolean isOwnListener(EventListener listener) {
        return listener.getClass().getClassLoader() == Utils.class.getClassLoader();
    }

    public static void stripActionListeners(AbstractButton button) {
        for (ActionListener listener : button.getActionListeners()) {
            if (isOwnListener(listener)) {
                button.removeActionListener(listener);
            }
        }
    }

    public static void stripFocusListeners(Component component) {
        for (FocusListener listener : component.getFocusListeners()) {
            if (isOwnListener(listener)) {
                component.removeFocusListener(listener);
            }
        }
    }

    public static void stripKeyListeners(Component component) {
        if (component == null) {
            return; // no editor component yet (first edit of a cell editor)
        }
        for (KeyListener listener : component.getKeyListeners()) {
            if (isOwnListener(listener)) {
                component.removeKeyListener(listener);
            }
        }
    }

    public static void stripMouseListeners(Component component) {
        for (MouseListener listener : component.getMouseListeners()) {
            if (isOwnListener(listener)) {
                component.removeMouseListener(listener);
            }
        }
    }

    public static void stripMouseMotionListeners(Component component) {
        for (MouseMotionListener listener : component.getMouseMotionListeners()) {
            if (isOwnListener(listener)) {
                component.removeMouseMotionListener(listener);
            }
        }
    }

    /**
     * @return true for keys that do not change the text (navigation, modifiers, function keys,
     * Ctrl+A, Ctrl+C, ...)
     */
    public static boolean isEditKeyEvent(KeyEvent evt) {
        int code = evt.getKeyCode();
        switch (code) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_LEFT:
            case KeyEvent.VK_KP_RIGHT:
            case KeyEvent.VK_KP_UP:
            case KeyEvent.VK_KP_DOWN:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_SHIFT:
            case KeyEvent.VK_CONTROL:
            case KeyEvent.VK_ALT:
            case KeyEvent.VK_ALT_GRAPH:
            case KeyEvent.VK_META:
            case KeyEvent.VK_WINDOWS:
            case KeyEvent.VK_CONTEXT_MENU:
            case KeyEvent.VK_CAPS_LOCK:
            case KeyEvent.VK_NUM_LOCK:
            case KeyEvent.VK_SCROLL_LOCK:
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_INSERT:
            case KeyEvent.VK_PRINTSCREEN:
            case KeyEvent.VK_PAUSE:
                return true;
        }
        if (code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F12 || code >= KeyEvent.VK_F13 && code <= KeyEvent.VK_F24) {
            return true;
        }
        // Ctrl (not AltGr = Ctrl+Alt, which types characters): only paste, cut, undo, redo and
        // word deletion change the text
        if ((evt.isControlDown() || evt.isMetaDown()) && !evt.isAltDown()) {
            return code != KeyEvent.VK_V && code != KeyEvent.VK_X && code != KeyEvent.VK_Z && code != KeyEvent.VK_Y
                    && code != KeyEvent.VK_BACK_SPACE && code != KeyEvent.VK_DELETE;
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // tables

    /**
     * Limits the height of the table header to MAX_TABLE_HEADER_HEIGHT.
     */
    public static void setMaximumTableHeaderHeight(JTableHeader header) {
        Dimension size = header.getPreferredSize();
        if (size.height > MAX_TABLE_HEADER_HEIGHT) {
            header.setPreferredSize(new Dimension(size.width, MAX_TABLE_HEADER_HEIGHT));
        }
    }

    /**
     * Stores the column widths under the key whenever the user released the mouse on the header
     * (e.g. after resizing a column).
     */
    public static void initTableHeaderMouseListener(final JTable table, final String key) {
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                Config.storeColWidths(table, key);
            }
        });
    }

    public static ArrayList<Integer> getColWidths(JTable table) {
        ArrayList<Integer> widths = new ArrayList<Integer>();
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            widths.add(columnModel.getColumn(i).getWidth());
        }
        return widths;
    }

    public static void setColWidths(JTable table, ArrayList<Integer> widths) {
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < widths.size() && i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setPreferredWidth(widths.get(i));
        }
    }

    /**
     * Selects the row that took the place of the deleted row (or the last row).
     */
    public static void selectNextInTable(JTable table, int deletedRow) {
        int row = Math.min(deletedRow, table.getRowCount() - 1);
        if (row < 0) {
            return;
        }
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    // ------------------------------------------------------------------------
    // clipboard, files

    public static void setClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /**
     * @return the text in the system clipboard or null if it holds no text
     */
    public static String getClipboard() throws IOException {
        try {
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException e) {
            return null;
        }
    }

    /**
     * Shows an open dialog.
     * @return the path chosen or null if cancelled
     */
    public static String browseForFile(String description, String[] extensions, Component parent, File startDir) {
        JFileChooser chooser = createFileChooser(description, extensions, startDir);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }

    /**
     * Shows a save dialog.
     * @param preselect file selected when the dialog opens or null
     * @return the path chosen or null if cancelled
     */
    public static String saveDialog(String description, String[] extensions, String title, Component parent,
            File startDir, File preselect) {
        JFileChooser chooser = createFileChooser(description, extensions, startDir);
        chooser.setDialogTitle(title);
        if (preselect != null) {
            chooser.setSelectedFile(preselect);
        }
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }

    private static JFileChooser createFileChooser(String description, String[] extensions, File startDir) {
        JFileChooser chooser = new JFileChooser(startDir);
        ConfigurableFileFilter filter = new ConfigurableFileFilter(description);
        for (String extension : extensions) {
            filter.addExtension(extension);
        }
        chooser.setFileFilter(filter);
        return chooser;
    }

    /**
     * Replaces the characters that are not allowed in file names.
     */
    public static String replaceForFilename(String text) {
        return text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    public static boolean isUsableAsFileName(String name) {
        return name.trim().length() > 0 && name.equals(replaceForFilename(name));
    }

    // ------------------------------------------------------------------------
    // strings, lists

    public static boolean arrayContains(int[] array, int value) {
        for (int curr : array) {
            if (curr == value) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> fillWith(ArrayList<String> list, String[] values) {
        Collections.addAll(list, values);
        return list;
    }

    /**
     * @return index of the pair whose first value is key, -1 if there is none
     */
    public static int getKeyIndex(ArrayList<Pair<String, String>> pairs, String key) {
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i).getFirst().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public static String getSeparated(ArrayList<String> list, String separator) {
        return String.join(separator, list);
    }

    /**
     * Shortens the text to max characters by replacing its middle with "...".
     */
    public static String limitText(String text, int max) {
        if (text.length() <= max) {
            return text;
        }
        int kept = max - 3;
        int start = kept / 2;
        int end = kept - start;
        return text.substring(0, start) + "..." + text.substring(text.length() - end);
    }

    /**
     * @return menu text of the encoding, starting with its name followed by a space
     */
    public static String formatEncoding(TwoStrings encoding) {
        if (encoding == null) {
            return L.get("UNKNOWN");
        }
        return encoding.second + " (" + encoding.first + ")";
    }

    /**
     * Removes the sort marker "*" of a column name.
     */
    public static String stripAsterisk(String text) {
        return text.replaceAll("\\*", "");
    }

    /**
     * Removes new lines (CR, LF) at the start and at the end, other white space is kept.
     */
    public static String trimNewLinesOnly(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) {
            start++;
        }
        while (end > start && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return text.substring(start, end);
    }

    /**
     * @return replacement if the whole value equals needle, otherwise value
     */
    public static String replaceFullMatch(String value, String needle, String replacement) {
        if (value.equals(needle)) {
            return replacement;
        }
        return value;
    }

    public static String replaceFullMatchCaseInsensitive(String value, String needle, String replacement) {
        if (value.equalsIgnoreCase(needle)) {
            return replacement;
        }
        return value;
    }

    /**
     * Replaces every occurrence of needle ignoring case; needle and replacement are taken literally.
     */
    public static String replaceAllNoRegexCaseInsensitive(String text, String needle, String replacement) {
        Pattern pattern = Pattern.compile(needle, Pattern.LITERAL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return pattern.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }

    // ------------------------------------------------------------------------
    // selected nodes

    /**
     * @return true if nodes are selected and all of them are elements
     */
    public static boolean onlyElementsSelected(JPanelTree jPanelTree) {
        ArrayList<FileTreeNode> treeNodes = jPanelTree.getSelectedTreeNodes();
        return !treeNodes.isEmpty() && XmlUtils.allNodesHaveType(treeNodes, NODE_TYPE.ELEMENT);
    }

    /**
     * Enables the field when nodes are selected and shows the name they have in common (empty if
     * they differ). While the field has the focus it is only updated for a new selection.
     */
    public static void updateFieldNodeNames(JTextField field, ArrayList<FileTreeNode> treeNodes, boolean newSelection) {
        field.setEnabled(!treeNodes.isEmpty());
        if (!newSelection && field.isFocusOwner()) {
            return;
        }
        String name = "";
        for (int i = 0; i < treeNodes.size(); i++) {
            String curr = XmlUtils.getNodeName(treeNodes.get(i).getNode());
            if (i == 0) {
                name = curr;
            } else if (!name.equals(curr)) {
                name = "";
                break;
            }
        }
        if (!field.getText().equals(name)) {
            field.setText(name);
        }
    }

    /**
     * Shows the text the selected nodes have in common (empty if they differ); a text area shows
     * real new lines. While the field has the focus it is only updated for a new selection.
     */
    public static void updateFieldNodeValues(JTextComponent field, ArrayList<FileTreeNode> treeNodes,
            boolean newSelection) {
        if (!newSelection && field.isFocusOwner()) {
            return;
        }
        boolean multiline = field instanceof JTextArea;
        String value = "";
        for (int i = 0; i < treeNodes.size(); i++) {
            String curr = XmlUtils.getNodeText(treeNodes.get(i), multiline);
            if (i == 0) {
                value = curr;
            } else if (!value.equals(curr)) {
                value = "";
                break;
            }
        }
        if (!field.getText().equals(value)) {
            field.setText(value);
        }
    }

    /**
     * Shows the tree icon of the type of the selected nodes on the button (the general node type
     * icon if their types differ or nothing is selected).
     */
    public static void updateButtonNodeType(ObjectMaster om, JButton button) {
        ArrayList<FileTreeNode> treeNodes = om.getJPanelTree().getSelectedTreeNodes();
        NODE_TYPE type = null;
        for (int i = 0; i < treeNodes.size(); i++) {
            NODE_TYPE curr = XmlUtils.getNodeType(treeNodes.get(i).getNode());
            if (i == 0) {
                type = curr;
            } else if (type != curr) {
                type = null;
                break;
            }
        }
        // indices of App.icons as in MyTreeCellRenderer
        int index = -1;
        if (type == NODE_TYPE.ELEMENT) {
            index = 1;
        } else if (type == NODE_TYPE.COMMENT) {
            index = 3;
        } else if (type == NODE_TYPE.TEXT) {
            index = 4;
        } else if (type == NODE_TYPE.CDATA) {
            index = 5;
        } else if (type == NODE_TYPE.PI) {
            index = 6;
        } else if (type == NODE_TYPE.ENTITY_REF) {
            index = 7;
        }
        if (index != -1 && index < App.icons.size()) {
            button.setIcon(App.icons.get(index));
        } else {
            button.setIcon(new ImageIcon(Utils.class.getResource(ICON_NODE_TYPE)));
        }
    }
}
