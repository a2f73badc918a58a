/*
 * Checks the help hints, the system info and about dialogs, and the trial reminder. The tip test
 * shows a hint by its key, disables it with the button beside it, and confirms both the stored
 * exclusion and that the hint does not come back; it then empties the exclusion list. The reminder
 * test keeps queuing file-operation counts on the event thread until the license dialog reports
 * being shown.
 */
package xmleditor.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMasterFrame;
import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;

public class HelpIT {

    @Test
    public void tipShowsUntilDisabled() throws Exception {
        JPanelFiletabs tabs = ProgramFixture.start().getJPanelFiletabs();
        String tip = L.get("SHORT_ADD_NODE_ATTR");
        ProgramFixture.onEdt(() -> { JFrameStart.triggerHelp("short_add_node_attr"); return null; });
        // The hint is found as the label carrying its localized text inside the tab area.
        JLabel label = Ui.find(tabs, JLabel.class, tip);
        ProgramFixture.onEdt(() -> {
            // The disable button sits in the same container as the label and is found by its
            // tooltip.
            Ui.find(label.getParent(), JButton.class, button -> L.get("DISABLE_HELP_ITEM_TT").equals(button.getToolTipText())).doClick();
            // Triggering the disabled hint again must not put its text back in the label.
            JFrameStart.triggerHelp("short_add_node_attr");
            return null;
        });
        Assert.assertTrue(Config.isHelpItemExcluded("short_add_node_attr"));
        Assert.assertNotEquals(tip, label.getText());
        // An empty exclusion list makes every hint show again for later tests.
        Config.setListProperty("tipsExcluded", new ArrayList<String>());
    }

    @Test
    public void systemInfoAboutAndTrialReminder() throws Exception {
        ProgramFixture.start();
        Ui.clickMenuLater(L.get("MENU_SYSTEM_INFO"));
        JDialogSystemInfo info = Ui.window(JDialogSystemInfo.class);
        String text = Ui.find(info, JTextArea.class).getText();
        // The system info lists the Java version of the running VM and the config directory.
        Assert.assertTrue(text, text.contains("java.version: " + System.getProperty("java.version")));
        Assert.assertTrue(text, text.contains(App.getConfigDir().getAbsolutePath()));
        Ui.clickText(info, L.get("CLOSE"));

        Ui.clickMenuLater(L.get("MENU_ABOUT"));
        JDialogAbout about = Ui.window(JDialogAbout.class);
        Assert.assertNotNull(Ui.find(about, JLabel.class, L.get("NOT_LICENZED")));
        ProgramFixture.onEdt(() -> { about.setVisible(false); return null; });

        // each file operation counts 100: the trial's reminder shows (at most every 5 s); the fixture closes it
        boolean[] shown = new boolean[1];
        ObjectMasterFrame.jDialogLicense.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) { shown[0] = true; }
        });
        // Each poll queues one more increment, so the count keeps rising until the dialog appears.
        Ui.waitFor(() -> {
            SwingUtilities.invokeLater(() -> ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.FILE_OPERATION));
            return shown[0];
        });
    }
}
