/*
 * Finds elements below a given element by plain name paths, prefixed names, indexed path steps,
 * attribute values or a grandchild's text, and walks up to the root element. Names are matched in
 * three ways. JDOM's getChild and getChildren see only children in no namespace,
 * getChildrenUseNamespace compares the "prefix:name" form from ContentUtils, and
 * getChildIgnoreNamespace compares local names. Two lookups create the element when it is missing,
 * one through JDOM directly and one through AddContentUtils.
 */
package com.obtavio.xml.raw.content;

import com.obtavio.misc.Pair;
import com.obtavio.misc.PathSteps;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.TypeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class QueryContentUtils
{
   /**
    * Each step takes the first child of that name in no namespace. An empty path returns element
    * itself, and any missing step returns null.
    */
   public static Element getChildOfPath(Element element, String[] path)
   {
      Element current = element;

      for (String name : path)
      {
         current = current.getChild(name);
         if (current == null)
         {
            return null;
         }
      }

      return current;
   }

   /**
    * Every name but the last selects the first matching child, and the last selects all matching
    * children. For [a, b, c] the result is every c under the first b under the first a. An empty
    * path returns null.
    */
   public static List<Element> getChildrenOfPath(Element element, String[] path)
   {
      if (element == null)
      {
         return null;
      }

      Element current = element;

      if (path.length == 1)
      {
         return (current.getChildren(path[0]));
      }

      int i = 0;
      for (String name : path)
      {
         current = current.getChild(name);
         if (current == null)
         {
            return null;
         }
         if (i < path.length - 2)
         {
            i++;
            continue;
         }

         return (current.getChildren(path[path.length - 1]));
      }

      return null;
   }

   public static List<Element> getChildren(Element element)
   {
      return element.getChildren();
   }

   public static String getFullText(Content content)
   {
      return content.getValue();
   }

   /**
    * Lookup works as in getChildWithAttrValue: children without the attribute are skipped, and the
    * first match in document order wins.
    */
   public static Element getChildWithAttrValueDoCreate(Element parent, String childName,
            String attrName, String attrValue)
   {
      // if it does not exist:
      // create it with attribute set

      List<Element> children =
            getChildrenUseNamespace(parent, childName);

      for (Element curr : children)
      {
         String value = curr.getAttributeValue(attrName);

         if (value == null)
         {
            continue;
         }

         if (value.equals(attrValue))
         {
            return curr;
         }
      }

      return AddContentUtils.addElementWithAttribute(parent, childName, attrName,
            attrValue);
   }

   /**
    * Uses a plain name in no namespace, and a created element is appended after the existing
    * content.
    */
   public static Element getElementOrCreate(Element parent, String name)
   {
      Element found = parent.getChild(name);

      if (found == null)
      {
         Element newElement = new Element(name);
         parent.addContent(newElement);
         found = newElement;
      }

      return found;
   }

   /**
    * Each step pairs a name, which may be prefixed, with a zero-based occurrence among children of
    * that name, so ("item", 2) picks the third item. Unless zeroBased is set, the loop starts at
    * 1, which skips the first step and uses root as given.
    */
   public static Element getElement(Element root, PathSteps steps, boolean zeroBased)
   {
      Element currFound = root;

      int i = 1;
      if (zeroBased)
      {
         i = 0;
      }

      for (; i < steps.size(); i++)
      {
         Pair<String, Integer> step = steps.get(i);

         List<Element> children =
               getChildrenUseNamespace(currFound, step.getFirst());

         // counter starts at -1 so the first match counts as 0. If a step asks for more
         // occurrences than exist, the whole lookup returns null.
         int counter = -1;

         boolean found = false;

         Iterator<Element> it = children.iterator();
         while (it.hasNext())
         {
            Element curr = it.next();

            if (ContentUtils.getNameWithNamespace(curr).equals(step.getFirst()))
            {
               counter++;
            }

            if (counter == step.getSecond())
            {
               currFound = curr;
               found = true;
               break;
            }
         }

         if (!found)
         {
            return null;
         }
      }

      return currFound;
   }

   /**
    * Returns a new list, so changing it leaves parent's content alone. No match gives an empty
    * list, not null.
    */
   public static List<Element> getChildrenUseNamespace(Element parent, String name)
   {
      ArrayList<Element> found = new ArrayList<Element>();

      List<Element> children = parent.getChildren();
      for (Element child : children)
      {
         String name2 = ContentUtils.getNameWithNamespace(child);
         if (name2.equals(name))
         {
            found.add(child);
         }
      }

      return found;
   }

   /**
    * getChildText reads the direct text of subChild in no namespace and compares it untrimmed and
    * exactly. The first matching child wins.
    */
   public static Element getChildWithChildValue(Element parent, String childName, String subChild,
         String valueNeeded)
   {
      List<Element> children =
            getChildrenUseNamespace(parent, childName);
      for (Element child : children)
      {
         String value = child.getChildText(subChild);

         if (value == null)
         {
            continue;
         }

         if (value.equals(valueNeeded))
         {
            return child;
         }
      }

      return null;
   }

   public static Element getChildWithAttrValue(Element parent, String childName, String attrName,
            String attrValue)
   {
      List<Element> children =
            getChildrenUseNamespace(parent, childName);

      for (Element curr : children)
      {
         String value = curr.getAttributeValue(attrName);

         if (value == null)
         {
            continue;
         }

         if (value.equals(attrValue))
         {
            return curr;
         }
      }

      return null;
   }

   /**
    * Only the local name is compared, so the first child of that name in any namespace matches.
    */
   public static Element getChildIgnoreNamespace(Element element, String name)
   {
      List<Element> children = element.getChildren();
      for (Element child : children)
      {
         if (child.getName().equals(name))
            return child;
      }

      return null;
   }

   /**
    * A non-element node starts from its parent. A detached non-element has no parent, so the
    * Element overload then returns null.
    */
   public static Element getRootElement(Content content)
   {
      if (TypeUtils.isElement(content))
      {
         return getRootElement((Element) content);
      }

      return getRootElement(content.getParentElement());
   }

   /**
    * Climbs to the topmost element. An element attached to a document has no parent element, so it
    * is returned itself.
    */
   public static Element getRootElement(Element element)
   {
      Element currentElement = element;

      while (currentElement != null)
      {
         Element newParent = currentElement.getParentElement();

         if (newParent == null)
         {
            return currentElement;
         }

         currentElement = newParent;
      }

      return null;
   }

   /**
    * Any exception while resolving the name and namespace counts as no such child, and so does a
    * result that lacks the name or the namespace.
    */
   public static Element getChild(Element element, String nameAndNamespace)
   {
      Pair<String, Namespace> found = null;
      try {
         found = XmlUtilsCommon.findNameAndNamespace(element, nameAndNamespace);
      } catch (Exception e) {
         // no valid name/namespace pair, so no child
         return null;
      }

      if(found.getFirst() != null && found.getSecond() != null)
         return element.getChild(found.getFirst(), found.getSecond());
      else
         return null;
   }

   public static Element getParent(Content content)
   {
      return content.getParentElement();
   }
}
