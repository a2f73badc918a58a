/*
 * Drives the tree of an opened XML document the way a user would and checks the outcome, mostly by
 * comparing xml(file) with an expected serialization. Every test starts from ProgramFixture.open
 * with a literal document, then selects nodes by name and clicks or types on components looked up
 * by their field names. Code that reads or changes Swing components directly is wrapped in
 * ProgramFixture.onEdt. Dialogs are answered by handlers registered with whenShows or answerLater
 * before the action that opens them.
 */
package xmleditor.tree;

import static org.junit.Assert.assertEquals;
import static xmleditor.Ui.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.XmlUtils;
import xmleditor.gui.JDialogQuickAdd;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelFile;
import xmleditor.gui.JPanelTree;
import xmleditor.gui.JPanelTreeConfig;

/** Editing the tree with its toolbar, popup menu, keys, dialogs and the mouse; undo; completion. */
public class TreeEditingIT {

    @Test
    public void toolbarPopupAndKeysEditTheTree() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a k=\"1\">t</a><b/></root>");
        JPanelTree tree = file.om.getJPanelTree();
        JTree jTree = tree.getJTree();
        select(file, "root");
        // Each pass picks a node type with its radio button and adds a new node of it under the
        // selected root; the assertion below shows them appended after b in that order.
        for (String type : new String[] {"Element", "Comment", "Text", "Element"}) {
            click(tree, "jRadioButtonNewNodeNodeType" + type);
            click(tree, "jButtonNew"); // an empty text is no node of its own: nothing to see, nothing to fail
        }
        assertEquals("<root><a k=\"1\">t</a><b /><new /><!----><new /></root>", xml(file));
        select(file, "a");
        // Cutting a and pasting with b selected makes a the last child of b; duplicating b then
        // appends a copy of b, child included, at the end of root.
        click(tree, "jMenuItemCut");
        select(file, "b");
        click(tree, "jMenuItemPaste");
        click(tree, "jMenuItemDuplicateAtEnd");
        select(file, "#comment");
        // Before this move the order is b, new, comment, new, b, so moving the comment up puts it
        // ahead of the first new element.
        click(tree, "jButtonUp");
        assertEquals("<root><b><a k=\"1\">t</a></b><!----><new /><new /><b><a k=\"1\">t</a></b></root>", xml(file));
        // Deleting the comment leaves root holding b, new, new, b for the key shortcuts that
        // follow.
        click(tree, "jButtonDelete");

        select(file, "new");
        key(jTree, KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK); // to comment
        select(file, "b");
        key(jTree, KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK); // terminate: the children take its place
        // With the first new already commented out, the only element still named new is the one
        // that gets wrapped.
        select(file, "new");
        // The name for the enclosing element is queued before the shortcut that asks for it.
        answerLater("wrap");
        key(jTree, KeyEvent.VK_PERIOD, InputEvent.CTRL_DOWN_MASK); // enclose in a new node
        assertEquals("<root><a k=\"1\">t</a><!--<new />--><wrap><new /></wrap><b><a k=\"1\">t</a></b></root>", xml(file));
        select(file, "#comment");
        key(jTree, KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK); // uncomment
        assertEquals("<root><a k=\"1\">t</a><new /><wrap><new /></wrap><b><a k=\"1\">t</a></b></root>", xml(file));

        // A second document checks that duplicating keeps both the namespace declaration and the
        // prefixed text.
        JPanelFile declaring = ProgramFixture.open("<root><a xmlns:y=\"urn:y\">y:v</a></root>");
        select(declaring, "a");
        click(declaring.om.getJPanelTree(), "jMenuItemDuplicateAtEnd"); // the copy keeps what the node declares
        assertEquals("<root><a xmlns:y=\"urn:y\">y:v</a><a xmlns:y=\"urn:y\">y:v</a></root>", xml(declaring));
    }

    /** In-place editing (F2 name, F3 text, F4 name=value; a double click alike): the cell editor has no editing component at first. */
    @Test
    public void editsNameAndTextInTheTree() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a>t</a></root>");
        JTree jTree = file.om.getJPanelTree().getJTree();
        // Each row pairs the node to select with the text typed after the matching key; the last,
        // link=a=b, splits at the first '=' into the name link and the text a=b, as the final
        // assertion shows.
        String[][] edits = {{"a", "renamed"}, {"renamed", "new text"}, {"renamed", "link=a=b"}};
        int[] keys = {KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4};
        for (int i = 0; i < edits.length; i++) {
            select(file, edits[i][0]);
            key(jTree, keys[i], 0);
            String typed = edits[i][1];
            // The text component is looked up only after the key has started editing, and
            // stopEditing commits the typed value; its boolean becomes the onEdt result.
            ProgramFixture.onEdt(() -> {
                find(jTree, JTextComponent.class).setText(typed);
                return jTree.stopEditing();
            });
        }
        assertEquals("<root><link>a=b</link></root>", xml(file));
    }

    @Test
    public void quickAddEditTextAndNodeTypeDialogs() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a/><!--c--></root>");
        JPanelTree tree = file.om.getJPanelTree();
        select(file, "a");
        // The handler fills two attributes, one per line, a child c with text, and names the first
        // element panel d, then confirms; all of it lands under the selected a.
        whenShows(JDialog.class, dialog -> {
            ((JTextComponent) field(dialog, "jTextAreaAttributes")).setText("x=1\ny=2");
            ((JTextComponent) field(dialog, "jTextAreaNodes")).setText("c=text");
            ((JDialogQuickAdd) dialog).getElementPanels().get(0).getJTextFieldName().setText("d");
            ((AbstractButton) field(dialog, "jButtonOk")).doClick();
        });
        ProgramFixture.onEdt(() -> { tree.showQuickAddDialog(false); return null; });
        select(file, "d");
        // The edit text dialog receives two lines for d; the expected result shows them joined
        // without the line break.
        whenShows(JDialog.class, dialog -> {
            ((JTextComponent) field(dialog, "jTextAreaText")).setText("two\nlines");
            ((AbstractButton) field(dialog, "jButtonOk")).doClick();
        });
        click(tree, "jButtonEditText");
        select(file, "#comment");
        // The node type helper popup turns the selected comment into a CDATA section with the same
        // content.
        click(field(file, "jPopupMenuNodeTypeHelper"), "jRadioButtonMenuItemNodeTypeCdata");
        assertEquals("<root><a x=\"1\" y=\"2\"><d>twolines</d><c>text</c></a><![CDATA[c]]></root>", xml(file));
    }

    @Test
    public void addSimilarFromPanelAndToolsMenu() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a k=\"v\"><x>1</x></a><b/></root>");
        // With b selected, the suggestion list is searched for @k, the attribute of the sibling a,
        // and that entry is selected.
        select(file, "b");
        JList<?> suggestions = (JList<?>) field(file.om.jPanelAddSimilar, "jListSuggestions");
        ProgramFixture.onEdt(() -> {
            for (int i = 0; i < suggestions.getModel().getSize(); i++) {
                if ("@k".equals(suggestions.getModel().getElementAt(i).toString())) {
                    suggestions.setSelectedIndex(i);
                }
            }
            return null;
        });
        // Adding the selected suggestion empty gives b the attribute k with an empty value.
        click(file.om.jPanelAddSimilar, "jButtonAddEmpty");
        JMenu menu = (JMenu) field(JFrameStart.inst, "jMenuAddSimilarFilled");
        // The menu listeners are fired by hand so the menu fills its items as on opening; its
        // first item then copies x with its content 1 into b.
        ProgramFixture.onEdt(() -> {
            for (MenuListener listener : menu.getMenuListeners()) {
                listener.menuSelected(new MenuEvent(menu));
            }
            menu.getItem(0).doClick(); // x, the child of the sibling
            return null;
        });
        assertEquals("<root><a k=\"v\"><x>1</x></a><b k=\"\"><x>1</x></b></root>", xml(file));
    }

    @Test
    public void dragAndDropMovesTheNode() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a/><b/><c><d/></c></root>");
        JTree jTree = file.om.getJPanelTree().getJTree();
        select(file, "a");
        // Rows count from root at 0, so rows 1 and 3 are a and c; their screen points are read on
        // the EDT because they depend on the tree's layout.
        Point[] fromTo = ProgramFixture.onEdt(() -> new Point[] {row(jTree, 1), row(jTree, 3)}); // a, c
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        robot.mouseMove(fromTo[0].x, fromTo[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The pointer moves in twenty equal steps with integer division while the button is held;
        // step 20 lands exactly on c's point.
        for (int step = 1; step <= 20; step++) {
            robot.mouseMove(fromTo[0].x + (fromTo[1].x - fromTo[0].x) * step / 20, fromTo[0].y + (fromTo[1].y - fromTo[0].y) * step / 20);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        String expected = "<root><b /><c><d /><a /></c></root>"; // dropped on c
        // Robot events reach the tree through the event queue, so the result is polled up to 50
        // times at 100 ms, about five seconds, before the assertion.
        for (int wait = 0; wait < 50 && !expected.equals(xml(file)); wait++) {
            Thread.sleep(100);
        }
        assertEquals(expected, xml(file));

        select(file, "d");
        // child holds d, now under c; its parent c goes with it straight to handleDrop, without
        // the mouse, and the document must stay as it was.
        FileTreeNode child = file.om.getJPanelTree().getSelectedTreeNodes().get(0);
        ProgramFixture.onEdt(() -> { // c dropped as a child of its own child d: refused
            file.om.getFileTreeManager().handleDrop((FileTreeNode) child.getParent(), child, 2, false);
            return null;
        });
        assertEquals(expected, xml(file));
    }

    /**
     * Returns a screen point 10 pixels right of the row's left edge and at half its height; it
     * reads layout, so it is called only inside onEdt.
     */
    private static Point row(JTree jTree, int row) {
        Rectangle bounds = jTree.getRowBounds(row);
        return new Point(jTree.getLocationOnScreen().x + bounds.x + 10, jTree.getLocationOnScreen().y + bounds.y + bounds.height / 2);
    }

    @Test
    public void subviewAndTreeConfiguration() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a><b/></a></root>");
        JPanelTree tree = file.om.getJPanelTree();
        select(file, "a");
        // Adding a subview of a makes a the root of the tree model, which the assertion checks by
        // node name.
        click(tree, "jButtonAddSubview");
        assertEquals("a", XmlUtils.getNodeName(((FileTreeNode) tree.getJTree().getModel().getRoot()).getNode()));
        boolean icons = file.om.getFileTreeManager().getShowIcons();
        // Each pass clicks the show-icons checkbox in the configuration dialog and confirms, so
        // the setting flips and then returns to its starting value.
        for (boolean expected : new boolean[] {!icons, icons}) { // on and back
            whenShows(JDialog.class, dialog -> {
                JPanelTreeConfig config = find(dialog, JPanelTreeConfig.class);
                ((AbstractButton) field(config, "jCheckBoxShowIcons")).doClick();
                ((AbstractButton) field(config, "jButtonOk")).doClick();
            });
            click(tree, "jMenuItemTreeConfig");
            assertEquals(expected, file.om.getFileTreeManager().getShowIcons());
        }
    }

    /** Undo / redo (Ctrl+Z / Ctrl+Y), track changes, discarding the changes (Clear History). */
    @Test
    public void undoRedoTrackChangesAndClearHistory() throws Exception {
        String original = "<root><a k=\"1\">t</a><b /><c /></root>";
        JPanelFile file = ProgramFixture.open(original);
        JPanelTree tree = file.om.getJPanelTree();
        FileTreeManager manager = file.om.getFileTreeManager();
        select(file, "a");
        JTextComponent name = (JTextComponent) field(tree, "jTextFieldName");
        // Three edits follow (rename a to aa, move b down, delete aa), which the three Ctrl+Z
        // presses below undo one by one.
        ProgramFixture.onEdt(() -> { name.setText("aa"); return null; });
        key(name, KeyEvent.VK_A, 0); // renames as typed
        select(file, "b");
        click(tree, "jButtonDown");
        select(file, "aa");
        click(tree, "jButtonDelete");
        String changed = "<root><c /><b /></root>";
        // Joining the serialization and the child count into one string makes a failure report
        // show both at once.
        assertEquals(changed + " 3", xml(file) + " " + manager.getRootTreeNode().getChildCount()); // tracked: aa shown deleted
        for (int i = 0; i < 3; i++) {
            frameKey(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        }
        assertEquals(original, xml(file));
        for (int i = 0; i < 3; i++) {
            frameKey(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        }
        assertEquals(changed, xml(file));
        click(JFrameStart.inst, "jCheckBoxMenuItemTrackChanges"); // off: the deleted node is hidden
        assertEquals(2, manager.getRootTreeNode().getChildCount());
        // Turning tracking back on shows the deleted node again as a third child.
        click(JFrameStart.inst, "jCheckBoxMenuItemTrackChanges");
        assertEquals(3, manager.getRootTreeNode().getChildCount());
        // The confirmation Clear History asks for is answered yes before the click; afterwards the
        // deleted node is gone from the tree and nothing is left to undo.
        answerLater(JOptionPane.YES_OPTION);
        click(JFrameStart.inst, "jMenuItemClearHistory");
        assertEquals(changed + " 2 false", xml(file) + " " + manager.getRootTreeNode().getChildCount() + " " + manager.getUndoManager().canUndo());
    }

    /** The completions Ctrl+Space shows in the node name field, by completion mode, and their refresh. */
    @Test
    public void completionListFollowsModeAndRefresh() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><alpha/><beta x=\"1\"/></root>");
        JTextComponent name = (JTextComponent) field(file.om.getJPanelTree(), "jTextFieldName");
        CompletionListHandler handler = (CompletionListHandler) field(file.om.getJPanelTree(), "completionListHandler");
        select(file, "alpha");
        // A focus-gained event is dispatched to the name field directly, without moving real
        // keyboard focus.
        ProgramFixture.onEdt(() -> { name.dispatchEvent(new FocusEvent(name, FocusEvent.FOCUS_GAINED)); return null; });
        // Each row holds the mode's radio button, the prefix typed and the first completion
        // expected; null means no popup shows once completion is off.
        String[][] modes = {{"jRadioButtonCompletionSelf", "be", "beta"}, {"jRadioButtonCompletionXsd", "xsd:seq", "xsd:sequence"},
                {"jRadioButtonCompletionOff", "be", null}};
        for (String[] mode : modes) {
            click(JFrameStart.inst, mode[0]);
            // Hiding the popup first keeps a popup left from the previous mode from being read as
            // this mode's result.
            ProgramFixture.onEdt(() -> { handler.hidePopup(); name.setText(mode[1]); return null; });
            key(name, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
            Object shown = handler.getPopupVisible() ? ((FloatOverComponent) field(handler, "floatOverComponent")).getModel().getElementAt(0) : null;
            assertEquals(mode[2], shown);
        }
        select(file, "beta");
        click(file.om.getJPanelTree(), "jButtonDelete");
        // Deleting beta leaves the collected node names unchanged until the completion lists are
        // refreshed, which drops beta.
        assertEquals("[alpha, beta, root]", file.om.getFileTreeManager().getNodeNames().toString());
        click(JFrameStart.inst, "jMenuItemRefreshCompletionLists");
        assertEquals("[alpha, root]", file.om.getFileTreeManager().getNodeNames().toString());
    }
}
