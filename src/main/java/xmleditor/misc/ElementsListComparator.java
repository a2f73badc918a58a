package xmleditor.misc;

import com.obtavio.misc.Pair;

import java.util.Comparator;

import xmleditor.tree.FileTreeNode;

/**
 * Compares two entries by their second value in descending order
 */
public class ElementsListComparator implements Comparator<Pair<FileTreeNode, Integer>>
{
    public int compare(Pair<FileTreeNode, Integer> o1, Pair<FileTreeNode, Integer> o2) {
        // Swapped operands give descending order, with the largest second value first.
        return o2.getSecond().compareTo(o1.getSecond());
    }
}
