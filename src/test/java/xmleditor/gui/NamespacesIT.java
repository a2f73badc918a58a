/*
 * Drives the namespace dialog on the root element. The test adds a prefixed namespace and a
 * default one, tries a prefix that already exists, renames p to pp and deletes q, then checks the
 * serialized root and a full undo. Each add or edit opens an option pane, which answer closes
 * after a callback fills the dialog's prefix and URI fields. selectRow picks table rows by the
 * prefix in column 1.
 */
package xmleditor.gui;

import static xmleditor.Ui.answer;
import static xmleditor.Ui.clickLater;
import static xmleditor.Ui.field;
import static xmleditor.Ui.window;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.lang.L;

/** Edit > Manage Namespaces on the selected element. */
public class NamespacesIT {

    @Test
    public void addEditAndDeleteNamespacesAndTheDefaultOne() throws Exception {
        String original = "<root xmlns:p=\"urn:p\"><p:x /></root>";
        JPanelFile file = ProgramFixture.open(original);
        clickLater(field(ProgramFixture.start(), "jMenuItemEditNamespaces"));
        JDialogEditNamespaces dialog = window(JDialogEditNamespaces.class);
        JTable table = field(dialog, "jTableNamespaces");
        JTextField prefix = field(dialog, "jTextFieldPrefix");
        JTextField uri = field(dialog, "jTextFieldUri");
        AbstractButton add = field(dialog, "jButtonAdd");
        clickLater(add);
        // The callback runs while the option pane is open and fills the prefix and URI fields held
        // by the dialog.
        answer(JOptionPane.OK_OPTION, pane -> { prefix.setText("q"); uri.setText("urn:q"); });
        clickLater(add);
        // The default choice needs no prefix and gives the namespace declaration xmlns="urn:d".
        answer(JOptionPane.OK_OPTION, pane -> { Ui.<AbstractButton>field(dialog, "jRadioButtonDefault").doClick(); uri.setText("urn:d"); });
        // a prefix declared already is refused, the user may enter another one or cancel
        clickLater(add);
        answer(JOptionPane.OK_OPTION, pane -> { prefix.setText("p"); uri.setText("urn:z"); });
        // answer returns the text of the pane it closed, here the refusal that names prefix p; the
        // input then opens again and is cancelled.
        Assert.assertEquals(L.get("NS_EXISTS", "p"), answer(JOptionPane.OK_OPTION, null));
        answer(JOptionPane.CANCEL_OPTION, null);
        // the element in namespace p follows its new prefix
        selectRow(table, "p");
        clickLater(field(dialog, "jButtonEdit"));
        answer(JOptionPane.OK_OPTION, pane -> { prefix.setText("pp"); uri.setText("urn:pp"); });
        selectRow(table, "q");
        clickLater(field(dialog, "jButtonDelete"));
        // Deleting asks for confirmation, which is answered with yes.
        answer(JOptionPane.YES_OPTION, null);
        clickLater(field(dialog, "jButtonClose"));
        String xml = ProgramFixture.onEdt(() -> file.om.getFileTreeManager().getCurrentState());
        Assert.assertTrue(xml, xml.contains("<root xmlns=\"urn:d\" xmlns:pp=\"urn:pp\">") && xml.contains("<pp:x />"));
        // Two rows remain: the default namespace and pp.
        Assert.assertEquals(2, table.getRowCount());
        String undone = ProgramFixture.onEdt(() -> {
            file.om.getFileTreeManager().getUndoManager().undoAll();
            return file.om.getFileTreeManager().getCurrentState();
        });
        // undoAll restores the original root; whitespace before each tag is removed and only the
        // end is compared, so a leading declaration does not matter.
        Assert.assertTrue(undone, undone.replaceAll("\\s+<", "<").trim().endsWith(original));
    }

    private static void selectRow(JTable table, String prefix) throws Exception {
        ProgramFixture.onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 1 holds the prefix; each matching row is selected in turn, so the last
                // match stays selected.
                if (prefix.equals(table.getValueAt(row, 1))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            return null;
        });
    }
}
