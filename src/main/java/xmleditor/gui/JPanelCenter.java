package xmleditor.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import xmleditor.ObjectMaster;

/**
 * Upper part of a file tab: the content (tree/text) on the left and the
 * right-hand parts on the right, separated by a horizontal split.
 */
public class JPanelCenter extends JPanel
{
	/**
	 * Creates new form JPanelCenter
	 */
	public JPanelCenter(ObjectMaster om)
	{
		initComponents();
		om.jPanelCenter = this;
	}

	public void setLeftComponent(Component component)
	{
		jSplitPane.setLeftComponent(component);
	}

	public void setRightComponent(Component component)
	{
		jSplitPane.setRightComponent(component);
	}

	public int getDividerLocation()
	{
		return jSplitPane.getDividerLocation();
	}

	public void setDividerLocation(int location)
	{
		jSplitPane.setDividerLocation(location);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		jSplitPane = new javax.swing.JSplitPane();

		setLayout(new java.awt.BorderLayout());

		jSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		add(jSplitPane, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JSplitPane jSplitPane;
	// End of variables declaration//GEN-END:variables
}
