package com.obtavio.xml.raw.content;

import com.obtavio.misc.Pair;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon.NODE_TYPE;
import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.raw.NamespaceUtils;

import org.jdom2.CDATA;
import org.jdom2.Comment;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.EntityRef;
import org.jdom2.Namespace;
import org.jdom2.ProcessingInstruction;
import org.jdom2.Text;

/**
 * Creating nodes and adding them to elements.
 */
public class AddContentUtils
{
   /** Name of a new node whose name is not given. */
   private static final String DEFAULT_NAME = "new";

   public static void addContent(Element parent, Content content)
   {
      parent.addContent(content);
   }

   public static void insertBefore(Content content, Content before)
   {
      insertBeforeUseParent(content, before, before.getParentElement());
   }

   /**
    * Inserts content before the given child of parent, or at the end if before is no (longer a) child of it.
    */
   public static void insertBeforeUseParent(Content content, Content before, Element parent)
   {
      int index = parent.indexOf(before);
      if (index == -1)
      {
         parent.addContent(content);
      }
      else
      {
         parent.addContent(index, content);
      }
   }

   /**
    * Returns a detached node; element names are resolved against the namespaces known at parent.
    */
   public static Content createEmptyNodeNamespaceSafe(Element parent, NODE_TYPE type, String name, String value)
         throws MissingNamespaceException
   {
      if (type == NODE_TYPE.ELEMENT)
      {
         return createElement(parent, name, value);
      }
      return createEmptyNodeNoNamespace(type, name, value);
   }

   /**
    * Returns a detached node of the type, with no namespace.
    */
   public static Content createEmptyNodeNoNamespace(NODE_TYPE type, String name, String value)
   {
      String theName = name == null ? DEFAULT_NAME : name;
      String theValue = value == null ? "" : value;

      switch (type)
      {
         case ELEMENT:
            Element element = new Element(theName);
            if (value != null)
            {
               element.addContent(new Text(value));
            }
            return element;
         case TEXT:
            return new Text(theValue);
         case CDATA:
            return new CDATA(theValue);
         case COMMENT:
            return new Comment(theValue);
         case PI:
            return new ProcessingInstruction(theName, theValue);
         case ENTITY_REF:
            return new EntityRef(theName);
         default:
            return null;
      }
   }

   /**
    * Returns a detached element named fullName (prefix:local), its prefix resolved against the namespaces
    * known at parent.
    */
   public static Element createElement(Element parent, String fullName, String value)
         throws MissingNamespaceException
   {
      Pair<String, Namespace> nameAndNamespace = findElementNameAndNamespace(parent, fullName);
      String localName = nameAndNamespace.getFirst() == null ? fullName : nameAndNamespace.getFirst();
      Element element = (Element) createEmptyNodeNoNamespace(NODE_TYPE.ELEMENT, localName, value);
      element.setNamespace(nameAndNamespace.getSecond());
      return element;
   }

   /**
    * Splits qName (prefix:local) into the local name and the namespace it has at scope: that of its prefix,
    * or for an unprefixed name the default namespace in force there.
    */
   static Pair<String, Namespace> findElementNameAndNamespace(Element scope, String qName)
         throws MissingNamespaceException
   {
      Pair<String, Namespace> nameAndNamespace = MiscUtils.findNameAndNamespace(scope, qName);
      if (nameAndNamespace.getSecond() == null && qName.indexOf(':') != -1)
      {
         throw new MissingNamespaceException(scope);
      }
      if (nameAndNamespace.getSecond() == Namespace.NO_NAMESPACE && scope != null)
      {
         Namespace inScope = NamespaceUtils.getNamespaceIncludeParents(scope, "");
         nameAndNamespace.setSecond(inScope == null ? Namespace.NO_NAMESPACE : inScope);
      }
      return nameAndNamespace;
   }

   /**
    * Adds a child element with the attribute set to parent and returns it.
    */
   public static Element addElementWithAttribute(Element parent, String child, String attr, String value)
   {
      Element element = new Element(child);
      element.setAttribute(attr, value);
      parent.addContent(element);
      return element;
   }
}
