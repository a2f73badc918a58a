/*
 * Starts the program and checks the first menu, that no valid license is set, and that the license
 * dialog carries the trial title. It also checks that the default file lies in the config
 * directory and that the first tab shows default.xml's root as a new, unsaved file named by the
 * FILE_NEW message.
 */
package xmleditor.gui;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMasterFrame;
import xmleditor.ProgramFixture;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;

public class StartIT {

    @Test
    public void startShowsTrialAndOpensDefaultFile() throws Exception {
        JFrameStart frame = ProgramFixture.start();
        Assert.assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        Assert.assertFalse(App.validLicense);
        String title = ObjectMasterFrame.jDialogLicense.getTitle();
        Assert.assertTrue(title, title.startsWith("Easy XML Editor: Test Version ("));
        Assert.assertEquals(new File(App.getConfigDir(), "default.xml"), Config.FILE_DEFAULT_XML);
        // the first tab shows default.xml as a new file (tests close no tab but their own)
        JPanelFile first = frame.getJPanelFiletabs().getFilePanes().get(0);
        Assert.assertNull(first.om.getFileTreeManager().getFileOpened());
        Assert.assertEquals("root", first.om.getFileTreeManager().getDocument().getRootElement().getName());
        Assert.assertEquals(L.get("FILE_NEW"), first.getLimitedFilename());
    }
}
