/*
 * Reads names and values of JDOM nodes in one uniform way, so elements, processing instructions,
 * text, CDATA, comments and entity references can be handled by the same calling code. An
 * element's value comes from the first non-blank text node that comes before any other kind of
 * child. getFirstText finds that node, and getValueOrFirstChild, getChildValue, hasChildWithValue
 * and hasText reuse it. Text, CDATA and comment nodes are named by the type strings from
 * TypeUtils. The remaining methods test for meaningful content and wrap JDOM's clone and detach.
 */
package com.obtavio.xml.raw.content;

import com.obtavio.misc.Pair;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.CheckerUtils;
import com.obtavio.xml.raw.TypeUtils;

import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.EntityRef;
import org.jdom2.ProcessingInstruction;
import org.jdom2.Text;

import xml.LogHandler;

public class ContentUtils
{
   /**
    * The child name may carry a namespace prefix, which QueryContentUtils.getChild resolves
    * against the parent. A missing child gives null, and a child with no leading text gives an
    * empty string.
    */
   public static String getChildValue(Element parent, String childNameWithNamespace)
   {
      Element child = QueryContentUtils.getChild(parent, childNameWithNamespace);

      if (child == null)
      {
         return null;
      }

      return getValueOrFirstChild(child);
   }

   /**
    * parent.getChild(String) matches only children in no namespace. The found text is trimmed but
    * the expected value is not, so child text " 7 " matches "7", while an expected value of " 7"
    * never matches.
    */
   public static boolean hasChildWithValue(Element parent, String childName, String value)
   {
      Element child = parent.getChild(childName);

      if (child == null)
      {
         return false;
      }

      String found = ContentUtils.getValueOrFirstChild(child);

      if (found == null)
      {
         return false;
      }

      return found.trim().equals(value);
   }

   /**
    * Only the leading run of children is scanned. Blank text nodes are skipped, the first
    * non-blank plain text node is returned, and any other kind of child ends the search with null.
    * For <a> <b/>x</a> the result is null because <b> comes before "x", while <a> hi<b/></a>
    * yields " hi" untrimmed.
    */
   public static Text getFirstText(Element element)
   {
      List<Content> contents = element.getContent();

      for (Content curr : contents)
      {
         if (TypeUtils.isText(curr) && curr.getValue().trim().length() > 0)
         {
            return (Text) curr;
         }
         else if (!TypeUtils.isText(curr))
         {
            return null;
         }
      }

      return null;
   }

   /**
    * Gives "prefix:name" for elements with a non-empty prefix, the form that
    * getChildrenUseNamespace compares against. All other nodes fall back to
    * getNameWithoutNamespace.
    */
   public static String getNameWithNamespace(Content content)
   {
      if (content instanceof Element)
      {
         String ret = ((Element) content).getName();
         String namespace = ((Element) content).getNamespacePrefix();
         if (namespace.length() > 0)
         {
            ret = namespace + ":" + ret;
         }
         return ret;
      }

      return getNameWithoutNamespace(content);
   }

   /**
    * Text, CDATA and comment nodes have no name of their own, so the application's type string for
    * their kind stands in. Kinds not handled here, such as DocType, log a warning with a stack
    * trace and return null.
    */
   public static String getNameWithoutNamespace(Content content)
   {
      if (TypeUtils.isElement(content))
      {
         return ((Element) content).getName();
      }
      else if (TypeUtils.isPI(content))
      {
         return ((ProcessingInstruction) content).getTarget();
      }
      else if (TypeUtils.isCDATA(content))
      {
         return TypeUtils.getNodeTypeString(XmlUtilsCommon.NODE_TYPE.CDATA);
      }
      else if (TypeUtils.isComment(content))
      {
         return TypeUtils.getNodeTypeString(XmlUtilsCommon.NODE_TYPE.COMMENT);
      }
      else if (TypeUtils.isText(content))
      {
         return TypeUtils.getNodeTypeString(XmlUtilsCommon.NODE_TYPE.TEXT);
      }
      else if (TypeUtils.isEntityRef(content))
      {
         return ((EntityRef) content).getName();
      }

      LogHandler.warn("Invalid node type: " + content, new Exception());
      return null;
   }

   public static Pair<String, String> getNameWithNamespaceAndValue(Content content)
   {
      return new Pair<String, String>(ContentUtils.getNameWithNamespace(content),
            ContentUtils.getValueOrFirstChild(content));
   }

   /**
    * For elements the text is returned untrimmed, and an empty string, never null, means there is
    * no leading text. For any other node, JDOM's getValue is returned as it is.
    */
   public static String getValueOrFirstChild(Content content)
   {
      if (content instanceof Element)
      {
         Element element = (Element) content;

         Text firstText = getFirstText(element);

         if (firstText == null)
         {
            return "";
         }

         String text = firstText.getText();

         if (text.trim().length() == 0)
         {
            return "";
         }

         return text;
      }
      else
      {
         return content.getValue();
      }
   }

   public static boolean hasName(Content content)
   {
      if (content instanceof Element)
      {
         return true;
      }
      else if (content instanceof ProcessingInstruction)
      {
         return true;
      }
      return false;
   }

   public static boolean hasText(Content content)
   {
      String value = getValueOrFirstChild(content);

      if (value == null)
      {
         return false;
      }

      return value.trim().length() > 0;
   }

   /**
    * Plain text nodes are skipped even when they hold words, and CDATA counts only when it is not
    * blank. Any element, comment, processing instruction, entity reference or non-blank CDATA
    * makes the result true, so <a>hello</a> gives false and <a><!--x--></a> gives true.
    */
   public static boolean hasContent(Element node)
   {
      List<Content> contents = node.getContent();

      for (Content content : contents)
      {
         if (TypeUtils.isCDATA(content))
         {
            if (content.getValue().trim().length() == 0)
            {
               continue;
            }
         }
         else if (TypeUtils.isText(content))
         {
            // Whitespace etc.
            continue;
         }

         return true;
      }

      return false;
   }

   public static Content cloneContent(Content content)
   {
      return clone(content);
   }

   /**
    * JDOM's clone returns a copy with no parent, so the copy can be added elsewhere without
    * detaching it first.
    */
   public static Content clone(Content content)
   {
      return content.clone();
   }

   public static void removeContent(Content content)
   {
      content.detach();
   }

   /**
    * Removes only children of that name in no namespace; children in a namespace stay.
    */
   public static void detachAllChildren(Element parent, String childName)
   {
      parent.removeChildren(childName);
   }

   /**
    * Whitespace-only text is not real content. Non-blank text is not real content either when it
    * is its parent's first child, which is checked with JDOM's identity equality. That branch
    * reads the parent, so any text passed in must be attached. Everything for which isSingleNode
    * is false counts as real content.
    */
   public static boolean isRealContent(Content content)
   {
      if (CheckerUtils.isSingleNode(content))
      {
         if (TypeUtils.isText(content) && content.getValue() != null &&
               content.getValue().trim().length() == 0)
         {
            return false;
         }
         else if (TypeUtils.isText(content))
         {
            Content first = content.getParentElement().getContent().get(0);
            if (first.equals(content))
            {
               return false;
            }
         }
      }

      return true;
   }
}
