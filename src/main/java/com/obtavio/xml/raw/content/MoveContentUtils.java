/*
 * Moves a node among its siblings, one position per call, a set number of times, or until it
 * passes a reference node. It can also put a node at a reference node's index. Every method works
 * by detaching the node and inserting it again into the same parent element.
 */
package com.obtavio.xml.raw.content;

import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;

public class MoveContentUtils
{
   /**
    * The index is read before detaching. After the detach, inserting at index+1 puts the node
    * after its former next sibling, and index-1 puts it before its former previous sibling. A node
    * that is already first (moving up) or last (moving down) gives an index that JDOM rejects.
    */
   public static void moveContent(Content content, boolean down)
   {
      Element parent = content.getParentElement();
      int index = parent.indexOf(content);

      content.detach();

      if (down)
      {
         index++;
      }
      else
      {
         index--;
      }
      parent.addContent(index, content);
   }

   /**
    * The sign of steps picks the direction, and zero steps leaves the node in place.
    */
   public static void moveContent(Content content, Content ref, int steps)
   {
      int abs = Math.abs(steps);
      boolean down = false;
      if (steps < 0)
      {
         down = false;
      }
      else
      {
         down = true;
      }
      for (int i = 0; i < abs; i++)
      {
         moveContent(content, ref, down);
      }
   }

   public static void moveContent(Content content, Content ref, boolean down)
   {
      if (content == null || ref == null)
      {
         return;
      }

      // Both nodes are expected to share one parent. Each single move swaps content with a
      // neighbour, so moving down ends with content just after ref: [c, x, r] becomes [x, c, r],
      // then [x, r, c]. Moving up ends just before ref.
      int indexToMove = content.getParentElement().indexOf(content);
      int indexOther = ref.getParentElement().indexOf(ref);

      if (down)
      {
         while (indexToMove < indexOther)
         {
            moveContent(content, down);
            indexToMove = content.getParentElement().indexOf(content);
            indexOther = ref.getParentElement().indexOf(ref);
         }
      }
      else
      {
         while (indexToMove > indexOther)
         {
            moveContent(content, down);
            indexToMove = content.getParentElement().indexOf(content);
            indexOther = ref.getParentElement().indexOf(ref);
         }
      }
   }

   public static void flipContents(Content content, Content ref, boolean down)
   {
      Element parent = content.getParentElement();
      List<Content> contents = parent.getContent();
      // ref's index is taken before content is detached. For [a, b, c] with content a and ref b, a
      // goes back in at 1, giving [b, a, c]. A content node that comes after ref lands just before
      // it.
      int index = contents.indexOf(ref);

      content.detach();

      parent.addContent(index, content);
   }
}
