/*
 * Integration tests of the interactive mode, opened by the file tab's toolbar button, whose view
 * is a list of parts that each hold a table edit panel. The tests set which part is right clicked
 * or left clicked, act on the panel's controls on the event thread, then compare each part's table
 * text after tree selections. Views are saved with the Save button and a name prompt answered by
 * the test, then read back by choosing that name in the view combo box. Definition and view files
 * get nanoTime names, since they go into directories shared between runs.
 */
package xmleditor.gui.interactive;

import static xmleditor.ProgramFixture.onEdt;
import static xmleditor.Ui.answer;
import static xmleditor.Ui.clickLater;
import static xmleditor.Ui.field;
import static xmleditor.Ui.find;
import static xmleditor.Ui.select;
import static xmleditor.Ui.text;
import static xmleditor.Ui.waitFor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMaster;
import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.gui.JPanelTableedit;
import xmleditor.misc.App;
import xmleditor.tableedit.PatternFlexible;
import xmleditor.tableedit.PatternManager;
import xmleditor.tree.FileTreeNode;

public class InteractiveIT {

    @Test
    public void selectionPartsFollowTheTreeAndViewsAreSavedAndLoaded() throws Exception {
        // Two g elements with two p children each, so the two selections below give different ids.
        ObjectMaster om = ProgramFixture.open("<root><g><p id=\"1\"/><p id=\"2\"/></g><g><p id=\"3\"/><p id=\"4\"/></g></root>").om;
        FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
        // the file tab's toolbar button opens the interactive view of the file
        JPanelInteractive panel = onEdt(() -> {
            Ui.<AbstractButton>field(om.jFrameStart.getJPanelFiletabs(), "jButtonInteractive").doClick();
            return om.jPanelInteractive;
        });
        select(om, (FileTreeNode) root.getChildAt(0));
        // Part 2 follows the tree selection and shows the p rows of the first g.
        Assert.assertEquals("p|id|0,1|1,2|", text(table(panel.view.parts.get(2))));

        // a table definition chosen in the part's popup menu (Table Definitions > the definition) stays on selection
        File file = new File(App.getPatternsDir(), "Ids" + System.nanoTime() + ".xml");
        // A definition with reference steps p[1] and a single attribute column id.
        Files.write(file.toPath(), ("<TablePattern><Steps>p[1]</Steps><Columns><Column type=\"Attribute\"><Title>id</Title>"
                + "<Steps/><Attribute>id</Attribute></Column></Columns></TablePattern>").getBytes(StandardCharsets.UTF_8));
        PatternFlexible definition = new PatternFlexible(file);
        // Adding it to the root group is what lets the popup menu list it.
        PatternManager.getRootGroup().patterns.add(definition);
        onEdt(() -> {
            // The popup menu acts on the part set as right clicked, here part 0.
            panel.setPanelRightClicked(panel.view.parts.get(0).getJPanelTableedit());
            JMenu menu = field(panel, "jMenuTabledef");
            menu.setSelected(true);
            // The item is found by identity with the definition added above.
            find(menu, JPanelTableedit.JMenuItemPattern.class, item -> item.getPattern() == definition).doClick();
            return null;
        });
        Assert.assertEquals("id|1|2|", text(table(panel.view.parts.get(0))));
        select(om, (FileTreeNode) root.getChildAt(1));
        // After selecting the second g, part 2 shows ids 3 and 4, and part 0 keeps the chosen
        // definition for them.
        Assert.assertEquals("p|id|0,3|1,4|", text(table(panel.view.parts.get(2))));
        Assert.assertEquals("id|3|4|", text(table(panel.view.parts.get(0))));

        // Save: the view under a name; choosing the name in the list reads it back
        String name = "view" + System.nanoTime();
        InteractivePart saved = panel.view.parts.get(1);
        // A width and mode other than the defaults, so the comparison of toString after reading
        // back covers them.
        onEdt(() -> { saved.setWidth(40); saved.setModeFixedPath(); return null; });
        clickLater(Ui.<AbstractButton>field(panel, "jButtonSave"));
        answer(name, null);
        // The view's file appears in the directory only after the prompt is answered.
        waitFor(() -> ViewManager.readViewNames().contains(name));
        onEdt(() -> { Ui.<JComboBox<String>>field(panel, "jComboBoxView").setSelectedItem(name); return null; });
        InteractivePart read = onEdt(() -> panel.view.parts.get(1));
        // Reading the view builds new parts equal in text to the saved ones.
        Assert.assertNotSame(saved, read);
        Assert.assertEquals(saved.toString(), read.toString());
        Assert.assertEquals("p|id|0,3|1,4|", text(table(panel.view.parts.get(2))));
    }

    @Test
    public void otherTablePartShowsTheChildrenOfTheRowClickedInItsPart() throws Exception {
        ObjectMaster om = ProgramFixture.open("<people><person name=\"Ann\"><city>Oslo</city></person>"
                + "<person name=\"Bob\"><city>Rome</city><city>Pisa</city></person></people>").om;
        JPanelInteractive panel = onEdt(() -> {
            Ui.<AbstractButton>field(om.jFrameStart.getJPanelFiletabs(), "jButtonInteractive").doClick();
            return om.jPanelInteractive;
        });
        InteractivePart source = panel.view.parts.get(0);
        InteractivePart part = panel.view.parts.get(2);
        // right click on the part, mode "other table", a click on the part it refers to, then a row of it
        onEdt(() -> {
            panel.setPanelRightClicked(part.getJPanelTableedit());
            Ui.<AbstractButton>field(panel, "jRadioButtonOtherTable").doClick();
            panel.setPanelLeftClicked(source.getJPanelTableedit());
            table(source).setRowSelectionInterval(1, 1);
            return null;
        });
        // Bob has two city children, so the part shows rows 0 and 1.
        Assert.assertEquals("city|0|1|", text(table(part)));

        // the reference is saved with the view and read back with it
        String name = "other" + System.nanoTime();
        clickLater(Ui.<AbstractButton>field(panel, "jButtonSave"));
        answer(name, null);
        waitFor(() -> ViewManager.readViewNames().contains(name));
        onEdt(() -> { Ui.<JComboBox<String>>field(panel, "jComboBoxView").setSelectedItem(name); return null; });
        InteractivePart read = onEdt(() -> panel.view.parts.get(2));
        new File(App.getViewsDir(), name + ".xml").delete(); // the next view opened starts with the first stored view
        // Row 0 is Ann, who has one city.
        onEdt(() -> { table(panel.view.parts.get(0)).setRowSelectionInterval(0, 0); return null; });
        // The stored reference is resolved to part 0 of the view that was read, not of the view
        // before it.
        Assert.assertSame(panel.view.parts.get(0), read.getRefPart());
        Assert.assertEquals("city|0|", text(table(read)));
    }

    /**
     * The data table of a part's table edit panel.
     */
    private static JTable table(InteractivePart part) throws Exception {
        JPanelTableedit table = part.getJPanelTableedit();
        return field(table, "jTableData");
    }
}
