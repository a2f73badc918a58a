/*
 * Covers how the editor handles files: open, save, encoding choice, save as, recent files, new
 * file, drag and drop, reload after a change on disk, the big-file warning, open errors and
 * writing the config. read decodes bytes as ISO-8859-1, and selectedFile returns the file behind
 * the selected tab; several tests wait on it after a queued open. The save tests poll
 * manager.saveThread and the dirty flag, because saving finishes off the test thread. Config
 * properties that a test changes are put back or removed within that test.
 */
package xmleditor.gui;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;

import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.tree.FileTreeManager;

public class FilesIT {

    static String read(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so files saved in any encoding decode without
        // errors and their ASCII markup can be searched.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    static File selectedFile() {
        // Goes from the main frame through the tab area and the selected tab to the file that its
        // tree manager opened.
        return JFrameStart.inst.getJPanelFiletabs().getFileSelected().om.getFileTreeManager().getFileOpened();
    }

    @Test
    public void openSaveEncodingSaveAsAndRecent() throws Exception {
        JPanelFiletabs tabs = ProgramFixture.start().getJPanelFiletabs();
        File opened = Ui.file("<root><a/></root>");
        Ui.clickMenuLater(L.get("MENU_OPEN"));
        Ui.choose(opened);
        Ui.waitFor(() -> opened.equals(selectedFile()));
        FileTreeManager manager = tabs.getFileSelected().om.getFileTreeManager();
        // Adding element b with text x under root marks the document dirty, so the tab title gains
        // a trailing "*".
        ProgramFixture.onEdt(() -> manager.addNode(manager.getRootTreeNode(), "b", "x", NODE_TYPE.ELEMENT, true));
        Assert.assertTrue(tabs.getFileSelected().getTitleStrings().getFirst().endsWith("*"));
        Ui.menu(L.get("SAVE")).doClick();
        // Saving is done only once no save thread is left and the dirty flag has been cleared.
        Ui.waitFor(() -> manager.saveThread == null && !manager.getDirty());
        Assert.assertTrue(read(opened), read(opened).contains("<b>x</b>"));

        // encoding menu, with an encoding before the one chosen left out of the list
        String excluded = Config.properties.getProperty("encodingsExcluded");
        Config.properties.setProperty("encodingsExcluded", "UTF-16");
        JMenu encodings = (JMenu) Ui.menu(L.get("MENU_ENCODING"));
        // Selecting the menu fills it; each item's text is the encoding name followed by its
        // localized description in parentheses.
        ProgramFixture.onEdt(() -> { encodings.setSelected(true); return null; });
        Ui.find(encodings, JMenuItem.class, "ISO-8859-1 (" + L.get("ENC_WEST_EU") + ")").doClick();
        Assert.assertEquals("ISO-8859-1", manager.getEncoding());
        String marked = ProgramFixture.onEdt(() -> {
            // Deselecting and reselecting rebuilds the items, so the mark shows the manager's
            // current encoding rather than the item last clicked.
            encodings.setSelected(false);
            encodings.setSelected(true);
            return Ui.find(encodings, JMenuItem.class, JMenuItem::isSelected).getText();
        });
        // The exclusion is put back before the assertion, so a failure does not leave it in place
        // for later tests.
        Config.properties.setProperty("encodingsExcluded", excluded);
        Assert.assertTrue(marked, marked.startsWith("ISO-8859-1 "));

        File savedAs = Ui.file(null);
        Ui.clickMenuLater(L.get("MENU_SAVE_AS"));
        Ui.choose(savedAs);
        Ui.waitFor(() -> savedAs.equals(manager.getFileOpened()) && manager.saveThread == null);
        // Save As writes in the encoding chosen above, so the declaration names ISO-8859-1.
        Assert.assertTrue(read(savedAs).startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));

        JMenu recent = (JMenu) Ui.menu(L.get("MENU_RECENT"));
        // The first item of the recent menu is the file saved last, and its tooltip is the full
        // path.
        JMenuItem last = ProgramFixture.onEdt(() -> { recent.setSelected(true); return (JMenuItem) recent.getMenuComponent(0); });
        Assert.assertEquals(savedAs.getPath(), last.getToolTipText());
        // The tab count is taken before the recent item is clicked; after the tab it selects is
        // closed, the count must be back to this value.
        int count = tabs.getFilePanes().size();
        ProgramFixture.onEdt(() -> { last.doClick(); return null; });
        Assert.assertEquals(savedAs, selectedFile());
        Assert.assertTrue(ProgramFixture.onEdt(tabs::closeFileSelected));
        Assert.assertEquals(count, tabs.getFilePanes().size());
    }

    /** Closing a tab that another follows: the program turns to that file, the modificator with it, not to the closed one. */
    @Test
    public void closingATabTurnsToTheNextFile() throws Exception {
        JPanelFile closed = ProgramFixture.open("<closed/>");
        JPanelFile next = ProgramFixture.open("<next/>");
        JPanelFiletabs tabs = JFrameStart.inst.getJPanelFiletabs();
        ProgramFixture.onEdt(() -> { tabs.selectFile(closed); return null; });
        // The modificator frame is shown so that it has a current file that must move to the next
        // one when the tab closes.
        Ui.click(JFrameStart.inst, "jMenuItemShowModificator");
        Assert.assertTrue(ProgramFixture.onEdt(tabs::closeFileSelected));
        Assert.assertSame(next.om, JFrameStart.inst.jFrameModificator.getCurrentObjectMaster());
    }

    @Test
    public void newFileFromTheDialog() throws Exception {
        JPanelFiletabs tabs = ProgramFixture.start().getJPanelFiletabs();
        int count = tabs.getFilePanes().size();
        Ui.clickMenuLater(L.get("MENU_NEW"));
        Ui.clickText(Ui.window(JDialogNewFile.class), L.get("NEW_XML2"));
        Ui.waitFor(() -> tabs.getFilePanes().size() == count + 1);
        FileTreeManager created = tabs.getFileSelected().om.getFileTreeManager();
        // The template gives an unsaved tab with no file, a clean state and the root element
        // schema.
        Assert.assertEquals(2, tabs.getFileSelected().om.completionListMode);
        Assert.assertNull(created.getFileOpened());
        Assert.assertFalse(created.getDirty());
        Assert.assertEquals("schema", created.getDocument().getRootElement().getName());
    }

    @Test
    public void fileDroppedOnTheWindowOpens() throws Exception {
        DropTarget target = ProgramFixture.start().getDropTarget();
        File dropped = Ui.file("<dropped/>");
        // Offers only the Java file list flavor, holding the one dropped file.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
            public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
            public Object getTransferData(DataFlavor flavor) { return Collections.singletonList(dropped); }
        };
        // The event overrides its methods so that no real drag session is needed: a rejected drop
        // fails the test, and the drop must be completed with success.
        DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public DataFlavor[] getCurrentDataFlavors() { return files.getTransferDataFlavors(); }
            public Transferable getTransferable() { return files; }
            public void acceptDrop(int action) { }
            public void rejectDrop() { throw new AssertionError("drop rejected"); }
            public void dropComplete(boolean success) { Assert.assertTrue(success); }
        };
        ProgramFixture.onEdt(() -> { target.drop(drop); return null; });
        Ui.waitFor(() -> dropped.equals(selectedFile()));
    }

    @Test
    public void fileChangedOnDiskIsReloaded() throws Exception {
        JPanelFile file = ProgramFixture.open("<root><old/></root>");
        File onDisk = file.om.getFileTreeManager().getFileOpened();
        Files.write(onDisk.toPath(), "<root><new/></root>".getBytes(StandardCharsets.UTF_8));
        // The last-modified time is set 2 s ahead so that it differs from the time recorded when
        // the file was opened.
        onDisk.setLastModified(System.currentTimeMillis() + 2000);
        // Answering yes reloads the file; the editor serializes the empty element as "<new />".
        Ui.clickText(Ui.window(JDialogFileModified.class), L.get("YES"));
        Ui.waitFor(() -> file.om.getFileTreeManager().getCurrentState().contains("<new />"));
    }

    @Test
    public void bigFileWarning() throws Exception {
        JPanelFiletabs tabs = ProgramFixture.start().getJPanelFiletabs();
        // With the limit at 1, the 100-item file counts as big and the warning dialog opens.
        Config.properties.setProperty("BIG_FILE_LIMIT", "1");
        File big = Ui.file("<root>" + String.join("", Collections.nCopies(100, "<item>text</item>")) + "</root>");
        // The open is queued on the event thread, leaving the test thread free to handle the modal
        // dialog.
        SwingUtilities.invokeLater(() -> tabs.openFile(big.getPath()));
        JDialogBigFile dialog = Ui.window(JDialogBigFile.class);
        Ui.clickText(dialog, L.get("BIG_FILE_CHECKBOX"));
        Ui.clickText(dialog, L.get("OK"));
        Ui.waitFor(() -> big.equals(selectedFile()));
        Assert.assertFalse(tabs.getFileSelected().om.getJPanelTextedit().getAutoApplyActivated());
        // Ticking the dialog's check box stores "false" under BIG_FILE_SHOW_INFORMATION; remove
        // returns that value and clears it in the same step.
        Assert.assertEquals("false", Config.properties.remove("BIG_FILE_SHOW_INFORMATION"));
        Config.properties.remove("BIG_FILE_LIMIT");
    }

    @Test
    public void filesThatCannotBeOpenedAreReported() throws Exception {
        JPanelFiletabs tabs = ProgramFixture.start().getJPanelFiletabs();
        int count = tabs.getFilePanes().size();
        File broken = Ui.file("<root><a></root>");
        SwingUtilities.invokeLater(() -> tabs.openFile(broken.getPath()));
        // Passing "" as the argument gives only the fixed start of the message, without the
        // file-specific part.
        Assert.assertTrue(Ui.message().startsWith(L.get("CANNOT_OPEN_FILE", "")));
        File missing = Ui.file(null);
        SwingUtilities.invokeLater(() -> tabs.openFile(missing.getPath()));
        Assert.assertEquals(L.get("OPEN_FAILED_MISSING"), Ui.message());
        // Neither failure may leave a new tab behind.
        Assert.assertEquals(count, (int) ProgramFixture.onEdt(() -> tabs.getFilePanes().size()));
    }

    @Test
    public void configWrittenOnExit() throws Exception {
        JFrameStart frame = ProgramFixture.start();
        // what the exit (JFrameStart.formWindowClosing) does before System.exit
        ProgramFixture.onEdt(() -> {
            Config.storeWindowBounds(frame.getBounds(), "MAIN_WINDOW");
            Config.writeConfig();
            return null;
        });
        Properties written = new Properties();
        try (FileInputStream in = new FileInputStream(App.getConfigFile())) {
            written.load(in);
        }
        Assert.assertEquals(Config.APP_VERSION, written.getProperty("APPVERSION"));
        Assert.assertEquals(frame.getBounds(), Config.getWindowBounds("MAIN_WINDOW"));
        // The whole in-memory property set must equal what was read back from the file.
        Assert.assertEquals(Config.properties, written);
    }
}
