package xmleditor.gui.dragdrop;

import java.util.ArrayList;

import xmleditor.tree.FileTreeNode;

/**
 * This class handles insertion information for DragAndDrop elements
 */
public class InsertTarget
{
  /** The to-be-inserted element */
  protected ArrayList ivNewChild = null;
  /** The parent that should be the containing parent */
  protected FileTreeNode ivParent = null;
  /** The index number where the element should be inserted */
  protected int ivIndex = 0;

  /**
   * Create an empty insert target
   */
  public InsertTarget()
  {
    // An empty target has no dragged elements and no parent, so getNewChild and getParent return
    // null until they are set, and the index is 0.
    this(null, null, 0);
  }
  
  /**
   * Creates a new insert target
   * @param pNewChild The to-be-inserted element
   * @param pParent The parent that should be the containing parent
   * @param pIndex The index where the new element should be inserted
   */
  public InsertTarget(ArrayList pNewChild, FileTreeNode pParent, int pIndex)
  {
    setChildParentIndex(pNewChild, pParent, pIndex);
  }
  
  /**
   * Sets a new set of elements for this insert target 
   * @param pNewChild The to-be-inserted element
   * @param pParent The parent that should be the containing parent
   * @param pIndex The index where the new element should be inserted
   */
  public void setChildParentIndex(ArrayList pNewChild, FileTreeNode pParent, int pIndex)
  {
    // The list and parent are stored as given, without copying, so later changes to the caller's
    // list show up here. The index is not checked against the parent's child count.
    setNewChild(pNewChild);
    setParent(pParent);
    setIndex(pIndex);
  }

  /**
   * Get the to-be-inserted element
   * @return The containing dragged elements
   */
  public ArrayList getNewChild()
  {
    return ivNewChild;
  }

  /**
   * Set a to-be-inserted element
   * @param pNewChild The new child
   */
  public void setNewChild(ArrayList pNewChild)
  {
    ivNewChild = pNewChild;
  }

  /**
   * Get the parent for the new insertion target.
   * @return The parent
   */
  public FileTreeNode getParent()
  {
    return ivParent;
  }

  /**
   * Set the parent for this insertion target
   * @param pParent The to-be-set parent (->target of insertion)
   */
  public void setParent(FileTreeNode pParent)
  {
    ivParent = pParent;
  }

  /**
   * Gets the index that this insert target points to
   * @return The index number 
   */
  public int getIndex()
  {
    return ivIndex;
  }

  /**
   * Sets an index number as insert target
   * @param pIndex The new index
   */
  public void setIndex(int pIndex)
  {
    ivIndex = pIndex;
  }
}
