/*
 * Opens documents as a graph from the toolbar button found by its tooltip and works with its
 * layouts. A layout saved under a unique name is written to the layouts directory, loaded back
 * with its box at the same x, and deleted after one confirmation. A layout loaded on a document
 * with fewer children keeps only the boxes that exist there. Duplicate from the box menu adds a
 * box after a child was deleted. Layout questions are answered with answerLater before the call
 * that asks them.
 */
package xmleditor.gui.vizEdit;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMaster;
import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.XmlUtils;
import xmleditor.gui.JPanelFile;
import xmleditor.lang.L;
import xmleditor.misc.App;

public class VizEditIT {

    /** The toolbar button opens the graph; a layout saved as a name is loaded back, with its box where it was. */
    @Test
    public void showGraphSaveAndLoadLayout() throws Exception {
        ObjectMaster om = showGraph("<root><a x=\"1\"><b/></a><c/></root>");
        JComponentVizEdit viz = om.jComponentVizEdit;
        Assert.assertTrue(om.jFrameVizEdit.isShowing());
        Box child = ProgramFixture.onEdt(() -> {
            // Expands the root's child at index 0, the a element, as a box.
            viz.expandIndex(viz.getRootBox(), 0, false);
            return viz.getRootBox().getChildrenBoxes().get(0);
        });
        String name = saveLayoutAs(om);
        Assert.assertTrue(new File(App.getLayoutsDir(), name + ".xml").isFile());
        // Index 0 of the combo holds no layout, so the root box shows no children.
        selectLayout(om, 0);
        Assert.assertTrue(viz.getRootBox().getChildrenBoxes().isEmpty());
        selectLayout(om, name);
        Box loaded = viz.getRootBox().getChildrenBoxes().get(0);
        // Loading builds a new box, at the saved x and for the same element a.
        Assert.assertNotSame(child, loaded);
        Assert.assertEquals(child.getX(), loaded.getX());
        Assert.assertEquals("a", XmlUtils.getNodeName(loaded.getTreeNode().getNode()));

        // Delete removes the layout; a second Delete, "<no layout>" shown, asks nothing
        Ui.answerLater(JOptionPane.YES_OPTION);
        Ui.click(om.jPanelVizEdit, "jButtonDeleteLayout");
        Assert.assertFalse(new File(App.getLayoutsDir(), name + ".xml").exists());
        // Posted and given half a second, after which no option pane may be showing.
        Ui.clickLater(Ui.field(om.jPanelVizEdit, "jButtonDeleteLayout"));
        Thread.sleep(500);
        Assert.assertNull(ProgramFixture.onEdt(() -> Ui.find(null, JOptionPane.class, JOptionPane::isShowing)));
    }

    /** Layouts are global: loaded on another document, boxes whose child is missing there are left out. */
    @Test
    public void layoutLoadedOnSmallerDocument() throws Exception {
        ObjectMaster big = showGraph("<r><a k=\"1\"/><b k=\"1\"/><c k=\"1\"/></r>");
        ProgramFixture.onEdt(() -> {
            // Boxes for a at index 0 and c at index 2 are saved.
            big.jComponentVizEdit.expandIndex(big.jComponentVizEdit.getRootBox(), 0, false);
            big.jComponentVizEdit.expandIndex(big.jComponentVizEdit.getRootBox(), 2, false);
            return null;
        });
        String name = saveLayoutAs(big);
        ObjectMaster small = showGraph("<r><a k=\"1\"/></r>");
        selectLayout(small, name);
        // The small document has only index 0, so the c box is left out.
        Assert.assertEquals(1, small.jComponentVizEdit.getRootBox().getChildrenBoxes().size());
        Assert.assertEquals(0, small.jComponentVizEdit.getRootBox().getChildrenBoxes().get(0).getIndexInParent());
    }

    /** Duplicate (box menu) shows the copy's box also when the parent holds a deleted node. */
    @Test
    public void duplicateAfterDelete() throws Exception {
        ObjectMaster om = showGraph("<r><a k=\"1\"/><b/></r>");
        JComponentVizEdit viz = om.jComponentVizEdit;
        ProgramFixture.onEdt(() -> {
            // Deletes b, the root's valid child at index 1, leaving only a.
            om.getFileTreeManager().deleteNode(XmlUtils.getValidChildren(viz.getRootBox().getTreeNode(), om).get(1), false, true);
            viz.expandIndex(viz.getRootBox(), 0, false);
            viz.toggleBoxSelected(viz.getRootBox().getChildrenBoxes().get(0));
            viz.jMenuItemDuplicate.doClick();
            return null;
        });
        // Two a elements after duplication: splitting on "<a k=" gives three parts.
        Assert.assertEquals(3, om.getFileTreeManager().getCurrentState().split("<a k=").length);
        Assert.assertEquals(2, viz.getRootBox().getChildrenBoxes().size());
        // The copy's box follows at index 1.
        Assert.assertEquals(1, viz.getRootBox().getChildrenBoxes().get(1).getIndexInParent());
    }

    private static ObjectMaster showGraph(String xml) throws Exception {
        JPanelFile file = ProgramFixture.open(xml);
        ProgramFixture.onEdt(() -> {
            String toolTip = L.get("EDIT_FILE_AS_GRAPH_TT");
            Ui.find(ProgramFixture.start(), AbstractButton.class, button -> toolTip.equals(button.getToolTipText())).doClick();
            return null;
        });
        return file.om;
    }

    /** Layout > Save as, the name typed into the question. */
    private static String saveLayoutAs(ObjectMaster om) throws Exception {
        // nanoTime keeps the layout name distinct across runs.
        String name = "graph" + System.nanoTime();
        Ui.answerLater(name);
        Ui.click(om.jPanelVizEdit, "jMenuItemSaveas");
        return name;
    }

    /** Chooses the layout (name or index) in the Layout combo and confirms. */
    private static void selectLayout(ObjectMaster om, Object layout) throws Exception {
        JComboBox<?> layouts = (JComboBox<?>) Ui.field(om.jPanelVizEdit, "jComboBoxLayouts");
        // Queued before the change, since choosing a layout asks for confirmation.
        Ui.answerLater(JOptionPane.YES_OPTION);
        ProgramFixture.onEdt(() -> {
            if (layout instanceof Integer) {
                layouts.setSelectedIndex((Integer) layout);
            } else {
                layouts.setSelectedItem(layout);
            }
            return null;
        });
    }
}
