/*
 * Orders FileTreeNode rows by the text each shows in one table column. Each node's row comes from
 * its position in displayNodes, and that row's cell at colIndex is read from the table. If both
 * cells hold integers they are compared as numbers, otherwise as strings. Null cells are placed at
 * one end.
 */
package xmleditor.tableedit;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JTable;

import xmleditor.tree.FileTreeNode;

/**
 * Comparator for JTable sorting
 */
public class RowComparator implements Comparator {

    private boolean asc;
    private ArrayList<FileTreeNode> displayNodes = null;
    private JTable table = null;
    private int colIndex = -1;
    private int compareCounter = 0;


    public RowComparator(JTable table, ArrayList<FileTreeNode> displayNodes, int colIndex, boolean asc) {
        this.table = table;
        this.asc = asc;
        this.colIndex = colIndex;
        this.displayNodes = displayNodes;
    }
    
    
    /**
     * Compare two nodes (sorting function)
     */
    public int compare(Object obj1, Object obj2) {
        // Objects that are not both FileTreeNode instances compare as equal.
        if ((obj1 instanceof FileTreeNode) && (obj2 instanceof FileTreeNode)) {
            FileTreeNode o1 = (FileTreeNode)obj1;
            FileTreeNode o2 = (FileTreeNode)obj2;
            
            // Determine index
            int row1 = displayNodes.indexOf(o1);
            // The row is the node's index in displayNodes, so that list has to follow the table's
            // row order.
            int row2 = displayNodes.indexOf(o2);

            // Compare content of the table rows
            String text1 = (String)table.getValueAt(row1, colIndex);
            String text2 = (String)table.getValueAt(row2, colIndex);
            
            int result = 0;
            if ((text1 == null) && (text2 == null)) {
                return 0;
            }
            else if (text1 == null) {
                // When asc is true a null cell sorts after non-null text, otherwise before it;
                // this result is not negated like the one below.
                if (asc) return 1;
                else return -1;
            }
            else if (text2 == null) {
                if (asc) return -1;
                else return 1;
            }
            else {

                // First try to compare numbers
                int int1 = Integer.MIN_VALUE;
                // Integer.MIN_VALUE marks a failed parse, so a cell holding exactly that number is
                // compared as text; if text1 parses but text2 fails, text comparison is used.
                int int2 = Integer.MIN_VALUE;
                try {
                    int1 = Integer.parseInt(text1);
                    int2 = Integer.parseInt(text2);
                } catch (Exception ex) {}

                // Compare numerically if both values are integers, otherwise as text
                if ((int1 != Integer.MIN_VALUE) && (int2 != Integer.MIN_VALUE)) {
                    // Example: "10" against "9" gives 1 here, where string order would give -1.
                    result = Integer.valueOf(int1).compareTo(int2);
                }
                else {
                    result = text1.compareTo(text2);
                }
                // With asc true the sign is flipped, so "10" against "9" returns -1.
                if (asc) result = -result;
                compareCounter++;
                return result;
            }
        }
        else {
            return 0;
        }
    }
    
    /**
     * Equal if the sort direction is the same
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RowComparator) {
            RowComparator compObj = (RowComparator)obj;
            // Only the direction is compared; table and column are ignored.
            return (compObj.asc == asc);
        }
        else {
            return false;
        }
    }
    
    
}
