/*
 * Builds a plain-text report of the application version, selected Java system properties, JVM
 * memory figures and application folders, and shows it read-only in a modal dialog with buttons to
 * copy it or close. The text is built once in the constructor by getSystemInfo, so the memory
 * numbers are a snapshot from when the dialog was created and do not change while it is open.
 * Window bounds are saved under WINDOW_KEY both by the Close button and by the window frame close,
 * and restored on the next creation.
 */
package xmleditor.gui;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;

import xmleditor.interfaces.ICloseableDialog;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Shows information about the system (Java, operating system, memory, folders),
 * e.g. to be copied into an error report
 */
public class JDialogSystemInfo extends JDialog implements ICloseableDialog {

    /**
     * Config key for this dialog's saved bounds.
     */
    private static String WINDOW_KEY = "DIALOG_SYSTEM_INFO";

    /**
     * Properties listed in this order in the report; adding a key here adds one line to it.
     */
    private static final String[] SYSTEM_PROPERTIES = { "java.version", "java.vendor", "java.vm.name", "java.home",
            "os.name", "os.version", "os.arch", "file.encoding" };

    /**
     * Creates the modal dialog, the caller shows it
     * @param owner Parent frame
     */
    public JDialogSystemInfo(Frame owner) {
        super(owner, true);
        initComponents();
        // The report is computed here only once; reopening means creating a new dialog.
        jTextAreaInfo.setText(getSystemInfo());
        // Caret at 0 scrolls the view to the top line, the application name and version.
        jTextAreaInfo.setCaretPosition(0);
        // Default size used until bounds have been stored, which then replace it below.
        setSize(520, 400);
        Utils.centerWindowScreen(this);
        Utils.enableEscForDialogs(this, this);
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) {
            setBounds(bounds); // activate old window position
        }
        setTitle(L.get("MENU_SYSTEM_INFO"));
        initLang();
    }

    private void initLang() {
        jButtonCopy.setText(L.get("COPY_TO_CLIPBOARD"));
        jButtonClose.setText(L.get("CLOSE"));
    }

    /**
     * @return the information shown, one "name: value" per line
     */
    private String getSystemInfo() {
        // Bytes per megabyte; the long divisions below truncate, e.g. 536870912 bytes gives 512 MB
        // and 1572863 bytes gives 1 MB.
        final long mb = 1024 * 1024;
        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        sb.append(Config.titleString).append(" ").append(Config.APP_VERSION).append("\n\n");
        for (String key : SYSTEM_PROPERTIES) {
            // A property that is not set yields null, which StringBuilder appends as the text
            // "null".
            sb.append(key).append(": ").append(System.getProperty(key)).append("\n");
        }
        sb.append("\n");
        // Max is the heap limit, total the heap currently reserved and free the unused part of
        // total, so used memory is total minus free.
        sb.append("memory.max: ").append(runtime.maxMemory() / mb).append(" MB\n");
        sb.append("memory.total: ").append(runtime.totalMemory() / mb).append(" MB\n");
        sb.append("memory.free: ").append(runtime.freeMemory() / mb).append(" MB\n");
        sb.append("\n");
        // Absolute paths so the report shows full folder locations whatever the working directory.
        sb.append("config.dir: ").append(App.getConfigDir().getAbsolutePath()).append("\n");
        sb.append("application.dir: ").append(App.getApplicationDir().getAbsolutePath()).append("\n");
        sb.append("log.file: ").append(App.getLogFile().getAbsolutePath()).append("\n");
        return sb.toString();
    }

    public void onClose() {
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
    }

    /**
     * Bounds are stored before dispose releases the window.
     */
    public void hideDialog() {
        onClose();
        setVisible(false);
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jScrollPaneInfo = new javax.swing.JScrollPane();
        jTextAreaInfo = new javax.swing.JTextArea();
        jPanelButtons = new javax.swing.JPanel();
        jButtonCopy = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Wraps the scroll pane's default border in an outer empty margin of 8 pixels on top, left
        // and right.
        jScrollPaneInfo.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createEmptyBorder(8, 8, 0, 8), jScrollPaneInfo.getBorder()));

        jTextAreaInfo.setEditable(false);
        // A monospaced font keeps the "name: value" lines aligned as plain text.
        jTextAreaInfo.setFont(new java.awt.Font("Monospaced", 0, 12));
        jScrollPaneInfo.setViewportView(jTextAreaInfo);

        getContentPane().add(jScrollPaneInfo, java.awt.BorderLayout.CENTER);

        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Placeholder key text; initLang replaces it. Unlike Close, this button has no preferred
        // size, so it grows with its translated text.
        jButtonCopy.setText("COPY_TO_CLIPBOARD");
        jButtonCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCopyActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonCopy);

        jButtonClose.setText("CLOSE");
        jButtonClose.setPreferredSize(new java.awt.Dimension(87, 23));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanelButtons.add(jButtonClose);

        getContentPane().add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    /**
     * Stores only the bounds; DISPOSE_ON_CLOSE then disposes the dialog.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        onClose();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonCopyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCopyActionPerformed
        // Copies the text area content, which cannot be edited, so it is exactly the report built
        // by getSystemInfo.
        Utils.setClipboard(jTextAreaInfo.getText());
    }//GEN-LAST:event_jButtonCopyActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        hideDialog();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonCopy;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JScrollPane jScrollPaneInfo;
    private javax.swing.JTextArea jTextAreaInfo;
    // End of variables declaration//GEN-END:variables
}
