/*
 * Opens a small document, opens the options dialog through its menu item, changes the indent
 * character, the closing and quote options, the first syntax colour and every visible bold box,
 * and presses Ok. The asserts then read the document text and Config's derived colour styles. The
 * finally block puts back the earlier properties and recomputes the values derived from them, so
 * the options changed here do not carry over.
 */
package xmleditor.gui;

import static xmleditor.ProgramFixture.onEdt;
import static xmleditor.Ui.find;
import static xmleditor.Ui.waitFor;
import static xmleditor.Ui.window;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.tree.FileTreeNode;

/** The options dialog: what Ok stores is what the program reads. */
public class OptionsIT {

    @Test
    public void okStoresTheSettingsWhereTheProgramReadsThem() throws Exception {
        // The quote inside a and the empty b make both options visible in the output: the expected
        // text holds &quot; and <b></b>.
        JPanelFile file = ProgramFixture.open("<root><a>\"</a><b/></root>");
        Properties saved = (Properties) Config.properties.clone();
        Color elementColour = Config.colorsSyntax[0];
        // A one-element array, since the lambda below may only capture effectively final locals;
        // it keeps a throwable from the click, checked once the dialog is gone.
        Throwable[] error = new Throwable[1];
        try {
            AbstractButton menuItem = onEdt(() -> find(null, AbstractButton.class, L.get("MENU_OPTIONS")));
            // The click is posted and not waited for; window(...) then looks for the dialog it
            // opens.
            SwingUtilities.invokeLater(() -> {
                try {
                    menuItem.doClick();
                } catch (Throwable t) {
                    error[0] = t;
                }
            });
            JDialogOptions dialog = window(JDialogOptions.class);
            ArrayList<JCheckBox> boldOffered = new ArrayList<JCheckBox>();
            onEdt(() -> {
                dialog.jComboBoxIndentCharacter.setSelectedIndex(1);
                dialog.jCheckBoxCloseAnyElement.setSelected(true);
                dialog.jCheckBoxElementsReplaceQuot.setSelected(true);
                dialog.getColorPreviewsSyntax().get(0).setForeground(new Color(0x123456));
                JCheckBox bold;
                // Each box found is selected, so it no longer matches and the next find moves on;
                // the loop ends when find returns null.
                while ((bold = find(dialog, JCheckBox.class, b -> L.get("BOLD").equals(b.getText()) && b.isVisible()
                        && !b.isSelected())) != null) {
                    bold.setSelected(true);
                    boldOffered.add(bold);
                }
                find(dialog, JButton.class, L.get("OK")).doClick();
                return null;
            });
            waitFor(() -> !dialog.isShowing());
            Thread.sleep(500);
            Assert.assertNull(error[0]);

            String text = file.om.getFileTreeManager().getCurrentState();
            // Index 1 of the indent combo gives a tab before the nested a, as the expected text
            // shows.
            Assert.assertTrue(text, text.contains("\t<a>&quot;</a>") && text.contains("<b></b>"));
            Assert.assertEquals(new Color(0x123456), Config.colorsSyntaxPStyle[0].getColor());
            // every font style the dialog offers is the one of its colour
            for (int i = 0; i < boldOffered.size(); i++) {
                // Only the bold bit is compared, so other style bits of a colour do not matter.
                Assert.assertEquals("colour " + i, Font.BOLD, Config.colorsSyntaxPStyle[i].getFontStyle() & Font.BOLD);
            }
        } finally {
            // Clearing before putAll also drops keys that Ok added.
            Config.properties.clear();
            Config.properties.putAll(saved);
            Config.properties.setProperty(Config.getKeyForColorIndexSyntax(0), Config.toHex(elementColour));
            Config.updateColorAndBoldVars();
            Config.updateNewline();
            FileTreeNode.updatePairComparator();
        }
    }
}
