/*
 * Renders each combo box entry as a centered icon loaded from a class-path resource path. For the
 * closed combo box (index -1) the path comes from the parent dialog's getIconPath for this
 * renderer's comboBoxIndex; for rows of the open list it is the entry at the same position in the
 * icons list.
 */
package xmleditor.tree;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import xmleditor.gui.JDialogOptions;

public class ComboBoxIconRenderer extends JLabel implements ListCellRenderer {
    ArrayList<String> icons = null;
    JDialogOptions parent = null;
    int comboBoxIndex = -1;
    
    public ComboBoxIconRenderer(JDialogOptions parent, int comboBoxIndex, ArrayList<String> icons){

        this.icons = icons;
        this.parent = parent;
        this.comboBoxIndex = comboBoxIndex;
        // The label must be opaque, or the selection and list background colors set for each cell
        // would not be painted.
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
        
    }

    /*
     * This method finds the image corresponding
     * to the given index and returns the label, set up
     * to display the image.
     */
    public Component getListCellRendererComponent(
                                       JList list,
                                       Object value,
                                       int index,
                                       boolean isSelected,
                                       boolean cellHasFocus) {

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // The index alone picks the path; the value argument is not used, so the icons list must
        // be in the same order as the combo box model.
        String path = "";
        if (index == -1) {
            // display selected index
            path = this.parent.getIconPath(this.comboBoxIndex);
        }
        else {
            path = this.icons.get(index);
        }
        ImageIcon icon = new ImageIcon(getClass().getResource(path));

        // add to the Label
        setIcon(icon);

        // The same label is reconfigured and returned for every cell, as Swing list renderers do.
        return this;
    }

}
