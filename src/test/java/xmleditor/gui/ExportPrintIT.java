/*
 * Drives the running editor through HTML export and print preview from the menus. htmlExport opens
 * a small document, exports it and checks that the written HTML holds the attribute value and the
 * element text. The helper pages counts the page panels inside a preview dialog, reading them on
 * the event thread. The print test compares that count before and after raising the scale. It then
 * switches the tab to split view, where printing first asks whether the tree or the XML text is
 * printed.
 */
package xmleditor.gui;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JComboBox;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.lang.L;
import xmleditor.print.JDialogPrintPreview;
import xmleditor.print.JPanelPreviewContainer;

public class ExportPrintIT {

    @Test
    public void htmlExport() throws Exception {
        ProgramFixture.open("<root><item name=\"n1\">some text</item></root>");
        // The target path is the path from Ui.file(null) with ".xml" replaced by ".html", so
        // "a.xml" becomes "a.html".
        File html = new File(Ui.file(null).getPath().replace(".xml", ".html"));
        Ui.clickMenuLater(L.get("MENU_HTML_EXPORT"));
        Ui.choose(html);
        // The menu click is queued, so the test polls until the file has content before reading
        // it.
        Ui.waitFor(() -> html.length() > 0);
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        Assert.assertTrue(text, text.contains("<html") && text.contains("n1") && text.contains("some text"));
    }

    static int pages(JDialogPrintPreview preview) throws Exception {
        // Each child of the preview container is one page, so the page count is its component
        // count, read on the event thread.
        return ProgramFixture.onEdt(() -> Ui.find(preview, JPanelPreviewContainer.class).getComponentCount());
    }

    @Test
    public void printPreviewOfTreeAndOfText() throws Exception {
        // Thirty item elements make the tree long enough to need more pages once it is scaled up.
        JPanelFile file = ProgramFixture.open("<root>" + String.join("", Collections.nCopies(30, "<item>text</item>")) + "</root>");
        Ui.clickMenuLater(L.get("MENU_PRINT"));
        JDialogPrintPreview preview = Ui.window(JDialogPrintPreview.class);
        int pages = pages(preview);
        Assert.assertTrue(pages >= 1);
        ProgramFixture.onEdt(() -> { // scale 300 %: the tree takes more pages
            // The scale box is the combo box whose first item is "300%"; selecting that item
            // enlarges the printed tree.
            Ui.find(preview, JComboBox.class, box -> "300%".equals(box.getItemAt(0))).setSelectedItem("300%");
            return null;
        });
        // At 300 % the same tree must need strictly more pages than the count taken at the default
        // scale.
        Assert.assertTrue(pages(preview) > pages);
        Ui.clickText(preview, L.get("CLOSE"));

        // split view: the print settings ask for tree or text
        ProgramFixture.onEdt(() -> {
            file.om.jPanelContentContainer.initMode(JPanelContentContainer.MODE_SPLIT, JPanelContentContainer.MODE_SPLIT_HORZ);
            return null;
        });
        Ui.clickMenuLater(L.get("MENU_PRINT"));
        // In split view a print settings dialog opens first, and choosing the XML text prints the
        // text part instead of the tree.
        Ui.clickText(Ui.window(JDialogPrintConfig.class), L.get("XML_TEXT"));
        JDialogPrintPreview textPreview = Ui.window(JDialogPrintPreview.class);
        Assert.assertTrue(pages(textPreview) >= 1);
        Ui.clickText(textPreview, L.get("CLOSE"));
    }
}
