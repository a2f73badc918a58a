/*
 * Static helpers that set up a Swing control and add it to a panel. Each control is anchored left
 * with a 5-pixel left gap. addCheck, addTextField and addCombo each prepare their control and then
 * hand it to addComponent. addCheckListener links the enabled state of two components to a
 * checkbox.
 */
package xmleditor.modificator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ModificatorHelper {

    public static void addComponent(JPanel panel, JComponent component) {
        // Apart from anchor and insets, the constraints keep their RELATIVE grid position, so each
        // component goes into the next cell of the same row; this expects the panel to use a
        // GridBagLayout.
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.insets = new Insets(0, 5, 0, 0);
        panel.add(component, gbc2);
    }

    public static void addCheck(JPanel panel, JCheckBox check, String text) {
        check.setText(text);
        addComponent(panel, check);
    }

    public static void addTextField(JPanel panel, JTextField textField, String text) {
        // Minimum and preferred widths are both fixed at 150, so the layout cannot shrink the
        // field. The height stays at the field's own preferred height.
        textField.setMinimumSize(new Dimension(150, textField.getPreferredSize().height));
        textField.setPreferredSize(new Dimension(150, textField.getPreferredSize().height));
        textField.setText(text);
        addComponent(panel, textField);
    }

    public static void addCombo(JPanel panel, JComboBox combo, String[] items) {
        // Existing items are cleared first, so calling this again replaces the list rather than
        // appending to it.
        combo.removeAllItems();
        for (String item : items) {
            combo.addItem(item);
        }
        addComponent(panel, combo);
    }

    public static void addCheckListener(JPanel panel, final JCheckBox check, final JComponent first, final JComponent second) {
        ChangeListener listener = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                first.setEnabled(check.isSelected());
                second.setEnabled(check.isSelected());
            }
        };
        check.addChangeListener(listener);
        // Runs once with a null event, which the listener ignores, so both components match the
        // checkbox state before the user changes anything.
        listener.stateChanged(null);
    }
}
