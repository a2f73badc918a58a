/*
 * Records a change to one attribute's value. The constructor captures the namespaced name and the
 * old value, and setNewValue reads the new value from the attribute after the change. undo and
 * redo both find the attribute by that same name and set oldValue or newValue on it. Consecutive
 * value changes on the same Attribute instance merge through add while they form one typing run.
 */
package com.obtavio.xml.undo.attributes;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.AttributeUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Attribute;

public class AttributeValueModified extends AttributeAction {

    public String name;
    public String oldValue;
    public String newValue;

    public AttributeValueModified(Attribute attribute) {
        super(attribute);
        this.name = AttributeUtils.getNameWithNamespace(attribute);
        this.oldValue = attribute.getValue();
    }

    /**
     * Call this after the value has changed, because it copies the attribute's current value.
     */
    public void setNewValue(Attribute attribute) {
        this.newValue = attribute.getValue();
    }

    @Override
    public String toString() {
        return this.getClass() + ": name=" + this.name + ", oldValue=" + this.oldValue + ", newValue=" + this.newValue + super.toString();
    }

    @Override
    public boolean undo() {
        // find the attribute, set old value, return 'true' if found else 'false'
        Attribute found = AttributeUtils.getAttribute(element, name);
        // Both directions look up by name, which this action never changes, so they return false
        // only when no attribute of that name is on the element.
        if (found == null) {
            return false;
        }
        AttributeUtils.setValue(found, this.oldValue);
        return true;
    }

    @Override
    public boolean redo() {
        // find the attribute, set new value, return 'true' if found else 'false'
        Attribute found = AttributeUtils.getAttribute(element, name);
        if (found == null) {
            return false;
        }
        AttributeUtils.setValue(found, this.newValue);
        return true;
    }

    @Override
    public String getNewValueLabel() {
        return this.name + "=\"" + this.newValue + "\"";
    }

    @Override
    public String getOldValueLabel() {
        return this.name + "=\"" + this.oldValue + "\"";
    }

    @Override
    public boolean add(ActionPerformed otherAction) {
        if (otherAction instanceof AttributeValueModified) {
            AttributeValueModified action = (AttributeValueModified) otherAction;
            // Uses identity comparison, so another Attribute with equal content does not merge.
            if (this.attribute == action.attribute) {
                final String valueToSet = ((AttributeValueModified) otherAction).newValue;
                // For example, newValue "12" followed by incoming "123" merges into newValue
                // "123". Incoming "12345678" differs by 6 characters, so add returns false.
                return !updateValueIfNew(valueToSet, action.getPosition());
            }
        }
        return false;
    }

    @Override
    public void setNewText(String newText) {
        // Replaces only newValue; oldValue keeps the value from before the whole run.
        this.newValue = newText;
    }

    @Override
    public String getValue2() {
        return this.newValue;
    }

    @Override
    public String getValue1() {
        return this.oldValue;
    }

    @Override
    public String getTypeString() {
        return Global.appSpecific.getLangString("ATTRIBUTE_CHANGED");
    }
}
