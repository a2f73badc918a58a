/*
 * Drag-and-drop token: a Transferable with one flavor that hands back this very object rather than
 * any copied data.
 */
package xmleditor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

/**
 * Transferable of a drag in the tree. It is only a token: the dragged nodes
 * are kept by the TreeDragDropListener.
 */
public class PersonalInfo implements Transferable, Serializable {

    /**
     * Flavor tied to this class; both checks below compare against it with equals.
     */
    public static final DataFlavor INFO_FLAVOR = new DataFlavor(PersonalInfo.class, "Personal Information");

    private static final DataFlavor[] flavors = { INFO_FLAVOR };

    private String name = null;
    private boolean isParent = false;

    public PersonalInfo(String name, boolean isParent) {
        this.name = name;
        this.isParent = isParent;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A clone, so callers cannot alter the shared array.
        return flavors.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(INFO_FLAVOR);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(INFO_FLAVOR)) {
            return this;
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
