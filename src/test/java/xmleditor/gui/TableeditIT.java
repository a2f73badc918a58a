/*
 * Integration tests that drive the table editing panel through its Swing components on a program
 * opened on a small document. Each test opens a fresh program with ProgramFixture, selects tree
 * nodes and compares the data table's text. In the expected strings, each column title is followed
 * by "|", then each row's cells are joined by commas and followed by "|". Changes to components
 * run on the event dispatch thread through onEdt. Dialogs are opened with invokeLater or
 * clickLater, so the test thread stays free to fetch them with window and answer their questions.
 * The two helpers at the end open the Create Table Definition dialog, then fill it and save.
 */
package xmleditor.gui;

import static xmleditor.ProgramFixture.onEdt;
import static xmleditor.Ui.answer;
import static xmleditor.Ui.clickLater;
import static xmleditor.Ui.field;
import static xmleditor.Ui.find;
import static xmleditor.Ui.select;
import static xmleditor.Ui.text;
import static xmleditor.Ui.waitFor;
import static xmleditor.Ui.window;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMaster;
import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.XmlUtils;
import xmleditor.misc.App;
import xmleditor.tableedit.PatternFlexible;
import xmleditor.tableedit.PatternManager;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeNode;

public class TableeditIT {

    /**
     * The two p elements, each with an id attribute and an n child, give the two rows of the
     * root's table; the empty q does not appear in that table.
     */
    private static final String XML = "<root><p id=\"1\"><n>A</n></p><p id=\"2\"><n>B</n></p><q/></root>";

    @Test
    public void tableFollowsTheTreeAndEditsIt() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        FileTreeManager manager = om.getFileTreeManager();
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        JTable data = field(table, "jTableData");
        select(om, manager.getRootTreeNode());
        Assert.assertEquals("p|id|n|0,1,A|1,2,B|", text(data));
        // Row 1 is the p with n B, column 2 is n; the edit has to reach the document, which the
        // next line checks in the current state.
        onEdt(() -> { data.setValueAt("C", 1, 2); return null; });
        Assert.assertTrue(onEdt(manager::getCurrentState).contains("<n>C</n>"));
        // With row 1 selected, Add Row gives a third row with an empty id and n.
        onEdt(() -> { data.setRowSelectionInterval(1, 1); Ui.<AbstractButton>field(table, "jButtonAddRow").doClick(); return null; });
        Assert.assertEquals("p|id|n|0,1,A|1,2,C|2,,|", text(data));
        // Removing row 0 removes the first p from the document, so its text A is gone from the
        // state.
        onEdt(() -> { data.setRowSelectionInterval(0, 0); Ui.<AbstractButton>field(table, "jButtonRemoveRow").doClick(); return null; });
        Assert.assertFalse(manager.getCurrentState().contains("<n>A</n>"));
        // Selecting an element instead of the root switches the table to that element's content, a
        // single n column with one row.
        select(om, (FileTreeNode) manager.getRootTreeNode().getChildAt(0));
        Assert.assertEquals("n|0|", text(data));
    }

    @Test
    public void tableDefinitionIsSavedAssignedReadBackAndOverwritten() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        select(om, root);
        // The nanoTime suffix keeps the title unique, since definitions are written into the
        // shared patterns directory and stay there.
        String title = "Def" + System.nanoTime();
        createDefinition(table, title);
        File saved = new File(App.getPatternsDir(), title + ".xml");
        String content = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The saved XML has to carry the reference steps to p and the "$i" pattern; the message
        // shows the whole file if either is missing.
        Assert.assertTrue(content, content.contains("<Steps>p[1]</Steps>") && content.contains("<Pattern>$i</Pattern>"));
        Assert.assertTrue(Ui.<JLabel>field(table, "jLabelPattern").getText().endsWith(title));
        // Saving also assigns the new definition, which appears in row 0, column 1 of the
        // assignments table.
        Assert.assertEquals(title, onEdt(() -> Ui.<JTable>field(om.jPanelPatternAssignments, "jTableAssignments").getValueAt(0, 1)));

        // as read at the next start (PatternManager.readPatterns)
        PatternFlexible read = new PatternFlexible(saved);
        // A child is selected first so that the table's content can only come from the root passed
        // to setPattern, not from the tree selection.
        select(om, (FileTreeNode) root.getChildAt(0));
        onEdt(() -> { read.readData(); table.setPattern(read, root, true); return null; });
        Assert.assertEquals("p", read.getColumnConfigurations().get(0).getTitle());
        Assert.assertEquals("p|id|n|0,1,A|1,2,B|", text(field(table, "jTableData")));
        // A definition in the plain line format with the .tabledef ending: a title line, the
        // steps, then one column per line.
        File older = new File(App.getPatternsDir(), "Old" + System.nanoTime() + ".tabledef");
        Files.write(older.toPath(), "Old\np[0]\nn\nid\n".getBytes(StandardCharsets.UTF_8));
        PatternFlexible readOlder = new PatternFlexible(older);
        onEdt(() -> { readOlder.readData(); table.setPattern(readOlder, root, true); return null; });
        // The older definition gives only the columns n and id, in the order of its lines, with no
        // row number column.
        Assert.assertEquals("n|id|A,1|B,2|", text(field(table, "jTableData")));

        // a second definition of the same title replaces the first one, in the group and on disk
        select(om, root);
        // The helper sees that the title exists and answers Yes to the overwrite question.
        createDefinition(table, title);
        // Exactly one definition with this title may remain in the root group after the overwrite.
        long sameTitle = PatternManager.getRootGroup().patterns.stream().filter(p -> p.title.equals(title)).count();
        Assert.assertEquals(1, sameTitle);
        Assert.assertTrue(saved.exists());
    }

    @Test
    public void editedColumnKeepsItsNode() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        select(om, om.getFileTreeManager().getRootTreeNode());
        JDialogTableeditConfig dialog = openCreateDefinition(table);
        // reference node p, then its column id edited while p's child n is selected in the tree
        SwingUtilities.invokeLater(() -> {
            JTree tree = field(dialog, "jTreeSubtree");
            FileTreeNode top = (FileTreeNode) tree.getModel().getRoot();
            FileTreeNode p = (FileTreeNode) top.getChildAt(0);
            tree.setSelectionPath(XmlUtils.getRootToTreeNodePath(top, p));
            Ui.<AbstractButton>field(dialog, "jButtonSetPath").doClick();
            tree.setSelectionPath(XmlUtils.getRootToTreeNodePath(top, (FileTreeNode) p.getChildAt(0)));
            // Row 1 of the column definitions is the id column of reference node p.
            Ui.<JTable>field(dialog, "jTableColumnDefinitions").setRowSelectionInterval(1, 1);
            Ui.<AbstractButton>field(dialog, "jMenuItemEdit").doClick();
        });
        JDialogTableeditConfigAttrElem edit = window(JDialogTableeditConfigAttrElem.class);
        onEdt(() -> { Ui.<AbstractButton>field(edit, "jButtonOk").doClick(); return null; });
        // Confirming the edit unchanged keeps the steps of id relative to p, "@id", rather than
        // taking them from the n now selected in the tree.
        Assert.assertEquals("@id", onEdt(() -> dialog.getCurrentPattern().getColumnConfigurations().get(1).getStepsString()));
        // Cancel, so that this definition is not saved.
        onEdt(() -> { Ui.<AbstractButton>field(dialog, "jButtonCancel").doClick(); return null; });
    }

    @Test
    public void lockedTableInItsOwnWindow() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        select(om, root);
        // The lock is switched on before the new window is opened, so the second panel starts on
        // the root's table.
        onEdt(() -> { Ui.<AbstractButton>field(table, "jCheckBoxLocked").doClick(); Ui.<AbstractButton>field(table, "jButtonNewFrame").doClick(); return null; });
        JFrameTableedit frame = window(JFrameTableedit.class);
        JTable data = field(om.jPanelsTableedit.get(1), "jTableData");
        // The table in the new window keeps the root's content although a child of the root is now
        // selected.
        select(om, (FileTreeNode) root.getChildAt(0));
        Assert.assertEquals("p|id|n|0,1,A|1,2,B|", text(data));
        // An edit in the new window also shows in the first panel's table.
        onEdt(() -> { data.setValueAt("W", 0, 2); return null; });
        Assert.assertEquals("p|id|n|0,1,W|1,2,B|", text(field(table, "jTableData")));
        // Closing the window has to remove its panel from om.jPanelsTableedit, leaving only the
        // first one.
        onEdt(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
        Assert.assertFalse(frame.isShowing());
        Assert.assertEquals(1, om.jPanelsTableedit.size());
    }

    /** Table menu > Create Table Definition: the dialog it opens. */
    private JDialogTableeditConfig openCreateDefinition(JPanelTableedit table) throws Exception {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem create = onEdt(() -> {
            table.addPatternMenuItems(menu, null, true);
            // The menu also holds submenus; only the New item placed directly in this menu is
            // wanted.
            return find(menu, JPanelTableedit.JMenuItemNew.class, item -> item.getParent() == menu); // of the top group
        });
        // Clicked later so that this thread can wait for the dialog window.
        clickLater(create);
        return window(JDialogTableeditConfig.class);
    }

    /** Create Table Definition: reference node p, the title, Save (and Yes if it exists). */
    private void createDefinition(JPanelTableedit table, String title) throws Exception {
        JDialogTableeditConfig dialog = openCreateDefinition(table);
        // Checked before saving, because after Save the title always exists and the overwrite
        // question would then be expected wrongly.
        boolean exists = PatternManager.patternExists(PatternManager.getRootGroup(), title);
        SwingUtilities.invokeLater(() -> {
            JTree tree = field(dialog, "jTreeSubtree");
            FileTreeNode top = (FileTreeNode) tree.getModel().getRoot();
            // The first child of the subtree's top node is the first p, which becomes the
            // reference node.
            tree.setSelectionPath(XmlUtils.getRootToTreeNodePath(top, (FileTreeNode) top.getChildAt(0)));
            Ui.<AbstractButton>field(dialog, "jButtonSetPath").doClick();
            Ui.<JTextField>field(dialog, "jTextFieldTitle").setText(title);
            Ui.<AbstractButton>field(dialog, "jButtonSave").doClick();
        });
        if (exists) {
            answer(JOptionPane.YES_OPTION, null);
        }
        // The test goes on only once Save has closed the dialog.
        waitFor(() -> !dialog.isShowing());
    }
}
