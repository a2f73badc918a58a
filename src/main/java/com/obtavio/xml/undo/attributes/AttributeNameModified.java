/*
 * Records the renaming of one attribute. The constructor captures the old namespaced name and the
 * value, and newName must be set afterwards via setNewName or a merge. undo finds the attribute
 * under newName and restores oldName, and redo finds it under oldName and applies newName.
 * Consecutive renames of the same Attribute instance merge through add into one action.
 */
package com.obtavio.xml.undo.attributes;

import com.obtavio.consumer.Global;
import com.obtavio.xml.raw.AttributeUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Attribute;

public class AttributeNameModified extends AttributeAction {

    public String oldName;
    public String newName;
    public String value;

    public AttributeNameModified(Attribute attribute) {

        super(attribute);
        this.oldName = AttributeUtils.getNameWithNamespace(attribute);
        this.value = attribute.getValue();
    }

    /**
     * Reads the name from the attribute, so call it after the rename has been applied.
     */
    public void setNewName(Attribute attribute) {
        this.newName = AttributeUtils.getNameWithNamespace(attribute);
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public String toString() {
        return this.getClass() + ": oldName=" + this.oldName + ", newName=" + this.newName + super.toString();
    }

    @Override
    public boolean undo() {
        // find the attribute, set old name, return 'true' if found else 'false'
        Attribute found = AttributeUtils.getAttribute(element, newName);
        // Returns false if no attribute named newName is on the element.
        if (found == null) {
            return false;
        }
        AttributeUtils.setName(found, this.oldName);
        return true;
    }

    @Override
    public boolean redo() {
        // find the attribute, set new name, return 'true' if found else 'false'
        Attribute found = AttributeUtils.getAttribute(element, oldName);
        if (found == null) {
            return false;
        }
        AttributeUtils.setName(found, this.newName);
        return true;
    }

    @Override
    public String getNewValueLabel() {
        return this.newName + "=\"" + this.value + "\"";
    }

    @Override
    public String getOldValueLabel() {
        return this.oldName + "=\"" + this.value + "\"";
    }

    @Override
    public boolean add(ActionPerformed otherAction) {
        if (otherAction instanceof AttributeNameModified) {
            AttributeNameModified action = (AttributeNameModified) otherAction;
            // Uses identity, not equals, so only actions on the same Attribute instance merge.
            if (this.attribute == action.attribute) {
                final String valueToSet = ((AttributeNameModified) otherAction).newName;
                // updateValueIfNew returns true for a new action, hence the negation. For example,
                // newName "ide" followed by incoming "iden" with no direction yet merges: newName
                // becomes "iden" and the run is marked GROW.
                return !updateValueIfNew(valueToSet, action.getPosition());
            }
        }
        return false;
    }

    @Override
    public void setNewText(String newText) {
        // Target of merges made by updateValueIfNew; oldName keeps the name from before the run.
        this.newName = newText;
    }

    @Override
    public String getValue2() {
        return this.newName;
    }

    @Override
    public String getValue1() {
        return this.oldName;
    }

    @Override
    public String getTypeString() {
        return Global.appSpecific.getLangString("ATTRIBUTE_CHANGED");
    }
}
