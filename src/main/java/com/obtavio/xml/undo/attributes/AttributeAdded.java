/*
 * Records the adding of one attribute. undo finds the attribute by its namespaced name on the
 * element and removes it, while redo sets the captured Attribute object back. Name and value are
 * copied at construction for the labels, and add never merges.
 */
package com.obtavio.xml.undo.attributes;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.AttributeUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Attribute;

public class AttributeAdded extends AttributeAction {

    private String name = null;
    private String value = null;

    public AttributeAdded(Attribute attribute) {
        super(attribute);
        this.name = AttributeUtils.getNameWithNamespace(attribute);
        this.value = attribute.getValue();
    }

    @Override
    public String toString() {
        return this.getClass() + ": name=" + this.name + ", value=" + this.value + super.toString();
    }

    /**
     * Changes the name that undo looks up and the labels show, but not the Attribute object that
     * redo puts back.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean undo() {
        // find the attribute, remove it, return 'true' if found else 'false'
        Attribute found = AttributeUtils.getAttribute(element, name);
        // Returns false when no attribute of that name is on the element, e.g. after a second
        // undo.
        if (found == null) {
            return false;
        }
        AttributeUtils.removeAttribute(found);
        return true;
    }

    @Override
    public boolean redo() {
        // Reinstates the same Attribute instance captured at construction and reports success
        // without any check.
        this.element.setAttribute(this.attribute);
        return true;
    }

    @Override
    public String getNewValueLabel() {
        return this.name + "=\"" + this.value + "\"";
    }

    @Override
    public String getOldValueLabel() {
        return "-";
    }

    @Override
    public boolean add(ActionPerformed otherAction) {
        return false;
    }

    @Override
    public String getValue2() {
        return this.value;
    }

    @Override
    public String getValue1() {
        return this.name;
    }

    @Override
    public String getTypeString() {
        return Global.appSpecific.getLangString("ATTRIBUTE_ADDED");
    }
}
