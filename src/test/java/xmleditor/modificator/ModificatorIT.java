/*
 * Runs the modificator window on small documents: conditions pick elements, actions change them,
 * and the info label or the shown messages report the result. Each test first resets the shared
 * window to one condition and one action joined by And. It then fills their fields and presses a
 * button through the click helper, which closes modal messages while the button runs and returns
 * their titles. The cases cover values set from a counter, And versus Or with counting in the
 * selection only, and an action the trial does not apply.
 */
package xmleditor.modificator;

import static xmleditor.Ui.field;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ObjectMaster;
import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.gui.JDialogCounter;
import xmleditor.gui.JFrameStart;
import xmleditor.lang.L;
import xmleditor.tree.FileTreeNode;

public class ModificatorIT {

    /** Tools > Modificator: the elements named item get the counter's values (configured in its dialog) as text. */
    @Test
    public void setValuesWithCounter() throws Exception {
        // Two item elements get values; other must stay untouched.
        ObjectMaster om = ProgramFixture.open("<root><item>a</item><item>b</item><other/></root>").om;
        JPanelModificator panel = showModificator();
        JPanelAction action = panel.actions.get(0);
        ProgramFixture.onEdt(() -> {
            text(panel.conditions.get(0), "text1").setText("item");
            ((JComboBox<?>) field(action, "jComboBoxMode")).setSelectedItem(ActionSetValue.desc);
            // The pattern combines the counter value ($i) and the old text ($value), as the
            // expected v05-a shows.
            text(action, "text2").setText("v$i-$value");
            return null;
        });
        // Registered before the click, so the counter dialog is filled and closed when it appears.
        Ui.whenShows(JDialogCounter.class, counter -> {
            // Starting at 5 in steps of 5 with format 00 gives 05 and 10 for the two items.
            text(counter, "jTextFieldFrom").setText("5");
            text(counter, "jTextFieldStepSize").setText("5");
            text(counter, "jTextFieldFormat").setText("00");
            ((JButton) field(counter, "jButtonOk")).doClick();
        });
        click(panel, "jButtonCounter");
        List<String> messages = click(panel, "jButtonExecute");
        Assert.assertTrue(messages.toString(), messages.contains(L.get("MATCHES_CHANGED_INFO_TITLE")));
        String text = om.getFileTreeManager().getCurrentState();
        Assert.assertTrue(text, text.contains("<item>v05-a</item>") && text.contains("<item>v10-b</item>"));
        Assert.assertTrue(text, text.contains("<other />"));
    }

    /** All conditions must match, or one of them (counted only); in the selection, a node below another selected one counts once. */
    @Test
    public void allOrOneCondition() throws Exception {
        // Elements: item with k, item without k, other with k.
        ObjectMaster om = ProgramFixture.open("<root><item k=\"1\"/><item/><other k=\"1\"/></root>").om;
        JPanelModificator panel = showModificator();
        ProgramFixture.onEdt(() -> {
            text(panel.conditions.get(0), "text1").setText("item");
            ((JMenuItem) field(panel, "jMenuItemAddCondition")).doClick();
            JPanelCondition second = panel.conditions.get(1);
            ((JComboBox<?>) field(second, "jComboBoxMode")).setSelectedItem(ConditionHasAttribute.desc);
            text(second, "text1").setText("k");
            return null;
        });
        JLabel info = (JLabel) field(panel, "jLabelInfotext");
        click(panel, "jButtonCountOnly");
        // And: only the first item has both the name and k, so the count is 1.
        Assert.assertEquals(L.get("MATCHES_FOUND") + ": 1", info.getText());
        ProgramFixture.onEdt(() -> { ((JRadioButton) field(panel, "jRadioButtonOr")).setSelected(true); return null; });
        click(panel, "jButtonCountOnly");
        // Or: both items match by name and other matches by k, so the count is 3.
        Assert.assertEquals(L.get("MATCHES_FOUND") + ": 3", info.getText());
        JCheckBox selectionOnly = (JCheckBox) field(panel, "jCheckBoxSelectionOnly");
        ProgramFixture.onEdt(() -> {
            FileTreeNode root = om.getFileTreeManager().getRootTreeNode();
            // Root and its first child are selected; the child lies below the root, so it counts
            // once and the count over the selection stays 3.
            om.getJPanelTree().selectTreeNodes(Arrays.asList(root, (FileTreeNode) root.getChildAt(0)));
            selectionOnly.setSelected(true);
            return null;
        });
        click(panel, "jButtonCountOnly");
        // Reset before the assert, so a failing assert still leaves it off.
        ProgramFixture.onEdt(() -> { selectionOnly.setSelected(false); return null; });
        Assert.assertEquals(L.get("MATCHES_FOUND") + ": 3", info.getText());
    }

    /** In the trial, actions of the full version are not applied; the user is told so. */
    @Test
    public void trialLeavesFullVersionActions() throws Exception {
        ObjectMaster om = ProgramFixture.open("<root><item/></root>").om;
        JPanelModificator panel = showModificator();
        ProgramFixture.onEdt(() -> {
            text(panel.conditions.get(0), "text1").setText("item");
            ((JComboBox<?>) field(panel.actions.get(0), "jComboBoxMode")).setSelectedItem(ActionSetAttribute.desc);
            return null;
        });
        List<String> messages = click(panel, "jButtonExecute");
        Assert.assertTrue(messages.toString(), messages.contains(L.get("NOT_LICENZED")));
        Assert.assertTrue(om.getFileTreeManager().getCurrentState().contains("<item />"));
    }

    /** Opens the modificator (one window, reused) and resets it to one condition and one action, as the user can. */
    private static JPanelModificator showModificator() throws Exception {
        JFrameStart frame = ProgramFixture.start();
        // The same frame and modificator window serve every test, so state from an earlier test is
        // cleared below.
        Ui.click(frame, "jMenuItemShowModificator");
        Assert.assertTrue(frame.jFrameModificator.isShowing());
        JPanelModificator panel = frame.jFrameModificator.modificator;
        ProgramFixture.onEdt(() -> {
            // Removing all and adding one again leaves one empty condition and one empty action.
            for (String item : new String[] {"jMenuItemRemoveAllConditions", "jMenuItemAddCondition", "jMenuItemRemoveAllActions", "jMenuItemAddAction"}) {
                ((JMenuItem) field(panel, item)).doClick();
            }
            ((JRadioButton) field(panel, "jRadioButtonAnd")).setSelected(true);
            return null;
        });
        return panel;
    }

    /** Clicks the button of the panel; the messages it shows are read and closed. Returns their titles. */
    private static List<String> click(JPanelModificator panel, String button) throws Exception {
        List<String> titles = new ArrayList<String>();
        Timer closer = ProgramFixture.onEdt(() -> {
            // Every 100 ms on the event thread, the timer hides each showing modal dialog except
            // the counter dialog and keeps its title.
            Timer timer = new Timer(100, e -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && !(window instanceof JDialogCounter) && window.isShowing()
                            && ((JDialog) window).isModal()) {
                        titles.add(((JDialog) window).getTitle());
                        window.setVisible(false);
                    }
                }
            });
            timer.start();
            return timer;
        });
        Ui.click(panel, button);
        // Stopped once the click returns; messages shown later are not collected.
        closer.stop();
        return titles;
    }

    /**
     * Typed shorthand for field(...) on text fields.
     */
    private static JTextField text(Object owner, String name) {
        return field(owner, name);
    }
}
