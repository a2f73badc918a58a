/*
 * Exercises the panels of a file tab beside and below the tree. It covers the attribute, child,
 * edit and history panels, which change the selected element; the copy panel's clipboard modes;
 * the table export; and the moving and hiding of the bottom and right areas. Each test opens its
 * own document through ProgramFixture and does its Swing work inside onEdt blocks. Private
 * components are reached by field name through Ui.field. Results are checked on the serialized
 * state from the file tree manager or on the system clipboard.
 */
package xmleditor.gui;

import static xmleditor.Ui.field;
import static xmleditor.Ui.type;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;

/** The parts of a file tab beside and below the tree, and where they are placed. */
public class FilePartsIT {

    @Test
    public void attributesChildrenEditAndHistoryPartsChangeTheSelectedElement() throws Exception {
        JPanelFile file = ProgramFixture.open("<root a=\"1\"><x>t</x></root>");
        // after nothing was selected (Ctrl+click on the selected node) the Edit part can rename an element again
        ProgramFixture.onEdt(() -> { file.om.getJPanelTree().getJTree().clearSelection(); return null; });
        // Selecting root again after the selection was cleared must enable the Edit part's name
        // field; the wait makes sure it is enabled before the typing below.
        Ui.select(file, "root");
        Ui.waitFor(() -> Ui.<JTextField>field(file.om.jPanelEdit, "jTextFieldName").isEnabled());
        String xml = ProgramFixture.onEdt(() -> {
            JPanelNodes attributes = file.om.jPanelAttributes;
            // The first attribute row holds a="1", and typing "2" changes its value; the added
            // second row becomes b="3".
            type(attributes.getNodePanels().get(0).getJTextFieldValue(), "2");
            Ui.<AbstractButton>field(attributes, "jButtonAddNew").doClick();
            type(attributes.getNodePanels().get(1).getJTextFieldName(), "b");
            type(attributes.getNodePanels().get(1).getJTextFieldValue(), "3");
            JPanelNodes children = file.om.jPanelElements;
            // The first row of the children panel is x, whose text "t" becomes "u"; the added
            // child y stays empty and serializes as "<y />".
            type(children.getNodePanels().get(0).getJTextFieldValue(), "u");
            Ui.<AbstractButton>field(children, "jButtonAddNew").doClick();
            type(children.getNodePanels().get(1).getJTextFieldName(), "y");
            // The rename comes last, so it is the newest entry that the history checks below.
            type(field(file.om.jPanelEdit, "jTextFieldName"), "top");
            return file.om.getFileTreeManager().getCurrentState();
        });
        Assert.assertTrue(xml, xml.contains("<top a=\"2\" b=\"3\">") && xml.contains("<x>u</x>") && xml.contains("<y />"));
        // the history shows the newest change first; its undo button takes it back
        String undone = ProgramFixture.onEdt(() -> {
            JTable history = field(file.om.jPanelHistory, "jTableData");
            // Row 0 is the newest change, and its column 3 holds the new name "top".
            Assert.assertEquals("top", history.getValueAt(0, 3));
            // Undo takes back only the rename, so the element is named root again while both
            // attribute changes stay.
            Ui.<AbstractButton>field(file.om.jPanelHistory, "jButtonUndo").doClick();
            return file.om.getFileTreeManager().getCurrentState();
        });
        Assert.assertTrue(undone, undone.contains("<root a=\"2\" b=\"3\">"));
    }

    @Test
    public void copyPartCopiesTheNodesAsChosen() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><x><y>t</y></x><z/></root>");
        JPanelCopyPaste part = file.om.jPanelCopyPaste;
        FileTreeNode root = file.om.getFileTreeManager().getRootTreeNode();
        ProgramFixture.onEdt(() -> {
            AbstractButton copy = field(file.om.getJPanelTree(), "jButtonCopy");
            // Selects y, the first child of x, which is the root's first child.
            file.om.getJPanelTree().selectTreeNodes(Arrays.asList((FileTreeNode) root.getChildAt(0).getChildAt(0)));
            copy.doClick();
            // With the default settings only the selected element is copied, with no declaration
            // and no parents.
            Assert.assertEquals("<y>t</y>", Utils.getClipboard());
            Ui.<AbstractButton>field(part, "jCheckBoxFullXml").doClick();
            copy.doClick();
            // With full XML checked, an XML declaration precedes the element.
            Assert.assertTrue(Utils.getClipboard(), Utils.getClipboard().matches("<\\?xml .*\\?>\\s*<y>t</y>"));
            Ui.<AbstractButton>field(part, "jRadioButtonFullPaths").doClick();
            copy.doClick();
            String text = Utils.getClipboard();
            // Full paths wrap the node in its ancestors, so the copy ends with root, x and y;
            // whitespace is stripped so that indentation does not matter.
            Assert.assertTrue(text, text.replaceAll("\\s", "").endsWith("<root><x><y>t</y></x></root>"));
            Assert.assertEquals(text, Ui.<JTextArea>field(part, "jTextAreaPreview").getText());
            // full paths need one parent: the user is told and the clipboard stays
            file.om.getJPanelTree().selectTreeNodes(Arrays.asList((FileTreeNode) root.getChildAt(0).getChildAt(0), (FileTreeNode) root.getChildAt(1)));
            // y and z have different parents (x and root). The click is queued so that the test
            // thread can close the message that it shows.
            Ui.clickLater(copy);
            return null;
        });
        Ui.answer(javax.swing.JOptionPane.OK_OPTION, null);
        // The clipboard still holds the full-path copy made before the refused copy.
        Assert.assertTrue(Utils.getClipboard().replaceAll("\\s", "").endsWith("<root><x><y>t</y></x></root>"));
    }

    @Test
    public void tableExportPutsTheRowsOnTheClipboard() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><row><a>1</a><b>2</b></row><row><a>3</a><b>4</b></row></root>");
        ProgramFixture.onEdt(() -> { // the export of the part "Table Edit", to the clipboard
            // The menu item of the first Table Edit panel opens the export dialog.
            Ui.<AbstractButton>field(file.om.jPanelsTableedit.get(0), "jMenuItemExport").doClick();
            JPanelExport export = file.om.jPanelExport;
            Ui.<javax.swing.JComboBox<?>>field(export, "jComboBoxSeparator").setSelectedItem(";");
            Ui.<AbstractButton>field(export, "jButtonExport").doClick();
            file.om.jDialogExport.closeAndDispose();
            return null;
        });
        // Each exported row starts with its number, counting from 0, followed by the a and b
        // values. Carriage returns are removed so that the check works with either line ending.
        Assert.assertTrue(Utils.getClipboard(), Utils.getClipboard().replace("\r", "").trim().endsWith("0;1;2\n1;3;4"));
    }

    @Test
    public void partsMoveBetweenAreasAndHiddenAreasShowAgain() throws Exception {
        JPanelFile file = ProgramFixture.open("<root/>");
        JFrameStart frame = ProgramFixture.start();
        ProgramFixture.onEdt(() -> {
            // A reset first puts every part in its default area, whatever earlier tests moved.
            Ui.<AbstractButton>field(frame, "jMenuItemReset").doClick();
            // right click on the tab "Find" below the tree, "Move to Right/Bottom"
            JTabbedPane bottom = field(file.om.jPanelBottom, "jTabbedPane1");
            Rectangle tab = bottom.getBoundsAt(bottom.indexOfComponent(file.om.jPanelSearch));
            // A right click 2 px inside the tab's bounds is sent straight to the tabbed pane, with
            // no real mouse involved.
            bottom.dispatchEvent(new MouseEvent(bottom, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
                    tab.x + 2, tab.y + 2, 1, true, MouseEvent.BUTTON3));
            // This item moves the Find tab into the right area's tabbed pane.
            Ui.<AbstractButton>field(frame, "jMenuItemRelocate4").doClick();
            Assert.assertTrue(Ui.<JTabbedPane>field(file.om.jPanelRight, "jTabbedPane2").indexOfComponent(file.om.jPanelSearch) >= 0);
            Ui.<AbstractButton>field(frame, "jMenuItemReset").doClick();
            // Closes the popup that the synthetic right click left open.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            Assert.assertTrue(bottom.indexOfComponent(file.om.jPanelSearch) >= 0);
            // View > hide bottom / right, and again to show them
            AbstractButton hideBottom = field(frame, "jCheckBoxMenuItemHideBottom");
            AbstractButton hideRight = field(frame, "jCheckBoxMenuItemHideRight");
            hideBottom.doClick();
            hideRight.doClick();
            // The frame must be laid out again before the sizes can show the hidden areas as 0.
            frame.validate();
            Assert.assertEquals(0, file.om.jPanelBottom.getHeight());
            Assert.assertEquals(0, file.om.jPanelRight.getWidth());
            // The menus are updated from the current state, so both check boxes must read as
            // selected.
            frame.updateMenus();
            Assert.assertTrue(hideBottom.isSelected() && hideRight.isSelected());
            hideBottom.doClick();
            hideRight.doClick();
            frame.validate();
            Assert.assertTrue(file.om.jPanelBottom.getHeight() > 0 && file.om.jPanelRight.getWidth() > 0);
            return null;
        });
    }
}
