/*
 * Bridges the Swing tree of FileTreeNode wrappers and the JDOM content each one holds. It reads
 * and writes node text, resolves name-and-index path steps to tree nodes, groups and counts
 * children and attributes for outline views, clones elements, checks selections, copies attributes
 * to the clipboard and exports a subtree as XHTML. Most tree walks go through getValidChildren,
 * which skips any node the undo manager reports as excluded, so those nodes stay out of searches,
 * outlines, exports and filtered clones. All members are static and keep no state between calls.
 */
package xmleditor;

import com.obtavio.consumer.Global;
import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.UndoManager;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.jdom2.Attribute;
import org.jdom2.CDATA;
import org.jdom2.Comment;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.EntityRef;
import org.jdom2.Namespace;
import org.jdom2.ProcessingInstruction;
import org.jdom2.Text;

import xml.LogHandler;

import xmleditor.gui.JDialogOptions;
import xmleditor.gui.JFrameStart;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.HashtableExt;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;
import xmleditor.tree.FileTreeNodeSorter;

// TODO auftrennen in kleinere Klassen oder Unterpaket
public class XmlUtils extends XmlUtilsCommon {

  /**
   * CDATA delimiters with '<' and '>' written as entities, which is the form they take once they
   * pass through replaceSpecials.
   */
  final static String CDATA_START_STRING = "&lt;![CDATA[";
  final static String CDATA_END_STRING = "]]&gt;";
  /**
   * The same delimiters as they appear literally in XML source.
   */
  final static String CDATA_START_STRING_ORG = "<![CDATA[";
  final static String CDATA_END_STRING_ORG = "]]>";

  /**
   * Qualified names come from getNameWithNamespace, so a prefixed node gives its prefix too, for
   * example "ns:item".
   */
  public static String getNodeName(final Content content) {

    return getNameWithNamespace(content);
  }

  public static String getEntityRefName(final EntityRef ref) {

    return ref.getName();
  }

  public static String getNodeText(final Content content, final boolean mayHaveRealNewlines) {

    return getNodeText(content, mayHaveRealNewlines, true);
  }

  /**
   * For an element the value comes from the text node returned by getFirstText, so any later text
   * siblings are ignored. For every other content kind getValue is used. A missing text node or a
   * null value gives "". When mayHaveRealNewlines is false, each "\n" becomes a pilcrow so the
   * result fits on one line: "a\nb" becomes "a¶b". A "\r" is left alone.
   */
  public static String getNodeText(final Content content, final boolean mayHaveRealNewlines, final boolean trimmed) {

    String value;
    if (isElement(content)) {
      final Element element = (Element) content;

      final Text text = getFirstText(element);
      if (text == null) {
        value = "";
      }
      else {
        if (trimmed) {
          value = text.getText().trim();
        }
        else {
          value = text.getText();
        }
      }
    }
    else {
      if (content.getValue() == null) {
        value = "";
      }
      else {
        if (trimmed) {
          value = content.getValue().trim();
        }
        else {
          value = content.getValue();
        }
      }
    }

    // The pilcrow swap is skipped for an empty value, because it has nothing to replace.
    if (value.length() > 0) {
      if (!mayHaveRealNewlines) {
        value = value.replaceAll("\n", "\u00b6");
      }
    }

    return value;
  }

  public static String getNodeText(final FileTreeNode node, final boolean mayHaveRealNewlines) {

    return getNodeText(node.getNode(), mayHaveRealNewlines, true);
  }

  public static String getNodeText(FileTreeNode node, boolean mayHaveRealNewlines, boolean trimmed) {

    return getNodeText(node.getNode(), mayHaveRealNewlines, trimmed);
  }

  public static void setNodeText(FileTreeNode node, String s) {

    setValue(node.getNode(), s);
  }

  /**
   * JDOM's getChildren lists only child elements, so an element whose only children are text,
   * comments or processing instructions counts as having none. A node that is not an element
   * always gives false.
   */
  public static boolean hasElementChildren(FileTreeNode treeNode1) {

    if (isElement(treeNode1.getNode())) {
      final Element element = (Element) treeNode1.getNode();
      final int count = element.getChildren().size();
      if (count > 0) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  /**
   * Gathers node and each ancestor above it, leaf first, stopping before stopNode, which is left
   * out. The loop ends only when it reaches stopNode, so stopNode must be node itself, which gives
   * an empty list, or one of its ancestors.
   */
  public static ArrayList<FileTreeNode> getTreeNodePath(FileTreeNode node, final FileTreeNode stopNode) {

    final ArrayList<FileTreeNode> result = new ArrayList<FileTreeNode>();
    while (!node.equals(stopNode)) {
      result.add(node);
      node = (FileTreeNode) node.getParent();
    }

    return result;
  }

  /**
   * Checks if one hashtable is the beginning (=ancestor) of the other
   * 
   * @return true if h1 is empty OR all entries of h1 equal the leading keys and values of h2
   */
  public static boolean isAncestorOf(HashtableExt h1, HashtableExt h2) {

    // Entries are compared by position. Entry i of h1 must have the same key as entry i of h2
    // (equals) and the same value by reference (!=). Only the first h1.size() entries of h2 are
    // looked at.
    for (int i = 0; i < h1.size(); i++) {
      if (!h1.getKey(i).equals(h2.getKey(i))) {
        return false;
      }

      if (h1.getValue(i) != h2.getValue(i)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Both tree nodes are reduced to their JDOM content, and getPathSteps does the actual path
   * building.
   */
  public static PathSteps getTreeNodePathSteps(FileTreeNode node, final FileTreeNode stopNode) {

    final Content startNode = node.getNode();
    final Content stopXmlNode = stopNode.getNode();

    return getPathSteps(startNode, stopXmlNode);
  }

  /**
   * Does exactly what getTreeNodePathSteps does: it passes the two wrapped contents straight to
   * getPathSteps with no filtering.
   */
  public static PathSteps getTreeNodePathStepsFiltered(FileTreeNode node, final FileTreeNode stopNode) {
    // TODO kein Filter mehr

    final Content startNode = node.getNode();
    final Content stopXmlNode = stopNode.getNode();

    return getPathSteps(startNode, stopXmlNode);
  }

  /**
   * Returns "" when no path steps could be built. Otherwise PathSteps formats the steps together
   * with their positions.
   */
  public static String getTreeNodePathStringWithIndices(FileTreeNode node, final FileTreeNode stopNode) {

    final PathSteps result = getTreeNodePathSteps(node, stopNode);
    if (result == null) {
      return "";
    }

    return result.getPathStringWithIndices();
  }

  public static String getTreeNodePathStringWithoutIndices(FileTreeNode node, final FileTreeNode stopNode) {

    final PathSteps result = getTreeNodePathSteps(node, stopNode);
    if (result == null) {
      return "";
    }

    return result.getPathStringWithoutIndices();
  }

  /**
   * Returns -1 when there are no steps. Otherwise it returns the sibling index stored in the step
   * at level, and level must be below steps.size().
   */
  public static int getIndexOfTreeNode(final FileTreeNode node, final FileTreeNode stopNode, final int level) {

    final PathSteps steps = getTreeNodePathSteps(node, stopNode);
    if (steps.size() == 0) {
      return -1;
    }

    return steps.get(level).getSecond();
  }

  /**
   * Each key is written with its value plus one, so the stored zero-based indices show up
   * one-based. Keys [root, item] with values [0, 2] give "root[1]/item[3]/". An empty table gives
   * "/".
   */
  public static String getTreeNodePathStringWithIndices(HashtableExt h) {

    final StringBuilder result = new StringBuilder();
    for (int i = 0; i < h.size(); i++) {
      result.append(h.getKeys().get(i)).append("[").append(h.getValues().get(i).intValue() + 1)
          .append("]/");
    }

    if (result.length() == 0) {
      result.append("/");
    }

    return result.toString();
  }

  /**
   * Only the direct, non-excluded children of node are compared to name; the search does not go
   * deeper.
   */
  public static ArrayList<FileTreeNode> findFileTreeNodesByNodeName(final FileTreeNode node, final String name,
      final ObjectMaster om) {

    final ArrayList<FileTreeNode> treeNodesFound = new ArrayList<FileTreeNode>();

    final ArrayList<FileTreeNode> children = getValidChildren(node, om);
    for (FileTreeNode child : children) {
      if (getNodeName(child.getNode()).equals(name)) {
        treeNodesFound.add(child);
      }
    }

    return treeNodesFound;
  }

  /**
   * index counts the children whose name matches, starting at -1. The first match raises it to 0.
   * The child at which index reaches colIndex is returned, so colIndex 1 picks the second child
   * named name, and null comes back if there are fewer matches than that.
   */
  public static FileTreeNode getTreeNodeAt(final FileTreeNode parentNode, final ObjectMaster om, final String name,
      final int colIndex) {

    int index = -1;

    final ArrayList<FileTreeNode> realTreeNodesChildren = getValidChildren(parentNode, om);

    for (int i = 0; i < realTreeNodesChildren.size(); i++) {
      final String currName = getNodeName(realTreeNodesChildren.get(i).getNode());
      if (currName.equals(name)) {
        index++;
      }

      if (index == colIndex) {
        return realTreeNodesChildren.get(i);
      }
    }

    return null;
  }

  /**
   * Goes down one level per step. At each level it picks the non-excluded child whose name equals
   * the step's name and whose position among same-named siblings equals the step's index. The
   * steps (a,0),(b,2) pick the first "a" child, then the third "b" child under it. If any step has
   * no match, the whole lookup returns null.
   */
  public static FileTreeNode findTreeNode(final FileTreeNode startTreeNode, final PathSteps list, final ObjectMaster om) {

    FileTreeNode fileTreeNode = startTreeNode;

    for (int i = 0; i < list.size(); i++) {
      int countNameEquals = -1;

      final ArrayList<FileTreeNode> children = getValidChildren(fileTreeNode, om);

      int j = 0;
      // Reset to null so that a level with no match is detectable once the inner loop ends.
      fileTreeNode = null;
      for (final FileTreeNode child : children) {
        final String name = getNodeName(child.getNode());
        if (name.equals(list.get(i).getFirst())) {
          countNameEquals++;
          if (list.get(i).getSecond().intValue() == countNameEquals) {
            fileTreeNode = child;
            break;
          }
        }

        j++;
      }

      if (fileTreeNode == null) {
        return null;
      }
    }

    return fileTreeNode;
  }

  /**
   * Casts without checking, so the tree node must wrap an Element.
   */
  public static Attribute getAttribute(final FileTreeNode treeNode, final String fullName) {

    return getAttribute((Element) treeNode.getNode(), fullName);
  }

  /**
   * Finds the position of content among its parent's children, counting only those that
   * isRealContent accepts, so skipped content does not shift the index. Gives -1 when content is
   * not found, and the content must have a parent element.
   */
  public static int getExpectedTreeNodeIndex(final Content content) {

    final Element parent = content.getParentElement();
    final List<Content> contents = parent.getContent();

    int index = 0;
    for (final Content curr : contents) {
      if (!isRealContent(curr)) {
        continue;
      }

      if (content.equals(curr)) {
        return index;
      }
      index++;
    }

    return -1;
  }

  /**
   * A child is kept unless the undo manager of the file tree manager marks its content as
   * excluded. The order of the tree is kept.
   */
  public static ArrayList<FileTreeNode> getValidChildren(final FileTreeNode treeNode, final ObjectMaster om) {

    final ArrayList<FileTreeNode> treeNodesFound = new ArrayList<FileTreeNode>();
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      final FileTreeNode child = (FileTreeNode) treeNode.getChildAt(i);
      if (!om.getFileTreeManager().getUndoManager().isExcluded(child.getNode())) {
        treeNodesFound.add(child);
      }
    }

    return treeNodesFound;
  }

  /**
   * Copies every child in tree order, with no exclusion filter.
   */
  public static ArrayList<FileTreeNode> getAllChildren(final FileTreeNode treeNode) {

    final ArrayList<FileTreeNode> treeNodesFound = new ArrayList<FileTreeNode>();
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      final FileTreeNode child = (FileTreeNode) treeNode.getChildAt(i);
      treeNodesFound.add(child);
    }

    return treeNodesFound;
  }

  /**
   * A null tree node gives an empty list. Otherwise every attribute of the wrapped element is
   * copied into a new list, which the caller may change freely. The node must wrap an Element.
   */
  public static ArrayList<Attribute> getValidAttributes(final FileTreeNode treeNode, final ObjectMaster om) {

    final ArrayList<Attribute> attributesFound = new ArrayList<Attribute>();

    if (treeNode == null) {
      return attributesFound;
    }

    final Element element = (Element) treeNode.getNode();

    attributesFound.addAll(element.getAttributes());

    return attributesFound;
  }

  /**
   * A level-by-level search: every match for path[i] becomes a parent searched for path[i+1]. The
   * path [a, b] gives every "b" child of every "a" child of startTreeNode. The path must not be
   * empty, because the first name is read before the loop.
   */
  public static ArrayList<FileTreeNode> findFileTreeNodesByPath(FileTreeNode startTreeNode,
      final ArrayList<String> path, final ObjectMaster om) {

    ArrayList<FileTreeNode> curr = findFileTreeNodesByNodeName(startTreeNode, path.get(0), om);
    ArrayList<FileTreeNode> next = null;
    for (int i = 1; i < path.size(); i++) {
      next = new ArrayList<FileTreeNode>();
      for (int j = 0; j < curr.size(); j++) {
        next.addAll(findFileTreeNodesByNodeName(curr.get(j), path.get(i), om));
      }

      curr = next;
    }

    return curr;
  }

  /**
   * Expects the leaf-first order that getTreeNodePath produces and walks it backwards, so the
   * result reads root to leaf, for example "a/b/c/". An empty list gives "".
   */
  public static String getTreeNodePathString(final ArrayList<FileTreeNode> treeNodes) {

    final StringBuilder result = new StringBuilder();
    for (int i = treeNodes.size() - 1; i > -1; i--) {
      result.append(getNodeName(treeNodes.get(i).getNode())).append("/");
    }

    return result.toString();
  }

  /**
   * Builds (qualified name, value) pairs in document order and sorts them only when a comparator
   * is given.
   */
  public static ArrayList<Pair<String, String>> getAttributesOnly(final Element element,
      final Pair.PairComparator pairComparator) {

    final ArrayList<Pair<String, String>> resultArr = new ArrayList<Pair<String, String>>();

    final List<Attribute> attributes = element.getAttributes();
    for (final Attribute attribute : attributes) {
      resultArr.add(new Pair<String, String>(getNodeName(attribute), attribute.getValue()));
    }

    if (pairComparator != null) {
      Collections.sort(resultArr, pairComparator);
    }

    return resultArr;
  }

  /**
   * Builds the namespace declarations an element shows as xmlns pseudo-attributes, followed by its
   * real attributes, all in one list.
   */
  public static ArrayList<Pair<String, String>> getNamespacesAndAttributes(final Element element,
      final Pair.PairComparator pairComparator) {

    final ArrayList<Pair<String, String>> resultArr = new ArrayList<Pair<String, String>>();

    final List<Namespace> namespaceDecl = element.getAdditionalNamespaces();

    final Namespace elementNs = element.getNamespace();

    // The element's own namespace is listed only when no ancestor already declares the same prefix
    // and URI and its URI is not empty. An empty prefix gives a plain "xmlns" entry.
    if (elementNs != null) {
      final boolean parentHasNamespaceDecl = XmlUtilsCommon.parentHasNamespaceDecl(element, elementNs.getPrefix(), elementNs
          .getURI());
      if (!parentHasNamespaceDecl) {
        if (elementNs.getURI().length() > 0) {
          if (elementNs.getPrefix().length() == 0) {
            resultArr.add(new Pair<String, String>("xmlns", elementNs.getURI()));
          }
          else {
            resultArr.add(new Pair<String, String>("xmlns" + ":" + elementNs.getPrefix(), elementNs.getURI()));
          }
        }
      }
    }

    for (final Namespace namespace : namespaceDecl) {
      if (namespace.getPrefix().length() == 0) {
        resultArr.add(new Pair<String, String>("xmlns", namespace.getURI()));
      }
      else {
        final Pair<String, String> pair = new Pair<String, String>("xmlns" + ":" + namespace.getPrefix(), namespace
            .getURI());
        // skip a declaration that was already added for the element's own namespace
        if (!resultArr.contains(pair)) {
          resultArr.add(pair);
        }
      }
    }

    // The attributes arrive already sorted, but the whole list is sorted again below, so
    // declarations and attributes end up mixed in one order.
    resultArr.addAll(getAttributesOnly(element, pairComparator));

    if (pairComparator != null) {
      Collections.sort(resultArr, pairComparator);
    }

    return resultArr;
  }

  /**
   * Reads the sort direction and the sort criteria from Config. Each of the four known criteria
   * maps to a different pair of flags for Pair.PairComparator. Any other value, including a
   * missing setting that falls back to SORT_MODE_99, leaves the result null, and callers then skip
   * sorting.
   */
  public static Pair.PairComparator createPairComparator() {

    boolean sortAsc;
    Pair.PairComparator pairComparator = null;
    sortAsc = Config.getBooleanProperty("ATTR_SORT_ASC", true);
    final String sortCriteria = Config.properties.getProperty("ATTR_SORT_CRITERIA", JDialogOptions.SORT_MODE_99);
    if (sortCriteria.equals(JDialogOptions.SORT_MODE_0)) {
      pairComparator = new Pair.PairComparator(true, true, sortAsc);
    }
    else if (sortCriteria.equals(JDialogOptions.SORT_MODE_1)) {
      pairComparator = new Pair.PairComparator(false, true, sortAsc);
    }
    else if (sortCriteria.equals(JDialogOptions.SORT_MODE_2)) {
      pairComparator = new Pair.PairComparator(true, false, sortAsc);
    }
    else if (sortCriteria.equals(JDialogOptions.SORT_MODE_3)) {
      pairComparator = new Pair.PairComparator(false, false, sortAsc);
    }

    return pairComparator;
  }

  /**
   * '&' is replaced first so the ampersands added by the later replacements are not escaped again.
   * "a<b&c" becomes "a&lt;b&amp;c". Quotes are left unchanged.
   */
  public static String replaceSpecials(String s) {

    return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
  }

  /**
   * Any '=' anywhere in the string is enough to return true.
   */
  public static boolean isAttributeCode(String s) {

    return s.indexOf("=") != -1;
  }

  /**
   * Every character outside the bracketed set becomes '_'. The set holds ASCII letters, digits,
   * '-', '.', ':', '_', the German umlauts and 'ß', and also '^', because the carets after the
   * first one inside the class are literal. "a b/c" becomes "a_b_c".
   */
  public static String replaceInvalidChars(String s) {

    return s.replaceAll("[^a-z^A-Z^0-9^\\-^.^:^_^ö^ä^ü^Ö^Ä^Ü^ß]", "_");
  }

  /**
   * Joins name="value" pairs with ", ", for example id="1", type="x". A node that is not an
   * element gives "".
   */
  public static String getAttributesAsText(final FileTreeNode treeNode) {

    final StringBuilder result = new StringBuilder();

    if (!isElement(treeNode)) {
      return result.toString();
    }

    final Element element = (Element) treeNode.getNode();
    final List<Attribute> attributes = element.getAttributes();
    if (attributes == null) {
      return result.toString();
    }

    int i = 0;
    for (final Attribute attribute : attributes) {
      if (i != 0) {
        result.append(", ");
      }
      result.append(getNodeName(attribute)).append("=\"").append(getValue(attribute)).append("\"");
      i++;
    }

    return result.toString();
  }

  /**
   * Depth-first, pre-order search for the tree node wrapping node, returning the first match or
   * null. Each child is checked before its subtree is searched.
   */
  public static FileTreeNode findJTreeNode(final FileTreeNode jTreeNode, final Content node) {

    if (jTreeNode.getNode().equals(node)) {
      return jTreeNode;
    }

    for (int i = 0; i < jTreeNode.getChildCount(); i++) {
      final FileTreeNode child = (FileTreeNode) jTreeNode.getChildAt(i);
      if (child.getNode().equals(node)) {
        return child;
      }

      final FileTreeNode found = findJTreeNode(child, node);
      if (found != null) {
        return found;
      }
    }

    return null;
  }

  /**
   * Climbs from the target's parent towards rootTreeNode, storing each ancestor. If the root is
   * found, the stored list is reversed and the target is appended. For a root R, an ancestor A and
   * a target T, the stored list [A, R] becomes [R, A, T]. Returns null when rootTreeNode is not an
   * ancestor.
   */
  public static TreePath getRootToTreeNodePath(final FileTreeNode rootTreeNode, final FileTreeNode treeNode) {

    FileTreeNode parent = (FileTreeNode) treeNode.getParent();
    final ArrayList<FileTreeNode> steps = new ArrayList<FileTreeNode>();
    // wenn treenode == root -> rootpath
    if (rootTreeNode.equals(treeNode)) {
      return new TreePath(treeNode);
    }

    boolean found = false;
    while (parent != null) {
      steps.add(parent);
      if (parent.equals(rootTreeNode)) {
        found = true;
        break;
      }

      parent = (FileTreeNode) parent.getParent();
    }

    if (found) {
      // One extra slot holds the target node itself.
      final Object[] newPath = new Object[steps.size() + 1]; // +1 fuer das nodeziel
      for (int i = 0; i < steps.size(); i++) {
        newPath[i] = steps.get(steps.size() - i - 1);
      }

      newPath[newPath.length - 1] = treeNode;

      return new TreePath(newPath);
    }

    return null;
  }

  // TODO Namespaces unterstützen
  public static ArrayList<Attribute> getSortedSiblingAttributesOutlines(FileTreeNode treeNode) {

    final ArrayList<Pair<Attribute, Integer>> elements = new ArrayList<Pair<Attribute, Integer>>();
    final ArrayList<Attribute> ret = new ArrayList<Attribute>();
    if (treeNode == null) {
      return ret;
    }

    treeNode = (FileTreeNode) treeNode.getParent();
    if (treeNode == null) {
      return ret;
    }

    for (int i = 0; i < treeNode.getChildCount(); i++) {
      final FileTreeNode child = (FileTreeNode) treeNode.getChildAt(i);
      if (!isElement(child)) {
        continue;
      }

      final Element element = (Element) child.getNode();

      final List<Attribute> attributes = element.getAttributes();
      if (attributes == null) {
        continue;
      }

      for (final Attribute attribute : attributes) {
        boolean found = false;
        for (final Pair<Attribute, Integer> curr : elements) {
          if (getNodeName(curr.getFirst()).equals(getNodeName(attribute))) {
            curr.setSecond(curr.getSecond().intValue() + 1);
            found = true;
            break;
          }
        }

        if (!found) {
          elements.add(new Pair<Attribute, Integer>(attribute, Integer.valueOf(1)));
        }
      }
    }

    for (int j = 0; j < elements.size(); j++) {
      ret.add(elements.get(j).getFirst());
    }

    return ret;
  }

  /**
   * Groups the non-excluded children by qualified name. The first child with each name stands for
   * the group, and the groups stay in first-seen order. Children a, b, a give [(first a, 2), (b,
   * 1)]. A null node gives an empty list.
   */
  private static ArrayList<Pair<FileTreeNode, Integer>> getChildrenWithCounts(FileTreeNode treeNode,
      final ObjectMaster om) {

    final ArrayList<Pair<FileTreeNode, Integer>> elements = new ArrayList<Pair<FileTreeNode, Integer>>();
    if (treeNode == null) {
      return elements;
    }

    final ArrayList<FileTreeNode> children = getValidChildren(treeNode, om);
    for (int i = 0; i < children.size(); i++) {
      final FileTreeNode child = children.get(i);
      final String nodeName = getNodeName(child.getNode());

      boolean found = false;
      for (final Pair<FileTreeNode, Integer> curr : elements) {
        if (getNodeName(curr.getFirst().getNode()).equals(nodeName)) {
          curr.setSecond(curr.getSecond().intValue() + 1);
          found = true;
          break;
        }
      }

      if (!found) {
        elements.add(new Pair<FileTreeNode, Integer>(child, Integer.valueOf(1)));
      }
    }

    return elements;
  }

  /**
   * Returns one representative child per distinct name, in first-seen order.
   */
  public static ArrayList<FileTreeNode> getChildrenNames(FileTreeNode treeNode, final ObjectMaster om) {

    final ArrayList<Pair<FileTreeNode, Integer>> elements = getChildrenWithCounts(treeNode, om);
    final ArrayList<FileTreeNode> ret = new ArrayList<FileTreeNode>();

    for (int j = 0; j < elements.size(); j++) {
      ret.add(elements.get(j).getFirst());
    }

    return ret;
  }

  /**
   * Keeps only groups whose representative is an element and orders them by count, highest first.
   * Collections.sort is stable, so groups with the same count keep their first-seen order.
   */
  public static ArrayList<Pair<FileTreeNode, Integer>> getChildrenWithCountsSorted(FileTreeNode treeNode,
      final ObjectMaster om) {

    final ArrayList<Pair<FileTreeNode, Integer>> elements = getChildrenWithCounts(treeNode, om);
    final ArrayList<Pair<FileTreeNode, Integer>> elementsFiltered = new ArrayList<Pair<FileTreeNode, Integer>>();

    for (final Pair<FileTreeNode, Integer> curr : elements) {
      if (!isElement(curr.getFirst())) {
        continue;
      }

      elementsFiltered.add(curr);
    }

    Collections.sort(elementsFiltered, new ChildrenComparator());

    return elementsFiltered;
  }

  /**
   * Compares o2 with o1, which reverses the natural Integer order so that larger counts sort
   * first.
   */
  private static class ChildrenComparator implements Comparator<Pair<FileTreeNode, Integer>> {

    public int compare(final Pair<FileTreeNode, Integer> o1, final Pair<FileTreeNode, Integer> o2) {

      return o2.getSecond().compareTo(o1.getSecond());
    }
  }

  /**
   * Collects the distinct names of the grandchildren of treeNode's parent. That means the children
   * of every non-excluded sibling, treeNode included, with one representative node per name in
   * first-seen order. A null node or a node without a parent gives an empty list.
   */
  public static ArrayList<FileTreeNode> getChildOutlinesSiblings(FileTreeNode treeNode, final ObjectMaster om) {

    final ArrayList<Pair<FileTreeNode, Integer>> elements = new ArrayList<Pair<FileTreeNode, Integer>>();
    final ArrayList<FileTreeNode> ret = new ArrayList<FileTreeNode>();
    if (treeNode == null) {
      return ret;
    }

    if (treeNode.getParent() == null) {
      return ret;
    }

    final ArrayList<FileTreeNode> children = getValidChildren((FileTreeNode) treeNode.getParent(), om);

    for (int i = 0; i < children.size(); i++) {
      final FileTreeNode sibling = children.get(i);
      final ArrayList<FileTreeNode> siblingChildren = getValidChildren(sibling, om);
      for (int j = 0; j < siblingChildren.size(); j++) {
        final FileTreeNode child = siblingChildren.get(j);

        final String nodeName = getNodeName(child.getNode());

        boolean found = false;
        for (final Pair<FileTreeNode, Integer> curr : elements) {
          if (getNodeName(curr.getFirst().getNode()).equals(nodeName)) {
            curr.setSecond(curr.getSecond().intValue() + 1);
            found = true;
            break;
          }
        }

        if (!found) {
          elements.add(new Pair<FileTreeNode, Integer>(child, Integer.valueOf(1)));
        }
      }
    }

    for (int j = 0; j < elements.size(); j++) {
      ret.add(elements.get(j).getFirst());
    }

    return ret;
  }

  /**
   * Sets the value of this node and of each of its attributes to null, then recurses through every
   * tree child. Excluded nodes are cleared too, because getAllChildren-style access is used here
   * and not getValidChildren.
   */
  public static void clearContent(final FileTreeNode treeNode) {

    final Content content = treeNode.getNode();

    setValue(content, null);

    if (isElement(content)) {
      final Element element = (Element) content;

      final List<Attribute> attributes = element.getAttributes();
      for (final Attribute attribute : attributes) {
        setValue(attribute, null);
      }
    }

    for (int i = 0; i < treeNode.getChildCount(); i++) {
      final FileTreeNode child = (FileTreeNode) treeNode.getChildAt(i);
      clearContent(child);
    }
  }

  /**
   * The same depth-first, first-match search as findJTreeNode, under a different name.
   */
  public static FileTreeNode getTreeNodeForNode(FileTreeNode startTreeNode, final Content needle) {

    if (startTreeNode.getNode().equals(needle)) {
      return startTreeNode;
    }

    for (int i = 0; i < startTreeNode.getChildCount(); i++) {
      final FileTreeNode child = (FileTreeNode) startTreeNode.getChildAt(i);
      if (child.getNode().equals(needle)) {
        return child;
      }

      final FileTreeNode found = getTreeNodeForNode(child, needle);
      if (found != null) {
        return found;
      }
    }

    return null;
  }

  /**
   * Only the attribute branch does anything. With the flag false, it writes one name="value" line
   * per attribute, separated by Config.newline, to the clipboard. With the flag true, nothing
   * happens.
   */
  public static void toClipboard(final ObjectMaster om, final List<Attribute> attributes,
      final boolean areElementsAttrOtherwise) {

    if (!areElementsAttrOtherwise) {

      final StringBuilder sb = new StringBuilder();
      boolean first = true;
      for (final Attribute attribute : attributes) {
        if (!first) {
          sb.append(Config.newline);
        }
        sb.append(getNodeName(attribute));
        sb.append("=");
        sb.append("\"" + getValue(attribute) + "\"");

        first = false;
      }

      // A clipboard failure is not passed on: the user gets an error dialog and the exception is
      // logged.
      try {

        Utils.setClipboard(sb.toString());
      }
      catch (final Exception e) {
        JOptionPane.showMessageDialog(JFrameStart.inst, L.get("COPY_FAILED_RETRY"), L.get("COPY_FAILED_TITLE"),
            JOptionPane.ERROR_MESSAGE);
        LogHandler.warn("copy failed", e);
      }
    }
  }

  /**
   * The first node's parent is the reference. Any later node with a different parent triggers an
   * information dialog and gives false. An empty list or a single node gives true.
   */
  public static boolean areChildrenOfOneParentForCopy(final Frame parent, final ArrayList<FileTreeNode> treeNodes) {

    FileTreeNode parent1 = null;
    for (int i = 0; i < treeNodes.size(); i++) {
      if (parent1 == null) {
        parent1 = (FileTreeNode) treeNodes.get(i).getParent();
      }
      else if (!treeNodes.get(i).getParent().equals(parent1)) {
        JOptionPane.showMessageDialog(parent, L.get("COPY_FULL_PATH_INFOTEXT"), L.get("COPY_FAILED"),
            JOptionPane.INFORMATION_MESSAGE);

        return false;
      }
    }

    return true;
  }

  /**
   * The same check without a dialog. A later node with no parent gives false at once, and an empty
   * or one-element list gives true.
   */
  public static boolean areChildrenOfOneParent(final ArrayList<FileTreeNode> treeNodes) {

    FileTreeNode parent1 = null;
    for (int i = 0; i < treeNodes.size(); i++) {
      final FileTreeNode curr = treeNodes.get(i);
      if (parent1 == null) {
        parent1 = (FileTreeNode) curr.getParent();
      }
      else {
        if (curr.getParent() == null) {
          return false;
        }

        if (!curr.getParent().equals(parent1)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Builds a standalone XHTML page of nested tables for the subtree at start. The title gets the
   * opened file's name when a file is open. When encodingDecl is given it goes into the XML
   * declaration, while the meta charset uses the encoding the file tree manager reports. Some
   * breaks are hard-coded "\n" and the rest use the platform line separator.
   */
  public static String getAsHTML(final ObjectMaster om, final FileTreeNode start, final String encodingDecl) {

    final StringBuffer sb = new StringBuffer();

    String title = L.get("HTML_EXPORT_TITLE");
    if (om.getFileTreeManager().getFileOpened() != null) {
      title += ": " + om.getFileTreeManager().getFileOpened().getName();
    }

    sb.append("<?xml version=\"1.0\"");
    if (encodingDecl != null) {
      sb.append(" encoding=\"").append(encodingDecl).append("\"");
    }

    final String lineSeparator = Global.appSpecific.getLineSeparator();

    sb.append("?>").append(lineSeparator);
    sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>\n  <title>").append(toHtmlText(title)).append("</title>")
        .append(lineSeparator);
    sb.append("  <meta http-equiv=\"Content-Type\" content=\"text/html");
    if (encodingDecl != null) {
      sb.append("; charset=").append(om.getFileTreeManager().getUsedEncoding());
    }
    sb.append("\" />").append(lineSeparator);
    sb.append("  <style type=\"text/css\">").append(lineSeparator);
    sb
        .append("  td.type1 { padding-left: 3px; padding-right: 5px; padding-top: 2px; padding-bottom: 2px; }")
        .append(lineSeparator);
    sb
        .append("  td.type1_border { padding-left: 3px; padding-right: 5px; padding-top: 2px; padding-bottom: 2px; border: 1px solid #000000; }")
        .append(lineSeparator);
    sb
        .append("  td.type1_noborder { padding-left: 3px; padding-right: 5px; padding-top: 2px; padding-bottom: 2px; border-bottom: 1px solid #000000; border-top: 1px solid #000000; }")
        .append(lineSeparator);
    sb.append("  td.type2 { padding-right: 2px; padding-top: 4px; padding-bottom: 4px; }").append(lineSeparator);
    sb.append("  table { border-collapse: collapse; border: 1px solid #000000; }").append(lineSeparator);
    sb.append("  table.noborder { border-collapse: collapse; border: 0px; }").append(lineSeparator);
    sb.append("  </style>").append(lineSeparator);
    sb.append("</head>\n<body>").append(lineSeparator);

    sb.append("<table width=\"100%\">").append(lineSeparator);
    addNode(om, start, sb);
    sb.append("</table>").append(lineSeparator);
    sb.append("</body>\n</html>").append(lineSeparator);

    return sb.toString();
  }

  /**
   * Writes one table row for the node itself: name cell and text cell. It then adds an indented
   * nested table of attributes and a nested table of children, recursing for each child, and both
   * are wrapped in a single spanning row that is opened only when at least one of them is present.
   */
  private static void addNode(final ObjectMaster om, final FileTreeNode start, final StringBuffer sb) {

    final String tableWidth = " width=\"100%\"";
    String tdClass = "type1_border";

    // Text is read in single-line form, so newlines come back as pilcrows. After escaping, those
    // pilcrows become <br>. The escape leaves pilcrows untouched, so the order of these steps is
    // safe.
    String xmlText = getNodeText(start, false);
    // Blank text is shown as a non-breaking space and gets the border-less cell class, so empty
    // rows keep their height.
    if (xmlText.trim().length() == 0) {
      xmlText = "&nbsp;";
      tdClass = "type1_noborder";
    }
    else {
      xmlText = toHtmlText(xmlText);
    }

    xmlText = xmlText.replaceAll("\u00b6", "<br>");

    final String lineSeparator = Global.appSpecific.getLineSeparator();

    // Node
    sb.append("<tr>").append(lineSeparator);
    sb.append("<td width=\"100\" class=\"").append(tdClass).append("\">").append(toHtmlText(getNodeName(start.getNode()))).append(
        "</td>").append(lineSeparator);
    sb.append("<td class=\"").append(tdClass).append("\">").append(xmlText).append("</td>").append(lineSeparator);
    sb.append("</tr>").append(lineSeparator);

    ArrayList<Attribute> attributes = new ArrayList<Attribute>();
    ArrayList<FileTreeNode> children = new ArrayList<FileTreeNode>();

    // Non-element nodes have no attributes or children, so for them the empty lists stay.
    if (isElement(start)) {
      attributes = getValidAttributes(start, om);
      children = getValidChildren(start, om);
    }

    if ((attributes.size() > 0) || (children.size() > 0)) {
      sb.append("<tr>").append(lineSeparator);
      sb.append("<td colspan=\"2\">").append(lineSeparator);
    }

    // Attributes
    if (attributes.size() > 0) {
      sb.append("<table class=\"noborder\"").append(tableWidth).append(">").append(lineSeparator);
      sb.append(" <tr>").append(lineSeparator);
      sb.append("  <td width=\"40\">&nbsp;</td>").append(lineSeparator);
      sb.append("  <td class=\"type2\">").append(lineSeparator);

      sb.append("<table").append(tableWidth).append(">").append(lineSeparator);
      for (final Attribute attr : attributes) {
        sb.append(" <tr>").append(lineSeparator);
        sb.append("  <td class=\"type1_border\" width=\"100\"><i>").append(toHtmlText(getNodeName(attr))).append("</i></td>")
            .append(lineSeparator);
        sb.append("  <td class=\"type1_border\">").append(toHtmlText(getValue(attr))).append("</td>").append(lineSeparator);
        sb.append(" </tr>").append(lineSeparator);
      }
      sb.append("</table>").append(lineSeparator);
      sb.append("  </td>").append(lineSeparator);
      sb.append(" </tr>").append(lineSeparator);
      sb.append("</table>").append(lineSeparator);
    }

    // Children
    if (children.size() > 0) {

      sb.append("<table class=\"noborder\"").append(tableWidth).append(">").append(lineSeparator);
      sb.append(" <tr>").append(lineSeparator);
      sb.append("  <td width=\"40\">&nbsp;</td>").append(lineSeparator);
      sb.append("  <td class=\"type2\">").append(lineSeparator);

      sb.append("<table").append(tableWidth).append(">").append(lineSeparator);

      for (final FileTreeNode child : children) {
        addNode(om, child, sb);
      }

      sb.append("</table>").append(lineSeparator);
      sb.append("  </td>").append(lineSeparator);
      sb.append(" </tr>").append(lineSeparator);
      sb.append("</table>").append(lineSeparator);
    }

    // Node
    if ((attributes.size() > 0) || (children.size() > 0)) {
      sb.append("</td>").append(lineSeparator);
      sb.append("</tr>").append(lineSeparator);
    }
  }

  /**
   * Passes null through unchanged. Any other value is entity-escaped through replaceSpecials.
   */
  private static String toHtmlText(final String s) {

    return s == null ? null : replaceSpecials(s);
  }

  /**
   * Removes only the first tree child whose content equals child and stops there. A tree child
   * holding null content is logged and skipped. If nothing matches, the tree is left as it is.
   */
  public static void removeChild(final FileTreeNode parent, final Content child) {

    for (int i = 0; i < parent.getChildCount(); i++) {
      final Content node = ((FileTreeNode) parent.getChildAt(i)).getNode();
      if (node == null) {
        LogHandler.warn("XmlUtils.removeChild(): node is null for TreeNode");
      }
      else {
        if (node.equals(child)) {
          parent.remove(i);

          return;
        }
      }
    }
  }

  /**
   * Compares every ordered pair of distinct nodes (n² checks) and reports true as soon as one node
   * names another selected node as its ancestor.
   */
  public static boolean isNestedSelection(final ArrayList<FileTreeNode> treeNodes) {

    for (final FileTreeNode node : treeNodes) {
      for (final FileTreeNode treeNode : treeNodes) {
        if (node == treeNode) {
          continue;
        }

        final boolean isAncestor = node.isNodeAncestor(treeNode);
        if (isAncestor) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Sorts the caller's list in place with FileTreeNodeSorter, then splits it into runs. A node
   * joins the current run when its index in its parent is exactly one more than the previous
   * node's index. Indices 2, 3, 5 give [[2, 3], [5]]. An empty list gives no blocks, because block
   * stays null.
   */
  public static ArrayList<ArrayList<FileTreeNode>> getBlocksOfSelection(final ArrayList<FileTreeNode> treeNodes) {

    Collections.sort(treeNodes, new FileTreeNodeSorter());

    final ArrayList<ArrayList<FileTreeNode>> blocks = new ArrayList<ArrayList<FileTreeNode>>();

    int oldIndex = -1;
    ArrayList<FileTreeNode> block = null;
    for (final FileTreeNode curr : treeNodes) {
      final int index = curr.getParent().getIndex(curr);
      if (oldIndex == -1) {
        block = new ArrayList<FileTreeNode>();
      }
      else {
        if (oldIndex + 1 != index) {
          blocks.add(block);
          block = new ArrayList<FileTreeNode>();
        }
      }

      oldIndex = index;
      block.add(curr);
    }

    // The last run is added after the loop, because the loop only closes a run when a gap starts
    // the next one.
    if (block != null) {
      blocks.add(block);
    }

    return blocks;
  }

  /**
   * Passes only when every node has the given type, so an empty list gives true.
   */
  public static boolean allNodesHaveType(final ArrayList<FileTreeNode> treeNodes, final NODE_TYPE type) {

    for (final FileTreeNode curr : treeNodes) {
      if (XmlUtilsCommon.getNodeType(curr.getNode()) != type) {
        return false;
      }
    }

    return true;
  }

  /**
   * Skips following siblings whose getNodeParent() is null and returns the first one that has a
   * node parent, or null if none is left.
   */
  public static FileTreeNode getNextValidSibling(FileTreeNode treeNode) {

    FileTreeNode sibling = (FileTreeNode) treeNode.getNextSibling();
    while (sibling != null) {
      if (sibling.getNodeParent() == null) {
        sibling = (FileTreeNode) sibling.getNextSibling();
      }
      else {
        return sibling;
      }
    }

    return null;
  }

  /**
   * The same as getNextValidSibling, but walking backwards.
   */
  public static FileTreeNode getPreviousValidSibling(FileTreeNode treeNode) {

    FileTreeNode sibling = (FileTreeNode) treeNode.getPreviousSibling();
    while (sibling != null) {
      if (sibling.getNodeParent() == null) {
        sibling = (FileTreeNode) sibling.getPreviousSibling();
      }
      else {
        return sibling;
      }
    }

    return null;
  }

  /**
   * Picks a neighbour in this order: the next valid sibling, then the previous one, then the
   * parent. It returns that neighbour's content, or null when none exists.
   */
  public static Content getSiblingContent(final FileTreeNode treeNode) {

    FileTreeNode sibling = getNextValidSibling(treeNode);
    if (sibling == null) {
      sibling = getPreviousValidSibling(treeNode);
    }

    if (sibling == null) {
      sibling = (FileTreeNode) treeNode.getParent(); // falls verfügbar
    }

    if (sibling == null) {
      return null;
    }

    return sibling.getNode();
  }

  /**
   * Parses path into name/index steps and an optional trailing attribute name, then resolves the
   * steps from start. A missing node gives null and a missing attribute gives "???". Element text
   * is returned with its real newlines kept.
   */
  public static String getAsXPath(final FileTreeNode start, final String path, final ObjectMaster om) {

    final PathSteps list = new PathSteps(path);

    final FileTreeNode found = findTreeNode(start, list, om);

    if (found == null) {
      return null;
    }

    if (list.getAttrName() == null) {
      return getNodeText(found, true);
    }
    else {
      final Attribute attribute = getAttribute(found, list.getAttrName());
      if (attribute == null) {
        return "???";
      }

      return getValue(attribute);
    }
  }

  /**
   * Elements get a fresh empty shell from createClone, which is then filled with the non-excluded
   * content. Any other content kind is cloned as a whole. If the shell cannot be built because of
   * a namespace problem, the result is null.
   */
  public static Content cloneNodeFiltered(final FileTreeNode fileTreeNode, final UndoManager undoManager) {

    final Content xmlNode = fileTreeNode.getNode();
    Content result1;

    if (isElement(xmlNode)) {
      final Element elementToDuplicate = (Element) xmlNode;
      result1 = createClone(elementToDuplicate);

      if (result1 != null) {
        cloneNodeFilteredExisting(xmlNode, result1, undoManager);
      }
    }
    else {
      result1 = clone(xmlNode);
    }

    return result1;
  }

  /**
   * Copies namespace declarations, the default namespace declaration and attributes onto result1.
   * It then rebuilds the children in document order, skipping any child the undo manager excludes,
   * and recurses into child elements. Content that is not an element is not checked further.
   * result1 must be an Element whenever xmlNode is one.
   */
  public static void cloneNodeFilteredExisting(final Content xmlNode, final Content result1, final UndoManager undoManager) {

    if (isElement(xmlNode)) {
      final Element element = (Element) xmlNode;

      if (!isElement(result1)) {
        throw new RuntimeException("Must be an element node");
      }

      final Element result2 = (Element) result1;

      copyNamespaceDecl(element, result2);
      copyDefaultNamespaceDecl(element, result2);
      copyAttributes(element, result2);

      final List<Content> contents = element.getContent();
      for (final Content child : contents) {
        if (undoManager.isExcluded(child)) {
          continue;
        }

        if (isElement(child)) {
          final Element childElement = (Element) child;

          final Element newElement = createClone(childElement);
          // A child element whose shell cannot be created is left out, together with its whole
          // subtree.
          if (newElement != null) {
            result2.addContent(newElement);

            cloneNodeFilteredExisting(childElement, newElement, undoManager);
          }
        }
        else {
          final Content clone = clone(child);
          result2.addContent(clone);
        }
      }
    }
  }

  /**
   * Builds an empty element with the same qualified name. When the prefix has a declaration in
   * scope, the local name is taken through findNameAndNamespace and the original Namespace is set
   * directly. Otherwise the namespace is resolved from the parent, or from the element itself when
   * it is the root. A MissingNamespaceException is logged and gives null.
   */
  private static Element createClone(final Element elementToClone) {

    final String name = getNodeName(elementToClone);
    Element parent = elementToClone.getParentElement();
    if (parent == null) {
      // falls root
      parent = elementToClone;
    }

    boolean done = false;
    Element newElement = null;
    final Namespace childNamespace = elementToClone.getNamespace();
    if (childNamespace.getPrefix().length() > 0) {
      final Namespace namespaceDecl = getNamespaceDeclaration(elementToClone, childNamespace.getPrefix());
      if (namespaceDecl != null) {
        Pair<String, Namespace> nameOnly;
        try {
          nameOnly = findNameAndNamespace(null, name);
        }
        catch (final MissingNamespaceException e) {
          LogHandler.error(e);

          return null;
        }

        newElement = (Element) createEmptyNodeNoNamespace(NODE_TYPE.ELEMENT, nameOnly.getFirst(), null);
        newElement.setNamespace(childNamespace);
        done = true;
      }
    }

    if (!done) {
      try {
        newElement = (Element) createEmptyNodeNamespaceSafe(parent, NODE_TYPE.ELEMENT, name, null);
      }
      catch (final MissingNamespaceException e) {
        LogHandler.error(e);

        return null;
      }
    }
    return newElement;
  }

  /**
   * Looks only at the wrapped content and leaves the decision to isSingleNode.
   */
  public static boolean isSingleTreeNode(final FileTreeNode treeNode) {

    final Content node = treeNode.getNode();

    return isSingleNode(node);
  }

  /**
   * Returns the first child that is not text, or null when every child is text. A null parent is
   * logged with a new Exception so the caller's stack trace shows up in the log.
   */
  public static Content getFirstNonText(final Element parent) {

    int index = 0;

    if (parent == null) {
      LogHandler.warn("Parent ist null, wird ignoriert", new Exception());

      return null;
    }

    final List<Content> contents = parent.getContent();
    while (index < contents.size()) {
      final Content curr = contents.get(index);
      if (!isText(curr)) {

        return curr;
      }

      index++;
    }

    return null;
  }

  /**
   * Searches the attributes of element and, recursively, of all descendant elements for one whose
   * namespace matches on both prefix and URI. The element's own namespace does not count.
   */
  public static boolean attributeUsesNamespace(Element element, final Namespace namespace) {

    final List<Attribute> attributes = element.getAttributes();
    for (final Attribute attribute : attributes) {
      final Namespace attrNs = attribute.getNamespace();
      if (attrNs == null) {
        continue;
      }
      if (attrNs.getPrefix().equals(namespace.getPrefix()) && attrNs.getURI().equals(namespace.getURI())) {
        return true;
      }
    }

    final List<Element> children = element.getChildren();
    for (final Element child : children) {
      final boolean found = attributeUsesNamespace(child, namespace);
      if (found) {
        return true;
      }
    }

    return false;
  }

  /**
   * Uses the trimmed, real-newline text, so a newline that is only leading or trailing is trimmed
   * away and does not make the content multi-line.
   */
  public static boolean isMultiline(Content content) {

    final String valueCurr = getNodeText(content, true);
    if (valueCurr.contains("\n")) {
      return true;
    }

    return false;
  }

  /**
   * A null value gives false, and any "\n" gives true.
   */
  public static boolean isMultiline(String value) {

    if (value == null) {
      return false;
    }

    if (value.contains("\n")) {
      return true;
    }

    return false;
  }

  /**
   * Compares the exact class, so CDATA, which extends Text in JDOM2, does not count as text here,
   * unlike with the instanceof checks below.
   */
  public static boolean isText(FileTreeNode node) {

    return node.getNode().getClass().equals(Text.class);
  }

  public static boolean isElement(FileTreeNode node) {

    return node.getNode() instanceof Element;
  }

  public static boolean isComment(FileTreeNode node) {

    return node.getNode() instanceof Comment;
  }

  public static boolean isCDATA(FileTreeNode node) {

    return node.getNode() instanceof CDATA;
  }

  public static boolean isPI(FileTreeNode node) {

    return node.getNode() instanceof ProcessingInstruction;
  }

  public static boolean isEntityRef(FileTreeNode node) {

    return node.getNode() instanceof EntityRef;
  }

}
