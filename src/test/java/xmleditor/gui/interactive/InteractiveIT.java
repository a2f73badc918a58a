package xmleditor.gui.interactive;

import static xmleditor.ProgramFixture.onEdt;
import static xmleditor.gui.TableeditIT.field;
import static xmleditor.gui.TableeditIT.select;
import static xmleditor.gui.TableeditIT.text;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMaster;
import xmleditor.ProgramFixture;
import xmleditor.gui.JPanelTableedit;
import xmleditor.gui.TableeditIT;
import xmleditor.misc.App;
import xmleditor.tableedit.PatternFlexible;
import xmleditor.tableedit.PatternManager;
import xmleditor.tree.FileTreeNode;

public class InteractiveIT {

    @Test
    public void selectionPartsFollowTheTreeAndViewsAreSavedAndLoaded() throws Exception {
        ObjectMaster om = ProgramFixture.open("<root><g><p id=\"1\"/><p id=\"2\"/></g><g><p id=\"3\"/><p id=\"4\"/></g></root>").om;
        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        // the file tab's toolbar button opens the interactive view of the file
        JPanelInteractive panel = onEdt(() -> {
            TableeditIT.<AbstractButton>field(om.jFrameStart.getJPanelFiletabs(), "jButtonInteractive").doClick();
            return om.jPanelInteractive;
        });
        select(om, (FileTreeNode) root.getChildAt(0));
        Assert.assertEquals("p|id|0,1|1,2|", text(table(panel.view.parts.get(2))));

        // a table definition chosen in the part's popup menu (Table Definitions > the definition) stays on selection
        File file = new File(App.getPatternsDir(), "Ids" + System.nanoTime() + ".xml");
        Files.write(file.toPath(), ("<TablePattern><Steps>p[1]</Steps><Columns><Column type=\"Attribute\"><Title>id</Title>"
                + "<Steps/><Attribute>id</Attribute></Column></Columns></TablePattern>").getBytes(StandardCharsets.UTF_8));
        PatternFlexible definition = new PatternFlexible(file);
        PatternManager.getRootGroup().patterns.add(definition);
        onEdt(() -> {
            panel.setPanelRightClicked(panel.view.parts.get(0).getJPanelTableedit());
            JMenu menu = field(panel, "jMenuTabledef");
            menu.setSelected(true);
            for (Component item : menu.getMenuComponents()) {
                if (item instanceof JPanelTableedit.JMenuItemPattern && ((JPanelTableedit.JMenuItemPattern) item).getPattern() == definition) {
                    ((JMenuItem) item).doClick();
                }
            }
            return null;
        });
        Assert.assertEquals("id|1|2|", text(table(panel.view.parts.get(0))));
        select(om, (FileTreeNode) root.getChildAt(1));
        Assert.assertEquals("p|id|0,3|1,4|", text(table(panel.view.parts.get(2))));
        Assert.assertEquals("id|3|4|", text(table(panel.view.parts.get(0))));

        // Save: the view under a name; choosing the name in the list reads it back
        String name = "view" + System.nanoTime();
        InteractivePart saved = panel.view.parts.get(1);
        onEdt(() -> { saved.setWidth(40); saved.setModeFixedPath(); return null; });
        SwingUtilities.invokeLater(() -> {
            try {
                TableeditIT.<AbstractButton>field(panel, "jButtonSave").doClick();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        TableeditIT.answer(JOptionPane.OK_OPTION, name);
        for (int i = 0; i < 100 && !ViewManager.readViewNames().contains(name); i++) {
            Thread.sleep(50);
        }
        onEdt(() -> { TableeditIT.<JComboBox<String>>field(panel, "jComboBoxView").setSelectedItem(name); return null; });
        InteractivePart read = onEdt(() -> panel.view.parts.get(1));
        Assert.assertNotSame(saved, read);
        Assert.assertEquals(saved.toString(), read.toString());
        Assert.assertEquals("p|id|0,3|1,4|", text(table(panel.view.parts.get(2))));
    }

    private static JTable table(InteractivePart part) throws Exception {
        JPanelTableedit table = part.getJPanelTableedit();
        return field(table, "jTableData");
    }
}
