package xmleditor.tree;

import java.util.Comparator;

public class FileTreeNodeSorter implements Comparator {
  public int compare(Object o1, Object o2) {
    int index1 = -1;
    int index2 = -1;

    FileTreeNode node1 = (FileTreeNode) o1;
    FileTreeNode node2 = (FileTreeNode) o2;

    if ((node1.getParent() == null) || (node2.getParent() == null)) {
      return 0;
    } // if

    index1 = node1.getParent().getIndex(node1);
    index2 = node2.getParent().getIndex(node2);

    // Prüfen ob Knoten den gleichen Elternknoten haben
    if (!node1.getParent().equals(node2.getParent())) {
      return 0;
    } // if

    if ((index1 == -1) || (index2 == -1)) {
      return 0;
    } // if

    // Integers erzeugen und diese vergleichen
    return Integer.valueOf(index1).compareTo(Integer.valueOf(index2));
  } /* compare */
}
