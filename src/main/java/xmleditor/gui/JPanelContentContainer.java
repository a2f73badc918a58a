package xmleditor.gui;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.Shoutcast;
import xmleditor.misc.Config;
import xmleditor.tree.FileTreeManager;

/**
 * Holds the XML tree and the XML text of a file tab and arranges them 
 * according to the view mode: tree only, text only, both split or
 * the text in a separate window.
 */
public class JPanelContentContainer extends javax.swing.JPanel {

	/** View modes */
	public static final int MODE_TREE_ONLY = 0;
	public static final int MODE_TEXT_ONLY = 1;
	public static final int MODE_SPLIT = 2;
	public static final int MODE_TEXT_IN_WINDOW = 3;

	/** Split modes (only used with MODE_SPLIT) */
	public static final int MODE_SPLIT_HORZ = 0;
	public static final int MODE_SPLIT_VERT = 1;

	private static final String DIVIDER_LOCATION_KEY = "dividerLocationContent_";

	ObjectMaster om = null;
	private int viewMode = -1;
	private int splitMode = -1;

	/** Creates new form JPanelContentContainer */
	public JPanelContentContainer(ObjectMaster om) {
		this.om = om;
		om.jPanelContentContainer = this;
		initComponents();
	}

	/**
	 * Creates the tree panel and the FileTreeManager working on it.
	 */
	public void createJPanelTree() {
		JPanelTree jPanelTree = new JPanelTree(om);
		om.setJPanelTree(jPanelTree);
		new FileTreeManager(om, jPanelTree, jPanelTree);
	}

	/**
	 * Creates the text panel with the font configured for the text view.
	 */
	public void createTextedit() {
		JPanelTextedit jPanelTextedit = new JPanelTextedit(om, 
				Config.getFontFaceConfig(JDialogOptions.FONT_SETTING.TEXTEDIT), 
				Config.getFontSizeConfig(JDialogOptions.FONT_SETTING.TEXTEDIT));
		om.setJPanelTextedit(jPanelTextedit);
	}

	/**
	 * Shows tree and/or text according to the given mode.
	 * @param viewMode one of MODE_TREE_ONLY, MODE_TEXT_ONLY, MODE_SPLIT, MODE_TEXT_IN_WINDOW
	 * @param splitMode MODE_SPLIT_HORZ or MODE_SPLIT_VERT for MODE_SPLIT, else -1
	 */
	public void initMode(int viewMode, int splitMode) {
		storeDividerLocation();
		boolean textOnlyBefore = this.viewMode == MODE_TEXT_ONLY;
		if (viewMode != MODE_TEXT_IN_WINDOW && om.jDialogTextedit != null) {
			om.jDialogTextedit.forceClose();
			om.jDialogTextedit = null;
		}
		this.viewMode = viewMode;
		this.splitMode = splitMode;

		removeAll();
		if (viewMode == MODE_TREE_ONLY) {
			add(om.getJPanelTree(), BorderLayout.CENTER);
		}
		else if (viewMode == MODE_TEXT_ONLY) {
			add(om.getJPanelTextedit(), BorderLayout.CENTER);
		}
		else if (viewMode == MODE_SPLIT) {
			int orientation = JSplitPane.VERTICAL_SPLIT;
			int size = getHeight();
			if (splitMode == MODE_SPLIT_HORZ) {
				orientation = JSplitPane.HORIZONTAL_SPLIT;
				size = getWidth();
			}
			jSplitPane.setOrientation(orientation);
			jSplitPane.setLeftComponent(om.getJPanelTree());
			jSplitPane.setRightComponent(om.getJPanelTextedit());
			int dividerLocation = Config.getIntProperty(DIVIDER_LOCATION_KEY + splitMode);
			if (dividerLocation != -1) {
				jSplitPane.setDividerLocation(dividerLocation);
			}
			else if (size > 0) {
				jSplitPane.setDividerLocation(size / 2);
			}
			add(jSplitPane, BorderLayout.CENTER);
		}
		else if (viewMode == MODE_TEXT_IN_WINDOW) {
			add(om.getJPanelTree(), BorderLayout.CENTER);
			if (om.jDialogTextedit == null) {
				om.jDialogTextedit = new JDialogTextedit(om);
			}
			om.jDialogTextedit.setVisible(true);
			om.jDialogTextedit.toFront();
		}
		revalidate();
		repaint();

		om.jPanelFile.textEditShown = isTexteditVisible();
		boolean textOnly = viewMode == MODE_TEXT_ONLY;
		if (textOnly != textOnlyBefore) {
			// the parts work on the tree selection, which cannot be changed while the tree is hidden
			om.jPanelFile.setPartsEnabled(!textOnly);
			if (!textOnly) {
				om.jPanelFile.updateGuiFull();
			}
		}
		if (isTexteditVisible() && om.getJPanelTextedit().getUpdateSuppressed()) {
			om.getJPanelTextedit().updateTextedit(true);
		}
		Shoutcast.reportViewTabChanged();

		JPanelFiletabs jPanelFiletabs = ObjectMasterFrame.jPanelFiletabs;
		if (jPanelFiletabs != null) {
			JPanelFile selected = jPanelFiletabs.getFileSelected();
			if (selected == null || selected == om.jPanelFile) {
				jPanelFiletabs.setMode(viewMode, false);
			}
		}
		if (JFrameStart.inst != null) {
			JFrameStart.inst.updateMenus();
		}
	}

	public int getViewMode() {
		return viewMode;
	}

	/** @return MODE_SPLIT_HORZ or MODE_SPLIT_VERT in MODE_SPLIT, else -1 */
	public int getSplitMode() {
		return splitMode;
	}

	/** @return true if the text is shown (in this panel or in its own window) */
	public boolean isTexteditVisible() {
		return viewMode == MODE_TEXT_ONLY || viewMode == MODE_SPLIT || viewMode == MODE_TEXT_IN_WINDOW;
	}

	/**
	 * Stores the divider location between tree and text (split mode only).
	 */
	public void storeDividerLocation() {
		if (viewMode != MODE_SPLIT) {
			return;
		}
		Config.setIntProperty(DIVIDER_LOCATION_KEY + splitMode, jSplitPane.getDividerLocation());
	}

	/**
	 * Applies the font configured for the text view.
	 */
	public void updateTexteditFontProperties() {
		om.getJPanelTextedit().setFontProperties(
				Config.getFontFaceConfig(JDialogOptions.FONT_SETTING.TEXTEDIT), 
				Config.getFontSizeConfig(JDialogOptions.FONT_SETTING.TEXTEDIT));
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jSplitPane = new javax.swing.JSplitPane();

		jSplitPane.setResizeWeight(0.5);

		setLayout(new java.awt.BorderLayout());
	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JSplitPane jSplitPane;
	// End of variables declaration//GEN-END:variables

}
