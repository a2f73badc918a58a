/*
 * Presents XML tree nodes in a Swing table: each row is a node under a root, and each column shows
 * a child element's text, an attribute value or a position index. setPattern stores the root and
 * builds the column definitions. They come either from the given pattern or from a default pattern
 * worked out from the root's children. The row nodes are then found along the pattern's path.
 * getValueAt and setValueAt resolve each cell through the column's path steps, and edits are
 * written back through the file tree manager. Sorting reorders the shared row list in place and
 * marks the sorted column's title with an asterisk, which exportData and attribute creation strip
 * again.
 */
package xmleditor.tableedit;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.jdom2.Attribute;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.gui.JPanelTableedit;
import xmleditor.misc.Config;
import xmleditor.misc.HashtableExt;
import xmleditor.misc.Utils;
import xmleditor.tree.FileTreeNode;

public class FilteredTableModel extends DefaultTableModel
{
  ObjectMaster om = null;
  private FileTreeNode rootTreeNode = null;
  /**
   * Row nodes in display order; replaced by updateDisplayNodes and reordered in place by
   * sortDisplayTreeNodes.
   */
  private ArrayList<FileTreeNode> displayTreeNodes = null;
  private PatternFlexible patternFlexible = null;
  /**
   * One definition per visible column, in column order; the model column index is the index into
   * this list.
   */
  private ArrayList<ColumnDefinition> columnsActivated = new ArrayList<ColumnDefinition>();
  boolean editable = false;
  JTable jTable = null;
  private final static Color COLOR_BG_INDEX = new Color(211, 212, 244);
  private final static Color COLOR_BG_ATTRIBUTE = new Color(202, 224, 189);
  private final static Color COLOR_BG_NODE = new Color(232, 229, 187);
  /**
   * Model index of the sorted column, or -1 for none; getColumnName appends an asterisk to this
   * column's title.
   */
  private int sortCol = -1;
  JPanelTableedit jPanelTableedit = null;
  /**
   * Shared by every renderer instance and computed once, on the first render.
   */
  private static Color colorSelected = null;
  /**
   * Column of the most recent setValueAt call; -1 until a cell has been edited.
   */
  private int lastColumnSelected = -1;
  
  public FilteredTableModel(ObjectMaster om, boolean editable, JTable jTable, JPanelTableedit jPanelTableedit)
  {
    this.om = om;
    this.editable = editable;
    this.jTable = jTable;
    this.jPanelTableedit = jPanelTableedit;
    initRenderer();
  }
    
  public void resetSort()
  {
    sortCol = -1;
  }
  
  /**
   * Renders every non-header cell; one instance is shared by all cells, so getValueAt resets its
   * background before each cell.
   */
  public static class MyTableCellRenderer extends DefaultTableCellRenderer
  {
    public Component renderComponent = null;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component comp;
      try
      {
        // Renders a throwaway selected cell once to read the look-and-feel selection color, then
        // brightens it for the focused cell.
        if (colorSelected == null)
        {
      	 Component compTmp = super.getTableCellRendererComponent(table, value, true, false, row, column);
      	  colorSelected = compTmp.getBackground();
      	  colorSelected = colorSelected.brighter();
        }
        
        comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        JComponent c2 = (JComponent) comp;
        // Cell text comes straight from the XML, so Swing's HTML interpretation is turned off and
        // text such as "<b>" shows literally.
        c2.putClientProperty("html.disable", Boolean.TRUE);
        
        if (hasFocus)
        {
          setBackground(colorSelected);
        }
      }
      catch(Exception e)
      {
        LogHandler.warn( "Exception in FilteredTableModel.initRenderer: "  + e.getMessage());
        // A null component is returned on failure.
        return null;
      }
      this.renderComponent = comp;
      return comp;
    }
  }
  
  private void initRenderer()
  {
    jTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());
  }
  
  public void refreshTable()
  {
    fireTableDataChanged();

    // Column widths are restored from the panel after the data change.
    Utils.setColWidths(jTable, jPanelTableedit.getColWidths());
  }

  
  public void sortDisplayTreeNodes(int col, boolean asc)
  {
    if (col == -1)
    {
      return;
    }
    
    // The comparator gets the unsorted list while a copy is sorted; the result is then copied back
    // into the same list object, so anyone holding getDisplayTreeNodes sees the new order.
    ArrayList<FileTreeNode> newOrder = (ArrayList<FileTreeNode>)displayTreeNodes.clone();
    Collections.sort(newOrder, new RowComparator(jTable, displayTreeNodes, col, asc));
    displayTreeNodes.clear();
    displayTreeNodes.addAll(newOrder);
    // Set before the refresh so that the header shows the asterisk on the new sort column.
    sortCol = col;
    
    refreshTable();
    updateGUI();
  }
  
  /**
   * Refreshes the table and reapplies the header icons while keeping the column widths the user
   * currently sees.
   */
  private void updateGUI()
  {
    int colWidths[] = new int[getColumnCount()];
    // Bounded by both the model and the view column counts, so a pattern change that alters the
    // number of columns cannot index past either.
    for (int i = 0; i < colWidths.length && i < jTable.getColumnCount(); i++)
    {
      colWidths[i] = jTable.getColumnModel().getColumn(i).getWidth();      
    }
    refreshTable();
    updateColumnIcons();

    for (int i = 0; i < colWidths.length && i < jTable.getColumnModel().getColumnCount(); i++)
    {
      jTable.getTableHeader().getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
    }
  }
  
  /**
   * Builds delimited text of the given view rows, or of all rows when rows is null; rows are
   * joined by the configured newline and there is no trailing newline.
   */
  public String exportData(String separator, String limiter, boolean addHeadings, String nullValueString, int rows[])
  {
    StringBuffer sb = new StringBuffer();
    
    String newline = Config.newline;
    
    if (addHeadings)
    {
      for (int i = 0; i < getColumnCount(); i++)
      {
        if (i != 0)
        {
          sb.append(separator);
        }
        // The sort marker is removed so that exported headings match the plain column titles.
        String name = Utils.stripAsterisk(getColumnName(i));
        if (limiter != null)
        {
          // Quotes the field and doubles any embedded limiter; with limiter '"' the title a"b
          // becomes "a""b".
          name = limiter + name.replaceAll(limiter, limiter + limiter) + limiter;
        }
        sb.append(name);
      }
      sb.append(newline);
    }
    
    if (rows == null)
    {
      rows = new int[getRowCount()];
      for (int i = 0; i < getRowCount(); i++)
      {
        rows[i] = i;
      }
    }
    
    boolean first = true;
    for (int row: rows)
    {
      if (!first)
      {
        sb.append(newline);
      }
        
      for (int j = 0; j < getColumnCount(); j++)
      {
        if (j != 0)
        {
          sb.append(separator);
        }
        String value = (String)getValueAt(row, j);
        if (value == null)
        {
          value = nullValueString;
        }
        // The pilcrow sign is the in-table marker for a line break; the four-argument setValueAt
        // turns it back into "\n" when a cell is edited.
        value = value.replaceAll("¶", newline);
        if (limiter != null)
        {
          value = limiter + value.replaceAll(limiter, limiter + limiter) + limiter;
        }
        sb.append(value);
      }
      first = false;
    }
    
    return sb.toString();    
  }
  
  /**
   * Rebuilds the column definitions from the pattern and then the row list; a null pattern returns
   * at once and leaves the existing columns and rows untouched.
   */
  public void initPatternColumns(PatternFlexible patternFlexible)
  {
    if (patternFlexible == null)
    {
      return;
    }
    else
    {
      this.columnsActivated.clear();
      ArrayList<ColumnConfiguration> configs = patternFlexible.getColumnConfigurations();
      for (ColumnConfiguration curr: configs)
      {
        if (curr instanceof ColumnConfigurationAttr)
        {
          ColumnConfigurationAttr attr = (ColumnConfigurationAttr)curr;
          ColumnDefinitionAttr colAttr = new ColumnDefinitionAttr(attr.getSteps(), attr.getAttrName(), attr.getAttrName());
          columnsActivated.add(colAttr);
        }
        else if (curr instanceof ColumnConfigurationElem)
        {
          ColumnConfigurationElem elem = (ColumnConfigurationElem)curr;
          // An element configuration expands into getColumnCount columns that share one title and
          // differ only in index, one per repeated child.
          for (int i = 0; i < elem.getColumnCount(); i++)
          {
            ColumnDefinitionElem colElem = new ColumnDefinitionElem(i, elem.getSteps(), elem.getTitle());
            columnsActivated.add(colElem);
          }
        }
        else if (curr instanceof ColumnConfigurationPath)
        {
          ColumnConfigurationPath path = (ColumnConfigurationPath)curr;
          // The third constructor argument is the pattern whose getText produces the cell text.
          ColumnDefinitionPath colPath = new ColumnDefinitionPath(path.getSteps(), path.getIndex(), path.getPattern());
          columnsActivated.add(colPath);          
        }
      }      
    }
    
    // after pattern init the columns available in display
    updateDisplayNodes(rootTreeNode, true);
  }
  
  public int getColumnDefCount()
  {
    return columnsActivated.size();
  }
  
  /**
   * Builds and applies a default pattern. The row node is the first valid child of parent named
   * childName, or parent itself when childName is null. Columns come from that node's attributes
   * and leaf children, plus an optional index column. Returns false and clears the pattern when no
   * such child exists.
   */
  public boolean setDefaultPattern(FileTreeNode parent, String childName, boolean addIndex)
  {
    PatternFlexible tmpPattern = new PatternFlexible();
    tmpPattern.setIsDefault(true);
    FileTreeNode treeNodeToUse = null; 
    
    if (childName != null)
    {
      ArrayList<FileTreeNode> children = XmlUtils.getValidChildren(parent, om);
      for (FileTreeNode child: children)
      {
        String currChildName = XmlUtils.getNodeName(child.getNode());
        
        if (childName.equals(currChildName))
        {
          treeNodeToUse = child;
          break;
        }
      }
    }
    else
    {
      // no child name, use parent node for pattern
      treeNodeToUse = parent;
    }
    
    if (treeNodeToUse == null)
    {
      // Even on failure the table is refreshed, so it falls back to one row showing parent.
      patternFlexible = null;
      refreshAfterPatternChange(parent, null);
      return false;
    }
    
    PathSteps path = XmlUtils.getPathSteps(treeNodeToUse.getNode(), parent.getNode());
    tmpPattern.setPath(path);
    
    if (addIndex)
    {
      // The index column uses the first path step and the "$i" text pattern.
      ColumnConfiguration config = new ColumnConfigurationPath(path, 0, "$i");
      tmpPattern.addColumnConfiguration(config);
    }
    
    // add all attributes of the pattern node
    ArrayList<Attribute> attributes = XmlUtils.getValidAttributes(treeNodeToUse, om);
    for (Attribute attribute: attributes)
    {
      String name = XmlUtils.getNodeName(attribute);
      // Empty steps mean the attribute is read from the row node itself.
      ColumnConfiguration config = new ColumnConfigurationAttr(new PathSteps(), name, name);
      tmpPattern.addColumnConfiguration(config);
    }

    // Maps each leaf child name to the highest zero-based index seen; getValue gives -1 for a name
    // not seen yet.
    HashtableExt columnsCurrIndex = new HashtableExt();
    ArrayList<FileTreeNode> patternTreeNodes = XmlUtils.getValidChildren(treeNodeToUse, om);
    int index;
    
    for (FileTreeNode child: patternTreeNodes)
    {
      boolean hasElementChildren = XmlUtils.hasElementChildren(child);
      
      // Children with element children of their own are not shown as columns.
      if (hasElementChildren)
      {
        continue;
      }
      
      String name = XmlUtils.getNodeName(child.getNode());
      index = columnsCurrIndex.getValue(name);
      if (index == -1)
      {
        index = 0;
      }
      else
      {
        index++;
      }
      
      columnsCurrIndex.setValue(name, index);      
    }
    
    for (String name: columnsCurrIndex.getKeys())
    {
      index = columnsCurrIndex.getValue(name);
      PathSteps steps = new PathSteps();
      steps.addStep(name, 0);
      // The count is the highest index plus one; three <phone> leaves give index 2 and so three
      // phone columns, for phone[0], phone[1] and phone[2].
      ColumnConfiguration config = new ColumnConfigurationElem(steps, name, index + 1);
      tmpPattern.addColumnConfiguration(config);
    }
    
    patternFlexible = tmpPattern;
    refreshAfterPatternChange(parent, childName);

    return true;
  }
  
  private void refreshAfterPatternChange(FileTreeNode parent, String childName)
  {
    initPatternColumns(this.patternFlexible);
    updateDisplayNodes(parent, true);
    refreshTable();
    updateGUI();
    jPanelTableedit.setDefaultChildName(childName);
  }
  
  
  
  /**
   * Chooses which child becomes the row node when no pattern is given, preferring defaultChildName
   * and otherwise the child with the most occurrences.
   */
  private void initDefaultColumns(FileTreeNode treeNode, String defaultChildName)
  {
    ArrayList<Pair<FileTreeNode, Integer>> childrenWithCounts = XmlUtils.getChildrenWithCountsSorted(treeNode, om);
    Pair<FileTreeNode, Integer> bestOne = null;
    int maxCount = -1;
    
    // determine node with most entries but prefer nodes with children
    for (Pair<FileTreeNode, Integer> child: childrenWithCounts)
    {
      if (maxCount == -1)
      {
        maxCount = child.getSecond();
        bestOne = child;
      }
      else
      {
        if (child.getSecond() < maxCount)
        {
          break;
        }
        else
        {
          if (XmlUtils.hasElementChildren(bestOne.getFirst()))
          {
            break;
          }
          else if (XmlUtils.hasElementChildren(child.getFirst()))
          {
            bestOne = child;
            break;
          }
        }
      }
    }
    
    if (defaultChildName != null)
    {
      boolean done = setDefaultPattern(treeNode, defaultChildName, true);
      
      // The failed attempt has already refreshed with no pattern; the retry replaces that.
      if (!done)
      {
        // try immediate children
        if (childrenWithCounts.size() > 0)
        {
          String nodeName = XmlUtils.getNodeName(bestOne.getFirst().getNode());
          setDefaultPattern(treeNode, nodeName, true);
        }
        else
        {
          setDefaultPattern(treeNode, null, false);
        }
      }
    }
    else
    // no default defined, use best child if available
    {
      if (childrenWithCounts.size() > 0)
      {
        setDefaultPattern(treeNode, XmlUtils.getNodeName(bestOne.getFirst().getNode()), true);
      }
      else
      {
        setDefaultPattern(treeNode, null, false);
      }
    }
  }    
  
  /**
   * Header value carrying the column title, type icon and background. orgIndex keeps the model
   * column index the header was built for.
   */
  public class TextAndIcon 
  {
    TextAndIcon(String text, Icon icon, Color background, int orgIndex) 
    {
      this.text = text;
      this.icon = icon;
      this.background = background;
      this.orgIndex = orgIndex;
    }
    public String text;
    Icon icon;
    Color background = null;
    public int orgIndex = -1;
  }
  
  /**
   * Installs a header renderer that shows each column's type icon and colour: element, attribute
   * or index. Only columns present both in the definitions and in the header model are touched.
   */
  public void updateColumnIcons()
  {
    TableCellRenderer iconHeaderRenderer = new DefaultTableCellRenderer() 
    {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
      {
        if (table != null) 
        {
          JTableHeader header = table.getTableHeader();
          if (header != null) 
          {
            setFont(header.getFont());
          }
        }

        // Plain header values get text only and no icon, so columns without a TextAndIcon still
        // render.
        if (value instanceof TextAndIcon) 
        {
          setText(((TextAndIcon) value).text);
          setIcon(((TextAndIcon) value).icon);
        } else 
        {
          setText((value == null) ? "" : value.toString());
          setIcon(null);
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(SwingConstants.CENTER);
        if (value instanceof TextAndIcon) 
        {
          setBackground(((TextAndIcon) value).background);;
        }
        
        return this;
      }
    };

    ImageIcon iconChildNode = new ImageIcon(getClass().getResource("/xmleditor/gui/_col_node.gif"));
    ImageIcon iconAttr = new ImageIcon(getClass().getResource("/xmleditor/gui/_col_attribute.gif"));
    ImageIcon iconIndex = new ImageIcon(getClass().getResource("/xmleditor/gui/_col_index.gif"));

    for (int i = 0; i < columnsActivated.size(); i++)
    {
      if (i < jTable.getTableHeader().getColumnModel().getColumnCount())
      {
        jTable.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(iconHeaderRenderer);

        if (columnsActivated.get(i).getType() == ColumnDefinition.TYPE_CHILD_NODE)
        {
          jTable.getColumnModel().getColumn(i).setHeaderValue(new TextAndIcon( getColumnName(i), iconChildNode, FilteredTableModel.COLOR_BG_NODE, i));
        }
        else if (columnsActivated.get(i).getType() == ColumnDefinition.TYPE_ATTRIBUTE)
        {
          jTable.getColumnModel().getColumn(i).setHeaderValue(new TextAndIcon( getColumnName(i), iconAttr, FilteredTableModel.COLOR_BG_ATTRIBUTE, i));
        }
        else if (columnsActivated.get(i).getType() == ColumnDefinition.TYPE_PATH)
        {
          jTable.getColumnModel().getColumn(i).setHeaderValue(new TextAndIcon( getColumnName(i), iconIndex, FilteredTableModel.COLOR_BG_INDEX, i));
        }
      }
    }
  }
     
  
  
  /**
   * Recomputes the row nodes under treeNode from the pattern's path. Without forcing, the list is
   * replaced only when the number of rows changed. The return value tells whether it was replaced;
   * when it was not, the current list and its sort order stay.
   */
  public boolean updateDisplayNodes(FileTreeNode treeNode, boolean force)
  {
    ArrayList<FileTreeNode> tmp;
    
    if (patternFlexible != null)
    {
      if (!patternFlexible.getPathNamesOnly().isEmpty())
      {
        // Every node reached from treeNode along the path's element names becomes a row.
        tmp = XmlUtils.findFileTreeNodesByPath(treeNode, patternFlexible.getPathNamesOnly(), om);
      }
      else
      {
        // if no path configured, we use root node
        tmp = new ArrayList<FileTreeNode>();  
        tmp.add(treeNode);
      }
    }
    else
    {
      // no pattern defined at all => show whole data (1 row)
      tmp = new ArrayList<FileTreeNode>();
      tmp.add(treeNode);
    }
    
    if (force)
    {
      this.displayTreeNodes = tmp;
      return true;
    }
    
    if (displayTreeNodes == null || tmp.size() != displayTreeNodes.size())
    {
      displayTreeNodes = tmp;
      return true;
    }
    else
    {
      return false;    
    }
  }
  
  
  @Override
  public Object getValueAt(int row, int col)
  {
    // if row is larger than number of expected rows (change of data), return empty data item
    if (row >= this.displayTreeNodes.size())
    {
      return null;
    }
    // if col is larger than number of expected cols (change of pattern), return empty data item
    if (col >= this.columnsActivated.size())
    {
      return null;
    }
    
    ColumnDefinition colDef = columnsActivated.get(col);
    FileTreeNode displayNode = displayTreeNodes.get(row);
    // The shared renderer's background is set here, before JTable renders the cell. A
    // DefaultTableCellRenderer keeps a set background as its unselected colour, so missing values
    // are shaded with Config.COLOR_BG_NULL.
    JLabel label = (JLabel)jTable.getCellRenderer(row, col);
    label.setBackground(Color.WHITE);
    
    if (colDef.getType() == ColumnDefinition.TYPE_CHILD_NODE)
    {
      PathSteps steps = new PathSteps(colDef.getSteps());
      // The last step takes the column's index, so steps [phone,0] on a column with index 2 select
      // the third phone child.
      if (steps.size() > 0) steps.get(steps.size() - 1).setSecond(colDef.getIndex());
      FileTreeNode treeNode = XmlUtils.findTreeNode(displayNode, steps, om);
      if (treeNode == null)
      {
        label.setBackground(Config.COLOR_BG_NULL);
        return null;
      }
      
      
      
      return XmlUtils.getNodeText(treeNode, false);
    }
    else if (colDef.getType() == ColumnDefinition.TYPE_ATTRIBUTE)
    {
      // Attribute columns resolve their steps to the owning element and then look the attribute up
      // by name.
      FileTreeNode treeNode = XmlUtils.findTreeNode(displayNode, colDef.getSteps(), om);
      if (treeNode == null)
      {
        label.setBackground(Config.COLOR_BG_NULL);
        return null;
      }
      
      Attribute attribute = XmlUtils.getAttribute(treeNode, colDef.getAttrName());
      if (attribute == null)
      {
        label.setBackground(Config.COLOR_BG_NULL);
        return null;
      }
      
      return XmlUtils.getValue(attribute);
    }
    else if (colDef.getType() == ColumnDefinition.TYPE_PATH)
    {
      ColumnDefinitionPath path = (ColumnDefinitionPath)colDef;
      // Path from the root to the row node; trimming keeps steps up to the column's index. From
      // [(item,3),(part,1)] an index-0 column keeps [(item,3)] and hands index 3 to getText.
      PathSteps steps = XmlUtils.getTreeNodePathSteps(displayNode, rootTreeNode);
      
      if (steps == null)
      {
        return null;
      }
      
      // cut steps after index
      while((steps.size() - 1) > colDef.getIndex())
      {
        steps.pop();
      }
      
      if (steps.size() == 0)
      {
        return null;
      }
      
      int index = steps.get(steps.size() - 1).getSecond();
      
      FileTreeNode treeNode = XmlUtils.findTreeNode(rootTreeNode, steps, om);
      // "???" is shown when the node cannot be found again or getText throws.
      String text = "???";
      
        try
        {
          if (treeNode != null)
          {
            text = path.getText(treeNode, index, om);
          }
        }
        catch(Exception e)
        {
          LogHandler.error("Cannot get text for table cell", e);
        }
      
      return text;
    }
    
    return null;

  }
  
  /**
   * JTable entry point for edits. The column is recorded and the panel's update flag is read now,
   * but the write itself runs later on the event dispatch thread via invokeLater.
   */
  @Override
  public void setValueAt(final Object obj, final int row, final int col)
  {
    lastColumnSelected = col;
    
    final boolean updateGui = jPanelTableedit.getDoUpdateGui(); 
    
    SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            setValueAt(obj, row, col, updateGui);                              
          }
        } 
    );    
    
  }
  
  /**
   * Finds the element behind a child-node cell with the same indexed-steps lookup as getValueAt;
   * returns null when it does not exist yet.
   */
  public FileTreeNode getElementTreeNode(int row, int col)
  {
    ColumnDefinition colDef = columnsActivated.get(col);
    FileTreeNode displayNode = displayTreeNodes.get(row);
    
    PathSteps steps = new PathSteps(colDef.getSteps());
    if (steps.size() > 0) steps.get(steps.size() - 1).setSecond(colDef.getIndex());
    FileTreeNode treeNode = XmlUtils.findTreeNode(displayNode, steps, om);
    
    return treeNode;    
  }
  
  /**
   * Returns the element that holds, or would hold, the cell's attribute, not the attribute itself.
   */
  public FileTreeNode getAttributeTreeNode(int row, int col)
  {
    ColumnDefinition colDef = columnsActivated.get(col);
    FileTreeNode displayNode = displayTreeNodes.get(row);

    FileTreeNode treeNode = XmlUtils.findTreeNode(displayNode, colDef.getSteps(), om);
    
    return treeNode;
  }

  /**
   * Writes text into the XML behind a cell, creating a missing element path or attribute as
   * needed. Index columns and columns beyond the current definitions are ignored.
   */
  public void setValueAt(Object obj, int row, int col, boolean updateGui)
  {
    if (col == -1)
    {
      return;
    }
    
    // if col is larger than number of expected cols (change of pattern), ignore the value
    if (col >= this.columnsActivated.size())
    {
      return;
    }
    
    ColumnDefinition colDef = columnsActivated.get(col);
    FileTreeNode displayNode = displayTreeNodes.get(row);
    
    String newText = (String)obj;
    newText = newText.replaceAll("¶", "\n");

    if (colDef.getType() == ColumnDefinition.TYPE_CHILD_NODE)
    {
      PathSteps steps = new PathSteps(colDef.getSteps());
      // The indexed steps are needed only when ensurePathExists has to create the missing element.
      if (steps.size() > 0) steps.get(steps.size() - 1).setSecond(colDef.getIndex());
      
      FileTreeNode treeNode = getElementTreeNode(row, col);
      
      if (treeNode == null)
      {
        treeNode = om.getFileTreeManager().ensurePathExists(displayNode, steps, false);
      }
      
      om.getFileTreeManager().changeNodeText(treeNode, newText, updateGui);
    }
    else if (colDef.getType() == ColumnDefinition.TYPE_ATTRIBUTE)
    {
      FileTreeNode treeNode = getAttributeTreeNode(row, col);
      if (treeNode == null)
      {
        treeNode = om.getFileTreeManager().ensurePathExists(displayNode, colDef.getSteps(), false);
      }
      Attribute attribute = XmlUtils.getAttribute(treeNode, colDef.getAttrName());
      String colName = this.getColumnName(col);
      // The column title may carry the sort asterisk, which must not become part of a new
      // attribute's name.
      colName = Utils.stripAsterisk(colName);
      
      if (attribute == null)
      {
        om.getFileTreeManager().addAttribute(treeNode, colName, newText, true, updateGui);
      }
      else
      {
        om.getFileTreeManager().changeAttributeValue(treeNode, attribute, newText, updateGui);
      }
    }    
  }
    
  /**
   * Removes the element or attribute behind a cell; nothing happens for index columns or when the
   * target does not exist.
   */
  public void deleteAt(int row, int col)
  {
    ColumnDefinition colDef = columnsActivated.get(col);
    
    if (colDef.getType() == ColumnDefinition.TYPE_CHILD_NODE)      
    {
      FileTreeNode treeNode = getElementTreeNode(row, col);
      if (treeNode != null)
      {
        om.getFileTreeManager().deleteNode(treeNode, false, false);
      }      
    }
    else if (colDef.getType() == ColumnDefinition.TYPE_ATTRIBUTE)
    {
      FileTreeNode treeNode = getAttributeTreeNode(row, col);
      if (treeNode != null)
      {
        Attribute attribute = XmlUtils.getAttribute(treeNode, colDef.getAttrName());        
        if (attribute != null)
        {
          om.getFileTreeManager().deleteAttribute(treeNode, attribute, false);
        }        
      }
    }
  }
    
  public ColumnDefinition getColumnDefinition(int col)
  {
    return columnsActivated.get(col);
  }
  
  public boolean isCellEditable(int row, int col)
  {
    ColumnDefinition colDef = columnsActivated.get(col);
    
    // Index columns are computed from the node's position, so they are never editable regardless
    // of the editable flag.
    if (colDef.getType() == ColumnDefinition.TYPE_PATH)
    {
      return false;
    }
    
    return editable;
  }
  
  public int getColumnCount()
  {
    // No root means an empty table; setPattern clears the root for a single-node tree.
    if (rootTreeNode == null)
    {
      return 0;
    }
    return this.columnsActivated.size();
  }

  public int getRowCount()
  { 
    if (rootTreeNode == null)
    {
      return 0;
    }
    
    if (patternFlexible == null)
    {
      // Without a pattern the whole data is shown as one row.
      return 1;
    }
    else
    {
      return this.displayTreeNodes.size();
    }    
  }
  
  
  @Override
  public String getColumnName(int col)
  {
    if (col == -1)
    {
      return null;
    }
    
    // if col is larger than number of expected cols (change of pattern), return empty data item
    if (col >= this.columnsActivated.size())
    {
      return null;
    }
    
    String colName = this.columnsActivated.get(col).title;

    if (col == sortCol)
    {
      return colName + "*";
    }
    else
    {
      return colName;
    }
  }

  public PatternFlexible getPattern()
  {
    return patternFlexible;
  }
  
  /**
   * Entry point for showing a node. The root is stored first because initPatternColumns builds the
   * rows from it. A single-node tree clears pattern, root and columns, which leaves an empty
   * table.
   */
  public void setPattern(PatternFlexible patternFlexible, FileTreeNode treeNode, String defaultChildName)
  {
    this.patternFlexible = patternFlexible;
    this.rootTreeNode = treeNode;
    
    if (XmlUtils.isSingleTreeNode(treeNode))
    {
      this.patternFlexible = null;
      this.rootTreeNode = null;
      this.columnsActivated.clear();
    }
    else 
      if (patternFlexible == null)
      {
        initDefaultColumns(treeNode, defaultChildName);
      }
      else
      {
        initPatternColumns(patternFlexible);
      }
  }
  
  public FileTreeNode getRootTreeNode()
  {
    return rootTreeNode;
  }
  
  /**
   * Returns the live list, so changes by callers alter the table's columns.
   */
  public ArrayList<ColumnDefinition> getColumnsActivated()
  {
    return columnsActivated;
  }

  public ArrayList<FileTreeNode> getDisplayTreeNodes()
  {
    return displayTreeNodes;
  }

  /**
   * Only the root is replaced; columns and rows are not rebuilt here.
   */
  public void setRootTreeNode(FileTreeNode rootTreeNode)
  {
    this.rootTreeNode = rootTreeNode;    
  }

  public int getLastColumnSelected()
  {
    return lastColumnSelected;
  }

  public void setLastColumnSelected(int lastColumnSelected)
  {
    this.lastColumnSelected = lastColumnSelected;
  }

  
  
}
