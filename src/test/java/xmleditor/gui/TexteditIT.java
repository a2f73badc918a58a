/*
 * Runs the text view of a file tab through its menus and popups. The source shows with the comment
 * in its syntax colour, edited text applied to the tree changes the document, and text that does
 * not parse is refused. Find walks through matches, Wrap Lines folds a long line, and text moved
 * to its own window returns to tree-only mode when that window closes. The helpers open a
 * component's popup the way a right click does, click an item and clear the menu selection, read
 * an offset's y position, and search a painted image for a colour.
 */
package xmleditor.gui;

import static xmleditor.ProgramFixture.onEdt;
import static xmleditor.Ui.find;
import static xmleditor.Ui.waitFor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.textedit2.ptextarea.PTextArea;

/** The text view of a file tab: XML source, its colours, applying it to the tree, find, wrap lines, view modes. */
public class TexteditIT {

    @Test
    public void textViewShowsTheColouredXmlAndAppliesItToTheTree() throws Exception {
        // The comment gives the syntax colour at index 4 something to paint.
        JPanelFile file = ProgramFixture.open("<root><!--note--><a>x</a></root>");
        PTextArea text = file.om.getJPanelTextedit().getTextArea();
        onEdt(() -> click(find(null, AbstractButton.class, L.get("MENU_SHOW_TEXT"))));
        waitFor(() -> text.getText().contains("<a>x</a>"));

        BufferedImage image = onEdt(() -> {
            // Painted into an image of the area's own size, so every visible pixel can be
            // searched.
            BufferedImage painted = new BufferedImage(text.getWidth(), text.getHeight(), BufferedImage.TYPE_INT_RGB);
            text.paint(painted.getGraphics());
            return painted;
        });
        Assert.assertTrue("the comment in its colour", hasColour(image, Config.colorsSyntax[4].getRGB()));

        onEdt(() -> {
            text.setText(text.getText().replace("<a>x</a>", "<b>y</b>"));
            return click(popupItem(text, "APPLY_CHANGES"));
        });
        Assert.assertTrue(file.om.getFileTreeManager().getCurrentState().contains("<b>y</b>"));

        // text that does not parse is refused with a message, the tree stays as it is
        onEdt(() -> { text.setText("<root><b></root>"); return null; });
        // Posted, and the error dialog is then looked up by its title.
        SwingUtilities.invokeLater(() -> popupItem(text, "APPLY_CHANGES").doClick());
        waitFor(() -> find(null, JDialog.class, d -> L.get("XML_CODE_HAS_ERROR_TITLE").equals(d.getTitle())) != null);
        onEdt(() -> {
            // Closing the dialogs and the open popup path leaves no menu selected for the next
            // popup.
            ProgramFixture.closeAll(JDialog.class);
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        // The tree still holds the text applied before the refused attempt.
        Assert.assertTrue(file.om.getFileTreeManager().getCurrentState().contains("<b>y</b>"));
        onEdt(() -> { file.om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_TREE_ONLY, -1); return null; });
    }

    @Test
    public void findAndWrapLines() throws Exception {
        // "long text " repeated 60 times makes the b content 600 characters long, so offsets 0 and
        // 300 into it lie on one line unless it wraps.
        JPanelFile file = ProgramFixture.open("<root><a>Needle</a><b>" + "long text ".repeat(60) + "</b><c>needle</c></root>");
        PTextArea text = file.om.getJPanelTextedit().getTextArea();
        onEdt(() -> click(popupItem(treeOnlyButton(), "SPLIT_HORZ")));
        waitFor(() -> text.getText().contains("<c>needle</c>"));

        onEdt(() -> {
            // The caret at 0 makes find start at the text's beginning.
            text.select(0, 0);
            click(popupItem(text, "FIND"));
            JDialog dialog = find(null, JDialog.class, d -> L.get("FIND").equals(d.getTitle()));
            find(dialog, JTextField.class).setText("needle");
            dialog.getRootPane().getDefaultButton().doClick();
            // The first match is the capital Needle, so the search for needle ignores case.
            Assert.assertEquals("Needle", text.getSelectedText());
            dialog.getRootPane().getDefaultButton().doClick();
            // The second press moves on to the lowercase one, the first exact hit of indexOf.
            Assert.assertEquals(text.getText().indexOf("needle"), text.getSelectionStart());
            dialog.setVisible(false);

            int longLine = text.getText().indexOf("<b>");
            // Before wrapping, offsets 0 and 300 from <b> have the same y.
            Assert.assertEquals(y(text, longLine), y(text, longLine + 300));
            Component options = find(file.om.getJPanelTextedit(), JButton.class, b -> (L.get("OPTIONS") + "...").equals(b.getToolTipText()));
            // A left press at (5, 5) opens the options button's menu; the item is then picked
            // among the showing buttons.
            options.dispatchEvent(new MouseEvent(options, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            click(find(null, AbstractButton.class, item -> L.get("WRAP_LINES").equals(item.getText()) && item.isShowing()));
            return null;
        });
        onEdt(() -> {
            int longLine = text.getText().indexOf("<b>");
            // After wrapping, offset 300 lies on a later visual line.
            Assert.assertTrue("the long line is wrapped", y(text, longLine) < y(text, longLine + 300));
            return null;
        });
    }

    @Test
    public void textInItsOwnWindowUntilTheWindowCloses() throws Exception {
        JPanelFile file = ProgramFixture.open("<root/>");
        JPanelTextedit textedit = file.om.getJPanelTextedit();
        onEdt(() -> click(popupItem(treeOnlyButton(), "TEXT_IN_WINDOW")));
        JDialogTextedit window = file.om.jDialogTextedit;
        // The text panel now sits in the dialog while the tree stays visible.
        Assert.assertTrue(window.isShowing() && SwingUtilities.isDescendingFrom(textedit, window));
        Assert.assertTrue(file.om.getJPanelTree().isShowing());

        onEdt(() -> { window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)); return null; });
        // Closing the window returns to tree-only mode, disposes it and clears the reference.
        Assert.assertEquals(JPanelContentContainer.MODE_TREE_ONLY, file.om.jPanelContentContainer.getViewMode());
        Assert.assertFalse(window.isDisplayable() || textedit.isShowing());
        Assert.assertNull(file.om.jDialogTextedit);
    }

    /** The button of the file tabs' tool bar whose right click offers the view modes. */
    private static Component treeOnlyButton() throws Exception {
        return find(ProgramFixture.start(), JToggleButton.class, b -> L.get("SHOW_TREE_ONLY").equals(b.getToolTipText()));
    }

    /** Shows the popup menu of the component as a right click does and returns its item of the Messages key. */
    static AbstractButton popupItem(Component component, String key) {
        // Clearing first closes a popup left from an earlier call, so the showing popup found next
        // is this component's.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        // popupTrigger is true and the button is BUTTON3, as in a right press.
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
        JPopupMenu popup = find(null, JPopupMenu.class, menu -> menu.isShowing() && menu.getInvoker() == component);
        // startsWith lets an item's text go on after the message.
        return find(popup, AbstractButton.class, item -> item.getText().startsWith(L.get(key)));
    }

    /**
     * Returns null so a call can serve as the return value of an onEdt lambda.
     */
    static Object click(AbstractButton button) {
        button.doClick();
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return null;
    }

    private static int y(PTextArea text, int offset) throws Exception {
        // The y of the rectangle the offset maps to; equal y means the same visual line.
        return (int) text.modelToView2D(offset).getY();
    }

    private static boolean hasColour(BufferedImage image, int rgb) {
        // Stops at the first pixel of the exact RGB; returns false only after every pixel.
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
