/*
 * Focus traversal policy that moves through a fixed list of components in list order, wrapping at
 * both ends and skipping any entry that is disabled or invisible. A focused component counts as a
 * list entry either by equality or, for combo boxes, by being a child of the listed combo. Forward
 * traversal records the entry being left, which refocusIfNecessary later asks to regain focus. Any
 * text field chosen as the next or previous target gets its whole text selected.
 */
package xmleditor.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import xml.LogHandler;

public class FocusTraversalPolicy_ArrayList extends FocusTraversalPolicy
{
	private ArrayList<Component> tabOrder;
	private Component componentFocused;

	public FocusTraversalPolicy_ArrayList (ArrayList<Component> tabOrder)
	{
		this.tabOrder = tabOrder;
	}

	/**
	 * Wraps from the last index to 0 and counts each wrap; with size 3 and index 2, the first
	 * candidate is 0 after one wrap. If nothing qualifies after the fourth wrap, it logs an error
	 * and returns 0 even when that entry is disabled.
	 */
	private int findComponentAfter(int index)
	{
		int counter = index;
		int loops = 0;
		do
		{
			if (counter == tabOrder.size() - 1)
			{
				loops++;
				counter = 0;
			}
			else
			{
				counter++;
			}
			if (tabOrder.get(counter).isEnabled() && tabOrder.get(counter).isVisible())
			{
				return counter;
			}
		}
		while (loops <= 3);
		LogHandler.error(new Exception("Could not find next element in tab order, infinite loop"));
		return 0;
	}

	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		for (int i = 0; i < tabOrder.size(); i++)
		{
			// The parent check matches focus resting on a child of a listed combo box, such as its
			// editor field.
			if (aComponent.equals(tabOrder.get(i)) ||
				( (tabOrder.get(i) instanceof JComboBox) && aComponent.getParent().equals(tabOrder.get(i))))
			{
				int after = findComponentAfter(i);
				// Records the entry being left, not the one returned.
				componentFocused = tabOrder.get(i);
				selectTextIfTextField(tabOrder.get(after));
				return tabOrder.get(after);
			}
		}
		// Returns null when aComponent is not in the list.
		return null;
	}

	public void selectTextIfTextField (Component component)
	{
		if(component instanceof JTextField)
		{
			JTextField textField=(JTextField)component;
			// Selecting the whole text lets the user overwrite the field simply by typing.
			textField.setSelectionStart(0);
			textField.setSelectionEnd(textField.getText().length());
		}
	}
	
	public Component getDefaultComponent(Container focusCycleRoot)
	{
		if (tabOrder.size() > 0)
		{

			return tabOrder.get(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Mirrors findComponentAfter, wrapping from index 0 to the last index.
	 */
	private int findComponentBefore(int index)
	{
		int counter = index;
		int loops = 0;
		do
		{
			if (counter == 0)
			{
				loops++;
				counter = tabOrder.size() - 1;
			}
			else
			{
				counter--;
			}
			if (tabOrder.get(counter).isEnabled() && tabOrder.get(
				counter).isVisible())
			{
				return counter;
			}
		}
		while (loops <= 3);
		LogHandler.error(new Exception(
			"Could not find next element in tab order, infinite loop"));
		return 0;
	}

	public Component getComponentBefore(Container focusCycleRoot,
		Component aComponent)
	{
		for (int i = 0; i < tabOrder.size(); i++)
		{
			if (aComponent.equals(tabOrder.get(i)) ||
				( (tabOrder.get(i) instanceof JComboBox) && aComponent.getParent().equals(tabOrder.get(i))))
			{
				int before = findComponentBefore(i);
				selectTextIfTextField(tabOrder.get(before));
				return tabOrder.get(before);
			}
		}
		return null;
	}

	/**
	 * Unlike getDefaultComponent, this and getFirstComponent throw IndexOutOfBoundsException on an
	 * empty list.
	 */
	public Component getLastComponent(Container focusCycleRoot)
	{
		return tabOrder.get(tabOrder.size() - 1);
	}

	public Component getFirstComponent(Container focusCycleRoot)
	{
		return tabOrder.get(0);
	}

	public Component getComponentFocused()
	{
		return componentFocused;
	}

	public static void refocusIfNecessary(FocusTraversalPolicy_ArrayList policy)
	{
		if (policy != null)
		{
			// The recorded component always comes from tabOrder, so this cast needs every list
			// entry to be a JComponent.
			JComponent componentFocused = (JComponent)policy.getComponentFocused();
			if (componentFocused != null)
			{
				componentFocused.requestFocusInWindow();
			}
		}
	}
}
