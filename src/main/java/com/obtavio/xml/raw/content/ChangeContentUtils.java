package com.obtavio.xml.raw.content;

import com.obtavio.misc.Pair;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.raw.TypeUtils;

import org.jdom2.Comment;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.ProcessingInstruction;
import org.jdom2.Text;

/**
 * Changing the name and the value of nodes.
 */
public class ChangeContentUtils
{
   /**
    * Renames an element (its prefix selects the namespace) or the target of a processing instruction.
    *
    * @return false if nothing was changed: other node type, invalid name or undeclared prefix
    */
   public static boolean setContentNameAndNamespace(Content content, String qName)
   {
      if (TypeUtils.isElement(content))
      {
         Element element = (Element) content;
         Pair<String, Namespace> nameAndNamespace;
         try
         {
            nameAndNamespace = AddContentUtils.findElementNameAndNamespace(element, qName);
         }
         catch (MissingNamespaceException e)
         {
            return false;
         }
         if (nameAndNamespace.getFirst() == null || nameAndNamespace.getSecond() == null)
         {
            return false;
         }
         element.setName(nameAndNamespace.getFirst());
         element.setNamespace(nameAndNamespace.getSecond());
         return true;
      }
      else if (TypeUtils.isPI(content))
      {
         ((ProcessingInstruction) content).setTarget(qName);
         return true;
      }
      return false;
   }

   public static void setName(Content content, String name)
   {
      setContentNameAndNamespace(content, name);
   }

   /**
    * Sets the text of a node; for an element its first text, which is added if there is none.
    */
   public static void setValue(Content content, String value)
   {
      String theValue = value == null ? "" : value;

      if (TypeUtils.isElement(content))
      {
         Element element = (Element) content;
         Text firstText = ContentUtils.getFirstText(element);
         if (firstText != null)
         {
            firstText.setText(theValue);
         }
         else if (theValue.length() > 0)
         {
            element.addContent(0, new Text(theValue));
         }
      }
      else if (content instanceof Text)
      {
         // Text and CDATA
         ((Text) content).setText(theValue);
      }
      else if (TypeUtils.isComment(content))
      {
         ((Comment) content).setText(theValue);
      }
      else if (TypeUtils.isPI(content))
      {
         ((ProcessingInstruction) content).setData(theValue);
      }
   }
}
