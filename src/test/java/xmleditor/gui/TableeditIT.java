package xmleditor.gui;

import static xmleditor.ProgramFixture.onEdt;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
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
import xmleditor.XmlUtils;
import xmleditor.misc.App;
import xmleditor.tableedit.PatternFlexible;
import xmleditor.tableedit.PatternManager;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeNode;

public class TableeditIT {

    private static final String XML = "<root><p id=\"1\"><n>A</n></p><p id=\"2\"><n>B</n></p><q/></root>";

    @Test
    public void tableFollowsTheTreeAndEditsIt() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        FileTreeManager manager = om.getFileTreeManager();
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        JTable data = field(table, "jTableData");
        select(om, manager.getRootTreeNode());
        Assert.assertEquals("p|id|n|0,1,A|1,2,B|", text(data));
        onEdt(() -> { data.setValueAt("C", 1, 2); return null; });
        Assert.assertTrue(onEdt(manager::getCurrentState).contains("<n>C</n>"));
        onEdt(() -> { data.setRowSelectionInterval(1, 1); TableeditIT.<AbstractButton>field(table, "jButtonAddRow").doClick(); return null; });
        Assert.assertEquals("p|id|n|0,1,A|1,2,C|2,,|", text(data));
        onEdt(() -> { data.setRowSelectionInterval(0, 0); TableeditIT.<AbstractButton>field(table, "jButtonRemoveRow").doClick(); return null; });
        Assert.assertFalse(manager.getCurrentState().contains("<n>A</n>"));
        select(om, (FileTreeNode) manager.getRootTreeNode().getChildAt(0));
        Assert.assertEquals("n|0|", text(data));
    }

    @Test
    public void tableDefinitionIsSavedAssignedReadBackAndOverwritten() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        select(om, root);
        String title = "Def" + System.nanoTime();
        createDefinition(table, title);
        File saved = new File(App.getPatternsDir(), title + ".xml");
        String content = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        Assert.assertTrue(content, content.contains("<Steps>p[1]</Steps>") && content.contains("<Pattern>$i</Pattern>"));
        Assert.assertTrue(TableeditIT.<JLabel>field(table, "jLabelPattern").getText().endsWith(title));
        Assert.assertEquals(title, onEdt(() -> TableeditIT.<JTable>field(om.jPanelPatternAssignments, "jTableAssignments").getValueAt(0, 1)));

        // as read at the next start (PatternManager.readPatterns)
        PatternFlexible read = new PatternFlexible(saved);
        select(om, (FileTreeNode) root.getChildAt(0));
        onEdt(() -> { read.readData(); table.setPattern(read, root, true); return null; });
        Assert.assertEquals("p|id|n|0,1,A|1,2,B|", text(field(table, "jTableData")));
        File older = new File(App.getPatternsDir(), "Old" + System.nanoTime() + ".tabledef");
        Files.write(older.toPath(), "Old\np[0]\nn\nid\n".getBytes(StandardCharsets.UTF_8));
        PatternFlexible readOlder = new PatternFlexible(older);
        onEdt(() -> { readOlder.readData(); table.setPattern(readOlder, root, true); return null; });
        Assert.assertEquals("n|id|A,1|B,2|", text(field(table, "jTableData")));

        // a second definition of the same title replaces the first one, in the group and on disk
        select(om, root);
        createDefinition(table, title);
        long sameTitle = PatternManager.getRootGroup().patterns.stream().filter(p -> p.title.equals(title)).count();
        Assert.assertEquals(1, sameTitle);
        Assert.assertTrue(saved.exists());
    }

    @Test
    public void lockedTableInItsOwnWindow() throws Exception {
        ObjectMaster om = ProgramFixture.open(XML).om;
        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        JPanelTableedit table = om.jPanelsTableedit.get(0);
        select(om, root);
        onEdt(() -> { TableeditIT.<AbstractButton>field(table, "jCheckBoxLocked").doClick(); TableeditIT.<AbstractButton>field(table, "jButtonNewFrame").doClick(); return null; });
        JFrameTableedit frame = waitFor(JFrameTableedit.class);
        JTable data = field(om.jPanelsTableedit.get(1), "jTableData");
        select(om, (FileTreeNode) root.getChildAt(0));
        Assert.assertEquals("p|id|n|0,1,A|1,2,B|", text(data));
        onEdt(() -> { data.setValueAt("W", 0, 2); return null; });
        Assert.assertEquals("p|id|n|0,1,W|1,2,B|", text(field(table, "jTableData")));
        onEdt(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
        Assert.assertFalse(frame.isShowing());
        Assert.assertEquals(1, om.jPanelsTableedit.size());
    }

    /** Table menu > Create Table Definition: reference node p, the title, Save (and Yes if it exists). */
    private void createDefinition(JPanelTableedit table, String title) throws Exception {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem create = onEdt(() -> {
            table.addPatternMenuItems(menu, null, true);
            for (java.awt.Component item : menu.getComponents()) {
                if (item instanceof JPanelTableedit.JMenuItemNew) {
                    return (JMenuItem) item;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(create::doClick);
        JDialogTableeditConfig dialog = waitFor(JDialogTableeditConfig.class);
        boolean exists = PatternManager.patternExists(PatternManager.getRootGroup(), title);
        SwingUtilities.invokeLater(() -> {
            try {
                JTree tree = field(dialog, "jTreeSubtree");
                FileTreeNode top = (FileTreeNode) tree.getModel().getRoot();
                tree.setSelectionPath(XmlUtils.getRootToTreeNodePath(top, (FileTreeNode) top.getChildAt(0)));
                TableeditIT.<AbstractButton>field(dialog, "jButtonSetPath").doClick();
                TableeditIT.<JTextField>field(dialog, "jTextFieldTitle").setText(title);
                TableeditIT.<AbstractButton>field(dialog, "jButtonSave").doClick();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        if (exists) {
            answer(JOptionPane.YES_OPTION, null);
        }
        while (onEdt(dialog::isShowing)) {
            Thread.sleep(50);
        }
    }

    public static void select(ObjectMaster om, FileTreeNode node) throws Exception {
        onEdt(() -> { om.getJPanelTree().selectTreeNode(node); return null; });
    }

    /** Column names, then each row, as "a|b|c,d|" (null cells empty). */
    public static String text(JTable table) throws Exception {
        return onEdt(() -> {
            StringBuilder text = new StringBuilder();
            for (int col = 0; col < table.getColumnCount(); col++) {
                text.append(table.getColumnName(col)).append('|');
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    Object value = table.getValueAt(row, col);
                    text.append(col == 0 ? "" : ",").append(value == null ? "" : value);
                }
                text.append('|');
            }
            return text.toString();
        });
    }

    /** Answers the question (or input, if not null) of the JOptionPane that opens, as a user does. */
    public static void answer(Object value, Object input) throws Exception {
        for (int i = 0; i < 200; i++) {
            JOptionPane pane = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof javax.swing.JDialog) {
                        for (java.awt.Component c : ((javax.swing.JDialog) window).getContentPane().getComponents()) {
                            if (c instanceof JOptionPane) {
                                return (JOptionPane) c;
                            }
                        }
                    }
                }
                return null;
            });
            if (pane != null) {
                onEdt(() -> { pane.setInputValue(input); pane.setValue(value); return null; });
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no question");
    }

    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
