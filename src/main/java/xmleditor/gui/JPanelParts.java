/*
 * Builds a side panel holding two tabbed panes, shown either as the first pane alone or as both
 * inside a split pane, and registers itself with the ObjectMaster as the bottom or right panel.
 * Listeners on both panes end any edit in the file panel and broadcast a tab change. Nothing is
 * placed in the panel until updateLayout runs, which also restores a saved divider position. Mouse
 * clicks on a pane are forwarded to the main frame with a pane number from 0 to 3.
 */
package xmleditor.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import xmleditor.ObjectMaster;
import xmleditor.Shoutcast;
import xmleditor.misc.Config;

public class JPanelParts extends JPanel
{
	/**
	 * 0 selects the bottom panel and 1 the right panel; the value also forms the config key suffix
	 * and picks the pane numbers sent on clicks.
	 */
	int type = -1;	// bottom and right side
	
	/**
	 * Creates new form JPanelParts
	 */
	public JPanelParts(ObjectMaster om, int type)
	{
		this.type = type;
		// Must run before the branches below, which configure the panes it creates.
		initComponents();
		if (type == 0)
		{
			jSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
			jTabbedPane2.setTabPlacement(JTabbedPane.BOTTOM);
			om.jPanelBottom = this;
		}
		else if (type == 1)
		{
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			om.jPanelRight = this;
		}
		
		// stop editing if tab changes
		final JPanelFile jPanelFile = om.jPanelFile;
		// om.jPanelFile is read once above, so it has to be set before this panel is built.
		jTabbedPane1.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				jPanelFile.stopEditing();
				Shoutcast.reportPartTabChanged();
			}
		});
		jTabbedPane2.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				jPanelFile.stopEditing();
				Shoutcast.reportPartTabChanged();
			}
		});				
	}

	public int getDividerLocation()
	{
		return jSplitPane.getDividerLocation();
	}
	
	public void setDividerLocation(int location)
	{
		jSplitPane.setDividerLocation(location);
	}

	public void updateLayout(boolean splitted)
	{
		if (splitted)
		{
			jSplitPane.setLeftComponent(jTabbedPane1);
			jSplitPane.setRightComponent(jTabbedPane2);
			// A stored -1 means no position was saved and the default is kept; the key ends in the
			// type, e.g. dividerLocationPanel_0 for the bottom panel.
			int dividerLocation = Config.getIntProperty("dividerLocationPanel_" + type);
			if (dividerLocation != -1)
				setDividerLocation(dividerLocation);
			remove(jTabbedPane1);
			add(jSplitPane, BorderLayout.CENTER);
		}
		else        // !splitted
		{
			// Unsplit mode shows only the first pane; tabs added to the second pane are kept but
			// not displayed.
			remove(jSplitPane);
			add(jTabbedPane1, BorderLayout.CENTER);
		}
	}
	
	public void addTabFirst(String title, JPanel tab)
	{
		if (tab != null)
			jTabbedPane1.add(title, tab);
	}
	
	public void addTabSecond(String title, JPanel tab)
	{
		if (tab != null)
			jTabbedPane2.add(title, tab);
	}
	

	public void setTabSelected(JPanel panel)
	{
		// Both panes are checked; a panel found in neither is ignored.
		if (jTabbedPane1.indexOfComponent(panel) != -1)
			jTabbedPane1.setSelectedComponent(panel);
		if (jTabbedPane2.indexOfComponent(panel) != -1)
			jTabbedPane2.setSelectedComponent(panel);
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jTabbedPane2 = new javax.swing.JTabbedPane();
		jSplitPane = new javax.swing.JSplitPane();

		jTabbedPane1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jTabbedPane1MouseClicked(evt);
			}
		});

		jTabbedPane2.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jTabbedPane2MouseClicked(evt);
			}
		});

		// Only the layout is set here; the panes are added later by updateLayout.
		setLayout(new java.awt.BorderLayout());
	}// </editor-fold>//GEN-END:initComponents

	private void jTabbedPane2MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jTabbedPane2MouseClicked
	{//GEN-HEADEREND:event_jTabbedPane2MouseClicked
		// indexAtLocation gives -1 when the click misses every tab, and that -1 is passed on
		// unchanged; panes 0 and 1 belong to the bottom panel, 2 and 3 to the right one.
		int index = jTabbedPane2.indexAtLocation(evt.getX(), evt.getY());
		if (type == 0)
			JFrameStart.inst.handleTabbedPaneRightClicked(evt, 1, index);
		else if (type == 1)
			JFrameStart.inst.handleTabbedPaneRightClicked(evt, 3, index);
	}//GEN-LAST:event_jTabbedPane2MouseClicked

	private void jTabbedPane1MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jTabbedPane1MouseClicked
	{//GEN-HEADEREND:event_jTabbedPane1MouseClicked
		int index = jTabbedPane1.indexAtLocation(evt.getX(), evt.getY());
		if (type == 0)
			JFrameStart.inst.handleTabbedPaneRightClicked(evt, 0, index);
		else if (type == 1)
			JFrameStart.inst.handleTabbedPaneRightClicked(evt, 2, index);
	}//GEN-LAST:event_jTabbedPane1MouseClicked

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JSplitPane jSplitPane;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JTabbedPane jTabbedPane2;
	// End of variables declaration//GEN-END:variables
}
