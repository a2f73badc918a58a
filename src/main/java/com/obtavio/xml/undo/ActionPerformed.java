/*
 * Base type for one recorded edit in an XML undo history. Each subclass keeps an old and a new
 * value (getValue1 and getValue2), applies or reverts the edit in redo and undo, and supplies
 * labels for display. Small consecutive text edits can be folded into one action: a subclass's add
 * calls updateValueIfNew, which asks isNewAction whether the incoming value continues the current
 * typing run. If it does, the value is stored via setNewText and its direction is recorded in
 * lastModification. The dirty flag only affects toString.
 */
package com.obtavio.xml.undo;

import com.obtavio.xml.undo.attributes.AttributeNameModified;
import com.obtavio.xml.undo.attributes.AttributeValueModified;
import com.obtavio.xml.undo.elements.ContentNameModified;
import com.obtavio.xml.undo.elements.ContentValueModified;

import java.util.HashSet;
import java.util.Set;

public abstract class ActionPerformed {

    private boolean dirty = false;

    /**
     * Direction of the current typing run. It stays UNDEFINED until updateValueIfNew or
     * updateLastMod sets GROW or SHRINK, and isNewAction uses it to end a run when the direction
     * reverses.
     */
    protected enum LAST_MOD {UNDEFINED, GROW, SHRINK}

    protected LAST_MOD lastModification = LAST_MOD.UNDEFINED;

    // -1 until a position is set
    protected int position = -1;
    /**
     * Objects attached by callers; as a HashSet it keeps one entry per equal object.
     */
    private final Set<Object> userObjects = new HashSet<>();

    public abstract boolean undo();

    public abstract boolean redo();

    public abstract String getOldValueLabel();

    public abstract String getNewValueLabel();

    public abstract String getValue1();

    public abstract String getValue2();

    public abstract String getTypeString();

    public abstract String getAffectedString();

    public abstract void setNewText(String newText);

    public abstract boolean add(ActionPerformed otherAction);

    protected ActionPerformed() {
    }

    protected ActionPerformed(int position) {
        this.position = position;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public String toString() {
        if (dirty) {
            return " DIRTY ";
        }
        return "";
    }

    /**
     * Returns false only when newValue2 differs from the stored new value by fewer than 5
     * characters and the change is a pure prefix or suffix edit that matches the run's direction.
     */
    protected boolean isNewAction(String newValue2, int newPosition) {
        final String currentValue = getValue2();

        final int lenOld = getValue2().length();
        final int lenNew = newValue2.length();

        final int numberOfChars = Math.abs(lenOld - lenNew);
        // A length difference of 5 or more always counts as a new action, e.g. "ab" to "abcdefg".
        if (numberOfChars < 5) {

            // With no direction yet, a prefix relation either way is enough: "abc" to "ab" merges,
            // "abc" to "abx" does not.
            if (lastModification == LAST_MOD.UNDEFINED) {
                if (currentValue.startsWith(newValue2) || newValue2.startsWith(currentValue)) {
                    //	noinspection RedundantIfStatement
                    return false;
                } else {
                    //	noinspection RedundantIfStatement
                    return true;
                }

            }


            // increasing text length
            if (lenOld < lenNew) {
                // Growing right after a shrink ends the run.
                if (lastModification == LAST_MOD.SHRINK) {
                    return true;
                }
                // Appending or prepending merges, e.g. "abc" to "abcd" or "xabc"; inserting in the
                // middle, "abc" to "abxc", does not.
                final boolean starts = newValue2.startsWith(currentValue);
                final boolean ends = newValue2.endsWith(currentValue);
                if (starts || ends) {
                    return false;
                }
            }

            // decreasing text length
            if (lenOld > lenNew) {
                if (lastModification == LAST_MOD.GROW) {
                    return true;
                }
                final boolean starts = currentValue.startsWith(newValue2);
                final boolean ends = currentValue.endsWith(newValue2);
                if (starts || ends) {
                    return false;
                }
            }
        }
        // Equal lengths with a known direction also reach this line and count as new.
        return true;
    }

    /**
     * Only the four name and value modification types are recomputed. It resets to UNDEFINED
     * first, so e.g. old "ab" with new "abc" ends as GROW.
     */
    public void updateLastMod() {

        if (this instanceof AttributeNameModified ||
                this instanceof AttributeValueModified ||
                this instanceof ContentNameModified ||
                this instanceof ContentValueModified) {
            lastModification = LAST_MOD.UNDEFINED;
            if (getValue1().length() < getValue2().length()) {
                if (getValue2().startsWith(getValue1())) {
                    lastModification = LAST_MOD.GROW;
                }
            } else {
                if (getValue2().startsWith(getValue1())) {
                    lastModification = LAST_MOD.SHRINK;
                }
            }
        }
    }

    protected boolean updateValueIfNew(String newValue2, int position) {

        boolean isNewAction = isNewAction(newValue2, position);
        // The direction is measured against the stored value before setNewText overwrites it:
        // stored "abc" with incoming "ab" gives SHRINK. Equal lengths keep the previous direction.
        if (!isNewAction) {

            // compare against the current value (getValue2()) to determine the direction of the change
            if (getValue2().length() < newValue2.length()) {
                lastModification = LAST_MOD.GROW;
            } else if (getValue2().length() > newValue2.length()) {
                lastModification = LAST_MOD.SHRINK;
            }

            setNewText(newValue2);
            this.position = position;
        }
        // Returns true when nothing was stored, so add implementations negate it to report a
        // merge.
        return isNewAction;
    }

    public int getPosition() {
        return position;
    }

    public Set<Object> getUserObjects() {
        return userObjects;
    }

    public void addUserObject(Object newObject) {
        userObjects.add(newObject);
    }
}
