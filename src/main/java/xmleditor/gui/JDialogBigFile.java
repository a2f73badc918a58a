package xmleditor.gui;

import java.awt.Dimension;
import java.awt.Frame;

import xmleditor.lang.L;

/**
 * Hint shown on opening a large file (some comfort functions are deactivated).
 * The checkbox sets BIG_FILE_SHOW_INFORMATION; the caller shows the dialog.
 */
public class JDialogBigFile extends JDialogSimpleWithCheckbox {

    /**
     * Creates the modal dialog, the caller shows it
     * @param owner Parent frame
     * @param text Message
     */
    public JDialogBigFile(Frame owner, String text) {
        super(owner, true, new Dimension(480, 300), text, L.get("BIG_FILE_INFORMATION_TITLE"),
                "WINDOW_BIG_FILE", "BIG_FILE_SHOW_INFORMATION", L.get("BIG_FILE_CHECKBOX"));
    }
}
