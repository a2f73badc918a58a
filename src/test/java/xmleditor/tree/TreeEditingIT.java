package xmleditor.tree;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.gui.JPanelFile;

public class TreeEditingIT {

    @Test
    public void addElementThenUndoAndRedo() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><a/></root>");
        FileTreeManager manager = file.om.getFileTreeManager();
        String text = ProgramFixture.onEdt(() -> {
            manager.addNode(manager.getRootTreeNode(), "b", "text", NODE_TYPE.ELEMENT, true);
            return manager.getCurrentState();
        });
        Assert.assertTrue(text, text.contains("<b>text</b>"));
        ProgramFixture.onEdt(() -> { manager.undo(); return null; });
        Assert.assertFalse(manager.getCurrentState().contains("<b>"));
        ProgramFixture.onEdt(() -> { manager.redo(); return null; });
        Assert.assertTrue(manager.getCurrentState().contains("<b>text</b>"));
    }
}
