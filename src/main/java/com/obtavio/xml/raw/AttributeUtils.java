package com.obtavio.xml.raw;

import com.obtavio.misc.Pair;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Utility functions for class org.jdom2.Attribute.
 */
public class AttributeUtils {
	
	
	/**
	 * Sets the name of the given attribute to the given name.
	 * This may affect the namespace of the attribute.
	 * 
	 * @param thisAttribute
	 * @param newName
	 */
	public static void setName(Attribute thisAttribute, String newName) {
		
		Pair<String,Namespace> pair;
		
		try {
			pair = XmlUtilsCommon.findNameAndNamespace(thisAttribute.getParent(), newName);
		} catch (Exception e) {
			/* do nothing */
			return;
		}
		if(pair.getFirst()!=null && pair.getSecond()!=null) {
			thisAttribute.setName(pair.getFirst());
			thisAttribute.setNamespace(pair.getSecond());
		}
	}
	
	
	/**
	 * Ensures the given element to have provided given attribute, if not, it will be added. 
	 * Otherwise the attribute gets the value.<br>
	 * If null was provide for value, an empty string is set as value.
	 * <p>
	 * The passed name is resolved into the local name and the namespace of its prefix.
	 * If no name could be resolved, nothing is added and null is returned.
	 * 
	 * @param expEltNode The element of passed name/value pair to it
	 * @param prefixAndNameOfNode The attribute with optional prefix
	 * @param value The value of the attribute 
	 * @throws MissingNamespaceException Exception thrown, if no namespace is provided for prefix. 
	 * 
	 * @return The added attribute to the element or null
	 */
	public static Attribute setAttribute( Element expEltNode, String prefixAndNameOfNode, String value)
			throws MissingNamespaceException {

		Attribute attr;
		attr = getAttribute( expEltNode, prefixAndNameOfNode);
		
		String theValue = value;
		if(theValue==null) {
			theValue = "";
		}
		
		if(attr!=null) {
			/*
			 * simply set value
			 */
			setValue(attr, theValue);
		}
		else{
			/*
			 * So, the attribute does not exist. Now create it.
			 */
			Pair<String,Namespace> pair = XmlUtilsCommon.findNameAndNamespace( expEltNode, prefixAndNameOfNode);
			
			if(pair.getSecond() == null) {
				throw new MissingNamespaceException(expEltNode);
			}
			
			if(pair.getFirst() != null) {
				expEltNode.setAttribute(pair.getFirst(), theValue, pair.getSecond());
			}
			else{
				return null;
			}
		}
		
		attr = AttributeUtils.getAttribute( expEltNode, prefixAndNameOfNode);
		
		return attr;
	}
	
	
	
	public static void setValue(Attribute attrNode, String value) {
		if(value==null) {
			attrNode.setValue("");
		}
		else {
			attrNode.setValue(value);
		}
	}
		
		
	
	public static boolean hasAttribute(Element thisNode, String name) {
		Attribute attr;
		attr = thisNode.getAttribute(name);
		if(attr!=null) {
			return true;
		}
		else{
			return false;
		}
	}
		
	
	
	public static boolean hasAttributeWithValue(Element thisNode, String name, String value) {
		Attribute attr;
		attr = thisNode.getAttribute(name);
		if(attr==null) {
			return false;
		}
		else{
			String val = getValue(attr);
			return value.equals(val);
		}
	}
	
	

	
	/**
	 * Returns a list with the names of attribute in the order of the appearance in the node.
	 * The list is never null but can be empty.
	 * 
	 * @param eltNode
	 * @return
	 */
	public static List<String> getAttributeNames( Element eltNode) {
		
		ArrayList<String> result = new ArrayList<String>();
		
		List attributes = eltNode.getAttributes();
		Iterator it = attributes.iterator();
		while(it.hasNext()){
			Attribute a = (Attribute)it.next();
			String name = getName(a);
			result.add( name);
		}
		
		return result;
	}

	
	/**
	 * Returns a pair made up of the name with namespace prefix and the value of the attribute.
	 * The attribute node may not be null.
	 * 
	 * @param attrNode
	 * @return
	 */
	public static Pair<String,String> getNameWithNamespaceAndValue( Attribute attrNode) {
		return new Pair<String,String>( getNameWithNamespace( attrNode), getValue( attrNode));
	}
	
	
	public static Attribute getAttributeAt(Element thisNode, int index) {
		return thisNode.getAttributes().get(index);
	}
	
	
	public static String getNameWithNamespace( Attribute attrNode) {
		String prefix = attrNode.getNamespacePrefix();
		if(prefix.length()==0) {
			return attrNode.getName();
		}
		else{
			return attrNode.getNamespacePrefix() + ":" + attrNode.getName();
		}
	}

	

	
	
	/**
	 * Returns the name of the node with namespace prefix. If no namespace exists, only the node name is returned. 
	 * 
	 * @param n
	 * @return
	 */
	public static String getNodeName( Attribute n) {
		String nodeName=null;
		
		nodeName = n.getName();
		Namespace ns = n.getNamespace();
		if( ns!=null && ns!=org.jdom2.Namespace.NO_NAMESPACE) {
			nodeName = ns.getPrefix()+":"+nodeName;
		}
		
		return nodeName;
	}
	
	
	
	public static String getAttributeValueNoNamespace( Element eltNode, String attrName) {
		return eltNode.getAttributeValue( attrName);
	}
	
	
	
	
	public static String getAttributeValue( Element eltNode, String nameAndNamespace) {
		Attribute atNode;
		atNode = getAttribute( eltNode, nameAndNamespace);
		if(atNode==null) {
			return null;
		}
		else{
			return atNode.getValue();
		}
	}
	
	
	public static String getValue( Attribute attrNode) {
		if(attrNode==null) 
			return "";
		
		return attrNode.getValue();
	}
	

	public static String getName( Attribute attrNode) {
		
		return attrNode.getName();
	}

	
	/**
	 * Returns the requested attribute given by the name of the attribute and the name of the namespace. 
	 * The given content has to be an element.
	 * 
	 * @param eltNode
	 * @param nameAndNamespace
	 * @return
	 */
	public static Attribute getAttribute( Content eltNode, String nameAndNamespace) {
		return getAttribute( (Element)eltNode, nameAndNamespace);
	}

	/**
	 * Returns the requested attribute given by the name of the attribute and the name of the namespace. 
	 * 
	 * @param eltNode
	 * @param nameAndNamespace
	 * @return The requested attribute or null.
	 */
	public static Attribute getAttribute( Element eltNode, String nameAndNamespace) {
		
		Pair<String,Namespace> pair = null;
		
		try {
			pair = XmlUtilsCommon.findNameAndNamespace( eltNode, nameAndNamespace);
		} catch (Exception e) {
			/* name could not be resolved */
			return null;
		}
		
		if(pair.getFirst()==null || pair.getSecond()==null) {
			return null;
		}
				
		return eltNode.getAttribute( pair.getFirst(), pair.getSecond());
	}
	
	
	
	
	/**
	 * Returns the value of the attribute without namespace.
	 * If the element is null, null is returned.
	 * 
	 * @param element
	 * @param nameAndNamespace
	 * @return
	 */
	public static String getAttributeValueSaveNoNamespace( Element element, String nameAndNamespace) {
		
		if(element==null) {
			return null;
		}
		
		
		String value = element.getAttributeValue(nameAndNamespace);
		
		return value;	
	}
	
	
	
	public static void removeAttribute( Element parentElt, String name) {
		
		Attribute attr = getAttribute( parentElt, name);
		attr.detach();
	}
	

	/**
	 * Removes the given attribute from its parent.
	 * 
	 * @param attrNode
	 */
	public static void removeAttribute(Attribute attrNode) {
		attrNode.detach();
	}
	
	
	public static void copyAttributes( Element fromElt, Element toElt) {
		
		List attrs = fromElt.getAttributes();
		Iterator it = attrs.iterator();
		while( it.hasNext()){
			Attribute a = (Attribute)it.next();
			AttributeUtils.copyAttribute( a, toElt);
		}
		
		
	}
	
	public static void copyAttribute( Attribute attrNode, Element destinationElt) {
		
		
		
		Namespace ns = NamespaceUtils.ensureNamespaceExists( destinationElt, NamespaceUtils.getNamespacePrefix(attrNode), NamespaceUtils.getNamespaceUri( attrNode));
		
		if( NamespaceUtils.getNamespacePrefix(attrNode).equals("xml")) {
			ns = Namespace.getNamespace( "xml", "http://www.w3.org/XML/1998/namespace");
		}
		
		if(ns!=null && ns.getPrefix().length()!=0 ) {
			/*
			 * with prefix
			 */
			destinationElt.setAttribute(getName(attrNode), getValue(attrNode), ns);
		}
		else{
			/*
			 * no prefix
			 */
			destinationElt.setAttribute(getName( attrNode), getValue( attrNode));
		}
	}
	
	
}
