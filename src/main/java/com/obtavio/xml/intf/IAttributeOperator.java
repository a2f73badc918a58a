package com.obtavio.xml.intf;

import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.undo.attributes.AttributeValueModified;

import org.jdom2.Attribute;
import org.jdom2.Element;

/**
 * Attribute edits. setAttributeValue hands back the undo record it made, and setAttribute throws
 * MissingNamespaceException when a qualified name's namespace cannot be found.
 */
public interface IAttributeOperator {

    /**
     * changes attribute name and namespace
     * @param attr
     * @param qName
     */
    boolean setAttributeNameAndNamespace(Attribute attr, String qName);

    /**
     * sets attribute value
     * @param attribute
     * @param value
     */
    AttributeValueModified setAttributeValue(Attribute attribute, String value);

    /**
     * sets an attribute with given name and value on element
     * @param element
     * @param qName
     * @param value
     * @throws MissingNamespaceException
     */
    Attribute setAttribute(Element element, String qName, String value) throws MissingNamespaceException;

    /**
     * deletes an attribute
     * @param attribute
     */
    void deleteAttribute(Attribute attribute);
}
