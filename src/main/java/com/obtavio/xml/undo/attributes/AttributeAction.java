/*
 * Base for actions on one attribute. The constructor captures the attribute, its parent element
 * and the path steps, so subclasses can later find the attribute by name on that same element.
 * setNewText throws unless a subclass overrides it.
 */
package com.obtavio.xml.undo.attributes;

import com.obtavio.misc.PathSteps;
import com.obtavio.xml.raw.MiscUtils;
import com.obtavio.xml.undo.ActionPerformed;

import org.jdom2.Attribute;
import org.jdom2.Element;

public abstract class AttributeAction extends ActionPerformed {
    protected PathSteps steps = null;
    protected Element element = null;
    protected Attribute attribute = null;

    public AttributeAction(Attribute attribute) {
        super();
        this.attribute = attribute; // needed for compare
        this.element = attribute.getParent();
        this.steps = MiscUtils.getPathSteps(this.element, null);
    }

    @Override
    public void setNewText(String newValue) {
        // Any subclass whose add reaches updateValueIfNew must override this method, or merging
        // throws.
        throw new RuntimeException("needs to be overwritten");
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public Element getElement() {
        return element;
    }

    @Override
    public
    String getAffectedString() {
        // The root element is shown without indices and other elements with them; the path is
        // recomputed on each call rather than read from steps.
        if (element.getParentElement() == null) {
            return MiscUtils.getPathSteps(element, null).getPathStringWithoutIndicesFull();
        } else {
            return MiscUtils.getPathSteps(element, null).getPathStringWithIndicesFull();
        }
    }
}
