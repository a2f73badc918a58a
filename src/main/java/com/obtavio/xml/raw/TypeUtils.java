/*
 * Classifies JDOM nodes into the application's NODE_TYPE values, maps small integer indices to
 * those types, and replaces a node with a node of another type in place. Conversions between types
 * and strings go through Global.appSpecific, and ContentUtils uses those strings to name text,
 * CDATA and comment nodes. setNodeType reads the old node through ContentUtils, builds the new one
 * with AddContentUtils, inserts it before the old node and then detaches the old one.
 */
package com.obtavio.xml.raw;

import com.obtavio.consumer.Global;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.raw.content.AddContentUtils;
import com.obtavio.xml.raw.content.ContentUtils;

import org.jdom2.Attribute;
import org.jdom2.CDATA;
import org.jdom2.Comment;
import org.jdom2.Content;
import org.jdom2.DocType;
import org.jdom2.Element;
import org.jdom2.EntityRef;
import org.jdom2.ProcessingInstruction;
import org.jdom2.Text;

public class TypeUtils
{
   public static boolean isDocType(Content content)
   {
      return content instanceof DocType;
   }

   public static boolean isEntityRef(Content content)
   {
      return content instanceof EntityRef;
   }

   public static boolean isText(Content content)
   {
      // exact class check, so CDATA (a Text subclass) is not counted as text
      return content.getClass().equals(Text.class);
   }

   public static boolean isElement(Content content)
   {
      return content instanceof Element;
   }

   public static boolean isComment(Content content)
   {
      return content instanceof Comment;
   }

   public static boolean isCDATA(Content content)
   {
      return content instanceof CDATA;
   }

   public static boolean isPI(Content content)
   {
      return content instanceof ProcessingInstruction;
   }

   public static boolean isAttribute(Object object)
   {
      return object instanceof Attribute;
   }

   public static boolean isContent(Object object)
   {
      return object instanceof Content;
   }

   /**
    * Element is tested first. CDATA and plain text cannot both match, because isText requires the
    * exact Text class. Any other kind, such as a DocType, prints a message to standard error and
    * returns null, so callers must handle null.
    */
   public static XmlUtilsCommon.NODE_TYPE getNodeType(Content content)
   {
      if (isElement(content))
      {
         return XmlUtilsCommon.NODE_TYPE.ELEMENT;
      }
      if (isCDATA(content))
      {
         return XmlUtilsCommon.NODE_TYPE.CDATA;
      }
      if (isText(content))
      {
         return XmlUtilsCommon.NODE_TYPE.TEXT;
      }
      if (isPI(content))
      {
         return XmlUtilsCommon.NODE_TYPE.PI;
      }
      if (isComment(content))
      {
         return XmlUtilsCommon.NODE_TYPE.COMMENT;
      }
      if (isEntityRef(content))
      {
         return XmlUtilsCommon.NODE_TYPE.ENTITY_REF;
      }

      System.err.println("Ungueltiger Knoten (kein Typ): " + content);
      return null;
   }

   /**
    * Indices 0 to 4 follow the same order as the checks in getNodeType(Content): element, CDATA,
    * text, PI, comment. Any other index, including a negative one, prints a message and returns
    * null, and no index yields ENTITY_REF.
    */
   public static XmlUtilsCommon.NODE_TYPE getNodeType(int index)
   {
      if (index == 0)
      {
         return XmlUtilsCommon.NODE_TYPE.ELEMENT;
      }
      if (index == 1)
      {
         return XmlUtilsCommon.NODE_TYPE.CDATA;
      }
      if (index == 2)
      {
         return XmlUtilsCommon.NODE_TYPE.TEXT;
      }
      if (index == 3)
      {
         return XmlUtilsCommon.NODE_TYPE.PI;
      }
      if (index == 4)
      {
         return XmlUtilsCommon.NODE_TYPE.COMMENT;
      }

      System.err.println("Kein Typ: " + index);
      return null;
   }

   /**
    * The old node's position is kept because the replacement is inserted before it while it is
    * still attached, and only then is the old node detached. Only the name without prefix and the
    * first value are passed on, so attributes and further children are not carried over. A name
    * starting with "#" is replaced by newString.
    */
   public static Content setNodeType(Content content, XmlUtilsCommon.NODE_TYPE newType, String newString)
   {
      String name = ContentUtils.getNameWithoutNamespace(content);
      String value = ContentUtils.getValueOrFirstChild(content);
      if (name.startsWith("#"))
      {
         name = newString;
      }

      Content newContent = AddContentUtils.createEmptyNodeNoNamespace(newType, name, value);

      AddContentUtils.insertBefore(newContent, content);
      ContentUtils.removeContent(content);

      return newContent;
   }

   /**
    * Delegates to the mapping held in the static Global.appSpecific, which must be set before any
    * call.
    */
   public static String getNodeTypeString(XmlUtilsCommon.NODE_TYPE type)
   {
      return Global.appSpecific.getNodeTypeString(type);
   }

   public static XmlUtilsCommon.NODE_TYPE getNodeTypeFromString(String string)
   {
      return Global.appSpecific.getNodeTypeFromString(string);
   }
}
