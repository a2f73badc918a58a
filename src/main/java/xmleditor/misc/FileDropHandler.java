/*
 * Accepts file drops on the main frame as copies and opens each dropped file in a tab of
 * JFrameStart.inst, asking first when there is more than one. Files come either from Java's file
 * list flavour or from a text/uri-list string. A drag is accepted only while one of these flavours
 * is offered. On drop, the data is read and dropComplete is sent, and only then is the opening
 * queued on the event thread. canHandle and handleDrop are static, so other drop listeners can
 * reuse them.
 */
package xmleditor.misc;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import xml.LogHandler;
import xmleditor.gui.JFrameStart;
import xmleditor.lang.L;

/**
 * Opens the files dropped on the main window (or on a tree, see TreeDragDropListener) in tabs.
 */
public class FileDropHandler extends DropTargetAdapter {

    /** File lists from Linux file managers: "text/uri-list" (file:// URIs, one per line) */
    private static final DataFlavor URI_LIST_FLAVOR = new DataFlavor("text/uri-list;class=java.lang.String", null);

    /**
     * Installs the drop target on the frame.
     */
    public FileDropHandler(JFrameStart frame) {
        // A DropTarget built on a component registers itself on that component, so the object need
        // not be kept in a field.
        new DropTarget(frame, DnDConstants.ACTION_COPY, this);
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        acceptOrReject(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        // The check runs again on every move over the frame, not only on enter, so the drag keeps
        // its accept or reject state.
        acceptOrReject(e);
    }

    private void acceptOrReject(DropTargetDragEvent e) {
        if (canHandle(e.getCurrentDataFlavors())) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            e.rejectDrag();
        }
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        // handleDrop returns false only when no file flavour is offered; the drop was then never
        // accepted, so it is rejected here.
        if (!handleDrop(e)) {
            e.rejectDrop();
        }
    }

    /**
     * @return true for a list of files
     */
    public static boolean canHandle(DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            if (flavor.isFlavorJavaFileListType() || flavor.equals(URI_LIST_FLAVOR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dropped files.
     * @return true if the drop was a file drop and has been handled
     */
    public static boolean handleDrop(DropTargetDropEvent e) {
        if (!canHandle(e.getCurrentDataFlavors())) {
            return false;
        }
        // The drop is accepted before its data is read; if reading fails, the method still returns
        // true because the drop was handled, and it reports the failure with dropComplete(false).
        e.acceptDrop(DnDConstants.ACTION_COPY);
        final ArrayList<File> files;
        try {
            files = getFiles(e.getTransferable());
        } catch (UnsupportedFlavorException | IOException ex) {
            LogHandler.warn("file drop failed", ex);
            e.dropComplete(false);
            return true;
        }
        e.dropComplete(true);

        // open after the drop has completed, opening may show dialogs
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                openFiles(files);
            }
        });
        return true;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<File> getFiles(Transferable transferable) throws UnsupportedFlavorException, IOException {
        ArrayList<File> files = new ArrayList<File>();
        if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // When both flavours are offered, Java's file list flavour is used.
            files.addAll((List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor));
        } else {
            String uriList = (String) transferable.getTransferData(URI_LIST_FLAVOR);
            for (String line : uriList.split("\r?\n")) {
                line = line.trim();
                if (line.startsWith("file:")) { // lines starting with # are comments
                    files.add(new File(URI.create(line)));
                }
            }
        }
        return files;
    }

    private static void openFiles(ArrayList<File> files) {
        // Only drops of more than one file ask first; for three files, L.get replaces $1 in the
        // message with "3".
        if (files.size() > 1) {
            int option = JOptionPane.showConfirmDialog(JFrameStart.inst, L.get("CONFIRM_OPEN_FILES", files.size() + ""),
                    L.get("CONFIRM_OPEN_FILES_TITLE"), JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // Files open in the order they arrived, each by its absolute path.
        for (File file : files) {
            JFrameStart.inst.getJPanelFiletabs().openFile(file.getAbsolutePath());
        }
    }
}
