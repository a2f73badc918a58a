package xmleditor.gui;

import javax.swing.JTable;

/**
 * A table that shows no column header, also when it is put into a JScrollPane
 * (used as a simple list, e.g. for the attributes and child elements in JDialogTableeditConfig)
 */
public class JTableWithoutHeader extends JTable {

    public JTableWithoutHeader() {
        super();
        setTableHeader(null);
    }
}
