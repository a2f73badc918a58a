/*
 * Callback for double clicks and for clicks on a JCheckBoxList entry, given its index.
 */
package xmleditor.misc;

import xmleditor.misc.checkboxlist.JCheckBoxList;

public interface IMouseListenerSpecial {
    public void doubleClicked();
    public void clicked(JCheckBoxList jCheckBoxList, int index, boolean checkBoxIsActive);
}
